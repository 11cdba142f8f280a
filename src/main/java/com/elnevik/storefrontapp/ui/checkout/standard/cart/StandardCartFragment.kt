package com.elnevik.storefrontapp.ui.checkout.standard.cart

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.fashion.productchanges.ProductChangesBottomSheet
import com.elnevik.storefrontapp.data.basket.models.CartItem
import com.elnevik.storefrontapp.data.basket.models.IssueMessage
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode
import com.elnevik.storefrontapp.ui.basket.cart.CartFragment
import com.makane.sotcafe.R

/**
 * The basket of the standard theme (standard and flat stores): the cart's lines, the total, the empty
 * state, and checkout: a guest goes to sign in, a signed-in user to the checkout; changed products
 * show the product-changes sheet. A tapped line opens in the product details to edit it.
 */
class StandardCartFragment : CartFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navController = findNavController()

        onCartItemsChanged()
        basketViewModel.totalPrice.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.totalPriceTxt).text = it
        }
        view.findViewById<View>(R.id.checkoutBtn).setOnClickListener { basketViewModel.checkoutBasket() }

        basketViewModel.standardLiveData.observe(viewLifecycleOwner) {
            navController.navigate(R.id.action_cartFragment_to_loginByEmailFragment)
        }
        basketViewModel.flatLiveData.observe(viewLifecycleOwner) {
            navController.navigate(R.id.action_cartFragment_to_loginByEmailFragment)
        }
        basketViewModel.navigateToCheckoutEvent.observe(viewLifecycleOwner) { mode ->
            navController.navigate(if (mode == EnumStoreMode.FLAT) R.id.action_cartFragment_to_checkoutFragment else R.id.action_cartFragment_to_standardCheckoutFragment)
        }
        basketViewModel.cartLiveData.observe(viewLifecycleOwner) { response ->
            val sheet = ProductChangesBottomSheet.newInstance(
                ArrayList(response.items.orEmpty()),
                ArrayList<IssueMessage>(response.issuesMessages.orEmpty())
            )
            sheet.setOnCloseListener { basketViewModel.setLoading(false) }
            sheet.show(childFragmentManager, PRODUCT_CHANGES_TAG)
        }
        basketViewModel.loadCart()
    }

    /** Shows the lines as they change; without any, the empty state and no checkout. */
    fun onCartItemsChanged() {
        viewModel.cartItems.observe(viewLifecycleOwner) { items ->
            adapter.list.clear()
            adapter.list.addAll(items)
            adapter.notifyDataSetChanged()
            requireView().findViewById<View>(R.id.emptyListText).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            requireView().findViewById<View>(R.id.checkoutBtn).isEnabled = items.isNotEmpty()
        }
    }

    override fun openItem(item: CartItem) {
        val productId = item.product?.parent_pk ?: item.product?.pk ?: return
        findNavController().navigate(
            R.id.action_cartFragment_to_detailsFragment,
            bundleOf("product_id" to productId, "cartItem" to item)
        )
    }

    companion object {
        const val PRODUCT_CHANGES_TAG = "ProductChangesBottomSheet"
    }
}
