package com.elnevik.storefrontapp.data.checkout.models

import android.os.Parcelable

/**
 * A payment method offered by the store. [isOnline] methods are paid through a payment gateway,
 * the others (cash on delivery, bank transfer) by hand.
 */
interface PaymentMethodsInterface : Parcelable {
    val apiRef: String
    val isOnline: Boolean
    val title: String?
    val hasDetails: Boolean?
    var isSelected: Boolean
}
