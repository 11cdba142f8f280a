/*
 * Shows related products in a horizontal list. The view model's live data fills the adapter and
 * hides the whole view when the list is null or empty. Loading runs in the view lifecycle's
 * coroutine scope only while the live data holds no value, so a recreated view reuses what the
 * view model kept. The product id comes from the ARG_PRODUCT_ID argument that the parent details
 * screen sets.
 */
package app.fashion.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.details.DetailsFragment
import com.elnevik.storefrontapp.data.product.models.Product
import com.elnevik.storefrontapp.fashion.home.HomeProductsAdapter
import com.makane.sotcafe.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewModel

/** The products related to the product of the fashion or standard details screen, in a row under it (hidden when there are none). */
class FashionRelatedProductsFragment : BaseFragment() {

    private val viewModel: FashionRelatedProductsViewModel by viewModel()

    /**
     * The adapter is created with the fragment, so it outlives the view and is attached again to
     * each new RecyclerView.
     */
    private val productsAdapter = HomeProductsAdapter()

    override fun getViewModel(): BaseViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_fashion_related_products, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.relatedProductsRecycler).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = productsAdapter
        }
        // a related product opens on a details screen of its own
        productsAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<Product> {
            override fun onItemClick(view: View, obj: Product?, position: Int) {
                val pk = obj?.pk ?: return
                // Under DetailsFragment the standard details screen opens; under any other parent,
                // the fashion one.
                val details = if (requireParentFragment() is DetailsFragment) R.id.detailsFragment else R.id.fashionDetailsFragment
                // Navigation uses the parent's controller, because this fragment is a child inside
                // the details layout.
                requireParentFragment().findNavController().navigate(details, bundleOf("product_id" to pk))
            }
        })
        viewModel.onRelatedProducts.observe(viewLifecycleOwner) { products ->
            productsAdapter.clearItems()
            productsAdapter.addItems(products.orEmpty())
            view.visibility = if (products.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        if (viewModel.onRelatedProducts.value == null) {
            // getInt returns 0 when the argument is missing.
            val productId = requireArguments().getInt(ARG_PRODUCT_ID)
            viewLifecycleOwner.lifecycleScope.launch { viewModel.getRelatedProducts(productId) }
        }
    }

    companion object {
        const val TAG = "FashionRelatedProductsFragment"
        const val ARG_PRODUCT_ID = "product_id"
    }
}
