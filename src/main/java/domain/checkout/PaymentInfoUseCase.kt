/*
 * Builds the data a payment step needs from checkout state that the checkout data source already
 * holds in replay caches: the chosen payment method, the created-order response and the address.
 * Store info is added to these. If any of the three caches is empty it returns null, so an order
 * must be created and a method and address chosen before this runs. For Hyperpay or Paymennt
 * models it also requests a checkout id for the order. A failed request there leaves
 * checkoutIdResponse null rather than aborting.
 */
package domain.checkout

import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.Hyperpay
import com.elnevik.storefrontapp.data.checkout.models.Paymennt
import com.elnevik.storefrontapp.data.checkout.models.PaymentCheckoutIdResponse
import com.elnevik.storefrontapp.data.checkout.models.PaymentMethodsInterface
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.store.models.Store
import util.AppUtils

class PaymentInfoUseCase(
    private val storeDataSource: StoreDataSource,
    private val checkoutDataSource: CheckoutDataSource,
    private val authDataSource: AuthDataSource
) {

    /**
     * checkoutIdResponse is a var, so callers can replace it after construction.
     */
    data class PaymentInfo(
        val paymentModel: PaymentMethodsInterface,
        val orderId: Int,
        val currency: String,
        val amount: Float,
        val local: String,
        val country: String,
        val city: String,
        val addressLine1: String,
        val userFirstName: String,
        val userLastName: String,
        val userEmail: String,
        val userPhone: String?,
        val trackId: String,
        var checkoutIdResponse: PaymentCheckoutIdResponse?
    )

    suspend operator fun invoke(): PaymentInfo? {
        /**
         * Any non-success response leaves store null, which makes currency an empty string and
         * leaves only the address or placeholder for country.
         */
        val store: Store? = (storeDataSource.getStoreInfo(false) as? RepoSuccessResponse)?.body?.data
        /**
         * Reads the first cached entry without suspending for a new emission; an empty cache ends
         * the call with null.
         */
        val paymentModel = checkoutDataSource.onPaymentMethod.replayCache.firstOrNull() ?: return null
        val response = checkoutDataSource.onCreateOrderResponse.replayCache.firstOrNull() ?: return null
        val address = checkoutDataSource.onAppAddress.replayCache.firstOrNull() ?: return null
        val orderId = response.orderId
        /**
         * A missing total is reported as 0.0 rather than failing.
         */
        val amount = response.totalAmount ?: 0.0f
        /**
         * Splits on single spaces, so "Ann Marie Lee" gives first "Ann" and last "Lee" with the
         * middle dropped. "Ann" alone gives "Ann" for both, and a null name gives empty strings
         * for both.
         */
        val names = address.name?.split(" ")
        val firstName = names?.firstOrNull()
        val lastName = names?.last()
        // Only online gateways need a checkout id before payment
        val checkoutIdResponse = if (paymentModel is Hyperpay || paymentModel is Paymennt) {
            (checkoutDataSource.getCheckoutIdForOnlinePayment(
                orderId = orderId
            ) as? RepoSuccessResponse)?.body?.data
        } else {
            // An empty address country uses the store country; a null one gives "country", but an
            // empty store country stays "".
            null
        }
        // Missing address fields fall back to placeholder values
        return PaymentInfo(
            paymentModel = paymentModel,
            orderId = orderId,
            currency = store?.currency ?: "",
            amount = amount,
            local = AppUtils.locale,
            country = address.country.orEmpty().ifEmpty { store?.country } ?: "country",
            city = address.city.orEmpty().ifEmpty { "city" },
            addressLine1 = address.line1.orEmpty().ifEmpty { "line1" },
            userFirstName = firstName.orEmpty(),
            userLastName = lastName.orEmpty(),
            userEmail = address.email.orEmpty().ifEmpty { "email@email.com" },
            userPhone = address.telephone.orEmpty(),
            checkoutIdResponse = checkoutIdResponse,
            trackId = response.number ?: "",
        )
    }
}
