package com.elnevik.storefrontapp.data.product.models

import android.os.Parcelable

/** An entry of an options list (custom field options, countries, cities...). */
interface OptionInterface : Parcelable {
    val title: String?
    val optionPrice: String?
    var isSelected: Boolean
}
