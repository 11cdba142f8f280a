/*
 * Searches products as the user types, with a debounce. Every text change cancels the pending
 * search runnable and posts it again, so only a pause, or the keyboard's search action, starts a
 * refreshing search. The view model then drives the list: refreshAdapter clears it, listProduct
 * appends each page, and emptyLayout and noResultFound switch the empty and no-result states.
 * Reaching the last row asks for more with isLoadMore set, and the loading row follows the base
 * class's state callback. The injected adapter is cleared whenever the view is created again.
 */
package com.elnevik.storefrontapp.fashion.search

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentFashionSearchBinding
import app.extensions.hideKeyboard
import app.fashion.koin.AllProductsListAdapter
import app.fashion.search.FashionSearchDirections
import app.fashion.search.FashionSearchViewModel
import com.elnevik.storefrontapp.data.product.models.ListProducts
import com.elnevik.storefrontapp.data.product.models.Product
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.makane.sotcafe.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewModel

/**
 * The fashion store's search: the products whose names match what is typed, a page at a time as the
 * results are scrolled to their end; an invitation to search while nothing is typed, and a "no
 * result" state when nothing matches. A tap on a product opens its details.
 */
class FashionSearchFragment : BaseFragment() {

    private val viewModel: FashionSearchViewModel by viewModel()

    /**
     * Injected by Koin rather than built here. It is cleared in onViewCreated, so a recreated view
     * does not start with old rows.
     */
    private val productsAdapter: AllProductsListAdapter by inject()

    private lateinit var binding: FragmentFashionSearchBinding

    /** Searches once typing pauses, not at every key. */
    private val typingHandler = Handler(Looper.getMainLooper())
    /**
     * A fresh search, not a page load, flagged as a refresh. The trimmed text is read when the
     * runnable runs, not when it is posted.
     */
    private val search = Runnable { viewModel.searchFor(query(), isLoadMore = false, isRefresh = true) }

    override fun getViewModel(): BaseViewModel = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFashionSearchBinding.inflate(inflater, container, false)
        setScreenStateBinding(binding.layoutState)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(requireContext())
        binding.resultsRecyclerView.layoutManager = layoutManager
        binding.resultsRecyclerView.adapter = productsAdapter
        binding.resultsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Checked on every scroll event against the last adapter position. For example,
                // with 20 rows, showing position 19 asks for the next page.
                if (layoutManager.findLastVisibleItemPosition() >= productsAdapter.itemCount - 1) {
                    viewModel.searchFor(query(), isLoadMore = true, isRefresh = false)
                }
            }
        })
        productsAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<Product> {
            override fun onItemClick(view: View, obj: Product?, position: Int) {
                val pk = obj?.pk ?: return
                val navController = findNavController()
                // Navigates only when the graph can find the details destination; otherwise the
                // tap does nothing.
                if (navController.graph.findNode(R.id.fashionDetailsFragment) != null) {
                    navController.navigate(FashionSearchDirections.ActionFashionSearchFragmentToFashionDetailsFragment(pk))
                }
            }
        })

        // A refresh empties the rows before the new first page arrives through listProduct.
        viewModel.refreshAdapter.observe(viewLifecycleOwner) { productsAdapter.clearItems() }
        // a cleared search sets no results (null)
        viewModel.listProduct.observe(viewLifecycleOwner, Observer<GenericResponse<ListProducts>?> { response ->
            response?.data?.data?.let { productsAdapter.addItems(it) }
        })
        viewModel.emptyLayout.observe(viewLifecycleOwner) { binding.setIsEmpty(it) }
        // The query is read when the flag arrives, so the message names what was searched; false
        // clears it with null.
        viewModel.noResultFound.observe(viewLifecycleOwner) { noResult ->
            binding.setNoResultQuery(if (noResult) query() else null)
        }

        binding.searchET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each edit cancels the pending search and reposts it. Typing "shoe" quickly runs
                // one search, 400 ms after the last letter.
                typingHandler.removeCallbacks(search)
                typingHandler.postDelayed(search, TYPING_PAUSE_MILLIS)
            }
        })
        binding.searchET.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The search key skips the delay: the pending post is dropped and the search runs
                // at once on the main thread.
                typingHandler.removeCallbacks(search)
                search.run()
                // Hides the keyboard only on the search action. Returning true below marks the
                // action handled; any other action is left to default handling.
                hideKeyboard()
                true
            } else false
        }
        // Setting the text fires the TextWatcher, so a debounced search with the empty query
        // follows.
        binding.clearTV.setOnClickListener { binding.searchET.setText("") }

        // back on the screen: the results found before, from the view model
        productsAdapter.clearItems()
        // A blank query does not search, so the empty state stays. This call passes isRefresh
        // false, unlike the typed search, which passes true.
        if (query().isNotBlank()) viewModel.searchFor(query(), isLoadMore = false, isRefresh = false)
    }

    /**
     * Trimmed, and empty when the field has no text; "  dress " searches for "dress".
     */
    private fun query(): String = binding.searchET.text?.toString()?.trim().orEmpty()

    /** Shows the loading row while the next page of results loads. */
    override fun onStateChanged(isLoading: Boolean) {
        productsAdapter.setLoading(isLoading)
    }

    override fun onDestroyView() {
        // Drops a pending search so it cannot run after the view and its binding are gone.
        typingHandler.removeCallbacks(search)
        super.onDestroyView()
    }

    companion object {
        /**
         * The pause, in milliseconds, that must pass after the last edit before a search runs.
         */
        private const val TYPING_PAUSE_MILLIS = 400L
    }
}
