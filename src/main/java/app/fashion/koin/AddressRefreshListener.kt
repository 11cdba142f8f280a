package app.fashion.koin

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elnevik.storefrontapp.ui.userprofile.addresses.MyAddressesFragment

/** Pull to refresh on the standard address book: the list loads again from its first page. */
class AddressRefreshListener(private val fragment: MyAddressesFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        // refreshList = true reloads from the first page rather than adding to the list shown.
        fragment.addressesViewModel.fetchAddressList(refreshList = true)
    }
}
