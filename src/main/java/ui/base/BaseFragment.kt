package ui.base

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.databinding.LayoutStateBinding
import app.extensions.hideKeyboard
import app.startup.AppListener
import base.BaseView
import app.utils.MessageUtils
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.store.models.EnumStoreTheme
import java.util.Locale
import org.koin.android.ext.android.inject

abstract class BaseFragment : Fragment() {

    private var listener: AppListener? = null
    private var screenStateBinding: LayoutStateBinding? = null

    /**
     * injected app context wrapper
     * @property appContextWrapper AppContextWrapper
     */
    val appContextWrapper: AppContextWrapper by inject()

    /**
     * show a message from a string resource
     * @param resId Int
     */
    fun showMessageRes(@StringRes resId: Int, isSuccess: Boolean) {
        // The keyboard is hidden even when no message is shown. The message is skipped if the
        // fragment has no activity or no view yet.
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
     * show a message, ignored when null
     * @param errorMessage String
     */
    fun showMessage(errorMessage: String?, isSuccess: Boolean) {
        // The keyboard is hidden even when the message is null or the fragment is detached, since
        // those checks come after this call.
        hideKeyboard()
        activity?.let {
            val rootView = view?.rootView
            if (rootView != null && errorMessage != null) {
                MessageUtils.showMessage(errorMessage, isSuccess, it, appContextWrapper)
            }
        }
    }

    fun requestCartRefresh() {
        listener?.onRefreshCartRequested()
    }

    fun requestDeepLinkData() {
        listener?.fetchBackDeepLinkData()
    }

    fun requestSessionRefresh() {
        listener?.onSessionRefreshRequested()
    }

    fun requestLanguageSwitch() {
        listener?.switchLanguage()
    }

    fun requestHomeReload() {
        listener?.reloadHomeData()
    }

    open fun requestBranchesSheet() {
        listener?.showBranchesBottomSheet()
    }

    fun requestAppStart() {
        listener?.onStartRequested()
    }

    val deviceLanguage: String
        get() {
            // From API 24 (N), the first entry of the default LocaleList is used, the user's top
            // preferred language.
            val lang: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList.getDefault().get(0).language
            } else {
                Locale.getDefault().language
            }
            return lang
        }

    /** to get the view model whose common events are observed, should be overridden by subclasses*/
    open fun getViewModel(): BaseViewModel? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement AppListener or BaseView, or attaching throws. A BaseView host
        // that is not an AppListener leaves listener null, so every request* call and setToolbar
        // then does nothing.
        if (context is AppListener) {
            listener = context
        } else if (context !is BaseView) {
            throw RuntimeException("$context must implement AppListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /** common viewModel  observers */
        getViewModel()?.showProgress?.observe(viewLifecycleOwner, FragmentObserver(this, 0))
        // Each stream gets its own FragmentObserver index (0 to 4). Binding to viewLifecycleOwner
        // removes the observers when the view is destroyed, so a recreated view does not stack
        // duplicates.
        getViewModel()?.showLoadMoreProgress?.observe(viewLifecycleOwner, FragmentObserver(this, 1))
        getViewModel()?.toastRid?.observe(viewLifecycleOwner, FragmentObserver(this, 2))
        getViewModel()?.toast?.observe(viewLifecycleOwner, FragmentObserver(this, 3))

        getViewModel()?.screenState?.observe(viewLifecycleOwner, FragmentObserver(this, 4))
    }
    open fun setToolbar(toolbar: Toolbar?) {
        listener?.lockDrawer(toolbar)
    }

    /**
     * use this method to reset(hide) all screen state , should be override when needed
     */
    open fun resetScreenState() {
        hideStateView()
    }

    /**
     * should be called in screen state section to set the binding
     * @param binding LayoutStateBinding
     */
    fun setScreenStateBinding(binding: LayoutStateBinding) {
        // Language and theme are set on the binding before it is stored because showErrorState and
        // showNoInternetState pick the variant from binding.storeTheme.
        binding.language = appContextWrapper.language
        binding.storeTheme = appContextWrapper.storeTheme
        // Until this is called, every show and hide state method does nothing.
        screenStateBinding = binding

        // if you want to add any onClickListener that should be done here
        screenStateBinding?.baseState?.button?.setOnClickListener(BaseClickListener(this, 0))
        screenStateBinding?.fashionState?.button?.setOnClickListener(BaseClickListener(this, 1))
    }

    /**
     * to check that no child fragment with this tag is already added, to prevent adding the same fragment more than once
     * @param tag String
     * @return Boolean
     */
    fun isFragmentAbsent(tag: String): Boolean {
        // Only this fragment's child manager is searched, so a fragment with the same tag in the
        // activity manager still counts as absent.
        val fragment = childFragmentManager.findFragmentByTag(tag)
        return fragment == null
    }

    /**
     * hide screen state view , override when needed
     */
    open fun hideScreenState() {
        screenStateBinding?.root?.visibility = View.GONE
    }

    /**
     * shows the general error state for the current store theme
     */
    open fun showErrorState() {
        screenStateBinding?.root?.visibility = View.VISIBLE
        // Any theme other than FASHION, including null, falls back to baseState.
        if (screenStateBinding?.storeTheme == EnumStoreTheme.FASHION) {
            screenStateBinding?.fashionState?.apply {
                image?.setImageResource(R.drawable.ic_wrong)
                titleTV?.setText(R.string.noInternetMsg1Domain)
                descTV?.setText(R.string.error_general)
            }
        } else {
            screenStateBinding?.baseState?.apply {
                image?.setImageResource(R.drawable.ic_wrong)
                titleTV?.setText(R.string.noInternetMsg1Domain)
                descTV?.setText(R.string.error_general)
            }
        }
    }

    open fun showNoInternetState() {
        screenStateBinding?.root?.visibility = View.VISIBLE
        if (screenStateBinding?.storeTheme == EnumStoreTheme.FASHION) {
            screenStateBinding?.fashionState?.apply {
                image?.setImageResource(R.drawable.ic_connenction_icon)
                titleTV?.setText(R.string.fashionNoInternetMsg1)
                descTV?.setText(R.string.fashionNoInternetMsg2)
            }
        } else {
            screenStateBinding?.baseState?.apply {
                image?.setImageResource(R.drawable.ic_no_internet)
                titleTV?.setText(R.string.noInternetMsg1)
                descTV?.setText(R.string.noInternetMsg2)
            }
        }
    }

    open fun hideStateView() {
        screenStateBinding?.root?.visibility = View.GONE
    }

    /**
     * hook for subclasses, does nothing by default
     */
    open fun onStateChanged(isLoading: Boolean) {
        //  should be overridden
    }

    open fun notifyLoadingChanged(isLoading: Boolean) {
        val host = activity
        // A BaseView host shows its own progress. Otherwise the listener is used, and with no
        // listener the change is dropped.
        if (host is BaseView) {
            if (isLoading) host.showProgress() else host.hideProgress()
        } else if (isLoading) listener?.showLoadingIndicator() else listener?.hideLoadingIndicator()
    }
    enum class ErrorType {
        NO_INTERNET,
        EMPTY,
        NOTHING,
        GENERAL
    }
    companion object {

        /** default value to be used in any case */
        const val DEFAULT_VALUE = 0
    }
}
