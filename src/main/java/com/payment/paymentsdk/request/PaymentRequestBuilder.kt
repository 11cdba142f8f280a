/*
 * Collects an optional callback and a list of APM names. It then maps a
 * PaymentSdkConfigurationDetails into a PaymentRequest. The setters return the builder so calls
 * can be chained. build reads the config at call time, so it can be called repeatedly.
 */
package com.payment.paymentsdk.request

import com.payment.paymentsdk.integrationmodels.PaymentSdkApms
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.integrationmodels.customerDetails
import com.payment.paymentsdk.integrationmodels.name as apmName
import com.payment.paymentsdk.integrationmodels.toShippingDetails
import com.payment.paymentsdk.core.model.request.PaymentCallback
import com.payment.paymentsdk.core.model.request.PaymentRequest

internal class PaymentRequestBuilder(private val configData: PaymentSdkConfigurationDetails) {
    /**
     * Starts as an empty list, but setApms(null) sets it to null. build then passes null apms
     * rather than an empty list.
     */
    private var apmNames: List<String>? = emptyList()
    private var listener: PaymentCallback? = null

    fun setListener(callback: PaymentCallback?): PaymentRequestBuilder{
        listener = callback
        return this
    }

    fun setApms(list: List<PaymentSdkApms>?): PaymentRequestBuilder{
        // Maps each entry to its name through the imported extension aliased as apmName, keeping
        // the order.
        apmNames = list?.map { it.apmName }

        return this
    }

    fun build(): PaymentRequest {
        // A null billingDetails or shippingDetails gives a null field. Customer details are built
        // with a fixed IP string, and the locale is passed as its toString form.
        return PaymentRequest(
            amount = configData.amount,
            currencyCode = configData.currencyCode,
            cartId = configData.cartId,
            cartDescription = configData.cartDescription,
            transactionClass = configData.transactionClass,
            transactionType = configData.transactionType,
            locale = configData.locale.toString(),
            profileId = configData.profileId,
            listener = listener,
            apms = apmNames,
            customerDetails = configData.billingDetails?.customerDetails("255.255.255.255"),
            shippingDetails = configData.shippingDetails?.toShippingDetails(),
        )
    }
}
