package app.addressedit

import app.ui.address.AddressListAdapter
import com.elnevik.storefrontapp.data.address.models.Address

/** The standard theme's address book rows: the fashion rows, with the list calls its screen makes. */
class AddressesAdapter : AddressListAdapter() {

    /** Starts over as checkout's picker: the rows go, the next ones come with their radio buttons. */
    fun reset() {
        showSelection = true
        clearItems()
    }

    fun clear() = clearItems()

    fun addItem(item: Address, position: Int) = insertItem(item, position)
}
