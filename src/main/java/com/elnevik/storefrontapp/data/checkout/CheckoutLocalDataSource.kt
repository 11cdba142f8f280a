/*
 * Keeps each checkout choice, the current step, the created order and the next-button flag in its
 * own MutableSharedFlow with a replay of one. A collector that starts late therefore still gets
 * the latest value at once. Each setter emits into exactly one flow. clearCache empties every
 * replay cache, after which new collectors get nothing until the next emit.
 */
package com.elnevik.storefrontapp.data.checkout

import checkout.CheckoutStep
import com.elnevik.storefrontapp.data.basket.models.CustomFieldsRequest
import com.elnevik.storefrontapp.data.checkout.models.AddPaymentRequest
import com.elnevik.storefrontapp.data.checkout.models.AddPaymentResponse
import com.elnevik.storefrontapp.data.checkout.models.AddressCountry
import com.elnevik.storefrontapp.data.checkout.models.AppAddress
import com.elnevik.storefrontapp.data.checkout.models.CreateOrderRequest
import com.elnevik.storefrontapp.data.checkout.models.CreateOrderResponse
import com.elnevik.storefrontapp.data.checkout.models.DeliveryMethodInterface
import com.elnevik.storefrontapp.data.checkout.models.DeliveryMethodResponse
import com.elnevik.storefrontapp.data.checkout.models.GeocodingResponse
import com.elnevik.storefrontapp.data.checkout.models.PaymentCheckoutIdResponse
import com.elnevik.storefrontapp.data.checkout.models.PaymentMethodsInterface
import com.elnevik.storefrontapp.data.checkout.models.PaymentMethodsResponse
import com.elnevik.storefrontapp.data.checkout.models.PlaceOrderRequest
import com.elnevik.storefrontapp.data.checkout.models.ShippingRateRequest
import com.elnevik.storefrontapp.data.checkout.models.ShippingRateResponse
import com.elnevik.storefrontapp.data.checkout.models.Verify3DSecureRequest
import com.elnevik.storefrontapp.data.product.models.CustomField
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import java.util.Date

/**
 * The cache of the current checkout, kept in memory: each step's choice is replayed
 * to new collectors until [clearCache] forgets them all.
 */
class CheckoutLocalDataSource : CheckoutDataSource {

    /**
     * replay = 1 with no initial value: before the first set, a collector receives nothing, unlike
     * with a StateFlow. An emitted null is kept and replayed as null, which differs from the empty
     * state after clearCache. Equal values are not merged, so setting the same coupon twice
     * reaches collectors twice. With no extra buffer, emit suspends while a subscriber has not yet
     * taken the previous value; with no subscribers it just replaces the replayed value.
     */
    private val couponCode = MutableSharedFlow<String?>(replay = 1)
    private val orderNote = MutableSharedFlow<String?>(replay = 1)
    private val orderCustomField = MutableSharedFlow<List<CustomFieldsRequest>?>(replay = 1)
    private val orderDateAndTime = MutableSharedFlow<Date?>(replay = 1)
    private val deliveryMethod = MutableSharedFlow<DeliveryMethodInterface?>(replay = 1)
    private val shippingRate = MutableSharedFlow<ShippingRateResponse?>(replay = 1)
    private val paymentMethod = MutableSharedFlow<PaymentMethodsInterface?>(replay = 1)
    private val appAddress = MutableSharedFlow<AppAddress?>(replay = 1)
    /**
     * The step flow has no null value; after clearCache, a collector of onNextStep waits for the
     * next goNext.
     */
    private val nextStep = MutableSharedFlow<CheckoutStep>(replay = 1)
    private val createOrderResponse = MutableSharedFlow<CreateOrderResponse?>(replay = 1)
    private val disableNext = MutableSharedFlow<Boolean>(replay = 1)

    /**
     * Each getter returns the same flow object, typed as a read-only SharedFlow.
     */
    override val onCouponCode: SharedFlow<String?>
        get() = couponCode
    override val onOrderNote: SharedFlow<String?>
        get() = orderNote
    override val onOrderCustomField: SharedFlow<List<CustomFieldsRequest>?>
        get() = orderCustomField
    override val onOrderDateAndTime: SharedFlow<Date?>
        get() = orderDateAndTime
    override val onDeliveryMethod: SharedFlow<DeliveryMethodInterface?>
        get() = deliveryMethod
    override val onShippingRate: SharedFlow<ShippingRateResponse?>
        get() = shippingRate
    override val onPaymentMethod: SharedFlow<PaymentMethodsInterface?>
        get() = paymentMethod
    override val onAppAddress: SharedFlow<AppAddress?>
        get() = appAddress
    override val onNextStep: SharedFlow<CheckoutStep>
        get() = nextStep
    override val onCreateOrderResponse: SharedFlow<CreateOrderResponse?>
        get() = createOrderResponse
    override val onDisableNext: SharedFlow<Boolean>
        get() = disableNext

