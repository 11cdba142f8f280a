package app.checkout.confirm

import android.text.style.ClickableSpan
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.elnevik.storefrontapp.data.checkout.models.ShippingRateResponse
import com.elnevik.storefrontapp.data.store.models.StaticPage
import com.makane.sotcafe.R
import kotlinx.coroutines.CoroutineScope
import ui.dialog.GenericDialogFragment

/** Collects the confirmation step's state into its screen while the screen is started. */
class CollectConfirmationState(private val owner: FashionCheckoutConfirmationFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends for as long as the calling scope lives, handing each state to
        // ConfirmationStateCollector.
        owner.viewModel.uiState.collect(ConfirmationStateCollector(owner))
    }
}

/** Shows a message of the confirmation step (a failed call, a refused coupon). */
class ShowMessageAction(private val owner: FashionCheckoutConfirmationFragment) : suspend (String) -> Unit {
    override suspend fun invoke(message: String) {
        owner.showMessage(message, false)
    }
}

/** Brings the coupon field into view when the order was refused. */
class ShowCouponFieldAction(private val owner: FashionCheckoutConfirmationFragment) : suspend (Unit) -> Unit {
    override suspend fun invoke(value: Unit) {
        owner.scrollToView(owner.viewBinding.containerCoupon.root)
    }
}

/** Whether the order was placed with a manual payment (the completion screen) or an online one is to follow. */
class OrderPlacedAction(private val owner: FashionCheckoutConfirmationFragment) : suspend (Boolean) -> Unit {
    override suspend fun invoke(manualPaymentAdded: Boolean) {
        // Inverted: handlePaymentResult gets true only when no manual payment was added.
        owner.handlePaymentResult(!manualPaymentAdded)
    }
}

/** Opens a store page named under the order. */
class StaticPageSpan(private val owner: FashionCheckoutConfirmationFragment, private val page: StaticPage) : ClickableSpan() {
    override fun onClick(widget: View) {
        // The page goes under the key "page"; the destination must read that same key.
        owner.findNavController().navigate(R.id.staticPageFragment, bundleOf("page" to page))
    }
}

/** Opens the basket details sheet; its quantity changes price the order again through the cart's changes. */
class BasketDetailsClickListener(private val owner: FashionCheckoutConfirmationFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Shown with the child fragment manager, so the sheet belongs to this fragment.
        FashionCheckoutBasketDetailsBottomSheet().show(owner.childFragmentManager, FashionCheckoutBasketDetailsBottomSheet.TAG)
    }
}

/** After the product changes were shown: the order is priced again from the refreshed cart. */
class CartRefreshListener(private val owner: FashionCheckoutConfirmationFragment) : () -> Unit {
    override fun invoke() {
        // The step's transient state is cleared before the order is created again.
        owner.viewModel.clearTransientState()
        owner.viewModel.createOrder()
    }
}

/** The cart changed while checking out: OK prices the order again. */
class RefreshCartDialogAction(private val owner: FashionCheckoutConfirmationFragment) : GenericDialogFragment.AuthNavigationListener {
    override fun onPositiveClick() {
        // Same order as after a cart refresh: clear the transient state, then create the order
        // again.
        owner.viewModel.clearTransientState()
        owner.viewModel.createOrder()
    }
}

/** The rate chosen in the shipping rates sheet prices the order. */
class ShippingRateSelectionListener(private val owner: FashionCheckoutConfirmationFragment) : (ShippingRateResponse) -> Unit {
    override fun invoke(rate: ShippingRateResponse) {
        // The choice goes to the view model, which saves it and prices the order.
        owner.viewModel.onSelectShippingRate(rate)
    }
}
