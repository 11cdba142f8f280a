/* Stand-in (see com.payment.paymentsdk.PaymentSdkActivity): the SDK's integration models. */
package com.payment.paymentsdk.integrationmodels

import android.os.Parcel
import android.os.Parcelable
import com.payment.paymentsdk.core.model.request.PaymentRequest
import java.io.Serializable
import java.util.Locale

/** Handed to the SDK's screens in their arguments: parcelled as its serialized form. */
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
    val forceShippingInfo: Boolean,
    val transactionClass: PaymentSdkTransactionClass = PaymentSdkTransactionClass.ECOM,
    val apms: List<PaymentSdkApms>? = null
) : Parcelable, Serializable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentSdkConfigurationDetails> {
            override fun createFromParcel(source: Parcel) = source.readSerializable() as PaymentSdkConfigurationDetails
            override fun newArray(size: Int) = arrayOfNulls<PaymentSdkConfigurationDetails>(size)
        }
    }
}

class PaymentSdkBillingDetails(
    val city: String?, val countryCode: String?, val email: String?, val name: String?,
    val phone: String?, val state: String?, val addressLine: String?, val zip: String?
) : Serializable

class PaymentSdkShippingDetails(
    val city: String?, val countryCode: String?, val email: String?, val name: String?,
    val phone: String?, val state: String?, val addressLine: String?, val zip: String?
) : Serializable

enum class PaymentSdkLanguageCode { EN, AR }

enum class PaymentSdkTransactionType { SALE, AUTH }

enum class PaymentSdkTransactionClass { ECOM }

/** Alternative payment methods a payment may offer besides cards (the stand-in offers none). */
enum class PaymentSdkApms

/** The method's name in a payment request. */
val PaymentSdkApms.name: String get() = toString().lowercase(Locale.ENGLISH)

/** The payer, as a payment request names them, from [ip]. */
fun PaymentSdkBillingDetails.customerDetails(ip: String) =
    PaymentRequest.Contact(name, email, phone, addressLine, city, state, countryCode, zip, ip)

fun PaymentSdkShippingDetails.toShippingDetails() =
    PaymentRequest.Contact(name, email, phone, addressLine, city, state, countryCode, zip, null)

enum class PaymentSdkTokenise { NONE, MERCHANT_MANDATORY, USER_MANDATORY, USER_OPTIONAL }

class PaymentSdkError(val code: Int?, val msg: String?, val trace: String?)

class PaymentSdkTransactionDetails(val transactionReference: String?)
