/*
 * Builds the side menu for two hosts. The view model is the fashion one when the activity is
 * FashionAppActivity and the standard one otherwise. The collections tree always comes from a
 * separate StandardHomeViewModel. Rows are found by id; taps call the view model, open sheets or
 * go through navigate(), while observers toggle row visibility and rebuild the static-page and
 * contact lists. Every navigation goes through the private navigate, which maps an action id via
 * the sideMenuFragment node and closes the fashion drawer. Data loading starts only after every
 * observer is attached.
 */
package com.elnevik.storefrontapp.ui.menu

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.menu.CollectionsParentAdapter
import app.ui.menu.MenuLanguagesBottomSheetFragment
import app.ui.menu.SideMenuDirections
import app.ui.menu.SideMenuObserver
import app.ui.menu.SideMenuViewModel
import app.ui.menu.TaxBottomSheet
import com.elnevik.storefrontapp.data.product.models.Collections
import com.elnevik.storefrontapp.data.store.models.StaticPage
import com.elnevik.storefrontapp.fashion.FashionAppActivity
import com.elnevik.storefrontapp.ui.AppActivity
import com.makane.sotcafe.R
import fashion.menu.FashionSideMenuViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewModel
import ui.home.standard.StandardHomeViewModel
import ui.multicurrency.MultiCurrencyBottomSheetFragment

/**
 * The standard store's side menu: the store's collections tree, its static pages, about us, opening
 * times, contact and social links, the WhatsApp chat, the language switch and sharing the app, each
 * shown when the store info has it; the store's partners, the currencies sheet, the tax sheet and the
 * device's notifications. It is a destination of the standard store's graph, and the fashion store's
 * drawer (with the fashion side menu's view model).
 */
class SideMenuFragment : BaseFragment() {

    /**
     * Lazy because the choice depends on the host activity, which is only known once the fragment
     * is attached. The fashion view model is assigned to the SideMenuViewModel type, so it is a
     * subtype of it.
     */
    private val viewModel: SideMenuViewModel by lazy {
        if (isFashionDrawer) getViewModel<FashionSideMenuViewModel>() else getViewModel<SideMenuViewModel>()
    }
    /**
     * Evaluated on every use; before attach, activity is null and this reads false.
     */
    private val isFashionDrawer get() = activity is FashionAppActivity
    /**
     * Collections come from this view model even inside the fashion drawer.
     */
    private val collectionsViewModel: StandardHomeViewModel by viewModel()
    private val collectionsAdapter = CollectionsParentAdapter()

    /**
     * Assigned in onViewCreated; handleInitCompletion and the list builders rely on it, so they
     * must only run after the view exists.
     */
    private lateinit var content: View
    private lateinit var staticPagesList: LinearLayout
    private lateinit var contactLinksList: LinearLayout

    override fun getViewModel(): BaseViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_side_menu, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        content = view.findViewById(R.id.menuContent)
        staticPagesList = view.findViewById(R.id.staticPagesList)
        contactLinksList = view.findViewById(R.id.contactLinksList)

