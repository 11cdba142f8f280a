package app.fashion.cart

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.FashionCartItemBinding
import com.elnevik.storefrontapp.data.basket.models.CartItem
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

/**
 * The fashion cart's lines. A tap on + or − or on the line goes to the item click listener with
 * the view tapped (btnPlus, btnMinus, the line). While editing is enabled (the checkout's basket
 * details) the lines only change quantity.
 */
class CartAdapter : BaseRecyclerAdapter<CartItem>() {

    /**
     * Editing can be turned on but never off again.
     */
    private var editing = false

    fun enableEditing() {
        editing = true
        // A copy is passed because listUpdated clears list before adding the new items.
        listUpdated(list.toList())
    }

    /** Shows [items] in place of the lines shown. */
    @SuppressLint("NotifyDataSetChanged")
    fun listUpdated(items: List<CartItem>) {
        list.clear()
        list.addAll(items)
        // Every line is rebound, which is what lets a change in editing reach the lines already
        // shown.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder<CartItem>, position: Int) {
        super.onBindViewHolder(holder, position)
        if (editing) {
            // Runs after the base bind, so this removes the line tap while editing. The + and −
            // taps remain.
            holder.itemView.setOnClickListener(null)
            holder.itemView.isClickable = false
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CartItem> =
        CartItemViewHolder(FashionCartItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    inner class CartItemViewHolder(binding: FashionCartItemBinding) : BaseViewHolder<CartItem>(binding) {
        override fun bind(position: Int, item: CartItem?) {
            val itemBinding = binding as FashionCartItemBinding
            itemBinding.setItem(item)
            // One listener serves both buttons; the receiver tells them apart by the view passed.
            val click = View.OnClickListener { view -> getOnItemClickListener()?.onItemClick(view, item, position) }
            itemBinding.btnPlus.setOnClickListener(click)
            itemBinding.btnMinus.setOnClickListener(click)
            // The line's views are updated now rather than on the next frame, so a recycled row
            // never shows the previous item.
            itemBinding.executePendingBindings()
        }
    }
}
