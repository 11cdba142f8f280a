/*
 * Renders one checkout-confirmation state onto the owner fragment's views. It sets loading and the
 * coupon error, builds tappable static-page links, fills the payment summary and its adjustment
 * rows, and shows or hides the minimum-amount block. It also opens the product-changes sheet, the
 * refresh-cart dialog and the shipping-rates sheet. It is a suspend function object, and every
 * step goes through the owner's viewBinding, viewModel and childFragmentManager, so it may only
 * run while the fragment's view exists. Each call redraws from the given state, and only the
 * shipping-rates sheet is checked by tag before it is shown again.
 */
package app.checkout.confirm

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.basket.models.CartItem
import com.elnevik.storefrontapp.data.basket.models.IssueMessage
import com.elnevik.storefrontapp.data.store.models.StaticPage
import common.AddMoreToBasketClickListener
import app.databinding.PaymentAdjustmentItemBinding
import dialog.GenericDialogFragment
import app.fashion.productchanges.ProductChangesBottomSheet
import ui.checkout.UiCheckoutConfirmationState as CheckoutConfirmationState

class ConfirmationStateCollector constructor(private val owner: FashionCheckoutConfirmationFragment) :
    suspend (CheckoutConfirmationState) -> Unit {
    
   override suspend fun invoke(value: CheckoutConfirmationState){
       
       with(owner) {
           notifyLoadingChanged(value.isLoading)
           
           //--- Handel coupon code field.
           viewBinding.containerCoupon.tilCoupon.error = value.couponCodeError
           
           
           //--- Handel delivery static pages.
           viewBinding.txtStaticPages.visibility = if (value.staticPages?.isNotEmpty() == true) View.VISIBLE else View.GONE
           
           // Builds the prefix string followed by each title and a comma. With titles "Terms" and
           // "Privacy" it yields prefix, " Terms,", " Privacy,", and then the final comma is
           // dropped. A span covers only the title, so a null title gets a zero-length span.
           fun buildTextToBeExpandableTextView(pages: List<StaticPage>): CharSequence {
               val spannableStringBuilder = SpannableStringBuilder()
               spannableStringBuilder.append(getString(R.string.checkout_static_pages))
               pages.forEach { page ->
                   spannableStringBuilder.append(" ")
                   val startIndex = spannableStringBuilder.length
                   spannableStringBuilder.append(page.title)
                   spannableStringBuilder.append(",")
                   // The end index is computed from the title length and not from the builder
                   // length, so the comma that was just appended stays outside the span.
                   val endIndex = startIndex.plus(page.title?.length ?: 0)
                   spannableStringBuilder.setSpan(
                       StaticPageSpan(this, page),
                       startIndex,
                       endIndex,
                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                   )
               }
   
               // removeSuffix returns a subSequence of the builder, which keeps the spans. For an
               // empty list there is no comma, so only the prefix remains.
               return spannableStringBuilder.removeSuffix(",")
           }
   
           // LinkMovementMethod routes taps on the text to clickable spans. Without it, the page
           // titles would not respond.
           viewBinding.txtStaticPages.movementMethod = LinkMovementMethod.getInstance()
           // A null list becomes empty, so only the prefix is set, and the view is already GONE in
           // that case.
           viewBinding.txtStaticPages.setText(buildTextToBeExpandableTextView(value.staticPages ?: arrayListOf()), TextView.BufferType.SPANNABLE)
   
           //--- Handel Payment items.
           viewBinding.containerPaymentSummary.root.visibility = if (value.createOrderResponse != null) View.VISIBLE else View.GONE
           // The fee hint shows only when the flag is exactly true. A null order response hides
           // it.
           viewBinding.containerPaymentSummary.txtDeliveryFees.visibility = if (value.createOrderResponse?.deliveryFeesHintMessage == true) View.VISIBLE else View.GONE
           viewBinding.containerPaymentSummary.basketTotalValueTxt.text = value.createOrderResponse?.getSubtotal()
           viewBinding.containerPaymentSummary.basketTotalTxt.text = getString(R.string.basket_total)
           viewBinding.containerPaymentSummary.totalValueTxt.text = value.createOrderResponse?.getTotal()
   
           //--- Adjustments
           val lAdjustments = value.createOrderResponse?.adjustments
           viewBinding.containerPaymentSummary.layoutAdjustments.apply {
               // The rows are rebuilt on every state, so old rows must be cleared first or they
               // would be duplicated.
               removeAllViews()
               lAdjustments?.forEach { iAdjustment ->
                   val lChildBinding = PaymentAdjustmentItemBinding.inflate(
                       layoutInflater,
                       viewBinding.containerPaymentSummary.layoutAdjustments,
                       false
                   )
                   // Label example: kind "Discount" and name "Summer" give "Discount - Summer". A
                   // blank or null kind leaves just the name.
                   lChildBinding.setValue(
                       if (iAdjustment?.kindDisplayName.isNullOrBlank())
                           iAdjustment?.name
                       else "${iAdjustment?.kindDisplayName} - ${iAdjustment?.name}"
                   )
                   lChildBinding.setTotal(iAdjustment?.getTotal())
                   
                   addView(lChildBinding.root)
               }
           }
           
           // The sheet is shown each time a state carries a cart response. Its lists must really
           // be ArrayList instances, or the casts throw.
           value.cartResponse?.let { iBasketModel ->
               ProductChangesBottomSheet.newInstance(
                   iBasketModel.items as ArrayList<CartItem>,
                   iBasketModel.issuesMessages as ArrayList<IssueMessage>
               ).apply {
                   setOnCloseListener(CartRefreshListener(this@with))
                   show(this@with.childFragmentManager, "FashionTrackProductsChangesBot")
               }
           }
           
           //--- Handle minimum amount message
           val message = value.minimumPurchaseMessage
           // A non-null message first scrolls to the block and then shows it. Null hides the block
           // and clears the bound message.
           message?.let {
               scrollToView(viewBinding.containerMinimumAmount.txtTitle)
               viewBinding.containerMinimumAmount.root.visibility = View.VISIBLE
               viewBinding.containerMinimumAmount.setMessage(message)
           } ?: kotlin.run {
               viewBinding.containerMinimumAmount.root.visibility = View.GONE
               viewBinding.containerMinimumAmount.setMessage(null)
           }
           
           viewBinding.containerMinimumAmount.btnAdd.setOnClickListener(AddMoreToBasketClickListener(this))
           
           // The dialog is created and shown on every state where hasCartIssue is true.
           if (value.hasCartIssue) {
               GenericDialogFragment.newInstance(
                   getString(R.string.refresh_cart_message),
                   positiveButtonStringRes = R.string.ok
               ).apply {
                   setListener(RefreshCartDialogAction(this@with))
                   show(this@with.childFragmentManager, "GenericDialogFragment")
               }
           }
           
           value.shippingRates?.apply {
               // The picker appears only when there are two or more rates. The tag lookup keeps a
               // second sheet from stacking on an open one, and clearTransientState runs only when
               // a new sheet is about to be shown.
               if ((value.shippingRates?.size ?: 0) > 1) {
                   if (this@with.childFragmentManager.findFragmentByTag("FashionCheckoutShippingRatesSheet") == null) {
                       viewModel.clearTransientState()
                       ShippingRatesBottomSheet.newInstance(
                           value.shippingRates ?: arrayListOf(),
                           ShippingRateSelectionListener(this@with)
                       ).apply {
                           show(this@with.childFragmentManager, "FashionCheckoutShippingRatesSheet")
                       }
                   }
               }
           }
       }
    }

}
