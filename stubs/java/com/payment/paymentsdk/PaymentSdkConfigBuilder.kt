/* Stand-in (see com.payment.paymentsdk.PaymentSdkActivity): builds a payment's configuration. */
package com.payment.paymentsdk

import com.payment.paymentsdk.integrationmodels.PaymentSdkBillingDetails
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.integrationmodels.PaymentSdkLanguageCode
import com.payment.paymentsdk.integrationmodels.PaymentSdkShippingDetails
import com.payment.paymentsdk.integrationmodels.PaymentSdkTokenise
import com.payment.paymentsdk.integrationmodels.PaymentSdkTransactionType

class PaymentSdkConfigBuilder(
    private val profileId: String,
    private val serverKey: String,
    private val clientKey: String,
    private val amount: Double,
    private val currencyCode: String
) {
    private var locale = PaymentSdkLanguageCode.EN
    private var merchantCountryCode: String? = null
    private var cartId = ""
    private var cartDescription = ""
    private var transactionType = PaymentSdkTransactionType.SALE
    private var tokenise = PaymentSdkTokenise.NONE
    private var screenTitle: String? = null
    private var billingDetails: PaymentSdkBillingDetails? = null
    private var shippingDetails: PaymentSdkShippingDetails? = null
    private var showBillingInfo = true
    private var showShippingInfo = true
    private var forceShippingInfo = false

    fun setLanguageCode(code: PaymentSdkLanguageCode) = apply { locale = code }
    fun setMerchantCountryCode(code: String?) = apply { merchantCountryCode = code }
    fun setCartId(id: String) = apply { cartId = id }
    fun setCartDescription(description: String) = apply { cartDescription = description }
    fun setTransactionType(type: PaymentSdkTransactionType) = apply { transactionType = type }
    fun setTokenise(type: PaymentSdkTokenise) = apply { tokenise = type }
    fun showBillingInfo(show: Boolean) = apply { showBillingInfo = show }
    fun showShippingInfo(show: Boolean) = apply { showShippingInfo = show }
    fun forceShippingInfo(force: Boolean) = apply { forceShippingInfo = force }
    fun setScreenTitle(title: String?) = apply { screenTitle = title }
    fun setShippingData(details: PaymentSdkShippingDetails) = apply { shippingDetails = details }
    fun setBillingData(details: PaymentSdkBillingDetails) = apply { billingDetails = details }

    fun build() = PaymentSdkConfigurationDetails(
        profileId, serverKey, clientKey, amount, currencyCode, cartId, cartDescription, locale,
        merchantCountryCode, transactionType, tokenise, screenTitle, billingDetails, shippingDetails,
        showBillingInfo, showShippingInfo, forceShippingInfo
    )
}
