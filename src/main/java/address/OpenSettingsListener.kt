package address

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent

/** A dialog's button that opens the system settings screen of [action] (e.g. the location sources). */
class OpenSettingsListener(private val activity: Activity, private val action: String) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.startActivity(Intent(action))
    }
}