        view.findViewById<RecyclerView>(R.id.collectionsRecycler).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = collectionsAdapter
        }
        collectionsAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<Collections> {
            override fun onItemClick(view: View, obj: Collections?, position: Int) {
                // Null items are ignored.
                obj?.let { openCollection(it) }
            }
        })

        view.findViewById<View>(R.id.aboutUsTxt).setOnClickListener { viewModel.onClickAboutUs() }
        view.findViewById<View>(R.id.openingTimesTxt).setOnClickListener { viewModel.onClickOpeningTimes() }
        view.findViewById<View>(R.id.whatsappTxt).setOnClickListener { viewModel.onClickWhatsapp() }
        view.findViewById<View>(R.id.languageTxt).setOnClickListener { showLanguages() }
        view.findViewById<View>(R.id.currencyTxt).setOnClickListener { showCurrencies() }
        // Partners and notifications go through navigate, so they also work from the drawer and
        // close it there.
        view.findViewById<View>(R.id.partnersTxt).setOnClickListener { navigate(R.id.partnersFragment) }
        view.findViewById<View>(R.id.taxTxt).setOnClickListener { viewModel.onClickVatDocs() }
        view.findViewById<View>(R.id.notificationsTxt).setOnClickListener { navigate(R.id.notificationListFragment) }
        view.findViewById<View>(R.id.shareTxt).setOnClickListener { shareApp() }

        // The SideMenuObserver objects each get a number and this fragment; the other observers
        // are inline lambdas.
        viewModel.showProgress.observe(viewLifecycleOwner, SideMenuObserver(0, this))
        viewModel.openingTimes.observe(viewLifecycleOwner, SideMenuObserver(1, this))
        viewModel.onWhatsappBusiness.observe(viewLifecycleOwner, SideMenuObserver(2, this))
        viewModel.isWhatsappAvailable.observe(viewLifecycleOwner, SideMenuObserver(7, this))
        viewModel.showLanguagesRow.observe(viewLifecycleOwner, SideMenuObserver(11, this))
        viewModel.aboutUs.observe(viewLifecycleOwner, SideMenuObserver(13, this))
        viewModel.staticPages.observe(viewLifecycleOwner) { showStaticPages(it) }
        viewModel.showAboutUs.observe(viewLifecycleOwner) { view.findViewById<View>(R.id.aboutUsTxt).isVisible = it }
        viewModel.showOpeningTimes.observe(viewLifecycleOwner) { view.findViewById<View>(R.id.openingTimesTxt).isVisible = it }
        viewModel.showContactUs.observe(viewLifecycleOwner) { showContactLinks(it) }
        // A null value hides the tax row, just like false.
        viewModel.isVatDocAvailable.observe(viewLifecycleOwner) { view.findViewById<View>(R.id.taxTxt).isVisible = it == true }
        // The pair is destructured into the VAT number and the legal documents, whose certificate
        // and MIME type feed the sheet.
        viewModel.onVatLegalDocs.observe(viewLifecycleOwner) { (vatNo, docs) ->
            TaxBottomSheet.newInstance(vatNo, docs.vatCertificate, docs.mimeType).show(childFragmentManager, TaxBottomSheet.TAG)
        }
        viewModel.showOurPartner.observe(viewLifecycleOwner) { view.findViewById<View>(R.id.partnersTxt).isVisible = it }
        // A failed cast means the standard view model, which has its own multi-currency flag.
        val fashion = viewModel as? FashionSideMenuViewModel
        if (fashion == null) {
            viewModel.showMultiCurrency.observe(viewLifecycleOwner) { view.findViewById<View>(R.id.currencyTxt).isVisible = it }
        } else {
            // the fashion store offers its currencies too (the store info's flag is for standard stores)
            fashion.currenciesList.observe(viewLifecycleOwner) { view.findViewById<View>(R.id.currencyTxt).isVisible = it.size > 1 }
            // Called after the observer above is attached; a currencies list of one hides the row,
            // since there is nothing to switch to.
            fashion.loadCountries()
        }
        collectionsViewModel.collectionsList.observe(viewLifecycleOwner) { response ->
            SideMenuObserver(12, this).onChanged(response.data?.toMutableList())
        }

        // Started only after every observer above is attached.
        viewModel.initData()
        collectionsViewModel.loadCollectionsList(false)
    }

    /** Shows the menu once the store info has loaded. */
    fun handleInitCompletion(loading: Boolean?) {
        // Only a true value hides the content; false or null shows it.
        content.isVisible = loading != true
    }

    /** Opens a contact or social link outside the app. */
    fun handleNavigationURL(url: String?) {
        // A null or blank link is ignored instead of starting an activity with an empty URI.
        if (url.isNullOrBlank()) return
        try {
            // Any failure here, such as no installed app handling the URI
            // (ActivityNotFoundException), shows the general error instead of crashing.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            showMessageRes(R.string.error_general, false)
        }
    }

    /** Shows the WhatsApp row when the store chats on WhatsApp. */
    fun handleWhatsappLoadingState(available: Boolean?) {
        // Uses the nullable view, so a call after the view is gone does nothing; null hides the
        // row.
        view?.findViewById<View>(R.id.whatsappTxt)?.isVisible = available == true
    }

    /** Shows the language row when the store has more than one language. */
    fun handleAllowLanguageSelect(allowed: Boolean?) {
        view?.findViewById<View>(R.id.languageTxt)?.isVisible = allowed == true
    }

    /** Lists the store's collections tree. */
    fun handleCollectionsLoadingState(collections: MutableList<*>?) {
        collectionsAdapter.clearItems()
        // A null list becomes empty, and entries that aren't Collections are dropped before
        // reaching the adapter.
        collectionsAdapter.addItems(collections.orEmpty().filterIsInstance<Collections>())
    }

    private fun showStaticPages(pages: List<StaticPage>) {
        // Cleared first so that each new emission replaces the rows instead of adding duplicates.
        staticPagesList.removeAllViews()
        pages.forEach { page ->
            val row = layoutInflater.inflate(R.layout.side_menu_row, staticPagesList, false) as TextView
            row.text = page.title
            row.setOnClickListener {
                // Goes through the public navigate, which unpacks the directions into an id and
                // arguments.
                navigate(SideMenuDirections.actionToStaticPage(page, null))
            }
            staticPagesList.addView(row)
        }
    }

    private fun showContactLinks(show: Boolean) {
        // The block's visibility is set before anything else; when it is hidden, the old rows are
        // still cleared and nothing is built.
        requireView().findViewById<View>(R.id.contactUsBlock).isVisible = show
        contactLinksList.removeAllViews()
        if (!show) return
        val store = appContextWrapper.getStore()
        // The phone becomes its own title with a tel: URI; for example "123" gives a row titled
        // "123" opening "tel:123". Absent social links are dropped here, and the filter then drops
        // any left blank.
        val links = listOfNotNull(
            store.phone?.takeIf { it.isNotBlank() }?.let { it to "tel:$it" },
            store.socialLinks?.facebook?.let { "Facebook" to it },
            store.socialLinks?.instagram?.let { "Instagram" to it },
            store.socialLinks?.snapchat?.let { "Snapchat" to it },
            store.socialLinks?.twitter?.let { "Twitter" to it },
            store.socialLinks?.youtube?.let { "YouTube" to it }
        ).filter { it.second.isNotBlank() }
        links.forEach { (title, url) ->
            val row = layoutInflater.inflate(R.layout.side_menu_row, contactLinksList, false) as TextView
            row.text = title
            row.setOnClickListener { handleNavigationURL(url) }
            contactLinksList.addView(row)
        }
    }

    private fun openCollection(collection: Collections) {
        // The two hosts differ in both destination and bundle key: "collections" for fashion,
        // "collection" for standard.
        if (isFashionDrawer) navigate(R.id.fashionAllProductsFragment, bundleOf("collections" to collection))
        else navigate(R.id.homeStandardFragment, bundleOf("collection" to collection))
    }

    /** The app's navigation (the drawer is beside the nav host, not inside it). */
    private fun navController(): NavController = (requireActivity() as AppActivity).navHostFragment.navController

    /** Opens a destination of the graph and closes the drawer the menu may be in. */
    fun navigate(directions: NavDirections) {
        // The actionId may be an action of the menu node, which the private overload resolves to
        // its destination.
        navigate(directions.actionId, directions.arguments)
    }

    private fun navigate(id: Int, args: Bundle? = null) {
        // from the drawer the current destination is not the menu: go to the action's destination
        val destination = navController().graph.findNode(R.id.sideMenuFragment)?.getAction(id)?.destinationId ?: id
        navController().navigate(destination, args)
        // Only the fashion activity's drawer is closed, and only after navigation has been
        // requested.
        if (isFashionDrawer) (requireActivity() as AppActivity).binding.drawerLayout.closeDrawer(GravityCompat.START)
    }

    /** The languages sheet: choosing the other language restarts the app in it. */
    private fun showLanguages() {
        val sheet = MenuLanguagesBottomSheetFragment()
        sheet.setListener(object : MenuLanguagesBottomSheetFragment.LanguageListener {
            override fun onLanguageSelected() {
                // The restart into the chosen language is left to the base fragment's
                // requestLanguageSwitch.
                requestLanguageSwitch()
            }
        })
        sheet.show(childFragmentManager, MenuLanguagesBottomSheetFragment.TAG)
    }

    /** The currencies sheet: choosing one shows the prices in it. */
    private fun showCurrencies() {
        val sheet = MultiCurrencyBottomSheetFragment()
        sheet.setListener(object : MultiCurrencyBottomSheetFragment.CurrencySelectionListener {
            override fun onCurrencySelected() {
                // Refreshes through the base fragment so that prices show in the newly chosen
                // currency.
                requestCartRefresh()
            }
        })
        sheet.show(childFragmentManager, MultiCurrencyBottomSheetFragment.TAG)
    }

    private fun shareApp() {
        // Builds the store link from this app's package name; the share text formats the store
        // name together with that link.
        val link = "https://play.google.com/store/apps/details?id=" + requireContext().packageName
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text, appContextWrapper.getStore().name, link))
        // Wrapped in a chooser so the user picks the app to share with.
        startActivity(Intent.createChooser(intent, getString(R.string.share_app)))
    }
}