    /**
     * this. is needed because the parameter has the flow's name and would shadow it.
     */
    override suspend fun setDisableNext(disableNext: Boolean) {
        this.disableNext.emit(disableNext)
    }

    /**
     * Accepts null, which is then replayed as the latest value.
     */
    override suspend fun setCreateOrderResponse(response: CreateOrderResponse?) {
        createOrderResponse.emit(response)
    }

    override suspend fun setCouponCode(code: String?) {
        couponCode.emit(code)
    }

    override suspend fun setOrderNote(note: String?) {
        orderNote.emit(note)
    }

    override suspend fun setOrderCustomField(list: List<CustomFieldsRequest>?) {
        orderCustomField.emit(list)
    }

    override suspend fun setOrderDateAndTime(date: Date?) {
        orderDateAndTime.emit(date)
    }

    override suspend fun setDeliveryMethod(deliveryMethod: DeliveryMethodInterface?) {
        this.deliveryMethod.emit(deliveryMethod)
    }

    override suspend fun setShippingRate(response: ShippingRateResponse?) {
        shippingRate.emit(response)
    }

    override suspend fun setPaymentMethod(paymentMethod: PaymentMethodsInterface?) {
        this.paymentMethod.emit(paymentMethod)
    }

    override suspend fun setAppAddress(address: AppAddress?) {
        appAddress.emit(address)
    }

    /**
     * Emits even a step that is already current, and every collector receives it again.
     */
    override suspend fun goNext(step: CheckoutStep) {
        nextStep.emit(step)
    }

    /**
     * resetReplayCache is an experimental coroutines API, hence the opt-in.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override suspend fun clearCache() {
        // Only the replayed values go: running collectors stay subscribed and are sent nothing, so
        // a screen that is already collecting keeps its last value until a setter emits again. For
        // example, after setCouponCode("A") and then clearCache, a new collector of onCouponCode
        // gets no value, not null.
        couponCode.resetReplayCache()
        orderNote.resetReplayCache()
        orderCustomField.resetReplayCache()
        orderDateAndTime.resetReplayCache()
        deliveryMethod.resetReplayCache()
        shippingRate.resetReplayCache()
        paymentMethod.resetReplayCache()
        appAddress.resetReplayCache()
        nextStep.resetReplayCache()
        createOrderResponse.resetReplayCache()
        disableNext.resetReplayCache()
    }

    override suspend fun getDeliveryMethods(): RepoResponse<GenericResponse<DeliveryMethodResponse>> {
        TODO()
    }

    override suspend fun getShippingRate(request: ShippingRateRequest): RepoResponse<GenericResponse<List<ShippingRateResponse>>> {
        TODO()
    }

    override suspend fun getPaymentMethods(): RepoResponse<GenericResponse<PaymentMethodsResponse>> {
        TODO()
    }

    override suspend fun getCheckoutIdForOnlinePayment(orderId: Int): RepoResponse<GenericResponse<PaymentCheckoutIdResponse>> {
        TODO()
    }

    override suspend fun verify3DSecure(request: Verify3DSecureRequest): RepoResponse<GenericResponse<AddPaymentResponse>> {
        TODO()
    }

    override suspend fun getCustomFields(
        deliveryMethod: String,
        paymentMethod: String
    ): RepoResponse<GenericResponse<List<CustomField>>> {
        TODO()
    }

    override suspend fun createOrder(request: CreateOrderRequest): RepoResponse<GenericResponse<CreateOrderResponse>> {
        TODO()
    }

    override suspend fun addPayment(request: AddPaymentRequest): RepoResponse<GenericResponse<AddPaymentResponse>> {
        TODO()
    }

    override suspend fun placeOrder(request: PlaceOrderRequest): RepoResponse<GenericResponse<Any>> {
        TODO()
    }

    override suspend fun getSupportedCountries(): RepoResponse<GenericResponse<List<AddressCountry>>> {
        TODO()
    }

    override suspend fun getGeoLocationByLatLng(
        language: String,
        lat: Double,
        lng: Double
    ): RepoResponse<GeocodingResponse> {
        TODO()
    }
}
