/*
 * Builds two horizontal lists, category chips and the selected category's products, and wires them
 * to the view model. Five LiveData streams each get a CollectionObserver built with this fragment
 * and its own index. A chip tap selects that collection and loads its products by slug, unless it
 * is already selected, and the view-all text asks the view model to navigate. The category list is
 * requested on every view creation and the currency is checked at every resume. toggleLoading is
 * the static entry that ends the loading state and sets the empty flag.
 */
package com.elnevik.storefrontapp.fashion.home.shopbycategory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FragmentShopByCategoryBinding
import app.shopbycategory.CollectionObserver
import app.shopbycategory.ShopByCategoryViewModel
import com.elnevik.storefrontapp.data.product.models.Collections
import com.elnevik.storefrontapp.data.product.models.Product
import com.elnevik.storefrontapp.fashion.home.HomeProductsAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewModel

/**
 * The shop by category section of the fashion home: the store's categories as chips, a short row
 * of the selected category's products, and a link that opens the selected category.
 */
class ShopByCategoryFragment : BaseFragment() {

    /**
     * Gets its own JVM name so this property's getter does not clash with the getViewModel()
     * override below.
     */
    @get:JvmName("getShopByCategoryViewModel")
    val viewModel: ShopByCategoryViewModel by viewModel()

    /**
     * Public and typed to the base adapter, so any code holding the fragment can reach both lists.
     */
    val categoriesAdapter: BaseRecyclerAdapter<Collections> = CategoriesAdapter()

    /** The products of the selected category. */
    val collectionsAdapter: BaseRecyclerAdapter<Product> = HomeProductsAdapter()

    private lateinit var binding: FragmentShopByCategoryBinding

    override fun getViewModel(): BaseViewModel = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentShopByCategoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.categoriesRecycler.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.categoriesRecycler.adapter = categoriesAdapter
        binding.productsRecycler.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.productsRecycler.adapter = collectionsAdapter

        // Observed with the view's lifecycle owner, so these observers go away with the view and
        // are registered again on the next view creation.
        viewModel.navigateToProductsList.observe(viewLifecycleOwner, CollectionObserver(this, 0))
        viewModel.listProducts.observe(viewLifecycleOwner, CollectionObserver(this, 1))
        viewModel.noProducts.observe(viewLifecycleOwner, CollectionObserver(this, 2))
        viewModel.onShowShimmer.observe(viewLifecycleOwner, CollectionObserver(this, 3))
        viewModel.collectionsList.observe(viewLifecycleOwner, CollectionObserver(this, 4))

        categoriesAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<Collections> {
            override fun onItemClick(view: View, obj: Collections?, position: Int) {
                // Tapping the chip that is already selected does nothing, so its products are not
                // loaded twice.
                if (obj != null && !obj.selected) {
                    viewModel.selectCollection(obj)
                    // A null slug becomes an empty string rather than skipping the load.
                    viewModel.loadProductsBySlug(obj.slug.orEmpty())
                }
            }
        })
        binding.viewAllTV.setOnClickListener { viewModel.navigateToSelectedCollection() }

        // Called on each view creation, so returning to the section asks for the categories again.
        viewModel.loadCollectionsList()
    }

    override fun onResume() {
        super.onResume()
        // Runs at every resume, not only once, so it repeats whenever the section comes back to
        // the foreground.
        viewModel.checkCurrency()
    }

    /** Shows the progress in place of the products row while they load. */
    fun setLoading(loading: Boolean) {
        binding.setLoading(loading)
    }

    companion object {
        /** The products have loaded: the row, or the empty state when the category has none. */
        @JvmStatic
        fun toggleLoading(fragment: ShopByCategoryFragment, noProducts: Boolean?) {
            fragment.setLoading(false)
            // Only true shows the empty state; null counts the same as false.
            fragment.binding.setNoProducts(noProducts == true)
        }
    }
}
