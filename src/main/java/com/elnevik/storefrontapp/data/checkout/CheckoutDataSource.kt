/*
 * Pairs each on… flow with a set… method for the same value, so one caller writes a choice and
 * others collect it. The suspend calls below return RepoResponse results for loading the delivery,
 * payment and shipping options, for creating the order and for paying and placing it. clearCache
 * drops the kept choices, and the address calls cover supported countries and reverse geocoding by
 * latitude and longitude.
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
import kotlinx.coroutines.flow.SharedFlow
import java.util.Date

/**
 * The checkout: the shopper's choices of the current checkout (kept by [CheckoutLocalDataSource],
 * each flow replays the latest one) and the checkout calls of the API ([CheckoutRemoteDataSource]).
 */
interface CheckoutDataSource {

    /**
     * The flows are typed SharedFlow, not MutableSharedFlow, so collectors cannot emit into them;
     * values enter through the setters.
     */
    val onCouponCode: SharedFlow<String?>
    val onOrderNote: SharedFlow<String?>
    val onOrderCustomField: SharedFlow<List<CustomFieldsRequest>?>
    val onOrderDateAndTime: SharedFlow<Date?>
    val onDeliveryMethod: SharedFlow<DeliveryMethodInterface?>
    /**
     * A single rate, while getShippingRate answers with a list of them.
     */
    val onShippingRate: SharedFlow<ShippingRateResponse?>
    val onPaymentMethod: SharedFlow<PaymentMethodsInterface?>
    val onAppAddress: SharedFlow<AppAddress?>
    /**
     * Unlike the choices, the step and the disable flag are non-null, so neither can be set to
     * null.
     */
    val onNextStep: SharedFlow<CheckoutStep>
    val onCreateOrderResponse: SharedFlow<CreateOrderResponse?>
    val onDisableNext: SharedFlow<Boolean>

    suspend fun setDisableNext(disableNext: Boolean)

    suspend fun setCreateOrderResponse(response: CreateOrderResponse?)

    suspend fun setCouponCode(code: String?)

    suspend fun setOrderNote(note: String?)

    suspend fun setOrderCustomField(list: List<CustomFieldsRequest>?)

    /**
     * Date? lets a caller pass null for the order time.
     */
    suspend fun setOrderDateAndTime(date: Date?)

    suspend fun setDeliveryMethod(deliveryMethod: DeliveryMethodInterface?)

    suspend fun setShippingRate(response: ShippingRateResponse?)

    suspend fun setPaymentMethod(paymentMethod: PaymentMethodsInterface?)

    suspend fun setAppAddress(address: AppAddress?)

    suspend fun goNext(step: CheckoutStep)

    suspend fun getDeliveryMethods(): RepoResponse<GenericResponse<DeliveryMethodResponse>>

    /**
     * Answers with a list of rates for one request.
     */
    suspend fun getShippingRate(request: ShippingRateRequest): RepoResponse<GenericResponse<List<ShippingRateResponse>>>

    suspend fun getPaymentMethods(): RepoResponse<GenericResponse<PaymentMethodsResponse>>

    suspend fun getCheckoutIdForOnlinePayment(orderId: Int): RepoResponse<GenericResponse<PaymentCheckoutIdResponse>>

    /**
     * Answers with the same AddPaymentResponse type as addPayment.
     */
    suspend fun verify3DSecure(request: Verify3DSecureRequest): RepoResponse<GenericResponse<AddPaymentResponse>>

    /**
     * The custom fields asked for depend on both the delivery method and the payment method,
     * passed as strings.
     */
    suspend fun getCustomFields(
        deliveryMethod: String,
        paymentMethod: String
    ): RepoResponse<GenericResponse<List<CustomField>>>

    suspend fun createOrder(request: CreateOrderRequest): RepoResponse<GenericResponse<CreateOrderResponse>>

    suspend fun addPayment(request: AddPaymentRequest): RepoResponse<GenericResponse<AddPaymentResponse>>

    /**
     * placeOrder's body is typed Any, so its answer carries no typed data, unlike createOrder and
     * addPayment.
     */
    suspend fun placeOrder(request: PlaceOrderRequest): RepoResponse<GenericResponse<Any>>

    suspend fun clearCache()

    suspend fun getSupportedCountries(): RepoResponse<GenericResponse<List<AddressCountry>>>

    /**
     * Its body is a GeocodingResponse itself, not wrapped in GenericResponse as the other calls'
     * bodies are.
     */
    suspend fun getGeoLocationByLatLng(
        language: String,
        lat: Double,
        lng: Double
    ): RepoResponse<GeocodingResponse>
}
