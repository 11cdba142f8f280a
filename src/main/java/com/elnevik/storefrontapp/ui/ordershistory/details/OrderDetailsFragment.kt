/*
 * Shows one past order. onViewCreated registers observers on the view model's summaries, then
 * reads the OrderHistoryItem from the previous back-stack entry and passes it to setOrder, which
 * feeds those observers. The reorder button asks through ReorderDialog when the cart already has
 * items and otherwise calls reorder(false) at once; success goes to ReorderSuccessObserver.
 */
package com.elnevik.storefrontapp.ui.ordershistory.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.databinding.PaymentAdjustmentItemBinding
import app.orderdetails2.OrderDetailsViewModel
import app.orderdetails2.PurchaseItemsAdapter
import app.orderdetails2.ReorderChoiceListener
import com.elnevik.storefrontapp.data.ordershistory.models.OrderHistoryItem
import com.elnevik.storefrontapp.data.store.models.ProductImageAppearance
import com.makane.sotcafe.R
import databinding.FragmentOrderDetailsBinding
import listeners.BackClickListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import orderdetails.ReorderSuccessObserver
import reorder.ReorderDialog
import ui.base.BaseFragment
import ui.base.BaseViewModel

/**
 * An order of the standard history, as the history screen leaves it on its back-stack entry
 * ("orderHistoryItem"): its items, delivery method, address and phone, note, totals and adjustments;
 * reorder for cancelled and delivered orders.
 */
class OrderDetailsFragment : BaseFragment() {

    val viewModel: OrderDetailsViewModel by viewModel()

    /**
     * Injected rather than built here; its image style is set from the store theme before it is
     * attached to the list.
     */
    private val adapter: PurchaseItemsAdapter by inject()
    private lateinit var binding: FragmentOrderDetailsBinding

    override fun getViewModel(): BaseViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentOrderDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnBack.setOnClickListener(BackClickListener(this))
        // With no store, theme or image setting, ProductImageAppearance.Non is used.
        adapter.setImageTheme(appContextWrapper.store?.themeSettings?.productsImages ?: ProductImageAppearance.Non)
        binding.purchasesRecycler.adapter = adapter

        viewModel.listPurchases.observe(viewLifecycleOwner) { adapter.addItems(it) }
        viewModel.name.observe(viewLifecycleOwner) { FragmentOrderDetailsBinding.showText(binding.nameTxt, it) }
        // The address summary is destructured into title, phone and address. A phone that is
        // present is prefixed with the mobile-number label and passed through wrapUnicode; a null
        // phone reaches showText as null.
        viewModel.orderAddressSummery.observe(viewLifecycleOwner) { (title, phone, address) ->
            binding.deliveryTitleTxt.text = title
            FragmentOrderDetailsBinding.showText(binding.phoneTxt, phone?.let { getString(R.string.mobile_number_txt) + " " + viewModel.wrapUnicode(it) })
            FragmentOrderDetailsBinding.showText(binding.addressTxt, address)
        }
        viewModel.orderNoteSummery.observe(viewLifecycleOwner) { note ->
            FragmentOrderDetailsBinding.showText(binding.noteTxt, note?.takeIf { it.isNotEmpty() }?.let { getString(R.string.order_note) + ": " + it })
        }
        viewModel.orderPaymentSummery.observe(viewLifecycleOwner) { (total, subtotal, adjustments) ->
            binding.paymentContainer.totalValueTxt.text = total
            binding.paymentContainer.basketTotalValueTxt.text = subtotal
            // Rows are cleared first so a repeated emission does not duplicate the adjustments.
            binding.paymentContainer.layoutAdjustments.removeAllViews()
            adjustments?.forEach { adjustment ->
                val row = PaymentAdjustmentItemBinding.inflate(layoutInflater, binding.paymentContainer.layoutAdjustments, false)
                // Label example: kind "Discount" with name "SUMMER" gives "Discount (SUMMER)"; a
                // blank or null kind shows the name alone.
                row.value = if (adjustment?.kindDisplayName.isNullOrBlank()) adjustment?.name else "${adjustment?.kindDisplayName} (${adjustment?.name})"
                row.total = adjustment?.getTotal()
                binding.paymentContainer.layoutAdjustments.addView(row.root)
            }
        }
        // Only true shows the button; false or null hides it.
        viewModel.reorderVisibility.observe(viewLifecycleOwner) { binding.btnReorder.visibility = if (it == true) View.VISIBLE else View.GONE }
        viewModel.onReorderSuccess.observe(viewLifecycleOwner, ReorderSuccessObserver.INSTANCE)
        binding.btnReorder.setOnClickListener {
            // With items already in the cart, the dialog lets the user choose; with an empty cart,
            // reorder(false) runs directly.
            if (viewModel.hasCartItems()) {
                ReorderDialog().apply { listener = ReorderChoiceListener(this@OrderDetailsFragment) }
                    .show(childFragmentManager, ReorderDialog.TAG)
            } else {
                viewModel.reorder(false)
            }
        }

        // Without a saved item, the order number stays unset and setOrder is never called.
        findNavController().previousBackStackEntry?.savedStateHandle?.get<OrderHistoryItem>("orderHistoryItem")?.let { order ->
            binding.orderNumberTxt.text = getString(R.string.order_number, order.number.orEmpty())
            viewModel.setOrder(order)
        }
    }
}
