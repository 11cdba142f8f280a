package checkout

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.checkout.contactdetails.ContactDetailsBottomSheet
import app.cynovo.DeliveryMethodBottomSheet
import app.di.CheckoutViewModel
import com.elnevik.storefrontapp.data.store.models.StaticPage
import com.elnevik.storefrontapp.paymentSDKs.OnlinePaymentActivity
import com.makane.sotcafe.R
import ui.base.BaseFragment
import ui.base.BaseViewModel

/**
 * The checkout screens' common part: the terms (static pages) line, placing the order and what
 * follows it (back home on success, back to the basket when the cart changed); an order paid online
 * goes through the online payment screen, whose result is PAYMENT_SUCCESS, PAYMENT_FAIL (failed or
 * pending) or PAYMENT_CANCELED (or RESULT_CANCELED when the shopper leaves it).
 */
abstract class CheckoutBaseFragment : BaseFragment() {

    private val onlinePaymentResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        when (result.resultCode) {
            OnlinePaymentActivity.PAYMENT_SUCCESS -> getCheckoutViewModel().onOnlinePaymentSucceeded()
            OnlinePaymentActivity.PAYMENT_FAIL -> showMessageRes(R.string.payment_failed, false)
            else -> showMessageRes(R.string.payment_cancelled, false)
        }
    }

    abstract fun getCheckoutViewModel(): CheckoutViewModel

    abstract fun getBaseViewModel(): BaseViewModel

    override fun getViewModel(): BaseViewModel? = getBaseViewModel()

    abstract fun onStaticPageClick(staticPage: StaticPage)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val checkoutViewModel = getCheckoutViewModel()
        checkoutViewModel.onDone.observe(viewLifecycleOwner) { done ->
            if (done) backToStart()
        }
        checkoutViewModel.backToBasket.observe(viewLifecycleOwner) { back ->
            if (back) findNavController().navigateUp()
        }
        checkoutViewModel.onOpenPopupNotification.observe(viewLifecycleOwner) {
            onCartProductsChanged()
        }
        checkoutViewModel.goToPayment.observe(viewLifecycleOwner) { go ->
            if (go) onlinePaymentResult.launch(Intent(requireContext(), OnlinePaymentActivity::class.java))
        }
    }

    // the cart changed since it was checked out (prices, stock): back to the basket to see it
    protected fun onCartProductsChanged() {
        showMessageRes(R.string.cart_changed_msg, false)
        findNavController().navigateUp()
    }

    // "I agree to the <page>, <page>": each page title opens the page
    fun buildStaticPagesText(staticPages: List<StaticPage>): CharSequence {
        val text = SpannableStringBuilder(getString(R.string.checkout_terms_prefix))
        staticPages.filter { it.showInCheckout != false }.forEachIndexed { index, page ->
            text.append(if (index == 0) " " else ", ")
            val start = text.length
            text.append(page.title.orEmpty())
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onStaticPageClick(page)
                }
            }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }

    // the sheets open over this screen, which stays the nav host's shown screen: they reach its view model
    fun onContactClick() {
        ContactDetailsBottomSheet().show(parentFragmentManager, "ContactDetailsBottomSheet")
    }

    fun onDeliveryMethodClick() {
        DeliveryMethodBottomSheet().show(parentFragmentManager, "DeliveryMethodBottomSheet")
    }

    fun onBtnCheckoutClicked() {
        getCheckoutViewModel().placeOrder()
    }

    // under the minimum purchase: back to the shop to add items
    fun onBtnAddMoreItemsClicked() {
        backToStart()
    }

    private fun backToStart() {
        val navController = findNavController()
        navController.popBackStack(navController.graph.startDestination, false)
    }
}

/** The view model of the checkout screen a sheet (or a dialog destination) shows over. */
fun Fragment.checkoutViewModel(): CheckoutViewModel =
    (parentFragmentManager.primaryNavigationFragment as CheckoutBaseFragment).getCheckoutViewModel()
