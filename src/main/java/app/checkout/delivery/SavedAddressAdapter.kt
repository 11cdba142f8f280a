/*
 * Fills each row of the saved-address list from one Address: name, wrapped address text, formatted
 * mobile number, selection state and layout direction.
 */
package app.checkout.delivery

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.FashionViewItemSavedAddressBinding
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.address.models.Address
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

class SavedAddressAdapter : BaseRecyclerAdapter<Address>() {
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Address> {
        // attachToParent is false because the RecyclerView adds the row itself.
        val viewBinding = FashionViewItemSavedAddressBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )

        return SavedAddressViewHolder(viewBinding)
    }

    inner class SavedAddressViewHolder(private val viewBinding: FashionViewItemSavedAddressBinding) :
        BaseViewHolder<Address>(viewBinding) {

        override fun bind(position: Int, item: Address?) {
            viewBinding.isRtl = appContextWrapper.isRtl()
            // When the item is null, only the direction flag is set and the text fields keep
            // whatever the row held before.
            item?.let { it ->
                viewBinding.txtName.text = "${it.firstName} ${it.lastName}"
                viewBinding.txtAddress.text = wrapBidiText(it.fullDescription)
                viewBinding.txtMobile.text = viewBinding.root.context.getString(
                    R.string.address_mobile_number, wrapBidiText(it.telephone.orEmpty())
                )
                viewBinding.isSelected = it.isSelected
                viewBinding.isRtl = appContextWrapper.isRtl()
            }

            // Applies the bound values immediately instead of on the next frame, so a reused row
            // does not briefly show the previous address.
            viewBinding.executePendingBindings()
        }
    }
}
