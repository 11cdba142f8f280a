/*
 * Runs the checkout's data layer, validators and use cases, all resolved from Koin, against a
 * launched app and a BackendServer, and checks both the use cases' results and what the backend
 * kept. Each test builds its cart first through the app's basket and then writes the choices one
 * by one into CheckoutDataSource, which the validators and use cases read. The last test drives
 * the step view model instead.
 */
package domain.checkout

import app.checkout.di.FaCheckoutViewModel
import app.checkout.state.SelectionStatus
import backend.BackendServer
import checkout.CheckoutStep
import checkout.validation.DeliveryStepValidator
import checkout.validation.OrderSubmissionValidator
import checkout.validation.PickupTimeValidator
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.basket.models.AddToCartRequest
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.AppAddress
import com.elnevik.storefrontapp.data.checkout.models.CashOnDelivery
import com.elnevik.storefrontapp.data.checkout.models.StoreDelivery
import com.elnevik.storefrontapp.data.checkout.models.StorePickup
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.remote.ValidationException
import com.elnevik.storefrontapp.data.store.StoreDataSource
import domain.checkout.steps.SetNextStepUseCase
import domain.common.UseCaseResult
import host.AppDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/**
 * The checkout core against the stand-in: the choices kept in the checkout's cache make the order the
 * backend prices (delivery fee, shipping rate, coupon), the steps' validators, placing the order with
 * cash on delivery (the backend holds it, the cart is emptied); under the minimum amount and a pickup
 * time outside opening hours are refused.
 */
@RunWith(RobolectricTestRunner::class)
class CheckoutOrderTest {

    /**
     * Resolves from Koin's global context by the reified class; closing the driver stops Koin, so
     * this only works inside a test's driver block.
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get(T::class)

    /** A cart of the app's branch with [products] (id to quantity), made through the app's basket. */
    private fun cartWith(vararg products: Pair<Int, Int>): String = runBlocking {
        val branch = koin<StoreDataSource>().getCurrentBranchId()
        val basket = koin<BasketDataSource>()
        // The cast to RepoSuccessResponse and the non-null id make a failed cart creation throw
        // here, before any checkout step runs.
        val cartId = (basket.initializeCart(branch) as RepoSuccessResponse).body.data.id!!
        // Saving the id under the current branch is the entry the first test expects to be gone
        // once the order is placed.
        basket.saveCartId(cartId, branch)
        products.forEach { (id, quantity) ->
            basket.addToCart(AddToCartRequest(cartId, id, quantity, emptyList(), emptyList(), null))
        }
        // Returned so a test can look the cart up in the BackendServer afterwards.
        cartId
    }

    @Test
    fun homeDeliveryOrderIsPricedByTheBackendAndPlacedWithCashOnDelivery() = AppDriver(BackendServer()).use { driver ->
        driver.launch()
        // By the price comment below, product 103 costs 1.000 and 101 costs 0.750, which gives the
        // 2.75 subtotal.
        val cartId = cartWith(103 to 2, 101 to 1)
        val checkout = koin<CheckoutDataSource>()
        runBlocking {
            val methods = (koin<GetDeliveryMethodsUseCase>()() as UseCaseResult.Success).data.list
            checkout.setDeliveryMethod(methods.first { it is StoreDelivery })
            checkout.setAppAddress(AppAddress(city = "Salmiya", country = "KW", name = "Sara Ali", line1 = "Block 10", telephone = "+96550000000"))
            // An address alone does not pass the delivery step, because no shipping rate is chosen
            // yet.
            assertFalse(koin<DeliveryStepValidator>().validate())
            val rates = (koin<ShippingRateUseCase>()() as UseCaseResult.Success).data
            checkout.setShippingRate(rates.first { it.id == "standard" })
            // Choosing the standard rate is what turns the same validator to true.
            assertTrue(koin<DeliveryStepValidator>().validate())

            checkout.setPaymentMethod(CashOnDelivery("Cash on delivery", false))
            checkout.setOrderNote("Ring twice")
            checkout.setOrderCustomField(emptyList())
            assertTrue(koin<OrderSubmissionValidator>().validate())

            // 2 x 1.000 + 0.750, delivery fee 1.000, standard courier 1.500
            val order = (koin<CreateOrderUseCase>()() as UseCaseResult.Success).data
            assertEquals(2.75f, order.subtotalAmount!!, 0.001f)
            // Total: 2.75 subtotal + 1.000 delivery fee + 1.500 courier = 5.25.
            assertEquals(5.25f, order.totalAmount!!, 0.001f)
            checkout.setCouponCode("NOPE")
            // An unknown coupon still gives a Success, and only the validCouponCode flag reports
            // it.
            assertEquals(false, (koin<CreateOrderUseCase>()() as UseCaseResult.Success).data.validCouponCode)
            checkout.setCouponCode("SOT10")
            val discounted = (koin<CreateOrderUseCase>()() as UseCaseResult.Success).data
            // Repricing with a coupon is expected to keep the same order id.
            assertEquals(order.orderId, discounted.orderId)
            // 5.25 - 4.975 = 0.275, which is a tenth of the 2.75 subtotal.
            assertEquals(4.975f, discounted.totalAmount!!, 0.001f)

            assertEquals(true, (koin<PlaceOrderUseCase>()() as UseCaseResult.Success).data)
        }
        // getValue throws if the backend holds no order under that id.
        val held = driver.backend!!.checkouts.orders.getValue(1001)
        assertEquals("Ring twice", held.placed!!["order_note"])
        assertEquals("cash_on_delivery", held.placed!!["payment_method"])
        assertNotNull(held.payment)
        assertTrue((driver.backend.carts.get(cartId)["items"] as List<*>).isEmpty())
        assertNull(runBlocking { koin<BasketDataSource>().getCartId(koin<StoreDataSource>().getCurrentBranchId()) })
    }

