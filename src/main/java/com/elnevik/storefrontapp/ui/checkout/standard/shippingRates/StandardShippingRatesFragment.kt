/*
 * Shows shipping rates in a list that the host fills by submitting to the public adapter, and
 * reports each tap to the listener. Selection lives in each rate's mutable isSelected flag: a tap
 * clears every flag in the current list, then sets the tapped one unless it was already set.
 * setLoading toggles the progress and shows the error text when loading ends with no rate
 * selected.
 */
package com.elnevik.storefrontapp.ui.checkout.standard.shippingRates

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.elnevik.storefrontapp.data.checkout.models.AppShippingRate
import com.makane.sotcafe.R
import java.util.Locale

/**
 * The shipping rates offered for the checkout's address and delivery method: one can be chosen,
 * and choosing it again unchecks it.
 */
class StandardShippingRatesFragment : Fragment() {

    interface OnRateSelectedListener {
        fun onSelect(shippingRate: AppShippingRate, isUnchecked: Boolean)
    }

    private var onRateSelectedListener: OnRateSelectedListener? = null
    /**
     * Nullable and set in onViewCreated, so calling setLoading before the view exists changes
     * nothing.
     */
    private var progress: View? = null
    private var errorTxt: TextView? = null

    /**
     * Public so the host can submit rates to it; it is created with the fragment and reattached to
     * each new view.
     */
    val adapter = ShippingRatesAdapter()

    fun setOnRateSelectedListener(listener: OnRateSelectedListener) {
        onRateSelectedListener = listener
    }

    // false: the rates are shown and none is chosen, which the checkout needs
    fun setLoading(loading: Boolean) {
        progress?.visibility = if (loading) View.VISIBLE else View.GONE
        // Example: with loading false and no rate selected, the error shows; any selected rate, or
        // loading, hides it.
        errorTxt?.visibility = if (loading || adapter.currentList.any { it.isSelected }) View.GONE else View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_standard_shipping_rates, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progress = view.findViewById(R.id.shippingRatesProgress)
        errorTxt = view.findViewById(R.id.shippingRatesError)
        view.findViewById<RecyclerView>(R.id.recyclerShippingRates).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@StandardShippingRatesFragment.adapter
        }
    }

    private fun onRateClicked(rate: AppShippingRate) {
        // Worked case: tapping the selected rate gives isUnchecked true, clears all flags and
        // leaves none selected. Tapping another rate selects only that one, with isUnchecked
        // false.
        val isUnchecked = rate.isSelected
        adapter.currentList.forEach { it.isSelected = false }
        rate.isSelected = !isUnchecked
        // A full refresh is needed because the flags change inside items the ListAdapter already
        // holds, and a diff would see no change.
        adapter.notifyDataSetChanged()
        errorTxt?.visibility = View.GONE
        onRateSelectedListener?.onSelect(rate, isUnchecked)
    }

    inner class ShippingRatesAdapter : ListAdapter<AppShippingRate, ShippingRateHolder>(DIFF) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShippingRateHolder =
            ShippingRateHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.view_item_shipping_rate, parent, false)
            )

        override fun onBindViewHolder(holder: ShippingRateHolder, position: Int) {
            holder.bind(getItem(position))
        }
    }

    inner class ShippingRateHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val radio: RadioButton = view.findViewById(R.id.rateRadio)
        private val price: TextView = view.findViewById(R.id.ratePrice)

        fun bind(rate: AppShippingRate) {
            radio.text = rate.name
            radio.isChecked = rate.isSelected
            price.text = rate.price?.let {
                // Formatted with English digits and two decimals, so an amount of 2.5 with
                // currency "EUR" gives "2.50 EUR". A rate without a price leaves the text null.
                String.format(Locale.ENGLISH, "%.2f %s", it.getAmount(true), it.getFinalCurrency(true).orEmpty())
            }
            radio.setOnClickListener { onRateClicked(rate) }
            // The radio and the whole row share one handler, so a tap anywhere on the row toggles
            // the rate.
            itemView.setOnClickListener { onRateClicked(rate) }
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<AppShippingRate>() {
            // Rates match by id, while their contents are compared with equals.
            override fun areItemsTheSame(oldItem: AppShippingRate, newItem: AppShippingRate) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: AppShippingRate, newItem: AppShippingRate) = oldItem == newItem
        }
    }
}
