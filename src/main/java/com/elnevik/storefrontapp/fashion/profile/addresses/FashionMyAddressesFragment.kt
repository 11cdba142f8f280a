/*
 * Shows the user's addresses in a paged list and, when opened from checkout, lets the user pick
 * one and return it to the previous screen. Pages from the view model's LiveData are appended to
 * the injected adapter, and scrolling to the end or pulling to refresh asks the view model to
 * fetch again. The address form sends results back through this screen's back-stack
 * SavedStateHandle under "myAddress", "editAddress" and "AddressList". Each handler removes its
 * key after use, so a later observer does not receive the same value again. A chosen address goes
 * to the previous entry's handle under "selectedAddress", followed by popBackStack.
 */
package com.elnevik.storefrontapp.fashion.profile.addresses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import app.addressedit.MyAddressesViewModel
import app.databinding.FashionMyAddressesBinding
import app.ui.address.AddressListAdapter
import app.ui.address.FashionMyAddressesFragmentArgs
import app.ui.address.FashionMyAddressesFragmentDirections
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.address.models.Address
import com.elnevik.storefrontapp.data.address.models.EnumAddressMode
import paging.EndlessRecyclerScrollListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewModel

class FashionMyAddressesFragment : BaseFragment() {

    companion object {
        const val FIRST_PAGE = 0
    }

    override fun getViewModel(): BaseViewModel? = viewModel
    val viewModel: MyAddressesViewModel by viewModel()
    private lateinit var recyclerEndlessScrollListener: EndlessRecyclerScrollListener
    /**
     * Position of the last tapped row. The "editAddress" handler removes this row before inserting
     * the edited copy at the top, then sets it to NO_POSITION so a second result does not remove
     * another row.
     */
    private var selectedPos = 0
    private lateinit var viewBinding: FashionMyAddressesBinding

