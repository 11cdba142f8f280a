package com.elnevik.storefrontapp.data.basket.models

import com.squareup.moshi.Json

/** Body of the refresh cart call: the cart to refresh. */
class RefreshCartRequest(@Json(name = "cart_id") val cartId: String?)
