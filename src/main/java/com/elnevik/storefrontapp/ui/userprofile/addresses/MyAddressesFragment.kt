/*
 * Shows the user's addresses as a paged list. Outside checkout, tapping a row opens it for
 * editing; when opened from checkout, tapping a row picks it and returns it to the previous
 * screen. The view model pushes pages through LiveData, which are appended to an injected adapter.
 * An endless scroll listener asks for further pages, and a refresh listener reloads the list.
 * Results from the add/edit screen arrive through the current back stack entry's saved state
 * handle under "myAddress", "editAddress" and "AddressList", and each is removed once handled.
 */
package com.elnevik.storefrontapp.ui.userprofile.addresses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import app.addressedit.AddressesAdapter
import app.addressedit.MyAddressesFragmentArgs
import app.addressedit.MyAddressesFragmentDirections
import app.addressedit.MyAddressesViewModel
import app.databinding.FragmentMyAddressesBinding
import app.fashion.koin.AddressRefreshListener
import com.elnevik.storefrontapp.data.address.models.Address
import com.elnevik.storefrontapp.data.address.models.EnumAddressMode
import ui.base.BaseFragment
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewModel
import com.elnevik.storefrontapp.utils.EndlessRecyclerScrollListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyAddressesFragment : BaseFragment() {

  val addressesViewModel: MyAddressesViewModel by viewModel()
  private lateinit var binding: FragmentMyAddressesBinding
  private val adapter: AddressesAdapter by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
  private val args: MyAddressesFragmentArgs by navArgs()
  /**
   * Adapter position of the last tapped row, used to replace that row when an edit result comes
   * back; -1 means no row is waiting to be replaced.
   */
  private var selectedPos = 0
  private lateinit var recyclerEndlessScrollListener: EndlessRecyclerScrollListener

  override fun getViewModel(): BaseViewModel? = addressesViewModel

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    binding = FragmentMyAddressesBinding.inflate(inflater, container, false)
    binding.viewModel = appContextWrapper
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.addressList.adapter = adapter

    binding.toolbarLayout.btnBack.setOnClickListener {
      findNavController().navigateUp()
    }

    // In checkout mode the preselected id is passed to the view model and the adapter is reset
    // before any page is observed.
    if (args.fromCheckout) {
      addressesViewModel.selectedAddressID = args.selectedAddressId
      adapter.reset()
      addressesViewModel.fromCheckout = true
    }

    // Requires the list's layout manager to be set before this point, or the non-null assertion
    // throws.
    recyclerEndlessScrollListener =
      EndlessScrollListener(this@MyAddressesFragment, binding.addressList.layoutManager!!)
    binding.addressList.addOnScrollListener(recyclerEndlessScrollListener)
    binding.refreshLayout.setOnRefreshListener(AddressRefreshListener(this))

    addressesViewModel.showEmptyList.observe(viewLifecycleOwner) {
      // The empty view needs both the view model's flag and an empty adapter, so rows already
      // loaded from earlier pages stay visible.
      binding.emptyContainer.root.isVisible = it && adapter.items.isEmpty()
    }
    addressesViewModel.addressList.observe(viewLifecycleOwner) {
      adapter.addItems(it)
    }
    addressesViewModel.clearAdapter.observe(viewLifecycleOwner) {
      // Paging state is reset along with the emptied adapter so loading starts over from the first
      // page.
      recyclerEndlessScrollListener.resetState()
      adapter.clear()
    }
    binding.addAddressBtn.setOnClickListener {
      findNavController().navigate(
        MyAddressesFragmentDirections.actionToAddEditAddressFragment(
          EnumAddressMode.AddAddress,
          null,
          false,
          true
        )
      )
    }
    // A newly added address goes to the top of the list; in checkout mode it also becomes the
    // selection handed back to the previous screen.
    findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Address>("myAddress")
      ?.observe(viewLifecycleOwner) { result ->
        if (args.fromCheckout) {
          // Clears the preselected id and any flagged row so that the new address is the only one
          // marked selected.
          addressesViewModel.selectedAddressID = 0
          adapter.items.find { it.isSelected == true }?.isSelected = false
          result.isSelected = true
        }
        addressesViewModel.resolveAddressLocation(result)
        adapter.addItem(result, 0)
        binding.emptyContainer.root.isVisible = false
        if (args.fromCheckout) {
          findNavController().previousBackStackEntry?.savedStateHandle?.set(
            "selectedAddress",
            result
          )
          findNavController().popBackStack()
        }
        // The saved state LiveData redelivers its value to new observers, so the key is removed to
        // stop the same address being inserted again.
        removeResult("myAddress")
      }
    findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<List<Address>>(
      "AddressList"
    )
      ?.observe(viewLifecycleOwner) { result ->
        adapter.clear()
        // The delivered list replaces the adapter's contents outright rather than adding to them.
        addressesViewModel.updateAddressData(result)
        binding.emptyContainer.root.isVisible = result.isEmpty()
        findNavController().currentBackStackEntry?.savedStateHandle?.remove<List<Address>>(
          "AddressList"
        )
      }
    findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Address>("editAddress")
      ?.observe(viewLifecycleOwner) { result ->
        if (selectedPos != -1) {
          adapter.removeItem(selectedPos)
        }
        selectedPos = -1
        addressesViewModel.resolveAddressLocation(result)
        adapter.addItem(result, 0)
        removeResult("editAddress")
      }
    adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<Address> {
      override fun onItemClick(view: View, item: Address?, pos: Int) {
        selectedPos = pos

        if (args.fromCheckout) {
          adapter.items.find { it.isSelected == true }?.isSelected = false
          item?.isSelected = true
          // A full refresh redraws both the old and the new selected row.
          adapter.notifyDataSetChanged()
          // The address is read back by position, so pos must still match the adapter's list.
          val selectedAddress = adapter.items[pos]
          findNavController().previousBackStackEntry?.savedStateHandle?.set(
            "selectedAddress",
            selectedAddress
          )
          findNavController().popBackStack()
        } else {
          findNavController().navigate(
            MyAddressesFragmentDirections.actionToAddEditAddressFragment(
              EnumAddressMode.EditAddress,
              item,
              false,
              true
            )
          )
        }
      }
    })
  }

  // Clears a consumed navigation result from the current back stack entry
  fun removeResult(key: String) {
    findNavController().currentBackStackEntry?.savedStateHandle?.remove<Address>(key)
  }

  override fun onStateChanged(hasNext: Boolean) {
    // The adapter's loading state stays on while more pages exist.
    if (hasNext) {
      adapter.setLoading(true)
    } else {
      adapter.setLoading(false)
    }
  }

  override fun notifyLoadingChanged(loading: Boolean) {
    // While a pull-to-refresh is running, its own spinner shows loading and the base class
    // indicator is skipped.
    if (binding.refreshLayout.isRefreshing) {
      binding.refreshLayout.isRefreshing = loading
    } else {
      super.notifyLoadingChanged(loading)
    }
  }


  private class EndlessScrollListener(
    private val fragment: MyAddressesFragment,
    layoutManager: RecyclerView.LayoutManager
  ) : EndlessRecyclerScrollListener(layoutManager) {
    /**
     * Called by the base listener when the list nears its end, to fetch the next page.
     */
    override fun onLoadMore() {
      fragment.addressesViewModel.fetchAddressList(isLoadMore = true)
    }
  }

}
