package ordershistory

import androidx.lifecycle.Observer
import com.elnevik.storefrontapp.data.ordershistory.models.OrderHistoryItem
import com.elnevik.storefrontapp.ui.ordershistory.history.OrdersHistoryFragment

// One observer class serves two LiveData sources of the standard order history; [kind] selects the source.
class OrdersHistoryObserver(private val fragment: OrdersHistoryFragment, private val kind: Int) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        // Kind 0 casts to a list of orders and any other kind to Boolean?, so each instance must
        // observe the source whose type matches its kind.
        when (kind) {
            // a page of orders: added below the ones shown
            0 -> fragment.adapter.addItems(value as List<OrderHistoryItem>)
            // whether the user has no orders at all
            else -> OrdersHistoryFragment.setNoResultFound(fragment, value as Boolean?)
        }
    }
}
