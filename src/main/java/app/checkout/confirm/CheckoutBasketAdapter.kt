package app.checkout.confirm

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.CheckoutBasketItemBinding
import com.elnevik.storefrontapp.data.basket.models.CartItem
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

class CheckoutBasketAdapter : BaseRecyclerAdapter<CartItem>() {

    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CartItem> {
        val binding = CheckoutBasketItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CartItemViewHolder(binding)
    }

    inner class CartItemViewHolder(binding: CheckoutBasketItemBinding)
        : BaseViewHolder<CartItem>(binding) {

        override fun bind(position: Int, data: CartItem?) {
            val itemBinding = binding as CheckoutBasketItemBinding
            data?.let { cartItem ->
                itemBinding.appContextWrapper = appContextWrapper.current()
                with(cartItem) {
                    itemBinding.cartItem = this
                    itemBinding.container.setOnClickListener(CartItemClickListener(this@CheckoutBasketAdapter, this, position))
                }
            }
            binding.executePendingBindings()
        }
    }

}
