/*
 * Wires ContentViewModel to a two-column grid. Each products emission replaces the adapter's
 * contents, scrolling to the end calls loadMore, and BaseFragment's loading state toggles the
 * adapter's loading row. The adapter is chosen by store theme on first use. Taps are routed to the
 * theme's details destination.
 */
package standardhome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentContentBinding
import app.fashion.koin.AllProductsGridAdapter
import com.elnevik.storefrontapp.data.product.models.Product
import com.elnevik.storefrontapp.data.store.models.EnumStoreTheme
import com.makane.sotcafe.R
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewModel

/**
 * The product grid of the collection that the "slug" argument names (all products for none), in the
 * standard or the fashion theme's cells; scrolled to its end, it loads the collection's next page.
 * A tap on a product opens its details.
 */
class ContentFragment : BaseFragment() {

    private val viewModel: ContentViewModel by viewModel()

    /**
     * Reads the store theme on every access. The lazy adapter keeps the first answer, while
     * openDetails checks the theme again each time.
     */
    private val isFashion: Boolean
        get() = appContextWrapper.getStoreTheme() == EnumStoreTheme.FASHION

    private val productsAdapter: BaseRecyclerAdapter<Product> by lazy {
        // The fashion adapter comes from Koin; the standard one is created here.
        if (isFashion) get<AllProductsGridAdapter>() else ProductsGridAdapter()
    }

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: FragmentContentBinding

    override fun getViewModel(): BaseViewModel? = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentContentBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT)
        // the loading row at the end takes a whole line
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // With SPAN_COUNT 2, each product cell takes one column and the loading row takes
            // both.
            override fun getSpanSize(position: Int): Int =
                if (productsAdapter.getItemViewType(position) == BaseRecyclerAdapter.ItemState.STATE_LOADING.viewType()) SPAN_COUNT else 1
        }
        viewBinding.productsRecyclerView.layoutManager = layoutManager
        viewBinding.productsRecyclerView.adapter = productsAdapter
        viewBinding.productsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires on every scroll event near the end. ContentViewModel drops the extra calls
                // while a page is loading or when no next-page marker remains.
                if (layoutManager.findLastVisibleItemPosition() >= productsAdapter.itemCount - 1) {
                    viewModel.loadMore()
                }
            }
        })

        productsAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<Product> {
            override fun onItemClick(view: View, obj: Product?, position: Int) {
                // Products without a pk are ignored.
                obj?.pk?.let { openDetails(it) }
            }
        })

        viewModel.products.observe(viewLifecycleOwner) {
            // The LiveData holds every page loaded so far, so the adapter is cleared and refilled
            // rather than appended to.
            productsAdapter.clearItems()
            productsAdapter.addItems(it)
        }
        // A missing slug becomes an empty string, which the view model still loads. Passing the
        // same slug again, for example after the view is recreated, is ignored there, and the
        // observer receives the kept list instead.
        viewModel.loadProducts(requireArguments().getString(ARG_SLUG) ?: "")
    }

    /** Opens the details of the product [pk], once the theme's details screen is in the graph. */
    private fun openDetails(pk: Int) {
        val details = if (isFashion) R.id.fashionDetailsFragment else R.id.detailsFragment
        val navController = findNavController()
        // Otherwise the tap does nothing, since navigate throws for a destination missing from the
        // graph.
        if (navController.graph.findNode(details) != null) {
            navController.navigate(details, bundleOf("product_id" to pk))
        }
    }

    /** Shows the loading row while the next page loads. */
    override fun onStateChanged(isLoading: Boolean) {
        productsAdapter.setLoading(isLoading)
    }

    companion object {
        private const val ARG_SLUG = "slug"
        private const val SPAN_COUNT = 2

        /**
         * Stores the slug under ARG_SLUG, the key onViewCreated reads back.
         */
        fun newInstance(slug: String): ContentFragment = ContentFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_SLUG, slug)
            }
        }
    }
}
