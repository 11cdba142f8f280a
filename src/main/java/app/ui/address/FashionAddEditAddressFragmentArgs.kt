package app.ui.address

/** The fashion address form takes the same arguments as the standard one. */
typealias FashionAddEditAddressFragmentArgs = app.addressedit.AddEditAddressFragmentArgs
