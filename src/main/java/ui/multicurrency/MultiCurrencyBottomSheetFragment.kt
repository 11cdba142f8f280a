/*
 * Presents a bottom sheet listing the view model's currencies in the injected adapter. When a row
 * is tapped, it saves the chosen currency through the view model, tells the optional listener, and
 * closes itself. onCreateView must run first to set viewBinding. onViewCreated then wires the
 * adapter, the list observer and the click handler.
 */
package ui.multicurrency

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.MultiCurrencyBottomSheetFragmentBinding
import com.elnevik.storefrontapp.data.store.models.CurrencyInfo
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseBottomSheet
import ui.base.BaseRecyclerAdapter

class MultiCurrencyBottomSheetFragment : BaseBottomSheet() {
    /**
     * Stays null unless setListener is called, in which case a selection closes the sheet with no
     * callback.
     */
    private var listener: CurrencySelectionListener? = null
    private val viewModel: MultiCurrencyViewModel by viewModel()
    private val adapter: CurrencyAdapter by inject()
    /**
     * Set in onCreateView, so calling getContentView before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: MultiCurrencyBottomSheetFragmentBinding

    override fun getContentView(): View? {
        return viewBinding.cartProgressBarLayout.root
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = MultiCurrencyBottomSheetFragmentBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.setStrings(appContextWrapper.strings)
        viewBinding.recyclerView.adapter = adapter

        // Each emission replaces the whole list, so 3 currencies arriving after 5 leave 3 rows.
        // Observing on viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.currencies.observe(viewLifecycleOwner) { adapter.clearItems(); adapter.addItems(it) }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<CurrencyInfo?> {
            override fun onItemClick(view: View, item: CurrencyInfo?, position: Int) {
                // A null item skips the save, but the listener is still told and the sheet still
                // closes.
                if (item != null) {
                    viewModel.saveUserSelectedCurrency(item)
                }
                listener?.onCurrencySelected()
                // Unlike dismiss, this does not throw if the fragment's state has already been
                // saved.
                this@MultiCurrencyBottomSheetFragment.dismissAllowingStateLoss()
            }
        })
    }

    fun setListener(listener: CurrencySelectionListener) {
        this.listener = listener
    }

    interface CurrencySelectionListener {
        fun onCurrencySelected()
    }

    companion object {
        const val TAG = "MultiCurrencyBottomSheetFragment"
    }
}
