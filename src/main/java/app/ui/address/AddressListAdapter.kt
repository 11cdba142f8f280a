package app.ui.address

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.AddressRowBinding
import com.elnevik.storefrontapp.data.address.models.Address
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

/**
 * The address book's rows: name, address with its city and country names, mobile; a radio button
 * marks the chosen address when the list is checkout's picker ([showSelection]).
 */
open class AddressListAdapter : BaseRecyclerAdapter<Address>() {

    var showSelection = false

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Address> =
        AddressViewHolder(AddressRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /** Removes the row at [position], if there is one. */
    fun removeItemFrom(position: Int) = removeItem(position)

    private inner class AddressViewHolder(private val row: AddressRowBinding) : BaseViewHolder<Address>(row) {
        override fun bind(position: Int, item: Address?) {
            row.setName(listOfNotNull(item?.firstName, item?.lastName).joinToString(" "))
            row.setAddress(item?.fullDescription)
            row.setMobile(item?.telephone)
            row.setShowSelection(showSelection)
            row.setIsSelected(item?.isSelected == true)
            row.setColorScheme(appContextWrapper.colorScheme)
            row.executePendingBindings()
        }
    }
}
