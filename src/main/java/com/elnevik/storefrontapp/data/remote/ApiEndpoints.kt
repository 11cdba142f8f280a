/*
 * Declares the Retrofit service for the storefront backend: cart, catalog, checkout and payment,
 * orders, store settings, user accounts and addresses, plus two map calls to outside URLs. Each
 * method is a suspend function returning a Retrofit Response. Callers therefore read the HTTP
 * status and error body themselves rather than getting an exception on a non-2xx reply. Most
 * payloads arrive wrapped in GenericResponse, while the account calls typed Response<Any> skip
 * that wrapper. Relative paths resolve against the base URL the Retrofit instance is built with,
 * and the map calls supply full URLs.
 */
package com.elnevik.storefrontapp.data.remote

import com.elnevik.storefrontapp.data.address.models.Address
import com.elnevik.storefrontapp.data.ads.AdBanner
import com.elnevik.storefrontapp.data.auth.models.ChangePasswordRequest
import com.elnevik.storefrontapp.data.auth.models.ForgetPasswordRequest
import com.elnevik.storefrontapp.data.auth.models.LoginByPhoneNumberRequest
import com.elnevik.storefrontapp.data.auth.models.ResendVerifyEmailRequest
import com.elnevik.storefrontapp.data.auth.models.SignUpRequest
import com.elnevik.storefrontapp.data.auth.models.UserProfile
import com.elnevik.storefrontapp.data.auth.models.VerifyCodeRequest
import com.elnevik.storefrontapp.data.auth.models.VerifyCodeResponse
import com.elnevik.storefrontapp.data.auth.models.VerifyGuestOtpRequest
import com.elnevik.storefrontapp.data.basket.models.AddQuantityRequest
import com.elnevik.storefrontapp.data.basket.models.AddToCartRequest
import com.elnevik.storefrontapp.data.basket.models.CartResponse
import com.elnevik.storefrontapp.data.basket.models.RefreshCartRequest
import com.elnevik.storefrontapp.data.checkout.models.AddPaymentRequest
import com.elnevik.storefrontapp.data.checkout.models.AddPaymentResponse
import com.elnevik.storefrontapp.data.checkout.models.AddressCountry
import com.elnevik.storefrontapp.data.checkout.models.CreateOrderRequest
import com.elnevik.storefrontapp.data.checkout.models.CreateOrderResponse
import com.elnevik.storefrontapp.data.checkout.models.DeliveryMethodResponse
import com.elnevik.storefrontapp.data.checkout.models.DistanceMatrix
import com.elnevik.storefrontapp.data.checkout.models.GeocodingResponse
import com.elnevik.storefrontapp.data.checkout.models.GetOnlinePaymentCheckoutIdRequest
import com.elnevik.storefrontapp.data.checkout.models.PaymentCheckoutIdResponse
import com.elnevik.storefrontapp.data.checkout.models.PaymentMethodsResponse
import com.elnevik.storefrontapp.data.checkout.models.PlaceOrderRequest
import com.elnevik.storefrontapp.data.checkout.models.ShippingRateRequest
import com.elnevik.storefrontapp.data.checkout.models.ShippingRateResponse
import com.elnevik.storefrontapp.data.checkout.models.Verify3DSecureRequest
import com.elnevik.storefrontapp.data.collectionslistcarousels.CollectionListCarousels
import com.elnevik.storefrontapp.data.ordershistory.models.OrderHistoryResponse
import com.elnevik.storefrontapp.data.ordershistory.models.ReorderRequest
import com.elnevik.storefrontapp.data.ordershistory.models.ReorderResponse
import com.elnevik.storefrontapp.data.product.models.Collections
import com.elnevik.storefrontapp.data.product.models.CustomField
import com.elnevik.storefrontapp.data.product.models.ListProducts
import com.elnevik.storefrontapp.data.product.models.Product
import com.elnevik.storefrontapp.data.store.models.CurrencyExchangeRateResponse
import com.elnevik.storefrontapp.data.store.models.Store
import com.elnevik.storefrontapp.data.store.models.StoreStatus
import com.elnevik.storefrontapp.data.trackingorder.LastOrderResponse

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit builds the implementation at runtime from these annotations. The path, query names and
 * body type are therefore the whole contract with the server, and renaming a Kotlin parameter does
 * not change the request.
 */
interface ApiEndpoints {

    /**
     * No-Authentication:true is sent as a literal request header, which sets this token exchange
     * apart from ordinary calls for any code that inspects outgoing headers.
     */
    @Headers("No-Authentication:true")
    @POST("apis/token/")
    suspend fun verifyCode(@Body request: VerifyCodeRequest): Response<GenericResponse<VerifyCodeResponse>?>

    @POST("apis/v2/carts/initialize_cart/")
    suspend fun initializeCart(): Response<GenericResponse<CartResponse?>>

    /**
     * The cart id travels in the query string, so getCart("abc") requests
     * apis/v2/carts/get_cart/?id=abc.
     */
    @GET("apis/v2/carts/get_cart/")
    suspend fun getCart(@Query("id") id: String): Response<GenericResponse<CartResponse?>>

