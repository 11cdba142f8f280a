/*
 * Lets the user pick a country from a searchable list. Typing passes the text to the view model's
 * filterCountries, whose countries emission replaces the adapter's list. A tapped row goes both to
 * the view model and to the callback set through setOnCountrySelected.
 */
package country.picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnevik.storefrontapp.data.auth.models.Country
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.makane.sotcafe.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The dial-code picker: the bundled countries (raw/countries), searched by name or code; a tap picks one. */
class CountriesBottomSheet : BottomSheetDialogFragment() {

    private val viewModel by viewModel<CountryPickerViewModel>()
    /**
     * Null until it is set; a tap still reaches the view model without it.
     */
    private var onCountrySelected: ((Country) -> Unit)? = null
    /**
     * The view model is first used inside the click, after the fragment is attached.
     */
    private val adapter = CountriesAdapter { country ->
        viewModel.selectCountry(country)
        onCountrySelected?.invoke(country)
    }

    fun setOnCountrySelected(listener: (Country) -> Unit) {
        onCountrySelected = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_countries, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.countriesRecycler).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@CountriesBottomSheet.adapter
        }
        // A cleared search field sends an empty string, not null.
        view.findViewById<EditText>(R.id.searchEdit).doAfterTextChanged { viewModel.filterCountries(it?.toString().orEmpty()) }
        viewModel.countries.observe(viewLifecycleOwner) { adapter.submit(it) }
    }

    /** The countries' rows: flag, name and dial code. */
    private class CountriesAdapter(private val onClick: (Country) -> Unit) : RecyclerView.Adapter<CountriesAdapter.Holder>() {

        private var countries: List<Country> = emptyList()

        fun submit(list: List<Country>) {
            // The whole list is replaced and every row is rebound, with no diffing.
            countries = list
            notifyDataSetChanged()
        }

        class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_country, parent, false) as TextView)

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val country = countries[position]
            /**
             * Shows the flag, the English name and the code in brackets.
             */
            holder.text.text = "${country.flagUnicode} ${country.nameEn} (${country.countryCode})"
            /**
             * The listener is replaced on each bind, so a recycled row reports the country it
             * currently shows.
             */
            holder.text.setOnClickListener { onClick(country) }
        }

        override fun getItemCount() = countries.size
    }

    companion object
}
