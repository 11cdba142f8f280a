/*
 * Shows the cart as a list. A Koin-supplied CartAdapter renders CartViewModel.cartItems, and row
 * clicks are routed by the clicked view's id either to quantity changes or to opening the product.
 * Delete confirmation and product editing come back from the view model as LiveData events. The
 * first shows a bottom sheet whose delete action sends a -1 quantity change. The second navigates
 * to the details screen with the product id and cart item. enableEditQuantity puts the adapter
 * into editing mode and from then on stops row taps from opening products.
 */
package com.elnevik.storefrontapp.fashion.basket.cart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.fashion.basket.DeleteConfirmBottomSheet
import app.databinding.FashionCartBinding
import app.fashion.cart.CartAdapter
import app.fashion.cart.CartViewModel
import app.fashion.cart.ProductByIdFetcher
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.basket.models.CartItem
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewModel

class FashionCartFragment : BaseFragment() {

    private lateinit var viewBinding: FashionCartBinding
    /**
     * Lazy, so the adapter is resolved on first use and then kept for the fragment's lifetime,
     * across view recreation.
     */
    val adapter: CartAdapter by lazy { getKoin().get<CartAdapter>() }

    /**
     * Starts false; only enableEditQuantity sets it, and nothing here sets it back.
     */
    private var allowDisableEditQuantity: Boolean = false
    val viewModel: CartViewModel by viewModel()

    /**
     * Uses only the adapter, not viewBinding, so it can run before the view exists.
     */
    fun enableEditQuantity() {
        allowDisableEditQuantity = true
        adapter.enableEditing()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = FashionCartBinding.inflate(inflater, container, false)

        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.viewModel = appContextWrapper.language

        viewBinding.cartRc.adapter = adapter
        // Each emission hands the whole list to the adapter.
        viewModel.cartItems.observe(viewLifecycleOwner, Observer {
            adapter.listUpdated(it)
        })

        viewModel.showConfirmationDialog.observe(viewLifecycleOwner, Observer {
            val sheet = DeleteConfirmBottomSheet()
            // Deletion goes through updateQuantity with -1 rather than through a separate remove
            // call.
            sheet.setOnDeleteClickListener { viewModel.updateQuantity(-1, it.second.key) }
            sheet.show(childFragmentManager, DELETE_CONFIRM_TAG)
        })

        viewModel.onEditProduct.observe(viewLifecycleOwner, Observer {
            // The pair's first element supplies the product pk, sent as "product_id"; the second
            // element is passed on as "cartItem".
            findNavController().navigate(R.id.fashionDetailsFragment, bundleOf("product_id" to it.first.pk, "cartItem" to it.second))
        })

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<CartItem> {
            override fun onItemClick(view: View, item: CartItem?, position: Int) {
                if (item != null) {
                    // Null items are ignored; the others are dispatched on the id of the child
                    // view that was tapped.
                    when (view.id) {
                        R.id.btnMinus -> {
                            decreaseQuantity(item)
                        }
                        R.id.btnPlus -> {
                            increaseQuantity(item)
                        }
                        else -> {
                            // Opening the product is only possible while quantity editing is not enabled
                            if (!allowDisableEditQuantity) {
                                // The product id falls back from parent_pk to pk to 0. For
                                // example, parent_pk 12 with pk 40 gives 12, and parent_pk null
                                // with pk 40 gives 40. The fetch runs in viewModelScope, so it is
                                // cancelled when the view model is cleared.
                                viewModel.viewModelScope.launch { ProductByIdFetcher(viewModel, item.product?.parent_pk ?: item.product?.pk ?: 0, item).fetch() }
                            }
                        }
                    }
                }
            }

            // Decrease passes the whole item to decreaseQuantity, while increase sends +1 for the
            // item's key through updateQuantity.
            fun decreaseQuantity(item: CartItem) {
                viewModel.decreaseQuantity(item)
            }

            fun increaseQuantity(item: CartItem) {
                item.quantity?.toInt()
                viewModel.updateQuantity(1, item.key)
            }
        })
    }

    /**
     * BaseFragment hook; it pushes the loading flag into the binding.
     */
    override fun notifyLoadingChanged(isLoading: Boolean) {
        viewBinding.loading = isLoading
    }

    override fun getViewModel(): BaseViewModel? = viewModel

    companion object {
        const val TAG: String = "CartFragment"
        const val ARG_IS_WITH_TEXT: String = "ARG_IS_WITH_TEXT"
        const val DELETE_CONFIRM_TAG: String = "DeleteConfirmBottomSheet"
    }
}
