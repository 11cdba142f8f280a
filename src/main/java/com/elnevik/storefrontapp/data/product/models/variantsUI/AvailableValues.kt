package com.elnevik.storefrontapp.data.product.models.variantsUI

/** A value of a variant attribute as the variants picker shows it. */
class AvailableValues {
    var value: String? = null
    var isSelected: Boolean = false
    var isEnabled: Boolean = false
}
