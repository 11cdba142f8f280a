/*
 * Shows one order of the fashion history, taken from the navigation arguments rather than loaded
 * by id. onViewCreated fills the order number and decides whether "view all" shows. It then wires
 * the buttons to OrderDetailsClickListener objects and the view model's LiveData to
 * OrderDetailsObserver objects, each built with this fragment and a number. Only after all of that
 * does it call setOrder. reloadOrder is public so that code outside the fragment can swap the
 * short item list for the full one.
 */
package com.elnevik.storefrontapp.fashion.profile.orders.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FragmentFashionOrderDetailsBinding
import app.fashion.orders.FashionOrderDetailsFragmentArgs
import app.fashion.orders.FashionOrderDetailsViewModel
import app.fashion.orders.OrderDetailsClickListener
import app.fashion.orders.OrderDetailsObserver
import app.fashion.orders.OrderItemAdapter
import com.makane.sotcafe.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.BaseViewModel

/**
 * One order of the fashion history, from the order item the history hands over: its first items
 * (all of them on "view all"), delivery method, address and phone, note, totals and adjustments;
 * reorder for cancelled and delivered orders.
 */
class FashionOrderDetailsFragment : BaseFragment() {

    val viewModel: FashionOrderDetailsViewModel by viewModel()

    /**
     * Parsed on first access, not at construction; requireArguments throws if the fragment was
     * opened without an arguments bundle.
     */
    val navArgs: FashionOrderDetailsFragmentArgs by lazy { FashionOrderDetailsFragmentArgs.fromBundle(requireArguments()) }

    val itemsAdapter = OrderItemAdapter()

    lateinit var binding: FragmentFashionOrderDetailsBinding

    override fun getViewModel(): BaseViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFashionOrderDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val order = navArgs.getOrderItem()
        // A null order number becomes an empty string inside the formatted text rather than the
        // word null.
        binding.orderNumberTxt.text = getString(R.string.order_number, order.number.orEmpty())
        binding.itemsRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.itemsRecycler.adapter = itemsAdapter
        // Null purchases count as 0. With 5 purchases, 5 > 3 shows the button; with exactly 3 it
        // stays hidden, since nothing more would appear.
        binding.viewAllBtn.visibility = if ((order.purchases?.size ?: 0) > SHOWN_ITEMS) View.VISIBLE else View.GONE

        // The same listener class serves every button, told apart only by the number passed with
        // the fragment.
        binding.btnBack.setOnClickListener(OrderDetailsClickListener(this, 0))
        binding.copyBtn.setOnClickListener(OrderDetailsClickListener(this, 1))
        binding.viewAllBtn.setOnClickListener(OrderDetailsClickListener(this, 2))
        binding.reorderBtn.setOnClickListener(OrderDetailsClickListener(this, 4))

        // Observers are attached before setOrder below, so whatever the view model publishes for
        // this order finds them in place.
        viewModel.listPurchases.observe(viewLifecycleOwner, OrderDetailsObserver(this, 0))
        viewModel.showProgress.observe(viewLifecycleOwner, OrderDetailsObserver(this, 1))
        viewModel.orderNoteSummery.observe(viewLifecycleOwner, OrderDetailsObserver(this, 2))
        viewModel.orderAddressSummery.observe(viewLifecycleOwner, OrderDetailsObserver(this, 3))
        viewModel.deliveryName.observe(viewLifecycleOwner, OrderDetailsObserver(this, 4))
        viewModel.orderPaymentSummery.observe(viewLifecycleOwner, OrderDetailsObserver(this, 5))
        viewModel.reorderVisibility.observe(viewLifecycleOwner) { binding.setReorderVisible(it) }
        // Hands the order to the view model last, once every observer exists.
        viewModel.setOrder(order)
    }

    /** Shows all the order's items, not only the first ones. */
    fun reloadOrder() {
        // Clears before adding so the full list replaces the short one instead of being appended
        // to it.
        itemsAdapter.clearItems()
        itemsAdapter.addItems(viewModel.purchasesList)
        // Hidden once everything is shown, since there is nothing further to expand.
        binding.viewAllBtn.visibility = View.GONE
    }

    companion object {
        /** How many of the order's items show before "view all". */
        const val SHOWN_ITEMS = 3
    }
}
