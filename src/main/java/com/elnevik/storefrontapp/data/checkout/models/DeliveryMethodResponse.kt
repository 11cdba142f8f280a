package com.elnevik.storefrontapp.data.checkout.models

import com.squareup.moshi.Json

/**
 * The delivery methods of the store, one field per kind of method; a kind the store doesn't offer is null.
 * [list] holds the methods as one list (all the offered ones until a caller narrows it down).
 */
data class DeliveryMethodResponse(
    @Json(name = "store_delivery") val storeDelivery: StoreDelivery?,
    @Json(name = "store_pickup") val storePickup: StorePickup?,
    @Json(name = "in_store") val inStore: InStore?,
    @Json(name = "store_visit") val storeVisit: StoreVisit?
) {
    val list: MutableList<DeliveryMethodInterface> =
        listOfNotNull<DeliveryMethodInterface>(storeDelivery, storePickup, inStore, storeVisit).toMutableList()

    fun asList(): List<DeliveryMethodInterface> = list
}
