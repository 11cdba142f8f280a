/*
 * Fetches checkout data over the network (delivery methods, shipping rates, payment methods,
 * custom fields, supported countries and a reverse geocoding of coordinates) and sends order
 * creation, payment and 3-D Secure verification requests. Every network method calls one member of
 * ApiEndpoints and passes the result to RepoResponse.create. Any Exception thrown by that call is
 * caught and passed to the other create overload, so a failure reaches the caller as a
 * RepoResponse value instead of a thrown exception. Most request objects are handed through
 * unchanged, so the caller decides their content. No network method keeps state between calls, and
 * this class adds no ordering of its own.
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
import com.elnevik.storefrontapp.data.checkout.models.GetOnlinePaymentCheckoutIdRequest
import com.elnevik.storefrontapp.data.checkout.models.PaymentCheckoutIdResponse
import com.elnevik.storefrontapp.data.checkout.models.PaymentMethodsInterface
import com.elnevik.storefrontapp.data.checkout.models.PaymentMethodsResponse
import com.elnevik.storefrontapp.data.checkout.models.PlaceOrderRequest
import com.elnevik.storefrontapp.data.checkout.models.ShippingRateRequest
import com.elnevik.storefrontapp.data.checkout.models.ShippingRateResponse
import com.elnevik.storefrontapp.data.checkout.models.Verify3DSecureRequest
import com.elnevik.storefrontapp.data.product.models.CustomField
import com.elnevik.storefrontapp.data.remote.ApiEndpoints
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse
import kotlinx.coroutines.flow.SharedFlow
import java.util.Date

/**
 * [googleApiKey] is the key of the Google Geocoding API, used by [getGeoLocationByLatLng] at [geocodingUrl].
 */
