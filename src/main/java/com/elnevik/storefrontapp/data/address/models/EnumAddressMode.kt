package com.elnevik.storefrontapp.data.address.models

/**
 * What the address form is opened for.
 */
enum class EnumAddressMode {
    AddAddress,
    EditAddress,
    NewAddress
}
