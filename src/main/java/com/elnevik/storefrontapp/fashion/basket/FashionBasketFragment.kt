/*
 * Shows the basket screen. It loads the cart through the view model, then copies its LiveData
 * (loading flag, total price, empty state, checkout-button state and item data) into the bound
 * views for as long as the view lives. The checkout button does not navigate by itself: it asks
 * the view model, and navigation happens only when the view model emits its checkout event. A flag
 * in the current back-stack entry's saved state lets another screen ask for the cart to be
 * reloaded on return.
 */
package com.elnevik.storefrontapp.fashion.basket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import app.databinding.FashionBasketBinding
import app.fashion.basket.BasketViewModel
import app.fashion.basket.FashionBasketObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.BaseViewModel

class FashionBasketFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; touching it earlier throws because it is lateinit.
     */
    private lateinit var viewBinding: FashionBasketBinding
    val viewModel: BasketViewModel by viewModel()

    override fun getViewModel(): BaseViewModel? = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        viewBinding = FashionBasketBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.viewModel = appContextWrapper.language
        setToolbar(viewBinding.toolbarLayout.toolbar)

        // Captured once here and reused by the click and event lambdas below.
        val navController = NavHostFragment.findNavController(this)

        val navBackStackEntry = navController.currentBackStackEntry
        // Null when there is no current entry, in which case the refresh-cart listener below is
        // never registered.
        val savedStateHandle = navBackStackEntry?.savedStateHandle

        // Requested before the observers are attached; LiveData hands each new observer its latest
        // value, so an early result is still shown.
        viewModel.loadCart()
        viewBinding.checkoutBtn.setOnClickListener { viewModel.checkoutBasket() }
        viewModel.loading.observe(viewLifecycleOwner, Observer { loading ->
            viewBinding.loading = loading
        })

        viewModel.totalPrice.observe(viewLifecycleOwner, Observer { totalPrice ->
            viewBinding.totalPriceTxt.text = totalPrice
        })

        // GONE rather than INVISIBLE, so the empty-cart text takes no layout space when the cart
        // has items.
        viewModel.showEmptyCartEvent.observe(viewLifecycleOwner, Observer { isEmpty ->
            if (isEmpty) {
                viewBinding.emptyListText.visibility = View.VISIBLE
            } else {
                viewBinding.emptyListText.visibility = View.GONE
            }
        })

        viewModel.enableCheckoutButton.observe(viewLifecycleOwner, Observer { enableCheckout ->
            viewBinding.checkoutBtn.isEnabled = enableCheckout
        })
        viewModel.fashionLiveData.observe(viewLifecycleOwner, FashionBasketObserver(this, 1))
        viewModel.cartLiveData.observe(viewLifecycleOwner, FashionBasketObserver(this, 3))
        // The event's value is ignored; every emission navigates to checkout.
        viewModel.navigateToCheckoutEvent.observe(viewLifecycleOwner, Observer {
            val checkoutAction = FashionBasketFragmentDirections.actionFashionBasketFragmentToFashionCheckoutFragment()
            navController.navigate(checkoutAction)
        })

        viewBinding.continueShopping.setOnClickListener {
            val homeAction = FashionBasketFragmentDirections.actionBasketFragmentToHomeFragmentMain()
            navController.navigate(homeAction)
        }

        // After reloading, the key is set back to false, so the observer fires again with false
        // and does nothing. Example: true arrives, loadCart runs, the key becomes false, and no
        // second reload happens.
        savedStateHandle?.getLiveData<Boolean>("refresh_cart_in_basket_fragment")?.observe(viewLifecycleOwner, Observer { isRefreshCart ->
            if (isRefreshCart) {
                viewModel.loadCart()
                savedStateHandle?.set("refresh_cart_in_basket_fragment", false)
            }
        })

        viewBinding.continueShopping.setOnClickListener {
            val homeAction = FashionBasketFragmentDirections.actionBasketFragmentToHomeFragmentMain()
            navController.navigate(homeAction)
        }
    }

    /**
     * Writes the same view as the totalPrice observer, so whichever runs last decides the text.
     */
    fun showTotalPrice(totalPrice: String) {
        viewBinding.totalPriceTxt.text = totalPrice
    }

    fun handleLoading(loading: Boolean) {
        viewBinding.loading = loading
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
