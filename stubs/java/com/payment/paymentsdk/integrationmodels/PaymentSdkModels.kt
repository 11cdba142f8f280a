/* Stand-in (see com.payment.paymentsdk.PaymentSdkActivity): the SDK's integration models. */
package com.payment.paymentsdk.integrationmodels

class PaymentSdkConfigurationDetails(
    val profileId: String,
    val serverKey: String,
    val clientKey: String,
    val amount: Double,
    val currencyCode: String,
    val cartId: String,
    val cartDescription: String,
    val locale: PaymentSdkLanguageCode,
    val merchantCountryCode: String?,
    val transactionType: PaymentSdkTransactionType,
    val tokenise: PaymentSdkTokenise,
    val screenTitle: String?,
    val billingDetails: PaymentSdkBillingDetails?,
    val shippingDetails: PaymentSdkShippingDetails?,
    val showBillingInfo: Boolean,
    val showShippingInfo: Boolean,
    val forceShippingInfo: Boolean
)

class PaymentSdkBillingDetails(
    val city: String?, val countryCode: String?, val email: String?, val name: String?,
    val phone: String?, val state: String?, val addressLine: String?, val zip: String?
)

class PaymentSdkShippingDetails(
    val city: String?, val countryCode: String?, val email: String?, val name: String?,
    val phone: String?, val state: String?, val addressLine: String?, val zip: String?
)

enum class PaymentSdkLanguageCode { EN, AR }

enum class PaymentSdkTransactionType { SALE, AUTH }

enum class PaymentSdkTokenise { NONE, MERCHANT_MANDATORY, USER_MANDATORY, USER_OPTIONAL }

class PaymentSdkError(val code: Int?, val msg: String?, val trace: String?)

class PaymentSdkTransactionDetails(val transactionReference: String?)
