package core

import androidx.appcompat.app.AppCompatActivity
import app.utils.MessageUtils
import org.koin.android.ext.android.inject
import ui.base.AppContextWrapper

/** Base of the app's activities: shows the errors their view models report. */
abstract class BaseActivity : AppCompatActivity() {

    private val contextWrapper: AppContextWrapper by inject()

    /** Shows an error message (message, is success) that a view model emitted. */
    fun handleAppDataError(error: Pair<String, Boolean>) {
        MessageUtils.showMessage(error.first, error.second, this, contextWrapper)
    }
}
