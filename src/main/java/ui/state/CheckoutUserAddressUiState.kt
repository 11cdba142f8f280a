package ui.state

import com.elnevik.storefrontapp.data.address.models.Address
import com.elnevik.storefrontapp.data.checkout.models.AddressCountry

/**
 * The signed-in shopper's delivery address in the fashion checkout: the chosen [address] of the address
 * book, whether it lacks a field the store requires, and the countries that name its country and city.
 */
data class CheckoutUserAddressUiState(
    val isLoading: Boolean = true,
    val countries: List<AddressCountry>? = null,
    val address: Address? = null,
    val rememberAddress: Boolean? = null,
    val isAddressUpdateRequired: Boolean? = null,
    val errorMessage: String? = null
)
