/*
 * Builds the minimum-subtotal message for checkout from the minimum purchase amount of the latest
 * delivery method. With a selected currency, the amount is converted by that currency's exchange
 * rate. Otherwise it stays unconverted and is prefixed with the currency from store info. The text
 * is placed into a string resource.
 */
package domain.checkout

import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import ui.base.AppContextWrapper
import java.util.Locale

class GetMinimumPurchaseMessageUseCase(
    private val appContextWrapper: AppContextWrapper,
    private val checkoutDataSource: CheckoutDataSource,
    private val storeDataSource: StoreDataSource
) {

    suspend operator fun invoke(): String {
        val minimumMessage: String
        // If nothing has been emitted yet, this is null and the amount falls back to 0.0.
        val deliveryMethod = checkoutDataSource.onDeliveryMethod.replayCache.firstOrNull()
        val minimumAmount = deliveryMethod?.deliveryRules?.minimumPurchaseAmount
        val selectedCurrency = storeDataSource.getSelectedCurrency()
        if (selectedCurrency != null) {
            // Convert the minimum amount into the selected currency
            val currencyExchangeRate =
                storeDataSource.onCurrenciesRateChange.value?.exchangeList?.get(selectedCurrency.currencyCode)
                    ?: 1.0
            val currencyCode = selectedCurrency.currencyCode.orEmpty()
            // Example: code "USD", minimum 10.0, rate 1.5 gives "USD15.00". Locale.ENGLISH keeps a
            // dot as the decimal separator.
            minimumMessage = "$currencyCode" + "%.2f".format(
                Locale.ENGLISH,
                (minimumAmount ?: 0.0) * currencyExchangeRate
            )
        } else {
            // A failed response or missing currency leaves an empty prefix, so only the number is
            // shown.
            val currencyCode = when (val response = storeDataSource.getStoreInfo(false)) {
                is RepoSuccessResponse -> response.body?.data?.currency.orEmpty()
                else -> ""
            }
            minimumMessage =
                "$currencyCode" + "%.2f".format(Locale.ENGLISH, minimumAmount ?: 0.0)
        }
        return appContextWrapper.getContext().getString(R.string.fashion_minimum_subtotal_msg, minimumMessage)
    }

}
