/*
 * A bottom sheet that shows a VAT number and, when a certificate reference is given, a button that
 * opens it with an external viewer. newInstance stores only non-blank values in the arguments.
 * Because of that, the later "!= null" checks also reject blank strings. onCreateView inflates the
 * binding, and onViewCreated fills it with colours, a tinted background, the number text, the
 * button's visibility and the click handlers.
 */
package app.ui.menu

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.databinding.TaxSummaryBinding
import com.makane.sotcafe.R
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import reactivecircus.flowbinding.android.view.clicks
import ui.base.BaseBottomSheet

/**
 * A bottom sheet displaying tax details and allowing certificate viewing.
 */
class TaxBottomSheet : BaseBottomSheet() {

    /**
     * Set in onCreateView. It must not be read before that runs.
     */
    private lateinit var viewBinding: TaxSummaryBinding

    companion object {

        const val TAG = "TaxBottomSheet"

        private const val ARG_VAT_NO = "ARG_VAT_NO"
        private const val ARG_VAT_CERTIFICATE = "ARG_VAT_CERTIFICATE"
        private const val ARG_MIME_TYPE = "ARG_MIME_TYPE"

        /**
         * Creates the sheet; blank values are left out of the arguments.
         */
        fun newInstance(vatNo: String?, vatCertificate: String?, mimeType: String?): TaxBottomSheet {
            val sheet = TaxBottomSheet()
            val bundle = Bundle()
            // For example, a vatNo of "  " is not stored, so txtValue keeps its layout text.
            if (!vatNo.isNullOrBlank()) {
                bundle.putString(ARG_VAT_NO, vatNo)
            }
            if (!vatCertificate.isNullOrBlank()) {
                bundle.putString(ARG_VAT_CERTIFICATE, vatCertificate)
            }
            if (!mimeType.isNullOrBlank()) {
                bundle.putString(ARG_MIME_TYPE, mimeType)
            }
            sheet.arguments = bundle
            return sheet
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = TaxSummaryBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.setColorScheme(appContextWrapper.colorScheme)

        // If the drawable cannot be loaded or the fragment has no context, the view keeps its
        // existing background.
        context?.getDrawable(R.drawable.bottom_sheet_bg)?.let {
            it.setTint(appContextWrapper.colorScheme.primaryColor)
            view.background = it
        }

        arguments?.apply {
            getString(ARG_VAT_NO)?.let { viewBinding.txtValue.setText(it) }
        }
        // Visibility depends only on the certificate argument. A missing mime type still shows the
        // button.
        viewBinding.btnTax.isVisible = arguments?.getString(ARG_VAT_CERTIFICATE) != null

        viewBinding.viewHandle.setOnClickListener {
            dismiss()
        }

        // debounce(200) emits only after 200 ms with no further click, so a quick burst of taps
        // opens one chooser. Collection ends with the fragment's lifecycleScope.
        viewBinding.btnTax.clicks().debounce(200).onEach {
            // Any exception thrown while building or starting the intent shows the general error
            // message and does not propagate.
            try {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                val uri = Uri.parse(arguments?.getString(ARG_VAT_CERTIFICATE))
                // If no mime type was stored, the type passed here is null.
                intent.setDataAndType(uri, arguments?.getString(ARG_MIME_TYPE))
                startActivity(Intent.createChooser(intent, ""))
            } catch (ex: Exception) {
                showMessageRes(R.string.error_general, false)
            }
        }.launchIn(lifecycleScope)
    }
}
