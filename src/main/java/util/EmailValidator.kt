package util

import android.app.Activity

/** Screen helpers shared by the activities. */
object EmailValidator {

    /** Gives the activity's status bar the store's theme colour. */
    fun applyTo(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }
}
