/*
 * Shows one collection screen: a toolbar with a title and a branch picker, a horizontal strip of
 * tabs, and a child container that holds either a ContentFragment for a slug or a
 * StaticPageFragment for a slug and url. onCreateView inflates the binding, then onViewCreated
 * wires the view model's LiveData to the views, builds the tabs from the navigation argument (or
 * leaves them to the view model when there is none) and picks what to show in the container. The
 * contentFragment field outlives the view, so a recreated view attaches the same content fragment
 * again instead of choosing anew. Tapping an unselected tab navigates to another instance of this
 * screen for that collection, and the branch bottom sheet reports back through the Listener
 * methods at the end.
 */
package com.elnevik.storefrontapp.fashion.allproducts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.product.models.Collections
import java.util.ArrayList
import branches.MenuBranchesBottomSheetFragment
import ui.base.BaseFragment
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewModel
import ui.base.FragmentObserver
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import databinding.FragmentAllProductsBinding
import standardhome.ContentFragment
import fashion.FashionAllProductsViewModel
import app.fashion.koin.FashionTabAdapter
import fashion.FashionAllProductsFragmentArgs
import fashion.FashionNavDirections
import standardhome.StaticPageFragment

/**
 * Implementing MenuBranchesBottomSheetFragment.Listener lets launchMenuBranches register this
 * fragment, so the sheet's onStartRequested and onNoOpAction calls arrive here.
 */
class FashionAllProductsFragment : BaseFragment(), MenuBranchesBottomSheetFragment.Listener {

    private lateinit var viewBinding: FragmentAllProductsBinding
    private val viewModel: FashionAllProductsViewModel by viewModel()
    private val tabsAdapter: FashionTabAdapter by inject()

    private val navArgs: FashionAllProductsFragmentArgs by navArgs()
    /**
     * Set only by showContentFragment; a web page shown by showWebPageFragment is not kept here,
     * so it is rebuilt from the arguments whenever the view is created again.
     */
    private var contentFragment: ContentFragment? = null

    override fun getViewModel(): BaseViewModel? = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The screen-state layout is handed to the base class before the root is returned, so the
        // loading and error updates below have a layout to act on.
        viewBinding = FragmentAllProductsBinding.inflate(inflater, container, false)
        setScreenStateBinding(viewBinding.layoutState)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.lifecycleOwner = viewLifecycleOwner
        // Falls back to the generic "all" string when either the collections argument or its title
        // is null.
        viewBinding.toolbarLayout.title = navArgs.collections?.title
            ?: getString(R.string.all)

        viewModel.loadData()
        viewBinding.tabsRecyclerView.layoutManager = LinearLayoutManager(requireContext(),
            RecyclerView.HORIZONTAL,
            false)

        viewBinding.tabsRecyclerView.adapter = tabsAdapter
        // Another destination can set the REFRESH key on this back stack entry's savedStateHandle
        // to make this screen refresh the cart when it is shown again.
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Boolean>(REFRESH)
            ?.observe(
                viewLifecycleOwner
            ) {
                requestCartRefresh()
            }
        viewModel.tabsLiveData.observe(
            viewLifecycleOwner
        ) {
            tabsAdapter.addItems(it)
        }

        viewModel.loadingLiveData.observe(
            viewLifecycleOwner
        ) {
            updateCurrentViewState(it)
        }
        viewModel.errorLiveData.observe(
            viewLifecycleOwner
        ) {
            updateScreenViewState(it)
        }
        viewModel.storeLiveData.observe(
            viewLifecycleOwner
        ) {
            updateStoreUnavailable(it)
        }

        viewBinding.toolbarLayout.toolbar.findViewById<View>(R.id.imgIcon).setOnClickListener {
            requireActivity().onBackPressed()
        }
        viewBinding.toolbarLayout.selectBranchTxt.setOnClickListener {
            launchMenuBranches()
        }
        // Without a collections argument the view model supplies the tabs through tabsLiveData;
        // with one, the tabs come only from the argument's children.
        if (navArgs.collections == null) {
            viewModel.updateBranchSelection(false)
        } else {
            val list: ArrayList<Collections>?
            tabsAdapter.clearItems()

            val children = navArgs.collections?.children

            list = if (children != null) {
                // toCollection copies into a new list, so inserting the page tab at index 0 leaves
                // the argument's children array unchanged; the Collections objects themselves are
                // shared.
                children.toCollection(ArrayList())
            } else {
                null
            }
            if (children != null) {
                if (navArgs.collections?.type == COLLECTION_PAGE) {
                    // the collection page itself is shown as the first, selected tab
                    list?.add(
                        0, Collections(
                            ArrayList<Collections>(),
                            false,
                            navArgs.collections?.slug,
                            navArgs.collections?.title,
                            navArgs.collections?.type,
                            null,
                            null,
                            null,
                            true
                        )
                    )
                } else if (children.isNotEmpty()) {
                    // Mutates the first child object inside the argument, which is the same object
                    // in the tab list. Example: a collection of another type with children [A, B]
                    // gives tabs [A, B] with A selected, while a collection-page with the same
                    // children gives [page (selected), A, B].
                    children.first().selected = true
                }
            }


            // Null children give an empty tab list after the clear above.
            tabsAdapter.addItems(list
                ?: arrayListOf())
        }
        viewModel.branchLiveData.observe(viewLifecycleOwner) {
            updateBranchText(it)
        }
        // On view recreation the stored fragment is committed into the container again rather than
        // creating a new instance.
        val currentFragment = contentFragment
        if (currentFragment != null) {
            childFragmentManager.beginTransaction().replace(R.id.container,
                currentFragment, null).commit()
        } else {
            // A collection-page shows its own slug; otherwise the first child decides when there
            // are children (static or external pages as web pages, anything else by slug), and
            // with no children the collection itself is judged the same way.
            if(navArgs.collections?.type == COLLECTION_PAGE){
                navArgs.collections?.slug?.let { slug ->
                    showContentFragment(slug)
                }
            }
            else{
                if (!navArgs.collections?.children.isNullOrEmpty()) {
                    if (navArgs.collections?.children?.get(0)?.type == STATIC_PAGE || navArgs.collections?.children?.get(0)?.type == EXTERNAL_LINK) {
                        navArgs.collections?.children?.get(0)?.let {
                            showWebPageFragment(it)
                        }
                    } else {
                        navArgs.collections?.children?.get(0)?.slug?.let { slug ->
                            showContentFragment(slug)
                        }
                    }
                } else {
                    if (navArgs.collections?.type == STATIC_PAGE || navArgs.collections?.type == EXTERNAL_LINK) {
                        navArgs.collections?.let {
                            showWebPageFragment(it)
                        }
                    } else {
                        val id = navArgs.collections?.slug ?: ""
                        showContentFragment(id)
                    }
                }
            }
        }
        // if children collection empty
        viewBinding.tabsRecyclerView.visibility =
            if (navArgs.collections?.children?.isEmpty() == true) View.GONE else View.VISIBLE

        tabsAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<Collections> {
            override fun onItemClick(view: View, item: Collections?, position: Int) {
                // Tapping the already selected tab does nothing; any other tab opens details for
                // that item, passing true.
                if (item != null && !item.selected)
                    findNavController().navigate(FashionNavDirections.actionToDetails(item,
                        true))
            }
        })
    }

    private fun showContentFragment(slug: String) {
        val fragment = ContentFragment.newInstance(slug)
        contentFragment = fragment
        childFragmentManager.beginTransaction().replace(R.id.container,
            fragment, null).commit()
    }

    private fun showWebPageFragment(collections: Collections) {
        // Not stored in contentFragment, unlike showContentFragment.
        val fragment = StaticPageFragment.newInstance(collections.slug,
            collections.url)
        childFragmentManager.beginTransaction().replace(R.id.container,
            fragment, null).commit()
    }

    private fun updateBranchVisibility(visible: Boolean) {
        if (visible) viewBinding.toolbarLayout.selectBranchTxt.visibility = View.VISIBLE
        else viewBinding.toolbarLayout.selectBranchTxt.visibility = View.GONE
    }

    /**
     * first == true hides the message; otherwise it is shown. Example: (false, "9:00") shows the
     * unavailable text followed by the nearest-opening text and "9:00", while (false, null) shows
     * only the unavailable text.
     */
    private fun updateStoreUnavailable(state: Pair<Boolean?, String?>) {
        if (state.first == true) {
            viewBinding.txtStoreUnavailable.visibility = View.GONE
        } else {
            viewBinding.txtStoreUnavailable.visibility = View.VISIBLE
        }
        if (state.second.isNullOrEmpty()) {
            viewBinding.txtStoreUnavailable.text =
                getString(R.string.store_unavailable)
        } else {
            viewBinding.txtStoreUnavailable.text =
                "${getString(R.string.store_unavailable)}${getString(R.string.nearest_opening)}${state.second}"
        }
    }

    private fun updateBranchText(branch: String?) {
        // A null or empty branch name shows the select-branch prompt instead.
        if (!branch.isNullOrEmpty()) {
            viewBinding.toolbarLayout.selectBranchTxt.text = branch
        } else {
            viewBinding.toolbarLayout.selectBranchTxt.text = getString(R.string.select_branch)
        }
    }

    private fun launchMenuBranches() {
        val bottomSheet = MenuBranchesBottomSheetFragment()
        // The listener is set before show, so callbacks from the sheet reach this fragment.
        bottomSheet.setListener(this)
        bottomSheet.show(childFragmentManager, bottomSheet.tag)
    }

    /** Shows the loading indicator while the screen's data loads. */
    private fun updateCurrentViewState(isLoading: Boolean) {
        notifyLoadingChanged(isLoading)
    }

    /** Shows the screen state (an error, no internet) or hides it. */
    private fun updateScreenViewState(state: ErrorType) {
        // A new FragmentObserver is built for each error value and passed SCREEN_STATE.
        FragmentObserver(this, SCREEN_STATE).onChanged(state)
    }

    override fun resetScreenState() {
        // Repeats the same call made in onViewCreated when there is no collections argument.
        viewModel.updateBranchSelection(false)
    }

    /** Another branch was chosen: the app starts again in it. */
    override fun onStartRequested() {
        requestAppStart()
    }

    /**
     * The sheet closing without a branch change only refreshes the cart.
     */
    override fun onNoOpAction() {
        requestCartRefresh()
    }

    companion object {
        /**
         * Public, so other destinations can set this key on the savedStateHandle observed in
         * onViewCreated.
         */
        const val REFRESH = "REFRESH"
        private const val SCREEN_STATE = 4
        private const val STATIC_PAGE = "static-page"
        /**
         * Compared with Collections.type to choose between the content and web page fragments, and
         * to decide whether the collection gets its own first tab.
         */
        private const val COLLECTION_PAGE = "collection-page"
        private const val EXTERNAL_LINK = "external-link"
    }
}
