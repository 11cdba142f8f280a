/*
 * Shows a list of nullable CurrencyInfo rows, where each row inflates a data-bound item view and
 * binds the strings, the currency, a label, a last-row flag and a click listener on its radio
 * button.
 */
package ui.multicurrency

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.CurrencyItemViewBinding
import com.elnevik.storefrontapp.data.store.models.CurrencyInfo
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

class CurrencyAdapter : BaseRecyclerAdapter<CurrencyInfo?>() {

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<CurrencyInfo?> {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the RecyclerView adds the row view to the parent itself.
        val binding = CurrencyItemViewBinding.inflate(layoutInflater, parent, false)
        return CurrencyViewHolder(binding)
    }

    inner class CurrencyViewHolder(binding: CurrencyItemViewBinding) : BaseViewHolder<CurrencyInfo?>(binding) {
        override fun bind(position: Int, item: CurrencyInfo?) {
            with(binding as CurrencyItemViewBinding) {
                setStrings(appContextWrapper.strings)
                item?.let {
                    setCurrencyInfo(it)
                    // The label is the flag, one space, then the code; for a null item the label
                    // and currency are left as the recycled row last had them.
                    txt.text = "${it.flagUnicode}" + " " + "${it.currencyCode}"
                }
                // Only the final row gets true; with 3 items only position 2 does.
                setLast(position == itemCount - 1)
                // Each bind attaches a new listener, which replaces the one left from the row's
                // earlier item.
                currencyRadioBtn.setOnClickListener(CurrencyClickListener(this@CurrencyAdapter, item, position))
                executePendingBindings()
            }
        }
    }
}
