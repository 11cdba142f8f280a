/*
 * Shows a store's home, or one collection, as a row of horizontal tabs above a child content area.
 * onViewCreated wires up the toolbar, the view model observers and the last-order banner. It then
 * either waits for the collections list and stores a root collection in the fragment arguments, or
 * uses the collection the screen was opened with. showCollection reads that argument through
 * navArgs, fills the tabs adapter and puts a ContentFragment or a StaticPageFragment into the
 * container. Tapping an unselected tab opens a new collection-details destination for it, and a
 * REFRESH value clears the current selection.
 */
package com.elnevik.storefrontapp.ui.home.standard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import ui.base.BaseFragment
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewModel
import branches.MenuBranchesBottomSheetFragment
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.product.models.Collections
import databinding.FragmentHomeStandredBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import standardhome.ContentFragment
import standardhome.HomeStandardFragmentArgs
import ui.home.standard.HomeStandardFragmentDirections
import ui.home.standard.StandardHomeViewModel
import standardhome.StaticPageFragment
import standardhome.TabsAdapter

class StandardHomeFragment : BaseFragment() {

    private val viewModel: StandardHomeViewModel by viewModel()

    override fun getViewModel(): BaseViewModel? = viewModel

    private val tabsAdapter: TabsAdapter by inject()

    /**
     * Only showContentFragment sets this field, and it outlives the view. When the view is
     * rebuilt, showCollection reattaches the same content fragment instead of making a new one.
     * Static pages are never kept here, so they are rebuilt each time.
     */
    private var contentFragment: ContentFragment? = null

    /**
     * The arguments are parsed again from the bundle on every read, so the "collection" value put
     * into the arguments by the list observer is seen by showCollection at once.
     */
    private val navArgs: HomeStandardFragmentArgs get() = HomeStandardFragmentArgs.fromBundle(requireArguments())

    private lateinit var viewBinding: FragmentHomeStandredBinding

    /**
     * Add back press method.
     */
    fun onBackPressed() {
        requestCartRefresh()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentHomeStandredBinding.inflate(inflater, container, false)
        setScreenStateBinding(viewBinding.layoutState)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.isAppDirectionRTL = appContextWrapper.isRtl()

        viewBinding.tabsRecyclerView.layoutManager = LinearLayoutManager(
            requireContext(), LinearLayoutManager.HORIZONTAL, false
        )
        viewBinding.tabsRecyclerView.adapter = tabsAdapter

        val navController = NavHostFragment.findNavController(this)
        // Observe a refresh result on the current back stack entry and update the UI accordingly

        navController.currentBackStackEntry?.savedStateHandle?.getLiveData<String>(REFRESH)
            ?.observe(viewLifecycleOwner, Observer {
                // A selected tab ignores clicks (see the item click listener). Clearing its flag
                // lets that tab navigate again after the user returns to this screen.
                tabsAdapter.items.first { collections ->
                    collections.selected
                }.let {
                    it.selected = false
                    tabsAdapter.notifyDataSetChanged()
                }
            })

        viewModel.loadCollectionsList(false)
        // Both this LiveData and showBranchSelectorButton drive the same selectBranchTxt view, so
        // whichever one emits last decides its visibility.
        viewModel.showBranchSelector.observe(viewLifecycleOwner) {
            updateBranchVisibility(it)
        }

        viewModel.isStoreUnavailable.observe(viewLifecycleOwner) {
            updateStoreUnavailable(it)
        }
        viewModel.showBranchSelectorButton.observe(viewLifecycleOwner) {
            updateBranchVisibility(it)
        }
        viewModel.currentBranchLabel.observe(viewLifecycleOwner) {
            updateBranchLabel(it)
        }

        viewBinding.toolbarLayout.toolbar.findViewById<View>(R.id.imgMenu)
            .setOnClickListener { findNavController().navigate(R.id.sideMenuFragment) }
        viewBinding.toolbarLayout.selectBranchTxt.setOnClickListener {
            requestBranchesSheet()
        }
        // The banner is shown only while onLastOrder holds true. Tapping it goes through the view
        // model, and the goToOrderHistory observer on the next line does the navigation.
        viewModel.onLastOrder.observe(viewLifecycleOwner) { viewBinding.lastOrderBanner.visibility = if (it) View.VISIBLE else View.GONE }
        viewBinding.lastOrderBanner.setOnClickListener { viewModel.openOrderHistory() }
        viewModel.goToOrderHistory.observe(viewLifecycleOwner) { findNavController().navigate(R.id.ordersHistoryFragment) }
        // the last order is polled while the view model lives: start it once
        if (viewModel.lastOrderJob?.isActive != true) {
            viewModel.loadLastOrder()
        }
        // Opened as the app's home, without a collection: the store's collections are its tabs.
        if (arguments?.containsKey("collection") != true) {
            // Each emission rebuilds the root collection: the response data become its children
            // and the store name becomes its title, with no slug and no type, so showCollection
            // takes the non-page branch. contentFragment is cleared so the first child's content
            // is created fresh rather than the old one being reattached.
            viewModel.collectionsList.observe(viewLifecycleOwner) { response ->
                requireArguments().putParcelable(
                    "collection",
                    Collections(response.data, true, null, appContextWrapper.getStore().name, null, null, null, null)
                )
                contentFragment = null
                showCollection()
            }
        } else {
            showCollection()
        }
    }

