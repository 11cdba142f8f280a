/*
 * Exposes uistate's booking-time and guest address field types under the model package.
 */
package model

typealias BookTimeState = uistate.BookTimeState

typealias GuestAddressField = uistate.GuestAddressField