    @POST("apis/v2/carts/add_to_cart/")
    suspend fun addToCart(@Body cartItem: AddToCartRequest): Response<GenericResponse<CartResponse>>

    @POST("apis/v2/carts/add_quantity/")
    suspend fun addCartsQuantity(@Body cartItem: AddQuantityRequest): Response<GenericResponse<CartResponse>>

    @GET("apis/collections/list_carousels/")
    suspend fun getCollectionsListCarousels(@Query("page_size") pageSize: Int): Response<GenericResponse<List<CollectionListCarousels>?>?>

    @GET("apis/store/get_store_info/")
    @Headers("No-Authentication:true")
    suspend fun getStoreInfo(): Response<GenericResponse<Store?>>

    /**
     * The default applies only when a Kotlin caller omits the argument. getListCollections() sends
     * collection_type=collection-page, and passing any other string replaces it.
     */
    @GET("apis/collections/list_collections/")
    suspend fun getListCollections(@Query("collection_type") collectionType: String = "collection-page"): Response<GenericResponse<List<Collections>?>>

    @GET("apis/collections/list_extended_collections/")
    @Headers("No-Authentication:true")
    suspend fun getListExtendedCollections(): Response<GenericResponse<List<Collections>?>>

    @GET("apis/products/get_product/")
    suspend fun getProductById(@Query("product_id") productId: Int): Response<GenericResponse<Product?>>

    @POST("apis/users/signup/")
    suspend fun signUp(@Body request: SignUpRequest): Response<GenericResponse<SignUpRequest?>>

    /**
     * Paging is marker based, and Retrofit drops a query parameter whose value is null. With
     * marker = null and pageSize 20, only slug and page_size=20 are sent; later pages pass a
     * marker value.
     */
    @GET("apis/products/list_products/")
    suspend fun getListProductBySlug(
        @Query("slug") slug: String,
        @Query("page_size") pageSize: Int,
        @Query("marker") marker: Int?
    ): Response<GenericResponse<ListProducts?>>

    @POST("apis/v3/orders/get_shipping_rate/")
    suspend fun getShippingRate(@Body request: ShippingRateRequest): Response<GenericResponse<List<ShippingRateResponse?>?>?>

    @GET("apis/store/get_supported_countries/")
    suspend fun getSupportedCountries(): Response<GenericResponse<List<AddressCountry?>?>?>

    @GET // the geocoding setting's URL (Google's https://maps.googleapis.com/maps/api/geocode/json)
    @Headers("ignore-headers:true")
    suspend fun getGeoLocationByLatLng(
        @Url url: String,
        @Query("key") key: String,
        @Query("latlng") latitudeLongitude: String,
        @Query("language") isocode: String
    ): Response<GeocodingResponse?>

    /**
     * An absolute URL in the annotation overrides the base URL, so this call always goes to the
     * Distance Matrix API. Origins and destinations are plain strings of addresses or "lat,lng"
     * pairs, with several entries separated by |.
     */
    @GET("https://maps.googleapis.com/maps/api/distancematrix/json")
    @Headers("ignore-headers:true")
    suspend fun getDistanceMatrix(
        @Query("key") key: String,
        @Query("origins") origins: String,
        @Query("destinations") destinations: String
    ): Response<DistanceMatrix?>

    @GET("apis/store/get_delivery_methods/")
    suspend fun getDeliveryMethods(): Response<GenericResponse<DeliveryMethodResponse?>?>

    /**
     * Retrofit writes the Boolean as text, so true sends only_enabled=true.
     */
    @GET("apis/store/get_payment_methods/")
    suspend fun getPaymentMethods(@Query("only_enabled") onlyEnabled: Boolean): Response<GenericResponse<PaymentMethodsResponse?>?>

    /**
     * Both values are required and are sent together as the delivery_method and payment_method
     * query parameters.
     */
    @GET("apis/store/list_order_custom_fields")
    suspend fun getCustomFields(
        @Query("delivery_method") deliveryMethod: String,
        @Query("payment_method") paymentMethod: String
    ): Response<GenericResponse<List<CustomField>?>?>

    @POST("apis/v2/orders/create_order/")
    suspend fun createOrder(@Body request: CreateOrderRequest): Response<GenericResponse<CreateOrderResponse?>?>

    @POST("apis/v2/payments/get_payment_data/")
    suspend fun getOnlinePaymentCheckoutId(@Body request: GetOnlinePaymentCheckoutIdRequest): Response<GenericResponse<PaymentCheckoutIdResponse?>?>

    @POST("apis/v2/payments/add_payment/")
    suspend fun addPayment(@Body request: AddPaymentRequest): Response<GenericResponse<AddPaymentResponse?>?>

    /**
     * Returns the same AddPaymentResponse type as addPayment, so callers can handle both results
     * with the same code.
     */
    @POST("apis/v2/payments/verify_3ds_payment/")
    suspend fun verify3DSecure(@Body request: Verify3DSecureRequest): Response<GenericResponse<AddPaymentResponse?>?>

    @POST("apis/v2/carts/refresh_cart/")
    suspend fun refreshCart(@Body cartItems: RefreshCartRequest): Response<GenericResponse<CartResponse?>?>

