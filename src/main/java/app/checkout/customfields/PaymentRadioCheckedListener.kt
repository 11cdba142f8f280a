package app.checkout.customfields

import android.widget.CompoundButton
import app.databinding.ViewPaymentItemOptionBinding
import com.elnevik.storefrontapp.data.checkout.models.PaymentMethodsInterface
import com.elnevik.storefrontapp.ui.checkout.flat.paymentMethod.PaymentMethodsFragment

/** A payment method's radio button of the flat checkout: checking it chooses the method its row holds. */
class PaymentRadioCheckedListener(
    private val fragment: PaymentMethodsFragment,
    private val item: ViewPaymentItemOptionBinding
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) fragment.viewModel.selectPaymentMethod(item.root.tag as PaymentMethodsInterface)
    }
}
