/*
 * Shows a non-cancelable bottom sheet that lists the given shipping rates, one inflated row per
 * rate, and passes the tapped rate to a listener before closing. The rates and listener live only
 * in fields set through newInstance, so they are lost when the system recreates the sheet.
 * onCreate detects this through the missing listener, closes the sheet and asks the parent
 * fragment's view model to fetch rates again. Rows are built in onViewCreated, so the setters must
 * run before the view is created.
 */
package app.checkout.confirm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.BottomsheetFashionCheckoutShippingRatesBinding
import app.databinding.FashionViewItemShippingRatesBinding
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.checkout.models.ShippingRateResponse
import ui.base.BaseBottomSheet
import java.util.Locale

class ShippingRatesBottomSheet : BaseBottomSheet() {

    private var allShippingRates: List<ShippingRateResponse> = ArrayList()
    private var onSelectShippingRatesListener: ((shipping: ShippingRateResponse) -> Unit)? = null

    lateinit var viewBinding: BottomsheetFashionCheckoutShippingRatesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps cannot close the sheet, so it only closes through a row
        // tap or the recreation check below.
        isCancelable = false
        // recreated (a rotation, a restored process) without its rates and listener: the step offers them again
        if (onSelectShippingRatesListener == null) {
            // Allowing state loss lets the dismiss go through even if the fragment state has
            // already been saved.
            dismissAllowingStateLoss()
            (parentFragment as? FashionCheckoutConfirmationFragment)?.viewModel?.fetchShippingRate()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = BottomsheetFashionCheckoutShippingRatesBinding.inflate(
            inflater, container, false
        )
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        allShippingRates.forEach {
            FashionViewItemShippingRatesBinding.inflate(
                layoutInflater,
                viewBinding.containerShippingRate,
                false
            ).apply {
                // Each row carries its own rate in its tag, and the click handler reads the rate
                // back from there.
                root.tag = it
                text = getString(
                    R.string.shipping_rate_desc,
                    it.name,
                    it.description,
                    String.format(Locale.ENGLISH, "%.2f", it.price?.getAmount(true)).trim(),
                    it.price?.getFinalCurrency(true)
                )
                root.setOnClickListener {
                    // The listener runs before the dismiss; with no listener set, a tap only
                    // closes the sheet.
                    onSelectShippingRatesListener?.invoke(root.tag as ShippingRateResponse)
                    dismissAllowingStateLoss()
                }
            }.also {
                // Rows are added in list order, and an empty list leaves the container empty.
                viewBinding.containerShippingRate.addView(it.root)
            }
        }
    }

    fun setOnSelectShippingRatesListener(listener: ((shipping: ShippingRateResponse) -> Unit)?) {
        onSelectShippingRatesListener = listener
    }

    fun setAllShippingRates(shippingRates: List<ShippingRateResponse>) {
        allShippingRates = shippingRates
    }

    companion object {
        const val TAG = "FashionCheckoutShippingRatesSheet"

        /**
         * Sets both fields before the fragment is attached, which onViewCreated and the onCreate
         * check rely on.
         */
        fun newInstance(
            shippingRates: List<ShippingRateResponse>,
            listener: (shipping: ShippingRateResponse) -> Unit
        ) = ShippingRatesBottomSheet().apply {
            setAllShippingRates(shippingRates)
            setOnSelectShippingRatesListener(listener)
        }
    }

}
