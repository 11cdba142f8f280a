package app.checkout.delivery

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.FashionViewItemSavedAddressBinding
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.address.models.Address
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

class SavedAddressAdapter : BaseRecyclerAdapter<Address, BaseViewHolder<Address>>() {
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Address> {
        val viewBinding = FashionViewItemSavedAddressBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )

        return SavedAddressViewHolder(viewBinding)
    }

    inner class SavedAddressViewHolder(private val viewBinding: FashionViewItemSavedAddressBinding) :
        BaseViewHolder<Address>(viewBinding) {

        override fun bind(position: Int, item: Address?) {
            viewBinding.isRtl = localeHelper.isRtl()
            item?.let { it ->
                viewBinding.txtName.text = "${it.firstName} ${it.lastName}"
                viewBinding.txtAddress.text = it.fullDescription.wrapBidiText()
                viewBinding.txtMobile.text = viewBinding.root.context.getString(
                    R.string.address_mobile_number, it.telephone.orEmpty().wrapBidiText()
                )
                viewBinding.isSelected = it.isSelected
                viewBinding.isRtl = localeHelper.isRtl()
            }

            viewBinding.executePendingBindings()
        }
    }
}
