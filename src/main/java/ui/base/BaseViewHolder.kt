/*
 * Generic RecyclerView holder that keeps a data binding and uses its root as the item view.
 */
package ui.base

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<M>(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Subclasses fill the binding for a position; item may be null and must be handled.
     */
    abstract fun bind(position: Int, item: M?)
}
