package app.utils

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.makane.sotcafe.R
import ui.base.AppContextWrapper

/** Shows a message to the user at the bottom of the screen, green for success and red for an error. */
object MessageUtils {

    fun showMessage(message: String, isSuccess: Boolean, activity: Activity, appContextWrapper: AppContextWrapper) {
        val root = activity.findViewById<View>(android.R.id.content) ?: return
        val color = if (isSuccess) R.color.message_success else R.color.message_error
        Snackbar.make(root, message, Snackbar.LENGTH_LONG)
            .setBackgroundTint(ContextCompat.getColor(appContextWrapper.getAppContext(), color))
            .show()
    }
}
