package app.startup

import android.view.View
import com.elnevik.storefrontapp.ui.StartActivity

/** Retry buttons of StartActivity's error states (0 the standard state, 1 the fashion state): start again. */
class StartClickListener(private val activity: StartActivity, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0, 1 -> activity.processIntent()
        }
    }
}
