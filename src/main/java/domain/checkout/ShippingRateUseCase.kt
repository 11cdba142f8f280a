/*
 * Requests shipping rates for the current branch's cart, using the delivery method and address
 * cached by the checkout data source, and maps the repository response to a UseCaseResult. An
 * empty response becomes success with an empty list and an error response passes its error
 * through. Any other response type becomes a failure with a plain Exception. On success, if a
 * currency is selected, each rate's price is stamped with that currency and its exchange rate.
 */
package domain.checkout

import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.ShippingRateRequest
import com.elnevik.storefrontapp.data.checkout.models.ShippingRateResponse
import com.elnevik.storefrontapp.data.remote.RepoEmptyResponse
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import domain.common.UseCaseResult

class ShippingRateUseCase(
    private val checkoutDataSource: CheckoutDataSource,
    private val storeDataSource: StoreDataSource,
    private val basketDataSource: BasketDataSource,
) {

    suspend operator fun invoke(): UseCaseResult<List<ShippingRateResponse>> {
        // Always sent as an empty list.
        val geocodeRegions = mutableListOf<String>()
        // Either value may be null if nothing was cached; the request is still sent with those
        // fields null.
        val deliveryMethod = checkoutDataSource.onDeliveryMethod.replayCache.firstOrNull()
        val address = checkoutDataSource.onAppAddress.replayCache.firstOrNull()
        val cartId = basketDataSource.getCartId(storeDataSource.getCurrentBranchId())
        val response = checkoutDataSource.getShippingRate(
            request = ShippingRateRequest().apply {
                this.cartId = cartId
                this.deliveryMethod = deliveryMethod?.apiRef
                this.address = address
                this.geocodeRegions = geocodeRegions
            }
        )
        // Only the success branch falls through, and the smart cast lets response.body be read
        // below.
        when (response) {
            is RepoSuccessResponse -> Unit

            is RepoEmptyResponse -> return UseCaseResult.Success(ArrayList())

            is RepoErrorResponse -> return UseCaseResult.Failure(response.error)

            else -> return UseCaseResult.Failure(Exception())
        }
        storeDataSource.getSelectedCurrency()?.let { currencyInfo ->
            val exchangeRate = storeDataSource.onCurrenciesRateChange.value?.exchangeList?.get(currencyInfo.currencyCode)
            // The exchange rate is null when no rates are loaded or the code is absent; prices
            // still receive the currency code.
            response.body.data.forEach {
                // Prices are changed in place, so the returned list carries the conversion data.
                it.price?.exchangeRate = exchangeRate
                it.price?.selectedCurrency = currencyInfo.currencyCode
            }
        }
        return UseCaseResult.Success(
            response.body.data
        )
    }
}
