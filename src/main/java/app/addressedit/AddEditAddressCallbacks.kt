package app.addressedit

/** What the standard address form does once the user confirms deleting the address. */
interface AddEditAddressCallbacks {
    fun onDeleteClicked()
}
