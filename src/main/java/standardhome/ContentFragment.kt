package standardhome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentContentBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewModel

/**
 * The product grid of the collection that the "slug" argument names; scrolled to its end, it loads
 * the collection's next page.
 */
class ContentFragment : BaseFragment() {

    private val viewModel: ContentViewModel by viewModel()

    private val productsAdapter = ProductsGridAdapter()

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
            override fun getSpanSize(position: Int): Int =
                if (productsAdapter.getItemViewType(position) == BaseRecyclerAdapter.ItemState.STATE_LOADING.viewType()) SPAN_COUNT else 1
        }
        viewBinding.productsRecyclerView.layoutManager = layoutManager
        viewBinding.productsRecyclerView.adapter = productsAdapter
        viewBinding.productsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (layoutManager.findLastVisibleItemPosition() >= productsAdapter.itemCount - 1) {
                    viewModel.loadMore()
                }
            }
        })

        viewModel.products.observe(viewLifecycleOwner) {
            productsAdapter.clearItems()
            productsAdapter.addItems(it)
        }
        viewModel.loadProducts(requireArguments().getString(ARG_SLUG) ?: "")
    }

    /** Shows the loading row while the next page loads. */
    override fun onStateChanged(isLoading: Boolean) {
        productsAdapter.setLoading(isLoading)
    }

    companion object {
        private const val ARG_SLUG = "slug"
        private const val SPAN_COUNT = 2

        fun newInstance(slug: String): ContentFragment = ContentFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_SLUG, slug)
            }
        }
    }
}
