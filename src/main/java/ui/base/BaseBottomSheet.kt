package ui.base

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import app.extensions.hideKeyboard
import app.utils.MessageUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject

/**
 * base bottom sheet that subclasses extend to share common functionality:
 * observing the common view model events and showing messages
 * @property appContextWrapper AppContextWrapper injected by Koin
 */
open class BaseBottomSheet : BottomSheetDialogFragment() {

    /**
     * injected app context wrapper
     * @property appContextWrapper AppContextWrapper
     */
    val appContextWrapper: AppContextWrapper by inject()

    /**
     * override the method and return the view whose visibility is controlled by [setContentVisible]
     * @GETTER: `View`
     */
    open fun getContentView(): View? = null

    /** to get the view model whose common events are observed, should be overridden by subclasses*/
    open fun getViewModel(): BaseViewModel? = null

    /**
     * to control if the content will be displayed or hidden
     * @param visible Boolean: true to show and false to hide
     */
    open fun setContentVisible(visible: Boolean) {
        if (visible) {
            getContentView()?.visibility = View.VISIBLE
        } else {
            getContentView()?.visibility = View.GONE
        }
    }

    /**
     * show a message from a string resource
     * @param resId Int
     */
    fun showMessageRes(@StringRes resId: Int, isSuccess: Boolean) {
        hideKeyboard()
        activity?.let {
            val rootView = view?.rootView
            if (rootView != null) {
                val msg = getString(resId)
                MessageUtils.showMessage(msg, isSuccess, it, appContextWrapper)
            }
        }
    }

    /**
     * show a message
     * @param msg String
     */
    fun showMessage(msg: String, isSuccess: Boolean) {
        hideKeyboard()
        activity?.let {
            val rootView = view?.rootView
            if (rootView != null) {
                MessageUtils.showMessage(msg, isSuccess, it, appContextWrapper)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(DialogShowListener(this))
        return dialog
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getViewModel()?.showProgress?.observe(viewLifecycleOwner, BottomSheetObserver(this, 0))
        getViewModel()?.showLoadMoreProgress?.observe(viewLifecycleOwner, BottomSheetObserver(this, 1))
        getViewModel()?.toastRid?.observe(viewLifecycleOwner, BottomSheetObserver(this, 2))
        getViewModel()?.toast?.observe(viewLifecycleOwner, BottomSheetObserver(this, 3))
    }

    companion object {
/** default value to be used in any case */
        const val DEFAULT_VALUE = 0
    }
}
