/*
 * Shows a list of ready-made styled strings, one per row, through data binding. The adapter
 * creates a CustomFieldViewHolder for every row. At bind time the holder sets the app language and
 * puts the string into txtTitle, so any styling comes from the spans the caller built.
 */
package cart

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.databinding.VariantCustomFieldItemBinding
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

class CustomFieldAdapter :
    BaseRecyclerAdapter<SpannableStringBuilder>() {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SpannableStringBuilder> {
        val v = VariantCustomFieldItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CustomFieldViewHolder(v)
    }

    inner class CustomFieldViewHolder(binding: VariantCustomFieldItemBinding) : BaseViewHolder<SpannableStringBuilder>(binding) {

        override fun bind(position: Int, item: SpannableStringBuilder?) {
            val binding = binding as VariantCustomFieldItemBinding

            binding.language = appContextWrapper.language
            // BufferType.SPANNABLE keeps the builder's spans, so the styling set by the caller is
            // shown.
            binding.txtTitle.setText(item,TextView.BufferType.SPANNABLE)

            // Applies the binding immediately so the row has its text before layout.
            binding.executePendingBindings()
        }
    }

}
