package com.elnevik.storefrontapp.data.store.models

import com.squareup.moshi.Json

data class Branch(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "name") val name: String = "",
    @Json(name = "host") val host: String? = null,
    @Json(name = "country_code") val countryCode: String? = null,
    @Json(name = "show_flag") val showFlag: Boolean? = null,
    @Json(name = "is_main_branch") val isMainBranch: Boolean = false,
    @Json(name = "selector_label") val selectorLabel: String? = null
) {
    /** Whether the branch is the selected one in the branches list. */
    @Transient
    var isChecked: Boolean = false

    /** The name shown in the branches list (with the country flag when shown). */
    @Transient
    var title: String? = null
}
