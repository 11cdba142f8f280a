/*
 * Feeds each LiveData emission of the order details screen into its data binding, with kind
 * choosing the section. The sections are the purchased items list, the loading flag, the order
 * note, the delivery address, the delivery method and the payment summary. Text sections are
 * hidden when their value is null or empty, and otherwise get a localized title ending in a colon.
 * Each branch casts the emitted value to the type it expects, so each instance must observe a
 * source of that type.
 */
package app.fashion.orders

import androidx.lifecycle.Observer
import app.databinding.PaymentAdjustmentItemBinding
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.checkout.models.CreateOrderResponse
import com.elnevik.storefrontapp.data.ordershistory.models.Purchase
import com.elnevik.storefrontapp.fashion.profile.orders.details.FashionOrderDetailsFragment

// One observer class serves several LiveData sources of the order details screen; [kind] selects the source.
public class OrderDetailsObserver(val fragment: FashionOrderDetailsFragment, val kind: Int) : Observer<Any?> {

    public override fun onChanged(t: Any?) {
        when(kind){
            0 -> {
                val items = t as List<Purchase>
                // Only the first SHOWN_ITEMS purchases reach the adapter, and a list shorter than
                // that limit passes whole.
                fragment.itemsAdapter.addItems(items.take(FashionOrderDetailsFragment.SHOWN_ITEMS))
            }
            1-> {
                fragment.binding.setLoading(t as Boolean?)
            }
            2 -> {
                // A null or empty note hides the note section. The null check runs first, so the
                // non-null assertion never sees null.
                if (t == null || (t as String?)!!.isEmpty()) {
                    fragment.binding.setNoteVisible(false)
                } else {
                    fragment.binding.noteContainer.setTitle(fragment.requireActivity().getResources().getString(R.string.order_note) + ":")
                    fragment.binding.noteContainer.setVisible(true)
                    fragment.binding.noteContainer.setValue(t as String?)
                    fragment.binding.setNoteVisible(true)
                }
            }
            3 -> {
                // The Triple holds the address value, the mobile number and a detail line. Each
                // part is shown only when it is non-null and non-empty, yet the section is made
                // visible even if all three are missing.
                val addressSummary = t as Triple<*, *, *>
                fragment.binding.deliveryAddressContainer.setTitle(fragment.requireActivity().getResources().getString(R.string.delivery_address) + ":")
                (addressSummary.first as String?)?.let { if(it.isNotEmpty()) {
                    fragment.binding.deliveryAddressContainer.value = addressSummary.first as String?
                    fragment.binding.deliveryAddressContainer.setVisible(true)
                }
                }

                (addressSummary.second as String?)?.let { if(it.isNotEmpty()) {
                    // The number goes through wrapUnicode and is appended after the localized
                    // label and a space.
                    fragment.binding.deliveryAddressContainer.setSubtitle(
                        fragment.getResources().getString(R.string.mobile_number_txt) + " " + fragment.viewModel
                            .wrapUnicode(addressSummary.second as String)
                    )
                    fragment.binding.deliveryAddressContainer.subtitleVisible = true
                }
                }

                (addressSummary.third as String?)?.let { if(it.isNotEmpty()) {
                    fragment.binding.deliveryAddressContainer.setDetail(addressSummary.third as String?)
                    fragment.binding.deliveryAddressContainer.detailVisible = true
                }
                }
                fragment.binding.deliveryAddressVisible = true
            }
            4 -> {
                // Same rule as the note: a null or empty value hides the delivery method, and
                // anything else fills it in and shows it.
                if (t == null || (t as String?)!!.isEmpty()) {
                    fragment.binding.setDeliveryMethodVisible(false)
                } else {
                    fragment.binding.deliveryMContainer.setTitle(
                        fragment.
                        requireActivity().resources.getString(R.string.delivery_method) + ":"
                    )
                    fragment.binding.deliveryMContainer.visible = true
                    fragment.binding.deliveryMContainer.value = t as String?
                    fragment.binding.setDeliveryMethodVisible(true)
                }
            }
            else -> {
                // The Triple carries the total, the basket total and a list of adjustments. Old
                // adjustment rows are removed before new ones are added, so a repeated emission
                // does not stack duplicate rows.
                val paymentSummary = t as Triple<*, *, *>
                fragment.binding.paymentContainer.totalValueTxt.text = paymentSummary.first as CharSequence?
                fragment.binding.paymentContainer.basketTotalValueTxt.text =
                    paymentSummary.second as CharSequence?

                val adjustments = paymentSummary.third as List<CreateOrderResponse.Adjustment?>?

                fragment
                    .binding.paymentContainer.layoutAdjustments.removeAllViews()

                if (adjustments != null) {
                    for (adjustment in adjustments) {
                        val itemBinding = PaymentAdjustmentItemBinding.inflate(
                            fragment.layoutInflater,
                            fragment.binding.paymentContainer.layoutAdjustments, false
                        )
                        itemBinding.strings = fragment.resources
                        // A blank or missing kindDisplayName leaves just the name; otherwise both
                        // are joined, so kind Discount and name SPRING give "Discount (SPRING)".
                        val name: String? =
                            if (adjustment?.kindDisplayName.isNullOrBlank()
                            ) adjustment?.name
                            else "${adjustment?.kindDisplayName} (${adjustment?.name})"
                        itemBinding.value = name
                        itemBinding.total = adjustment?.getTotal()
                        fragment.binding.paymentContainer.layoutAdjustments.addView(itemBinding.root)
                    }
                }
            }
        }
    }
}
