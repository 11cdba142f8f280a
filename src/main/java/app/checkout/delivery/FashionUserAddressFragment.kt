/*
 * Shows the checkout's delivery address as a list of at most one row, with an error text below it.
 * Both are redrawn from uiState while the view is at least STARTED. Each state clears the adapter
 * and adds back only state.address, so an absent address leaves the list empty.
 */
package app.checkout.delivery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.makane.sotcafe.R
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.BaseViewModel

/**
 * Home delivery for a signed-in shopper: the delivery address from the address book (the one kept by
 * the checkout, else the book's first), the message when it lacks a field the store requires.
 */
class FashionUserAddressFragment : BaseFragment() {

    val viewModel: FaCheckoutUserAddressViewModel by viewModel()

    private val savedAddressAdapter: SavedAddressAdapter by inject()

    override fun getViewModel(): BaseViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fashion_checkout_user_address, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.savedAddressesList)
        val errorText = view.findViewById<TextView>(R.id.txtAddressError)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = savedAddressAdapter

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    savedAddressAdapter.clearItems()
                    state.address?.let {
                        // Marks the address object itself as selected before handing it to the
                        // adapter, so the flag stays on that shared object.
                        it.isSelected = true
                        savedAddressAdapter.addItems(listOf(it))
                    }
                    errorText.text = state.errorMessage
                    // Only a null message hides the view; an empty string still leaves it visible.
                    errorText.visibility = if (state.errorMessage == null) View.GONE else View.VISIBLE
                }
            }
        }
    }
}
