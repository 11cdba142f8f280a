/*
 * Lists past orders with an endless scroll. Each time the scroll listener asks for more, the view
 * model loads the next page, and every page it publishes is appended to the adapter. Row actions
 * come back from the adapter as an integer code and are dispatched in onOrderAction: open the
 * details, reorder, or open the tracking page in another app. Reorder asks first through a dialog
 * when the cart already holds items; otherwise it reorders at once with false.
 */
package com.elnevik.storefrontapp.fashion.profile.orders.history

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FragmentFashionOrdersHistoryBinding
import com.elnevik.storefrontapp.data.ordershistory.models.OrderHistoryItem
import com.makane.sotcafe.R
import fashion.orders.FashionOrderHistoryViewModel
import fashion.orders.FashionOrdersAdapter
import fashion.orders.FashionOrdersHistoryFragmentDirections
import fashion.orders.OrderActionListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.BaseViewModel
import ui.dialog.GenericDialogFragment
import widgets.EndlessRecyclerScrollListener

/**
 * The signed-in user's orders in the fashion store, ten at a time as the list is scrolled: each with
 * its number, date, state and total; tapping one opens its details, reorder puts its items in the
 * basket, track opens the courier's page.
 */
class FashionOrdersHistoryFragment : BaseFragment() {

    val viewModel: FashionOrderHistoryViewModel by viewModel()

    private lateinit var binding: FragmentFashionOrdersHistoryBinding
    private val adapter = FashionOrdersAdapter()

    override fun getViewModel(): BaseViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFashionOrdersHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept in a local so the endless-scroll listener watches the same manager the list uses.
        val layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        // The adapter reports the order, the position (ignored here) and an action code for
        // onOrderAction.
        adapter.onItemClickListener = { item, _, action -> onOrderAction(item, action) }
        binding.recyclerView.addOnScrollListener(object : EndlessRecyclerScrollListener(layoutManager) {
            override fun onLoadMore() {
                // The scroll listener decides when the end is near; this only forwards the request
                // with true.
                viewModel.loadOrderHistory(true)
            }
        })
        binding.btnBack.setOnClickListener { findNavController().navigateUp() }

        // addItems appends, so each published page lands after the rows already shown.
        viewModel.listFashionOrdersHistoryItems.observe(viewLifecycleOwner) { items -> adapter.addItems(items) }
        // the view model loads the first page when it is made
        viewModel.noResultFound.observe(viewLifecycleOwner) { binding.setNoResultFound(it) }
    }

    private fun onOrderAction(item: OrderHistoryItem, action: Int) {
        when (action) {
            // Code 0 opens the order's details, with the whole item passed as the navigation
            // argument.
            0 -> findNavController().navigate(
                FashionOrdersHistoryFragmentDirections.ActionFashionOrdersHistoryFragmentToFashionOrderDetailsFragment(item)
            )
            // Code 1, reorder: when the cart already has items, a dialog asks whether to keep
            // them, and its listener is given the order and this fragment to act on the answer.
            1 -> if (viewModel.hasCartItems()) {
                GenericDialogFragment.newInstance(
                    message = getString(R.string.reorder_popup_message),
                    positiveButtonStringRes = R.string.yes_keep_them,
                    negativeButtonStringRes = R.string.remove_them_from_basket,
                    drawable = R.drawable.ic_cart
                ).apply {
                    setListener(OrderActionListener(item, this@FashionOrdersHistoryFragment))
                    // Shown on the child fragment manager, so the dialog belongs to this fragment.
                    show(this@FashionOrdersHistoryFragment.childFragmentManager, "FashionGenericDialog")
                }
            } else {
                // With an empty cart there is nothing to keep, so the reorder goes ahead directly
                // with false.
                viewModel.reorder(item, false)
            }
            else -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.shipments?.get(0)?.trackingUrl)))
        }
    }
}
