package app.cynovo

import androidx.lifecycle.Observer
import bd.l_2
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.checkout.models.AppAddress
import com.elnevik.storefrontapp.data.product.models.OptionInterface
import ui.dialogs.OptionDialogFragment

class ObserverDispatcher(private val af: AddressFormFragment, private val idx: Int) :
    Observer<Any?> {
    override fun onChanged(v: Any?) {
        when (idx) {
            0 -> AddressFormFragment.onLoadingChanged(af, v as Boolean)
            1 -> AddressFormFragment.onAddressReceived(af, v as AppAddress)
            2 -> AddressFormFragment.onSuccessChanged(af, v as Boolean)
            3 -> AddressFormFragment.onAddressUpdated(af, v as AppAddress)
            4 -> AddressFormFragment.onResultPair(af, v as l_2<*, *>)
            5 -> {
                OptionDialogFragment.newInstance(
                    af.getString(R.string.select_country),
                    v as MutableList<OptionInterface>
                )
                    .run {
                        setListener(CountrySelectionListener(af))
                        show(af.parentFragmentManager, "OptionDialogFragment")
                    }
            }
            else -> {
                OptionDialogFragment.newInstance(
                    af.getString(R.string.select_city),
                    v as MutableList<OptionInterface>
                )
                    .run {
                        setListener(CitySelectionListener(af))
                        show(af.parentFragmentManager, "OptionDialogFragment")
                    }
            }
        }
    }
}
