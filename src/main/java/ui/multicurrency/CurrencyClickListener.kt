package ui.multicurrency

import android.view.View
import com.elnevik.storefrontapp.data.store.models.CurrencyInfo

/** A click on a currency's radio button, handed to the adapter's item click listener. */
class CurrencyClickListener(
    private val adapter: CurrencyAdapter,
    private val currency: CurrencyInfo?,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.getOnItemClickListener()?.onItemClick(view, currency, position)
    }
}
