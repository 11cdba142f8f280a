/*
 * Shows the countries from CountryRepository in a bottom sheet. A tap on a row turns the country
 * into its ISO code, posts that code as a fragment result under the key given to newInstance, and
 * then closes the sheet. The sheet is its own adapter listener, so taps come back to
 * onCountrySelected. It must be built through newInstance so that its arguments carry the result
 * key.
 */
package com.payment.paymentsdk.ui.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.payment.paymentsdk.R
import com.payment.paymentsdk.helper.extensions.ViewUtils
import com.payment.paymentsdk.helper.listeners.SelectionListener
import com.payment.paymentsdk.helper.data.CountryRepository
import com.payment.paymentsdk.ui.SingleSelectionAdapter

/** A bottom sheet that shows and handles the selections of supported countries.*/
internal class CountryPickerSheet : BottomSheetDialogFragment(), SelectionListener<String?> {

    /**
     * Read from the arguments once, on first use; if the key is missing, the value is null.
     */
    private val keyToListenLazy: Lazy<String?> = lazy { arguments?.getString("keyToListen") }

    override fun onCountrySelected(country: String?) {
        val countryIso = CountryRepository.getIsoCode(country)
        val keyToListen = getKeyToListen()
        // With no key, no result is posted, but the sheet still closes.
        if (keyToListen != null) {
            // Listeners registered for this key get the ISO code under "countryIso".
            setFragmentResult(keyToListen, bundleOf("countryIso" to countryIso))
        }
        dismiss()
    }

    private fun getKeyToListen(): String? {
        return keyToListenLazy.value
    }

    override fun getTheme() = R.style.BaseBottomSheetDialog

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val rootView =
            inflater.inflate(R.layout.bottom_sheet_list_single_selection, container, false)
        // The sheet passes itself as the listener, so taps on rows reach onCountrySelected.
        val adapter = SingleSelectionAdapter(CountryRepository.getCountries(), this)
        (ViewUtils.findView(rootView, R.id.payment_sdk_recyclerView) as RecyclerView).adapter = adapter
        // The close icon closes the sheet without posting any result.
        ViewUtils.onClick(ViewUtils.findView(rootView, R.id.payment_sdk_iv_close)) { dismiss() }
        return rootView
    }

    companion object {
        /**
         * Stores the key under "keyToListen", the same name that keyToListenLazy reads back.
         */
        fun newInstance(keyToListen: String) : CountryPickerSheet {
            val fragment = CountryPickerSheet()
            val bundle = Bundle()
            bundle.putString("keyToListen", keyToListen)
            fragment.arguments = bundle
            return fragment
        }
    }
}
