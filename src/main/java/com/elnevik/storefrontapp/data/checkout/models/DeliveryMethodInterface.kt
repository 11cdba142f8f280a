package com.elnevik.storefrontapp.data.checkout.models

import android.os.Parcelable

/**
 * A delivery method offered by the store.
 * [payload] holds what the shopper chose for it: the [AppAddress] of a [StoreDelivery],
 * the time in milliseconds of a [StorePickup] or a [StoreVisit].
 */
interface DeliveryMethodInterface : Parcelable {
    val apiRef: String
    val displayName: String?
    val isMethodEnabled: Boolean?
    val deliveryRules: DeliveryRules
    var isSelected: Boolean
    var payload: Any?
}
