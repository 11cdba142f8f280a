package app.checkout.confirm

import androidx.fragment.app.FragmentActivity
import app.checkout.customfields.FaPaymentViewModel
import app.checkout.customfields.OrderCustomFieldsViewModel
import androidx.lifecycle.viewModelScope
import backend.BackendServer
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.basket.models.AddToCartRequest
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.AppAddress
import com.elnevik.storefrontapp.data.checkout.models.CashOnDelivery
import com.elnevik.storefrontapp.data.checkout.models.StoreDelivery
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import checkout.validation.OrderSubmissionValidator
import domain.checkout.GetDeliveryMethodsUseCase
import domain.checkout.ShippingRateUseCase
import domain.common.UseCaseResult
import host.AppDriver
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The fashion checkout's confirmation step as a guest: with the guest's address, home delivery and
 * cash on delivery kept by the earlier steps and a note and gift wrapping chosen in the payment step, the step creates the order (priced by the backend, the
 * the shipping rate chosen before kept while offered), a coupon re-prices it, and placing it leaves the order
 * paid at the stand-in and the basket empty.
 */
@RunWith(RobolectricTestRunner::class)
class FashionCheckoutTest {

    /**
     * Reads from the app's Koin container, so these are the same instances the screens use.
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get(T::class)

    @Test
    fun guestPlacesAHomeDeliveryOrderWithCashOnDelivery() = AppDriver(BackendServer()).use { driver ->
        driver.launch()
        // Leaves the data sources as the earlier checkout steps would, without going through their
        // screens.
        val cartId = runBlocking {
            val branch = koin<StoreDataSource>().getCurrentBranchId()
            val basket = koin<BasketDataSource>()
            val id = (basket.initializeCart(branch) as RepoSuccessResponse).body.data.id!!
            // Saved under the branch so the screens find this cart.
            basket.saveCartId(id, branch)
            // Two of product 103 and one of 101 make the 2.750 items total checked below.
            basket.addToCart(AddToCartRequest(id, 103, 2, emptyList(), emptyList(), null))
            basket.addToCart(AddToCartRequest(id, 101, 1, emptyList(), emptyList(), null))
            val checkout = koin<CheckoutDataSource>()
            val methods = (koin<GetDeliveryMethodsUseCase>()() as UseCaseResult.Success).data.list
            checkout.setDeliveryMethod(methods.first { it is StoreDelivery })
            checkout.setAppAddress(AppAddress(city = "Salmiya", country = "KW", name = "Sara Ali", line1 = "Block 10", telephone = "+96550000000"))
            // the delivery step's choice among the offered rates
            checkout.setShippingRate((koin<ShippingRateUseCase>()() as UseCaseResult.Success).data.first { it.id == "express" })
            checkout.setPaymentMethod(CashOnDelivery("Cash on delivery", false))
            id
        }

        // the payment step: a note over 115 letters is refused, a short one kept for the order
        val payment = (driver.activity as FragmentActivity).getViewModel<FaPaymentViewModel>()
        // 116 letters is one over the 115 allowed.
        payment.setNote("x".repeat(116))
        driver.settle(300)
        assertNotNull(payment.uiState.value.validationErrorNotesMessage)
        payment.setNote("Ring twice")
        driver.settle(300)
        assertNull(payment.uiState.value.validationErrorNotesMessage)

        // the order fields of home delivery with a manual payment: gift wrapping chosen
        val fields = (driver.activity as FragmentActivity).getViewModel<OrderCustomFieldsViewModel>()
        driver.settle(500)
        // single() fails the test if the field or its one option is missing or repeated.
        val giftWrap = fields.onRefresh.value!!.single { it.id == "gift_wrap" }
        fields.toggleOption(giftWrap, giftWrap.options!!.single(), true)
        driver.settle(1000)

        val confirmation = (driver.activity as FragmentActivity).getViewModel<CheckoutConfirmationViewModel>()
        val completed = mutableListOf<Boolean>()
        // Collected from the start, so every completion is recorded; exactly one true is expected
        // at the end.
        confirmation.viewModelScope.launch { confirmation.completeBehavior.collect { completed += it } }
        driver.settle(1500)
        // 2 x 1.000 + 0.750, delivery fee 1.000, the chosen rate (express courier, still offered) 3.000
        val order = confirmation.uiState.value.createOrderResponse
        assertNotNull(order)
        // 2 x 1.000 + 0.750 = 2.750 items, plus 1.000 delivery and 3.000 express: 6.75.
        assertEquals(6.75f, order!!.totalAmount!!, 0.001f)
        assertEquals("express", runBlocking { koin<CheckoutDataSource>().onShippingRate.replayCache.firstOrNull()?.id })

        confirmation.onCouponCode("SOT10")
        driver.settle(2500)
        // SOT10 takes 10% of the 2.750 items (0.275), not of the fees: 6.75 - 0.275 = 6.475.
        assertEquals(6.475f, confirmation.uiState.value.createOrderResponse!!.totalAmount!!, 0.001f)

        confirmation.save()
        driver.settle(1500)
        // One completion event, and a successful one.
        assertEquals(listOf(true), completed)
        val held = driver.backend!!.checkouts.orders.getValue(order.orderId)
        // The order as placed must carry the payment, the note and the gift wrapping chosen
        // earlier.
        assertEquals("cash_on_delivery", held.placed!!["payment_method"])
        assertEquals("Ring twice", held.placed!!["order_note"])
        assertEquals(listOf(mapOf("id" to "gift_wrap", "value" to listOf("wrap"))), held.placed!!["order_fields"])
        assertNotNull(held.payment)
        // Placing the order empties the basket on the backend.
        assertTrue((driver.backend.carts.get(cartId)["items"] as List<*>).isEmpty())
    }

    @Test
    fun aCouponPutBackWithinASecondKeepsTheOrderAndOrderFieldsThatFailToLoadSaySoAndHoldTheStep() = AppDriver(BackendServer()).use { driver ->
        driver.launch()
        runBlocking {
            val branch = koin<StoreDataSource>().getCurrentBranchId()
            val basket = koin<BasketDataSource>()
            val id = (basket.initializeCart(branch) as RepoSuccessResponse).body.data.id!!
            basket.saveCartId(id, branch)
            // No shipping rate is set in this test; only the coupon and the order fields are
            // checked.
            basket.addToCart(AddToCartRequest(id, 103, 2, emptyList(), emptyList(), null))
            val checkout = koin<CheckoutDataSource>()
            checkout.setDeliveryMethod((koin<GetDeliveryMethodsUseCase>()() as UseCaseResult.Success).data.list.first { it is StoreDelivery })
            checkout.setAppAddress(AppAddress(city = "Salmiya", country = "KW", name = "Sara Ali", line1 = "Block 10", telephone = "+96550000000"))
            checkout.setPaymentMethod(CashOnDelivery("Cash on delivery", false))
        }
        val confirmation = (driver.activity as FragmentActivity).getViewModel<CheckoutConfirmationViewModel>()
        confirmation.onCouponCode("SOT10")
        driver.settle(2500)
        val discounted = confirmation.uiState.value.createOrderResponse!!.totalAmount!!
        // a letter typed and taken back within the second: the coupon applied stays
        confirmation.onCouponCode("SOT100")
        confirmation.onCouponCode("SOT10")
        driver.settle(2500)
        // The code left typed equals the one applied, so the total stays and no coupon error
        // shows.
        assertEquals(discounted, confirmation.uiState.value.createOrderResponse!!.totalAmount!!, 0.001f)
        assertNull(confirmation.uiState.value.couponCodeError)

        // the order fields can't be loaded (no backend): the message says so
        driver.backend!!.stop()
        val fields = (driver.activity as FragmentActivity).getViewModel<OrderCustomFieldsViewModel>()
        // Waits for the message rather than a fixed time, since the failure arrives whenever the
        // request gives up.
        driver.waitFor { fields.toast.value != null }
        assertEquals("An error occurred, please try again.", fields.toast.value?.first)
        // and, their fields unknown, Next keeps no empty answers and doesn't go on
        fields.saveCustomFields(isFromOnClick = false)
        driver.settle(1000)
        // No answers are stored, and the submission check refuses the step.
        assertNull(koin<CheckoutDataSource>().onOrderCustomField.replayCache.firstOrNull())
        assertTrue(!koin<OrderSubmissionValidator>().validate())
    }
}
