/*
 * Shows a bottom sheet with cancel and logout buttons, where the host registers a logout callback,
 * onCreateView inflates the binding, and onViewCreated wires theme settings and click handlers.
 */
package app.userprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.LogoutBottomsheetBinding
import ui.base.BaseBottomSheet

class LogoutBottomSheet : BaseBottomSheet() {

    /**
     * Null by default, so tapping logout without a listener only dismisses the sheet.
     */
    private var onLogoutClickListener: (() -> Unit)? = null

    fun setOnLogoutClickListener(onLogoutClickListener: (() -> Unit)?) {
        this.onLogoutClickListener = onLogoutClickListener
    }

    /**
     * Assigned in onCreateView and read in onViewCreated, so it is only valid after inflation.
     */
    private lateinit var binding: LogoutBottomsheetBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LogoutBottomsheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = appContextWrapper.getThemeSettings()

        binding.cancel.setOnClickListener { dismiss() }
        binding.logout.setOnClickListener {
            onLogoutClickListener?.invoke()
            // The callback runs first, and the state-loss variant still dismisses if state was
            // already saved.
            dismissAllowingStateLoss()
        }

    }

}
