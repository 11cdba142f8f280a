/*
 * Implements CheckoutDataSource by splitting the work between two collaborators. The local cache
 * source holds checkout state: coupon, note, custom fields, date, delivery and payment method,
 * shipping rate, address, current step, created order and the next-disable flag. That state is
 * written through the setters and observed through SharedFlow properties that forward to the
 * cache. Every server request goes to the remote source inside withContext(Dispatchers.IO).
 * Results come back as the remote source's RepoResponse without inspection or mapping, so success
 * and error handling belong to callers.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.withContext
import java.util.Date

/**
 * Holds no state of its own; both data sources are injected, so every read, write and request is
 * whatever those two objects do.
 */
class CheckoutRepository(
    private val remoteDataSource: CheckoutRemoteDataSource,
    private val cacheDataSource: CheckoutLocalDataSource
) :
    CheckoutDataSource {
    /**
     * Each flow property is a getter evaluated on every access, so collectors subscribe directly
     * to the cache source's flow; replay and buffering behaviour are whatever that flow defines.
     */
    override val onCouponCode: SharedFlow<String?>
        get() = cacheDataSource.onCouponCode
    override val onOrderNote: SharedFlow<String?>
        get() = cacheDataSource.onOrderNote
    override val onOrderCustomField: SharedFlow<List<CustomFieldsRequest>?>
        get() = cacheDataSource.onOrderCustomField
    override val onOrderDateAndTime: SharedFlow<Date?>
        get() = cacheDataSource.onOrderDateAndTime
    override val onDeliveryMethod: SharedFlow<DeliveryMethodInterface?>
        get() = cacheDataSource.onDeliveryMethod
    override val onShippingRate: SharedFlow<ShippingRateResponse?>
        get() = cacheDataSource.onShippingRate
    override val onPaymentMethod: SharedFlow<PaymentMethodsInterface?>
        get() = cacheDataSource.onPaymentMethod
    override val onAppAddress: SharedFlow<AppAddress?>
        get() = cacheDataSource.onAppAddress
    override val onNextStep: SharedFlow<CheckoutStep>
        get() = cacheDataSource.onNextStep
    override val onCreateOrderResponse: SharedFlow<CreateOrderResponse?>
        get() = cacheDataSource.onCreateOrderResponse
    override val onDisableNext: SharedFlow<Boolean>
        get() = cacheDataSource.onDisableNext

    /**
     * Cache setters run on the caller's dispatcher, with no switch to IO, unlike the remote calls
     * below.
     */
    override suspend fun setDisableNext(disableNext: Boolean) {
        cacheDataSource.setDisableNext(disableNext)
    }

    override suspend fun setCreateOrderResponse(response: CreateOrderResponse?) {
        cacheDataSource.setCreateOrderResponse(response)
    }

    /**
     * The expression-bodied setters return whatever the cache setter returns, which the interface
     * constrains; the block-bodied ones return Unit.
     */
    override suspend fun setCouponCode(code: String?) = cacheDataSource.setCouponCode(code)

    override suspend fun setOrderNote(note: String?) = cacheDataSource.setOrderNote(note)

    override suspend fun setOrderCustomField(list: List<CustomFieldsRequest>?) =
        cacheDataSource.setOrderCustomField(list)

    override suspend fun setOrderDateAndTime(date: Date?) = cacheDataSource.setOrderDateAndTime(date)

    override suspend fun setDeliveryMethod(deliveryMethod: DeliveryMethodInterface?) {
        cacheDataSource.setDeliveryMethod(deliveryMethod)
    }

    override suspend fun setShippingRate(response: ShippingRateResponse?) {
        cacheDataSource.setShippingRate(response)
    }

    override suspend fun setPaymentMethod(paymentMethod: PaymentMethodsInterface?) {
        cacheDataSource.setPaymentMethod(paymentMethod)
    }

    override suspend fun setAppAddress(address: AppAddress?) {
        cacheDataSource.setAppAddress(address)
    }

    /**
     * The step is only forwarded; subscribers to onNextStep receive it through the cache's flow,
     * not from this class.
     */
    override suspend fun goNext(step: CheckoutStep) {
        cacheDataSource.goNext(step)
    }

    /**
     * withContext suspends the caller, runs the remote call on the IO pool and resumes on the
     * original context with its result. A cancellation of the caller propagates into this block.
     */
    override suspend fun getDeliveryMethods(): RepoResponse<GenericResponse<DeliveryMethodResponse>> {
        return withContext(Dispatchers.IO) {
            remoteDataSource.getDeliveryMethods()
        }
    }

    /**
     * The request is passed through unchanged, and the server's list of rates is returned as is;
     * picking one and storing it via setShippingRate is left to the caller.
     */
    override suspend fun getShippingRate(request: ShippingRateRequest): RepoResponse<GenericResponse<List<ShippingRateResponse>>> {
        return withContext(Dispatchers.IO) {
            remoteDataSource.getShippingRate(request)
        }
    }

    override suspend fun getPaymentMethods(): RepoResponse<GenericResponse<PaymentMethodsResponse>> {
        return withContext(Dispatchers.IO) {
            remoteDataSource.getPaymentMethods()
        }
    }

    /**
     * The orderId is forwarded without validation, so any Int, including zero or negative, reaches
     * the remote source.
     */
    override suspend fun getCheckoutIdForOnlinePayment(orderId: Int): RepoResponse<GenericResponse<PaymentCheckoutIdResponse>> {
        return withContext(Dispatchers.IO) {
            remoteDataSource.getCheckoutIdForOnlinePayment(orderId)
        }
    }

    override suspend fun verify3DSecure(request: Verify3DSecureRequest): RepoResponse<GenericResponse<AddPaymentResponse>> {
        return withContext(Dispatchers.IO) {
            remoteDataSource.verify3DSecure(request)
        }
    }

    /**
     * Both method identifiers are plain strings passed in the order delivery then payment;
     * swapping them would still compile.
     */
    override suspend fun getCustomFields(
        deliveryMethod: String,
        paymentMethod: String
    ): RepoResponse<GenericResponse<List<CustomField>>> {
        return withContext(Dispatchers.IO) {
            remoteDataSource.getCustomFields(deliveryMethod, paymentMethod)
        }
    }

    /**
     * Creating the order does not store its response; callers must call setCreateOrderResponse
     * themselves for onCreateOrderResponse to emit it.
     */
    override suspend fun createOrder(request: CreateOrderRequest): RepoResponse<GenericResponse<CreateOrderResponse>> {
        return withContext(Dispatchers.IO) {
            remoteDataSource.createOrder(request)
        }
    }

    override suspend fun addPayment(request: AddPaymentRequest): RepoResponse<GenericResponse<AddPaymentResponse>> {
        return withContext(Dispatchers.IO) {
            remoteDataSource.addPayment(request)
        }
    }

    /**
     * The response body is typed Any, so callers can rely only on the RepoResponse and
     * GenericResponse wrappers, not on a payload shape.
     */
    override suspend fun placeOrder(request: PlaceOrderRequest): RepoResponse<GenericResponse<Any>> {
        return withContext(Dispatchers.IO) {
            remoteDataSource.placeOrder(request)
        }
    }

    /**
     * Delegates to the cache source; nothing here resets remote-side state.
     */
    override suspend fun clearCache() {
        cacheDataSource.clearCache()
    }

    override suspend fun getSupportedCountries(): RepoResponse<GenericResponse<List<AddressCountry>>> {
        return withContext(Dispatchers.IO) {
            remoteDataSource.getSupportedCountries()
        }
    }

    /**
     * Unlike the other remote calls, the result is RepoResponse<GeocodingResponse> without the
     * GenericResponse layer, so callers unwrap it differently. The arguments are passed in the
     * order language, lat, lng.
     */
    override suspend fun getGeoLocationByLatLng(
        language: String,
        lat: Double,
        lng: Double
    ): RepoResponse<GeocodingResponse> {
        return withContext(Dispatchers.IO) {
            remoteDataSource.getGeoLocationByLatLng(language, lat, lng)
        }
    }
}
