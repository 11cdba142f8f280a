/* Stand-in (see com.payment.paymentsdk.PaymentSdkActivity). */
package com.payment.paymentsdk.helper.listeners

interface SelectionListener<T> {
    fun onCountrySelected(country: T)
}