    private fun showCollection() {
        tabsAdapter.clearItems()
        // The tabs are built from a copy of the children, so inserting into it leaves
        // navArgs.collection.children unchanged. For a collection page, a tab for the page itself
        // is put first. Otherwise the first child is marked selected, which matches the content
        // loaded below. Null children give an empty tab list.
        tabsAdapter.addItems(navArgs.collection.children?.let { ArrayList(it) }
            ?.apply {
                if (navArgs.collection.type == COLLECTION_PAGE) {
                    this.add(
                        0,
                        Collections(
                            ArrayList(),
                            false,
                            navArgs.collection.slug,
                            navArgs.collection.title,
                            navArgs.collection.type,
                            null,
                            null,
                            null,
                            true
                        )
                    )
                } else if (this.isNotEmpty()) {
                    this.first().selected = true
                }
            } ?: arrayListOf())

        viewBinding.toolbarLayout.title.text = navArgs.collection.title

        // A content fragment kept from an earlier view is put back as it is, which skips the
        // branch-button updates below.
        contentFragment?.let { f ->
            childFragmentManager.beginTransaction().replace(R.id.container, f).commit()
        } ?: kotlin.run {
            if (navArgs.collection.type == COLLECTION_PAGE) {
                viewModel.updateBranchSelectorButton()
                navArgs.collection.slug?.let { showContentFragment(it) }
            } else {
                // Worked cases: children [A of type "static-page", B] shows A as a static page and
                // hides the branch button. Children [A of any other type and not "external-link"]
                // load a ContentFragment for A's slug and update the button. No children with the
                // collection's own type "static-page" shows the collection itself. Any other case
                // loads content for the collection's own slug, or "" when it has none.
                if (!(navArgs.collection.children ?: arrayListOf()).isNullOrEmpty() && !((navArgs.collection.children ?: arrayListOf())[0].type == STATIC_PAGE || (navArgs.collection.children
                        ?: arrayListOf())[0].type == EXTERNAL_LINK)
                ) {
                    viewModel.updateBranchSelectorButton()
                    navArgs.collection.children?.get(0)?.slug?.let { showContentFragment(it) }
                } else if (!(navArgs.collection.children ?: arrayListOf()).isNullOrEmpty()) {
                    navArgs.collection.children?.get(0)?.let { showStaticPage(it) }
                    viewModel.hideBranchSelectorButton()
                } else if (
                    navArgs.collection.type == STATIC_PAGE
                ) {
                    showStaticPage(navArgs.collection)
                    viewModel.hideBranchSelectorButton()
                } else {
                    showContentFragment(navArgs.collection.slug ?: "")
                    viewModel.hideBranchSelectorButton()
                }
            }
        }

        // The tab row is hidden only when the children list is present and empty; null children
        // leave it visible with no tabs.
        viewBinding.tabsRecyclerView.visibility =
            if (navArgs.collection.children?.isEmpty() == true) View.GONE else View.VISIBLE

        tabsAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<Collections> {
            override fun onItemClick(view: View, data: Collections?, pos: Int) {
                data?.let {
                    // Tapping the selected tab does nothing. Any other tab navigates to a
                    // collection-details destination that takes that tab's collection as its
                    // argument.
                    if (!it.selected) {
                        findNavController().navigate(
                            HomeStandardFragmentDirections.actionCollectionDetails(
                                it
                            )
                        )
                    }
                }
            }
        })
    }

    /**
     * Each call creates a new ContentFragment with the slug under the key "slug", records it in
     * contentFragment for later reattaching, and replaces whatever the container holds.
     */
    fun showContentFragment(slug: String) {
        ContentFragment().let {
            contentFragment = it
            it.arguments = Bundle().apply {
                putString("slug", slug)
            }
            childFragmentManager.beginTransaction().replace(R.id.container, it)
                .commit()
        }
    }

    /**
     * The static page gets both the slug and the url of the collection. This is also how a first
     * child of type "external-link" is shown.
     */
    fun showStaticPage(collections: Collections) {
        StaticPageFragment.newInstance(
            collections.slug, collections.url
        ).let {
            childFragmentManager.beginTransaction().replace(R.id.container, it)
                .commit()
        }
    }

    /**
     * Reload the collections list when the screen state is reset.
     */
    override fun resetScreenState() {
        viewModel.loadCollectionsList(false)
    }

    private fun updateBranchVisibility(visible: Boolean) {
        if (visible) {
            viewBinding.toolbarLayout.selectBranchTxt.visibility = View.VISIBLE
        } else {
            viewBinding.toolbarLayout.selectBranchTxt.visibility = View.GONE
        }
    }

    /**
     * A first value of true means the store is available, so the notice is hidden; false or null
     * show it. The text is store_unavailable alone when the second value is null or empty.
     * Otherwise it is store_unavailable, then nearest_opening, then that value.
     */
    private fun updateStoreUnavailable(state: Pair<Boolean?, CharSequence?>) {
        if (state.first == true) {
            viewBinding.txtStoreUnavailable.visibility = View.GONE
        } else {
            viewBinding.txtStoreUnavailable.visibility = View.VISIBLE
        }
        if (state.second.isNullOrEmpty()) {
            viewBinding.txtStoreUnavailable.text = getString(R.string.store_unavailable)
        } else {
            viewBinding.txtStoreUnavailable.text =
                getString(R.string.store_unavailable) + getString(
                    R.string.nearest_opening
                ) + state.second
        }
    }

    /**
     * A null or empty label falls back to the select_branch string, so the toolbar button never
     * shows blank text.
     */
    private fun updateBranchLabel(label: String?) {
        if (!label.isNullOrEmpty()) {
            viewBinding.toolbarLayout.selectBranchTxt.text = label
        } else {
            viewBinding.toolbarLayout.selectBranchTxt.text = getString(R.string.select_branch)
        }
    }

    companion object {
        /**
         * These values are compared against Collections.type to choose between content, static
         * page and link handling in showCollection.
         */
        const val COLLECTION_PAGE = "collection-page"
        private const val STATIC_PAGE = "static-page"
        private const val EXTERNAL_LINK = "external-link"
        const val LAST_ORDER_RESPONSE = "lastOrderResponse"
        /**
         * This is the saved-state key that the observer in onViewCreated reads from the current
         * back stack entry.
         */
        const val REFRESH = "REFRESH"
    }
}
