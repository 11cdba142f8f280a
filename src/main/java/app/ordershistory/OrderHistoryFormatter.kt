package app.ordershistory

import android.content.Context
import com.elnevik.storefrontapp.data.ordershistory.models.OrderHistoryItem
import com.makane.sotcafe.R
import java.util.Locale

/** Turns an order of the history into the texts of its row: number, date, state and total. */
class OrderHistoryFormatter {

    /** The texts of one order's row. */
    data class FormattedOrder(
        val number: String,
        val date: String,
        val state: String,
        val total: String
    )

    /**
     * The texts of [item]; the total in the currency the shopper selected (once the order carries
     * its exchange rate), followed by the currency code when [withCurrency].
     */
    fun format(item: OrderHistoryItem, context: Context, withCurrency: Boolean): FormattedOrder {
        val state = if (item.cancelled == true) {
            context.getString(R.string.order_cancelled)
        } else {
            item.state.orEmpty().replace('_', ' ')
                .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        }
        val total = item.getTotal()
        return FormattedOrder(
            number = context.getString(R.string.order_number, item.number.orEmpty()),
            date = item.createdAt.orEmpty(),
            state = state,
            total = if (withCurrency) total else total.removeSuffix((item.newCurrency ?: item.currency).orEmpty())
        )
    }
}
