/*
 * Shows a list of strings in a RecyclerView, one row per string, using the support dropdown-item
 * layout. When a row is tapped, its string goes to the SelectionListener through
 * onCountrySelected. A null list is treated as empty.
 */
package com.payment.paymentsdk.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.payment.paymentsdk.R
import com.payment.paymentsdk.helper.extensions.ViewUtils
import com.payment.paymentsdk.helper.listeners.SelectionListener

internal class SingleSelectionAdapter(private val items: List<String>?, private val listener: SelectionListener<String?>) : RecyclerView.Adapter<SingleSelectionAdapter.ItemViewHolder>() {

    class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.support_simple_spinner_dropdown_item, parent, false)
        return ItemViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val textView = ViewUtils.findView(holder.itemView, android.R.id.text1) as TextView
        textView.text = items?.get(position)
        // The click handler keeps the position from bind time, so it reports the string at that
        // index.
        ViewUtils.onClick(holder.itemView) { listener.onCountrySelected(items?.get(position)) }
    }

    /**
     * A null list counts as zero rows, so no views are bound for it.
     */
    override fun getItemCount() = items?.size ?: 0
}