class CheckoutRemoteDataSource(
    private val endpoints: ApiEndpoints,
    private val googleApiKey: String,
    private val geocodingUrl: String
) : CheckoutDataSource {

    /**
     * Takes no input and wraps the endpoint result as GenericResponse<DeliveryMethodResponse>,
     * whose list then holds one entry per kind of method the response contains.
     */
    override suspend fun getDeliveryMethods(): RepoResponse<GenericResponse<DeliveryMethodResponse>> {
        return try {
            RepoResponse.create(endpoints.getDeliveryMethods())
        } catch (e: Exception) {
            // Catching Exception here, as in every network method below, turns a failed call into
            // a RepoResponse instead of letting the exception reach the caller.
            RepoResponse.create(e)
        }
    }

    /**
     * Sends the caller's ShippingRateRequest as it is. The result is a list, so one request can
     * yield several ShippingRateResponse entries.
     */
    override suspend fun getShippingRate(request: ShippingRateRequest): RepoResponse<GenericResponse<List<ShippingRateResponse>>> {
        return try {
            RepoResponse.create(endpoints.getShippingRate(request))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    /**
     * Always passes onlyEnabled = true, so a caller of this class has no way to ask the endpoint
     * for disabled payment methods.
     */
    override suspend fun getPaymentMethods(): RepoResponse<GenericResponse<PaymentMethodsResponse>> {
        return try {
            RepoResponse.create(endpoints.getPaymentMethods(onlyEnabled = true))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    /**
     * Builds the only request object created inside this class, a
     * GetOnlinePaymentCheckoutIdRequest holding orderId, and returns the checkout id response for
     * an online payment.
     */
    override suspend fun getCheckoutIdForOnlinePayment(orderId: Int): RepoResponse<GenericResponse<PaymentCheckoutIdResponse>> {
        return try {
            RepoResponse.create(
                endpoints.getOnlinePaymentCheckoutId(GetOnlinePaymentCheckoutIdRequest(orderId))
            )
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    /**
     * Passes the Verify3DSecureRequest through and returns the same AddPaymentResponse type as
     * addPayment, so one handler can read the results of both calls.
     */
    override suspend fun verify3DSecure(request: Verify3DSecureRequest): RepoResponse<GenericResponse<AddPaymentResponse>> {
        return try {
            RepoResponse.create(endpoints.verify3DSecure(request))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    /**
     * Both method names are sent as plain strings, exactly as given. The result is the list of
     * CustomField entries for that pair of delivery and payment method.
     */
    override suspend fun getCustomFields(
        deliveryMethod: String,
        paymentMethod: String
    ): RepoResponse<GenericResponse<List<CustomField>>> {
        return try {
            RepoResponse.create(endpoints.getCustomFields(deliveryMethod, paymentMethod))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    /**
     * Returns a CreateOrderResponse whose orderId is an Int, the same type that
     * getCheckoutIdForOnlinePayment takes.
     */
    override suspend fun createOrder(request: CreateOrderRequest): RepoResponse<GenericResponse<CreateOrderResponse>> {
        return try {
            RepoResponse.create(endpoints.createOrder(request))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    /**
     * Sends the AddPaymentRequest unchanged. AddPaymentResponse is also the result type of
     * verify3DSecure.
     */
    override suspend fun addPayment(request: AddPaymentRequest): RepoResponse<GenericResponse<AddPaymentResponse>> {
        return try {
            RepoResponse.create(endpoints.addPayment(request))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    /**
     * The body type is GenericResponse<Any>, so no typed content is read from it here.
     */
    override suspend fun placeOrder(request: PlaceOrderRequest): RepoResponse<GenericResponse<Any>> {
        return try {
            RepoResponse.create(endpoints.placeOrder(request))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    /**
     * Each AddressCountry arrives with its cities, so one call gives both the country and the city
     * options.
     */
    override suspend fun getSupportedCountries(): RepoResponse<GenericResponse<List<AddressCountry>>> {
        return try {
            RepoResponse.create(endpoints.getSupportedCountries())
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    /**
     * Unlike the other methods, the result is a bare GeocodingResponse, not wrapped in
     * GenericResponse. The call targets geocodingUrl with googleApiKey.
     */
    override suspend fun getGeoLocationByLatLng(
        language: String,
        lat: Double,
        lng: Double
    ): RepoResponse<GeocodingResponse> {
        return try {
            // The coordinates are sent as one "lat,lng" string built from the Doubles' Kotlin text
            // form, so lat 48.85 and lng 2.35 give "48.85,2.35". The language is passed on
            // unchanged.
            RepoResponse.create(endpoints.getGeoLocationByLatLng(geocodingUrl, googleApiKey, "$lat,$lng", language))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    override val onCouponCode: SharedFlow<String?>
        get() = throw NotImplementedError()

    override val onOrderNote: SharedFlow<String?>
        get() = throw NotImplementedError()

    override val onOrderCustomField: SharedFlow<List<CustomFieldsRequest>?>
        get() = throw NotImplementedError()

    override val onOrderDateAndTime: SharedFlow<Date?>
        get() = throw NotImplementedError()

    override val onDeliveryMethod: SharedFlow<DeliveryMethodInterface?>
        get() = throw NotImplementedError()

    override val onShippingRate: SharedFlow<ShippingRateResponse?>
        get() = throw NotImplementedError()

    override val onPaymentMethod: SharedFlow<PaymentMethodsInterface?>
        get() = throw NotImplementedError()

    override val onAppAddress: SharedFlow<AppAddress?>
        get() = throw NotImplementedError()

    override val onNextStep: SharedFlow<CheckoutStep>
        get() = throw NotImplementedError()

    override val onCreateOrderResponse: SharedFlow<CreateOrderResponse?>
        get() = throw NotImplementedError()

    override val onDisableNext: SharedFlow<Boolean>
        get() = throw NotImplementedError()

    override suspend fun setDisableNext(disableNext: Boolean) {
        throw NotImplementedError()
    }

    override suspend fun setCreateOrderResponse(response: CreateOrderResponse?) {
        throw NotImplementedError()
    }

    override suspend fun setCouponCode(code: String?) {
        throw NotImplementedError()
    }

    override suspend fun setOrderNote(note: String?) {
        throw NotImplementedError()
    }

    override suspend fun setOrderCustomField(list: List<CustomFieldsRequest>?) {
        throw NotImplementedError()
    }

    override suspend fun setOrderDateAndTime(date: Date?) {
        throw NotImplementedError()
    }

    override suspend fun setDeliveryMethod(deliveryMethod: DeliveryMethodInterface?) {
        throw NotImplementedError()
    }

    override suspend fun setShippingRate(response: ShippingRateResponse?) {
        throw NotImplementedError()
    }

    override suspend fun setPaymentMethod(paymentMethod: PaymentMethodsInterface?) {
        throw NotImplementedError()
    }

    override suspend fun setAppAddress(address: AppAddress?) {
        throw NotImplementedError()
    }

    override suspend fun goNext(step: CheckoutStep) {
        throw NotImplementedError()
    }

    override suspend fun clearCache() {
        throw NotImplementedError()
    }
}