    @Test
    fun underTheMinimumAmountAndOutsideOpeningHoursAreRefused() = AppDriver(BackendServer()).use { driver ->
        driver.launch()
        // A single 0.750 item, below the minimum amount the backend checks.
        cartWith(101 to 1)
        val checkout = koin<CheckoutDataSource>()
        runBlocking {
            val methods = (koin<GetDeliveryMethodsUseCase>()() as UseCaseResult.Success).data.list
            checkout.setDeliveryMethod(methods.first { it is StoreDelivery })
            // A Success, or a failure with another exception type, fails the test with a
            // ClassCastException.
            val error = (koin<CreateOrderUseCase>()() as UseCaseResult.Failure).throwable as ValidationException
            assertTrue(error.validation.containsKey(ValidationException.EnumFormValidation.MINIMUM_AMOUNT))

            // the pickup schedule opens Sunday to Thursday 08:00-22:00
            val schedule = (methods.first { it is StorePickup } as StorePickup).schedule
            // Adding a week before setting Monday keeps the date in the future whatever today is.
            // Monday is an open day, so only the hour decides.
            val time = Calendar.getInstance().apply {
                add(Calendar.DAY_OF_YEAR, 7)
                set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                set(Calendar.HOUR_OF_DAY, 23)
            }
            val validator = koin<PickupTimeValidator>()
            // 23:00 is after the 22:00 closing, so the validator returns a non-null result.
            assertNotNull(validator.validateTime(time.time, schedule))
            // Only the hour changes. The minutes stay as they were, which at 12 o'clock falls
            // inside 08:00-22:00 either way.
            time.set(Calendar.HOUR_OF_DAY, 12)
            assertNull(validator.validateTime(time.time, schedule))
        }
    }

    @Test
    fun checkoutStepsFollowTheCacheAndBackReturnsToThePreviousStep() = AppDriver(BackendServer()).use { driver ->
        driver.launch()
        val steps = (driver.activity as androidx.fragment.app.FragmentActivity).getViewModel<FaCheckoutViewModel>()
        assertEquals(CheckoutStep.DELIVERY, steps.uiState.value.currentStep)
        // The step is set through the use case, not the view model, so the looper must run before
        // uiState shows it.
        runBlocking { koin<SetNextStepUseCase>()(CheckoutStep.CONFIRM) }
        driver.settle(500)
        var state = steps.uiState.value
        assertEquals(listOf(SelectionStatus.DONE, SelectionStatus.DONE, SelectionStatus.SELECTED), listOf(state.deliveryStatus, state.paymentStatus, state.confirmStatus))
        steps.goBack()
        driver.settle(500)
        state = steps.uiState.value
        // goBack moves one step back, not to the start.
        assertEquals(CheckoutStep.PAYMENT, state.currentStep)
        // PAYMENT becomes selected again and CONFIRM falls back to DEFAULT.
        assertEquals(listOf(SelectionStatus.DONE, SelectionStatus.SELECTED, SelectionStatus.DEFAULT), listOf(state.deliveryStatus, state.paymentStatus, state.confirmStatus))
    }
}