    @GET("apis/v2/orders/get_last_order/")
    suspend fun getLastOrder(): Response<GenericResponse<LastOrderResponse?>?>

    /**
     * GenericResponse<Any> leaves the payload untyped, so any data read from it must be cast by
     * the caller.
     */
    @POST("apis/v2/orders/place_order/")
    suspend fun placeOrder(@Body request: PlaceOrderRequest): Response<GenericResponse<Any>?>

    @GET("apis/v2/orders/list_orders/")
    suspend fun getOrdersHistory(
        @Query("page_size") pageSize: Int,
        @Query("marker") marker: Int?
    ): Response<GenericResponse<OrderHistoryResponse?>>

    @GET("apis/store/list_ads/")
    suspend fun getAdsBanner(): Response<GenericResponse<AdBanner?>?>

    @GET("apis/products/search/")
    suspend fun searchProductByQuery(
        @Query("query") query: String,
        @Query("page_size") pageSize: Int,
        @Query("marker") marker: Int?
    ): Response<GenericResponse<ListProducts?>?>

    /**
     * Uses the same path and the same two query parameters as getOrdersHistory, so both methods
     * send identical requests.
     */
    @GET("apis/v2/orders/list_orders/")
    suspend fun getOrdersHistoryWithFilter(
        @Query("page_size") pageSize: Int,
        @Query("marker") marker: Int?
    ): Response<GenericResponse<OrderHistoryResponse?>>

    @POST("apis/v2/orders/reorder/")
    suspend fun reorder(@Body request: ReorderRequest): Response<GenericResponse<ReorderResponse>?>

    @GET("apis/products/get_related_products")
    suspend fun getRelatedProducts(@Query("product_id") productId: Int): Response<GenericResponse<List<Product>?>?>

    @GET("apis/store/currency_conversion_rates/")
    suspend fun updateCurrenciesExchangeRate(): Response<GenericResponse<CurrencyExchangeRateResponse?>>

    @GET("apis/store/get_store_status/")
    suspend fun getStoreStatus(): Response<GenericResponse<StoreStatus?>>

    /**
     * With Response<Any> no GenericResponse wrapper is assumed and the body is parsed into an
     * untyped value. The status code is therefore the dependable result for these account calls.
     */
    @POST("apis/users/forget_password/")
    suspend fun forgetPassword(@Body request: ForgetPasswordRequest): Response<Any>
    
    @POST("apis/users/guest_verify_phone/")
    suspend fun verifyGuestPhone(@Body request: LoginByPhoneNumberRequest): Response<Any>

    @POST("apis/users/guest_verify_code/")
    suspend fun verifyGuestOtp(@Body request: VerifyGuestOtpRequest): Response<Any>

    @POST("apis/users/resend_verify_email/")
    suspend fun resendVerifyEmail(@Body request: ResendVerifyEmailRequest): Response<Any>

    /**
     * One of four calls in this interface tagged No-Authentication:true, alongside verifyCode,
     * getStoreInfo and getListExtendedCollections. It sends the same LoginByPhoneNumberRequest
     * body type as verifyGuestPhone.
     */
    @Headers("No-Authentication:true")
    @POST("apis/token/code/")
    suspend fun loginByPhoneNumber(@Body request: LoginByPhoneNumberRequest): Response<Any>

    @POST("apis/user/reset_password/")
    suspend fun changePassword(@Body request: ChangePasswordRequest): Response<Any>

    /**
     * logout and deleteUserAccount send no body or query, so nothing in the request names the user
     * beyond its headers.
     */
    @POST("apis/user/signout/")
    suspend fun logout(): Response<Any>

    @POST("apis/user/delete_user_account/")
    suspend fun deleteUserAccount(): Response<Any>

    /**
     * Addresses page by number and size, as in page_number=2&page_size=10, rather than by marker
     * like the product and order lists.
     */
    @GET("apis/user/list_addresses")
    suspend fun getAddressesList(
        @Query("page_number") pageNumber: Int,
        @Query("page_size") pageSize: Int
    ): Response<GenericResponse<List<Address>?>>

    @GET("apis/user/get_user_info/")
    suspend fun getUserProfile(): Response<GenericResponse<UserProfile?>>

    /**
     * The address writes send the whole Address object as the body, so whatever identifies the
     * address for update or delete must be a field inside it. deleteAddress answers with a list,
     * while update and add return a single address.
     */
    @POST("apis/user/update_address/")
    suspend fun updateAddress(@Body request: Address): Response<GenericResponse<Address?>>

    @POST("apis/user/delete_address/")
    suspend fun deleteAddress(@Body request: Address): Response<GenericResponse<List<Address?>?>>

    @POST("apis/user/add_address/")
    suspend fun saveAddress(@Body request: Address): Response<GenericResponse<Address>>

    /**
     * The full UserProfile is sent as the body, so unchanged fields travel with the edited ones.
     */
    @POST("apis/user/update_user_info/")
    suspend fun updateUserProfile(@Body request: UserProfile): Response<GenericResponse<UserProfile>>
}
