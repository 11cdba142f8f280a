/*
 * Builds the flat-mode home from FlatHomeViewModel, with two adapters injected through Koin.
 * Loaded collections fill the horizontal tabs and select the first. A tapped tab moves the
 * selected flag and asks the view model for that collection. The ads banner and the products both
 * rebuild the vertical list through showList, so whichever arrives later still shows the other.
 * Scrolling to the end asks for the next page. Start-up loads the collections and starts
 * last-order polling only if it isn't already running; resetScreenState reloads the collections.
 */
package com.elnevik.storefrontapp.ui.home.flat

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentHomeBinding
import com.elnevik.storefrontapp.data.Listable
import com.elnevik.storefrontapp.data.ads.AdBanner
import com.elnevik.storefrontapp.data.product.models.Collections
import com.elnevik.storefrontapp.data.product.models.Product
import com.elnevik.storefrontapp.data.store.models.ProductImageAppearance
import com.makane.sotcafe.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import standardhome.TabsAdapter
import ui.base.BaseFragment
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewModel
import ui.home.flat.FlatHomeViewModel
import ui.home.flat.HomeFragmentDirections
import ui.home.flat.ProductsAdapter

/**
 * The home of a store in flat mode: the last order banner, the store's collections as tabs, and a
 * list of the home's ads banner over the selected collection's products, which loads the next page
 * as it is scrolled to its end.
 */
class HomeFragment : BaseFragment() {

    private val viewModel: FlatHomeViewModel by viewModel()

    private val productsAdapter: ProductsAdapter by inject()

    private val tabsAdapter: TabsAdapter by inject()

    private lateinit var binding: FragmentHomeBinding

    /**
     * Kept so that a later products update can rebuild the list with the banner still on top.
     */
    private var adBanner: AdBanner? = null

    /** The adapter changes its items on the main looper's queue: the list's end follows in the same order. */
    private val listHandler = Handler(Looper.getMainLooper())

    override fun getViewModel(): BaseViewModel = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        setScreenStateBinding(binding.layoutState)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same store object supplies the toolbar title here and the products' image theme
        // further down.
        val store = appContextWrapper.getStore()
        binding.toolbarLayout.title.text = store.name
        binding.toolbarLayout.toolbar.findViewById<View>(R.id.imgMenu).visibility = View.GONE
        binding.toolbarLayout.toolbar.findViewById<View>(R.id.menuWord).visibility = View.GONE

        binding.tabsRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.tabsRecyclerView.adapter = tabsAdapter
        tabsAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<Collections> {
            override fun onItemClick(view: View, obj: Collections?, position: Int) {
                // A tap on the already selected tab, or on a null item, does nothing. Otherwise
                // the flag is moved by identity, so exactly the tapped tab is selected, and the
                // view model selects by adapter position.
                if (obj != null && !obj.selected) {
                    tabsAdapter.items.forEach { it.selected = it === obj }
                    tabsAdapter.notifyDataSetChanged()
                    viewModel.selectCollection(position)
                }
            }
        })

        // Stores without a products image setting fall back to rectangular images.
        productsAdapter.imageTheme = store.themeSettings?.productsImages ?: ProductImageAppearance.Rectangular
        val layoutManager = LinearLayoutManager(requireContext())
        binding.productsRecyclerView.layoutManager = layoutManager
        binding.productsRecyclerView.adapter = productsAdapter
        binding.productsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Compares against the adapter's own itemCount, which includes the banner row. For
                // example, with itemCount 21, seeing position 20 asks for the next page.
                if (layoutManager.findLastVisibleItemPosition() >= productsAdapter.itemCount - 1) {
                    viewModel.loadMoreProducts()
                }
            }
        })
        productsAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<Listable> {
            override fun onItemClick(view: View, obj: Listable?, position: Int) {
                // Only Product rows open details; the banner row or any other Listable yields no
                // pk and is ignored.
                val pk = (obj as? Product)?.pk ?: return
                val navController = findNavController()
                // Navigates only when the current graph contains the details destination;
                // otherwise the tap does nothing.
                if (navController.graph.findNode(R.id.detailsFragment) != null) {
                    navController.navigate(HomeFragmentDirections.ActionHomeToDetails(pk))
                }
            }
        })

        viewModel.adsBanner.observe(viewLifecycleOwner) {
            // Stores the banner first, then rebuilds with the current products, or with none if
            // they haven't arrived yet.
            adBanner = it
            showList(viewModel.products.value.orEmpty())
        }
        viewModel.products.observe(viewLifecycleOwner) { showList(it) }
        viewModel.collectionsList.observe(viewLifecycleOwner) { response ->
            val collections = response.data.orEmpty()
            // Marks the first collection selected and clears the flag on the rest. The view model
            // is asked to select only when there is at least one collection.
            collections.forEachIndexed { index, collection -> collection.selected = index == 0 }
            tabsAdapter.clearItems()
            tabsAdapter.addItems(collections)
            if (collections.isNotEmpty()) viewModel.selectCollection(0)
        }
        viewModel.onLastOrder.observe(viewLifecycleOwner) { binding.setHasLastOrder(it) }

        viewModel.loadCollections(false)
        // the last order is polled while the view model lives: start it once
        if (viewModel.lastOrderJob?.isActive != true) {
            viewModel.fetchLastOrder()
        }
    }

    /** The list: the ads banner first, then the products loaded, and its end when there are no more. */
    private fun showList(products: List<Product>) {
        // Read now, so the value applied by the post is the one current when this list was built.
        val hasMore = viewModel.hasMoreProducts
        listHandler.post { productsAdapter.hasMoreItems = hasMore }
        productsAdapter.clearItems()
        // listOfNotNull drops a missing banner, so without an ad the first row is the first
        // product.
        productsAdapter.addItems(listOfNotNull<Listable>(adBanner) + products)
    }

    /** Shows the loading row while the next page loads. */
    override fun onStateChanged(isLoading: Boolean) {
        // Drives the adapter's loading row from the base fragment's loading state, instead of a
        // full-screen state.
        productsAdapter.setLoading(isLoading)
    }

    override fun resetScreenState() {
        // Reloads with true, where the first load in onViewCreated passes false.
        viewModel.loadCollections(true)
    }
}