    val adapter: AddressListAdapter by inject()
    val args: FashionMyAddressesFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = FashionMyAddressesBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.viewModel = appContextWrapper
        viewBinding.toolbarLayout.setTitle(requireActivity().resources.getString(R.string.my_address_fashion))
        viewBinding.toolbarLayout.toolbar.findViewById<View>(R.id.imgIcon).setOnClickListener {
            findNavController().navigateUp()
        }
        // The address form writes its results into this entry's handle, so it is read here once
        // and observed further down.
        val savedStateHandle: SavedStateHandle? = findNavController().currentBackStackEntry?.savedStateHandle
        viewBinding.addressList.setAdapter(adapter)
        // In checkout mode a tap selects and returns an address; otherwise a tap opens the edit
        // form.
        adapter.showSelection = args.fromCheckOut
        viewModel.fromCheckout = args.fromCheckOut
        viewModel.selectedAddressID = args.addressID
        val layoutManager = viewBinding.addressList.layoutManager
        // The layout manager must already be set on the list, or the non-null assertion throws
        // here.
        recyclerEndlessScrollListener = object : EndlessRecyclerScrollListener(layoutManager!!) {
            override fun onLoadMore() {
                viewModel.fetchAddressList(true)
            }
        }
        viewBinding.addressList.addOnScrollListener(recyclerEndlessScrollListener)
        viewBinding.refreshLayout.setOnRefreshListener {
            viewModel.fetchAddressList(refreshList = true)
        }
        viewModel.addressList.observe(viewLifecycleOwner) { addresses ->
            adapter.addItems(addresses)
        }
        viewModel.clearAdapter.observe(viewLifecycleOwner) { isListReset ->
            handleListReset(isListReset)
        }
        // The empty view appears only if the adapter also holds no rows, so rows already loaded
        // are never hidden behind it.
        viewModel.showEmptyList.observe(viewLifecycleOwner) { isEmpty ->
            handleEmptyStateVisibility(isEmpty && adapter.items.isEmpty())
        }
        adapter.setOnItemClickListener(
            object : BaseRecyclerAdapter.OnItemClickListener<Address> {
                override fun onItemClick(view: View, item: Address?, position: Int) {
                    selectedPos = position
                    if (args.fromCheckOut) {
                        // Clears the old selection before marking the tapped item, so at most one
                        // item shows as selected.
                        adapter.items.find { it.isSelected }?.apply {
                            isSelected = false
                        }
                        item?.apply {
                            isSelected = true
                        }
                        adapter.notifyDataSetChanged()
                        val addressItem = adapter.items.get(position)
                        // The previous screen reads the chosen address from its own handle under
                        // "selectedAddress" after this screen is popped.
                        findNavController().previousBackStackEntry?.savedStateHandle?.set(
                            "selectedAddress", addressItem
                        )
                        findNavController().popBackStack()
                    } else {
                        navigateToAddressForm(EnumAddressMode.EditAddress, item, false)
                    }
                }
            }
        )
        viewBinding.addAddressBtn.setOnClickListener {
            navigateToAddressForm(EnumAddressMode.AddAddress)
        }
        // A newly added address is inserted at the top. In checkout mode it also replaces the
        // current selection, clears the preselected ID, and is returned at once as the chosen
        // address.
        savedStateHandle?.getLiveData<Address>("myAddress")?.observe(viewLifecycleOwner) { addressItem ->
            if (args.fromCheckOut) {
                viewModel.selectedAddressID = 0
                adapter
                    .items
                    .find {
                        it.isSelected
                    }?.apply {
                        isSelected = false
                    }
                addressItem.apply { isSelected = true }
            }
            viewModel.resolveAddressLocation(addressItem)
            adapter.insertItem(addressItem, 0)
            handleEmptyStateVisibility(false)
            if (args.fromCheckOut) {
                findNavController()
                    .previousBackStackEntry
                    ?.savedStateHandle
                    ?.set("selectedAddress", addressItem)
                findNavController().popBackStack()
            }
            getResultAddress("myAddress")
        }
        savedStateHandle?.getLiveData<Address>("editAddress")?.observe(viewLifecycleOwner) { addressItem ->
            if (selectedPos != RecyclerView.NO_POSITION) {
                adapter.removeItemFrom(selectedPos)
            }
            selectedPos = RecyclerView.NO_POSITION
            viewModel.resolveAddressLocation(addressItem)
            adapter.insertItem(addressItem, 0)
            getResultAddress("editAddress")
        }
        savedStateHandle?.getLiveData<List<Address>>("AddressList")?.observe(viewLifecycleOwner) { addressList ->
            handleAddressList(addressList)
        }
    }

    private fun handleEmptyStateVisibility(visible: Boolean) {
        viewBinding.emptyContainer.root.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Replaces the whole list with the given addresses, shows the empty view when the list has
     * none, and then drops the key so the list is not applied twice.
     */
    private fun handleAddressList(list: List<Address>) {
        adapter.clearItems()
        viewModel.updateAddressData(list)
        handleEmptyStateVisibility(list.isEmpty())
        findNavController().currentBackStackEntry?.savedStateHandle?.remove<List<Address>>("AddressList")
    }

    /**
     * Resets the endless-scroll listener and clears the adapter together, so both start over from
     * an empty list.
     */
    private fun handleListReset(reset: Boolean) {
        recyclerEndlessScrollListener.reset()
        adapter.clearItems()
    }

    fun navigateToAddressForm(mode: EnumAddressMode, address: Address? = null, showCountry: Boolean = false) {
        val action = FashionMyAddressesFragmentDirections.actionAddressForm(
            mode,
            address,
            showCountry,
            false
        )
        findNavController().navigate(action)
    }

    /**
     * Loading state is shown as a loading row inside the adapter.
     */
    override fun onStateChanged(isLoading: Boolean) {
        adapter.setLoading(isLoading)
    }

    override fun notifyLoadingChanged(isLoading: Boolean) {
        with(viewBinding.refreshLayout) {
            // A pull-to-refresh in progress keeps its own indicator
            if (isRefreshing) {
                // Once loading ends, the refresh spinner stops, and later loads use the base
                // indicator instead.
                this.isRefreshing = isLoading
            } else {
                super.notifyLoadingChanged(isLoading)
            }
        }
    }

    /**
     * Clears the given result key from this screen's own back-stack entry once the result has been
     * handled.
     */
    fun getResultAddress(key: String) {
        val navController = NavHostFragment.findNavController(this)
        val currentBackStackEntry = navController.currentBackStackEntry
        val savedStateHandle = currentBackStackEntry?.savedStateHandle
        savedStateHandle?.remove<Address>(key)
    }
}
