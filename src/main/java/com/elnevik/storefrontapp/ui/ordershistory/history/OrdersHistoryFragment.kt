/*
 * Shows a paged list of past orders and routes taps on each row's controls to a reorder, a
 * tracking link, a clipboard copy or the order details screen. The view model comes from Koin and
 * the adapter from Koin's default scope. onViewCreated wires everything in order: the LiveData
 * observers, an endless scroll listener that asks for further pages, and the row click handler,
 * then it starts the first load. The two OrdersHistoryObserver instances differ only by the
 * integer passed with the fragment. setNoResultFound writes into the binding, so it works only
 * after onCreateView has run.
 */
package com.elnevik.storefrontapp.ui.ordershistory.history

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.ordershistory.models.OrderHistoryItem
import widgets.EndlessRecyclerScrollListener
import widgets.GenericDialogFragment
import org.koin.android.ext.android.getDefaultScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewModel
import databinding.FragmentOrdersHistoryBinding
import ordershistory.OrdersHistoryAdapter
import ordershistory.OrdersHistoryObserver
import app.ordershistory.OrdersHistoryViewModel
import ordershistory.ReorderDialogListener
import orderdetails.ReorderSuccessObserver
import listeners.BackClickListener

class OrdersHistoryFragment : BaseFragment() {
    /**
     * Hands the Koin-provided view model to BaseFragment as its generic BaseViewModel.
     */
    override fun getViewModel(): BaseViewModel = ordersViewModel

    val ordersViewModel: OrdersHistoryViewModel by viewModel()

    /**
     * Resolved once from Koin's default scope on first access, which is when it is attached to the
     * RecyclerView below; synchronized lazy means concurrent first reads still get a single
     * instance.
     */
    val adapter: OrdersHistoryAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getDefaultScope().get()
    }
    private var recyclerEndlessScrollListener: EndlessRecyclerScrollListener? = null
    /**
     * Assigned in onCreateView; reading it earlier, including through setNoResultFound, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentOrdersHistoryBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentOrdersHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Gives the layout's binding expressions access to this fragment's Resources.
        binding.strings = resources
        binding.recyclerView.adapter = adapter
        // Observing with viewLifecycleOwner ties each subscription to the view, so a recreated
        // view does not stack duplicate observers.
        ordersViewModel.listOrdersHistoryItems
            .observe(viewLifecycleOwner, OrdersHistoryObserver(this, 0))
        ordersViewModel.onReorderSuccess
            .observe(viewLifecycleOwner, ReorderSuccessObserver.INSTANCE)
        ordersViewModel.noResultFound
            .observe(viewLifecycleOwner, OrdersHistoryObserver(this, 1))

        // Requires the RecyclerView to already have a layout manager, since the listener is built
        // from it.
        recyclerEndlessScrollListener = object : EndlessRecyclerScrollListener(binding.recyclerView.layoutManager!!){
            override fun onLoadMore() {
                // Later pages are requested with true, while the initial load at the end of
                // onViewCreated passes false.
                ordersViewModel.loadOrdersHistory(true)
            }
        }
        binding.recyclerView.addOnScrollListener(recyclerEndlessScrollListener!!)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<OrderHistoryItem>{
            override fun onItemClick(view: View, item: OrderHistoryItem?, position: Int) {
                (item as OrderHistoryItem?).let { item ->
                    when(view.id) {
                        R.id.btnReorder ->{
                            // With items already in the cart, a dialog asks whether to keep them
                            // and ReorderDialogListener handles the choice with this item;
                            // otherwise the reorder goes straight to the view model with false.
                            if(ordersViewModel.hasCartItems()) {
                                GenericDialogFragment.newInstance(
                                    message = getString(R.string.reorder_popup_message),
                                    title = null,
                                    positiveButtonStringRes = R.string.yes_keep_them,
                                    negativeButtonStringRes = R.string.remove_them_from_basket,
                                    drawable = R.drawable.ic_cart,
                                    cancellable = true,
                                    cancellableOnTouchOutside = true
                                ).apply {
                                    setListener(ReorderDialogListener(item, this@OrdersHistoryFragment))
                                    show(this@OrdersHistoryFragment.childFragmentManager, "GenericDialogFragment")
                                }
                            } else {
                                // A null item is ignored on this path, though the dialog path
                                // above passes it on as is.
                                if (item != null) {
                                    ordersViewModel.reorder(item, false)
                                }
                            }
                        }
                        R.id.btnTrackOrder ->{
                            val intent = Intent(Intent.ACTION_VIEW).apply {
                                // Only the first shipment's tracking URL is opened.
                                data = Uri.parse(item?.shipments?.get(0)?.trackingUrl)
                            }
                            startActivity(intent)
                        }
                        R.id.copyImg ->{
                            val clipboard: ClipboardManager = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            // For a null item, the text copied is the string "null" because
                            // toString is called on a nullable value.
                            clipboard.text = item?.number.toString()
                            Toast.makeText(context, getString(R.string.copied_to_clipboard_message), Toast.LENGTH_SHORT).show()
                        }
                        R.id.orderRootView ->{
                            if (item != null) {
                                // Stored under "orderHistoryItem" on this screen's back stack
                                // entry before navigating; navigation still happens for a null
                                // item, with nothing stored.
                                findNavController().currentBackStackEntry?.savedStateHandle?.set("orderHistoryItem", item)
                            }
                            findNavController().navigate(R.id.action_ordersHistoryFragment_to_orderDetailsFragment)
                        }
                    }
                }
            }
        })

        binding.toolbarLayout.btnBack.setOnClickListener(BackClickListener(this))
        // The first page is requested last, once observers, the scroll listener and the click
        // handler are in place.
        ordersViewModel.loadOrdersHistory(false)
    }

    companion object{
        const val defaultPosition = 0

        // Shows or hides the empty state of the list
        @JvmStatic
        fun setNoResultFound(fragment: OrdersHistoryFragment, noResultFound: Boolean?) {
            fragment.binding.noResultFound = noResultFound
        }
    }

    override fun hideScreenState() {
        super.hideScreenState()
    }
}
