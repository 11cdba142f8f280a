package com.elnevik.storefrontapp.data.product.models.variantsUI

/** A variant attribute ([key]) with the values the variants picker offers for it. */
class VariantValues {
    var key: String? = null
    var availableValues: List<AvailableValues> = emptyList()
}
