/*
 * Lets pickupform code refer to uistate's store-pickup state and guest address field types
 * directly.
 */
package pickupform

typealias FaCheckoutStorePickupUiState = uistate.FaCheckoutStorePickupUiState

typealias GuestAddressField = uistate.GuestAddressField
