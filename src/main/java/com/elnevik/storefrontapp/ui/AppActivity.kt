/*
 * Hosts the storefront's navigation graph, bottom bar, drawer and progress UI, and turns
 * AppViewModel events into navigation, toasts and restarts. onCreate applies the typography theme,
 * binds the bottom bar to the NavController, registers the view-model observers, and then inflates
 * init_graph with an optional start destination taken from the launching intent. A
 * destination-change listener decides for each screen whether the bottom bar shows and which home
 * tab appears, and the layout listener hides the bar while the keyboard is up, but only where the
 * screen allowed it. Flags set in onUserLeaveHint and onStop decide whether the branch picker
 * reopens on return. Language switches and force updates restart the app through StartActivity.
 */
package com.elnevik.storefrontapp.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode
import com.elnevik.storefrontapp.data.store.models.EnumTypography
import com.elnevik.storefrontapp.ui.custom.ProgressDialogFragment
import app.databinding.ActivityAppBinding
import app.startup.AppListener
import app.startup.AppViewModel
import ui.base.AppContextWrapper
import localization.LanguageManager
import branches.MenuBranchesBottomSheetFragment
import core.BaseActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Open so subclasses can replace the bottom menu, the home routing and the progress dialog; it is
 * also the AppListener and the branch sheet's listener.
 */
open class AppActivity : BaseActivity(), AppListener, MenuBranchesBottomSheetFragment.Listener {

    val appContextWrapper: AppContextWrapper by inject()
    val viewModel: AppViewModel by viewModel()

    lateinit var binding: ActivityAppBinding

    /**
     * Has three states: null when the launch was not a deep link, false after a deep-link launch
     * until the first back press, and true after that.
     */
    private var returnedBackFromDeepLink: Boolean? = null
    /**
     * Mirrors viewModel.allowShowBranches; onStart reopens the branch sheet only while this is
     * true.
     */
    private var showBranchesBottomSheet = false
    /**
     * onStop sets this to true when the stop followed a user-leave hint while the bar was visible,
     * and to false when a stop had no hint.
     */
    private var wasStopped = false
    private var didUserLeaveHint = false


    lateinit var navHostFragment: NavHostFragment

    /**
     * Whether the current destination allows the bar; updateBottomNavVisibility toggles the bar
     * for the keyboard only while this is true, so screens that hide the bar keep it hidden.
     */
    private var isShowBottomNavigationBar = true
    /**
     * On either home destination, back finishes the activity instead of popping. Elsewhere, the
     * first back after a deep-link launch calls viewModel.backToHome through fetchBackDeepLinkData
     * and sets the flag, so any later back, and every back on a normal launch, pops as usual.
     */
    override fun onBackPressed() {
        if (NavHostFragment.findNavController(navHostFragment).currentDestination?.id == R.id.homeFragment ||
            NavHostFragment.findNavController(navHostFragment)
                .currentDestination?.id == R.id.homeCollectionsStandardFragment
        ) {
            finish()
        } else {
            if (returnedBackFromDeepLink == false) {
                fetchBackDeepLinkData()
                returnedBackFromDeepLink = true
            } else super.onBackPressed()
        }
    }

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied after super.onCreate but before inflation so the inflated views get the font
        // overlay; force=true lets it override attributes the activity theme already sets.
        theme.applyStyle(
            EnumTypography.getFontTheme(
                appContextWrapper.getFont(),
                appContextWrapper.getTypography()
            ), true
        )

        binding = ActivityAppBinding.inflate(layoutInflater)
        // Inflated before setupWithNavController binds the bar, so the menu items exist when they
        // are matched to destinations.
        inflateBottomMenu()
        setContentView(binding.root)

        navHostFragment =
            supportFragmentManager
                .findFragmentById(R.id.nav_host_fragment) as NavHostFragment

        val navController = navHostFragment.navController

        binding.viewBottomNavigation.setupWithNavController(navController)
        // This replaces the item listener that setupWithNavController installed, so every tab tap
        // goes through the three cases below; returning true marks the tab as selected.
        binding.viewBottomNavigation.setOnItemSelectedListener { item ->
            // a tab whose screen is in the graph opens it (search, basket, ...), the others go home
            if (item.itemId == R.id.userProfileFragment && appContextWrapper.getStoreMode() == EnumStoreMode.FLAT) {
                navController.navigate(R.id.myProfileFlatFragment) // the flat store's own profile tab
                true
            } else if (item.itemId !in HOME_DESTINATIONS && navController.graph.findNode(item.itemId) != null) {
                NavigationUI.onNavDestinationSelected(item, navController)
            } else {
                navigateToHomeForMode(appContextWrapper.getStoreMode())
                true
            }
        }

        observeViewModel()

        with(supportFragmentManager) {
            // Every DialogFragment attached to this manager is set to show as a dialog; the post
            // runs the setter on a later main-loop pass, after the attach callback has returned.
            addFragmentOnAttachListener { _, fragment ->
                val handler = Handler(Looper.getMainLooper())
                if (fragment is DialogFragment)
                    handler.post { fragment.showsDialog = true }
            }
        }

        // Runs after every global layout pass, so keyboard visibility is read again from the
        // current root insets each time.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            updateBottomNavVisibility()
        }
        viewModel.allowShowBranches.observe(this, {
            showBranchesBottomSheet = it
        })

        // Deep linking: the launching intent may override the start destination
        val args: Bundle? = intent?.extras
        val navGraph = navHostFragment.navController.navInflater.inflate(R.navigation.init_graph)
        // An intent such as extras {ARG_DESTINATION_ID = R.id.myAddressesFragment} starts the
        // graph there, while extras without the key keep the graph's own start.
        if (args != null) {
            navGraph.startDestination = args.getInt(ARG_DESTINATION_ID, navGraph.startDestination)
        }
        // The whole extras bundle also becomes the arguments of the start destination.
        navHostFragment.navController.setGraph(navGraph, args)

        // Only launches with HAS_DEEPLINK set arm the one-time back-to-home in onBackPressed;
        // otherwise the flag stays null.
        if (intent.getBooleanExtra(HAS_DEEPLINK, false))
            returnedBackFromDeepLink = false

        binding.store = appContextWrapper.getStore()
    }

    /**
     * Hides the bottom navigation while the keyboard is shown.
     */
    private fun updateBottomNavVisibility() {
        if (isShowBottomNavigationBar) {
            // A view that is not attached has no root insets, and that case counts as keyboard
            // hidden.
            val visible =
                ViewCompat.getRootWindowInsets(binding.root.rootView)?.isVisible(WindowInsetsCompat.Type.ime())
                    ?: false
            binding.viewBottomNavigation.visibility =
                if (visible) View.GONE else View.VISIBLE
        }
    }

    override fun onStart() {
        super.onStart()
        // The branch picker reopens only when all three hold: the last stop followed a leave hint
        // while the bar was visible, the bar is visible now, and the view model allows branch
        // selection.
        if (binding.viewBottomNavigation.isVisible && wasStopped && showBranchesBottomSheet)
            showBranchesBottomSheet()
    }

    override fun onStop() {
        super.onStop()
        // The hint is used up here, and a stop without it resets wasStopped, so a return from a
        // stop without a leave hint does not reopen the sheet.
        if (didUserLeaveHint) {
            if (binding.viewBottomNavigation.isVisible)
                wasStopped = true
            didUserLeaveHint = false
        } else {
            wasStopped = false
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        didUserLeaveHint = true
    }

    private fun observeViewModel() {
        // Both toast streams carry pairs, and only the first element is shown, as a long toast.
        viewModel.toastRid.observe(this) {
            Toast.makeText(this, it.first, Toast.LENGTH_LONG).show()
        }
        viewModel.toast.observe(this) {
            Toast.makeText(this, it.first, Toast.LENGTH_LONG).show()
        }
        viewModel.showProgress.observe(this) {
            // false goes through hideLoadingIndicator, which clears both the inline layout and the
            // progress dialog.
            if (it) showProgressDialog(true) else hideLoadingIndicator()
        }
        viewModel.onBackToHome.observe(this) {
            navigateToHomeForMode(it)
        }
        viewModel.onChangeBranch.observe(this) {
            onStartRequested()
        }
        viewModel.onSelectBranch.observe(this) {
            // true refreshes branch-dependent data through afterChangeBranch; false does nothing.
            if (it) reloadHomeData() else onNoOpAction()
        }
        viewModel.onCartUpdate.observe(this) {
            onRefreshCartRequested()
        }
        // Added before setGraph in onCreate, so it also fires for the first destination. Each
        // change first hides loading, locks the drawer closed and sets the bar from the
        // ShowBottomNavigationBar argument, where a missing argument means hidden.
        navHostFragment.navController.addOnDestinationChangedListener { controller, destination, arguments ->
            hideLoadingIndicator()
            lockDrawer(null)
            isShowBottomNavigationBar =
                arguments?.getBoolean("ShowBottomNavigationBar", false) ?: false
            binding.viewBottomNavigation.visibility =
                when (isShowBottomNavigationBar) {
                    true -> View.VISIBLE
                    else -> View.GONE
                }
            when (destination.id) {
                R.id.addEditAddressFragment,
                R.id.myAddressesFragment -> {
                    // Address screens override that argument: the bar shows only when arguments
                    // exist and fromCheckOut is false, so opening from checkout or with no
                    // arguments hides it.
                    isShowBottomNavigationBar =
                        !(arguments == null || arguments.getBoolean(
                            "fromCheckOut",
                            false
                        ))
                    binding.viewBottomNavigation.visibility =
                        when (isShowBottomNavigationBar) {
                            true -> View.VISIBLE
                            else -> View.GONE
                        }
                }
                // The two home items share one slot: homeFragment shows its own item and hides the
                // collections item, and the standard and fashion homes do the reverse, checking
                // the visible item so the bar highlights home.
                R.id.homeFragment -> {
                    binding.viewBottomNavigation.menu.findItem(R.id.homeCollectionsStandardFragment)?.isVisible =
                        false

                    binding.viewBottomNavigation.menu.findItem(R.id.homeFragment)?.isVisible =
                        true

                    binding.viewBottomNavigation.menu.findItem(R.id.homeFragment)?.isChecked =
                        true
                }
                R.id.homeStandardFragment,
                R.id.homeCollectionsStandardFragment,
                R.id.fashionHomeFragment -> {
                    binding.viewBottomNavigation.menu.findItem(R.id.homeFragment)?.isVisible = false

                    binding.viewBottomNavigation.menu.findItem(R.id.homeCollectionsStandardFragment)
                        ?.isVisible =
                        true

                    binding.viewBottomNavigation.menu.findItem(R.id.homeCollectionsStandardFragment)
                        ?.isChecked =
                        true
                }
            }
        }
        viewModel.onForceUpdate.observe(this) {
            navigateToStart()
        }

    }


    /**
     * Runs before onCreate, so the injected wrapper is first read here. It wraps the base context
     * in the stored language, pins density to the device's stable DPI, and replaces the system
     * font scale with the one from the typography setting.
     */
    override fun attachBaseContext(newBase: Context) {
        val typography = appContextWrapper.getTypography()
        val context = LanguageManager.wrapContext(newBase)
        val scale = typography.fontScale()

        val config = context.resources.configuration
        config.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
        config.fontScale = scale

        val appContext = context.createConfigurationContext(config)

        super.attachBaseContext(appContext)
    }

    /**
     * toolBar is ignored: every call locks the drawer closed, and the destination listener calls
     * this with null on each navigation.
     */
    override fun lockDrawer(toolBar: Toolbar?) {
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }


    override fun hideLoadingIndicator() {
        binding.layoutProgress.root.visibility = View.GONE
        // the progress dialog goes too, once its show (a pending transaction) has run
        binding.root.post {
            // The isDestroyed check skips the posted block if the activity died in the meantime,
            // and dismissAllowingStateLoss still works after state was saved.
            if (!isDestroyed) supportFragmentManager.run {
                executePendingTransactions()
                (findFragmentByTag(ProgressDialogFragment.TAG) as? ProgressDialogFragment)?.dismissAllowingStateLoss()
            }
        }
    }

    override fun onRefreshCartRequested() {
        viewModel.updateCurrenciesExchangeRate()
    }

    override fun fetchBackDeepLinkData() {
        viewModel.backToHome()
    }

    override fun onSessionRefreshRequested() {
        reloadHomeData()
    }

    /**
     * Switches the app language to english if the current language is arabic, otherwise to arabic
     */
    override fun switchLanguage() {
        // Any language other than "ar" switches to "ar".
        val newLanguage =
            if (LanguageManager.getLanguage(this) == "ar") "en" else "ar"
        // commit() writes at once rather than in the background, so the new locale is stored
        // before the restart below.
        LanguageManager.getPreferences(this).edit().putString(
            "PREF_LOCALE",
            newLanguage
        ).commit()
        viewModel.onConfigurationChanged()
        navigateToStart()
    }



    override fun reloadHomeData() {
        viewModel.afterChangeBranch()
    }


    /**
     * Finishing this activity after starting StartActivity rebuilds the app UI; language switches,
     * force updates and branch-change events all come here.
     */
    fun navigateToStart() {
        val intent = Intent(this, StartActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Pops back to a home already on the back stack and navigates only if there is none. STANDARD
     * tries homeStandardFragment, then homeCollectionsStandardFragment, and navigates to the
     * collections home only when neither is found; for example, the stack [homeStandard, product,
     * cart] pops back to homeStandard. Every other mode uses homeFragment. inclusive=false keeps
     * the home itself.
     */
    open fun navigateToHomeForMode(mode: EnumStoreMode) {
        when (mode) {
            EnumStoreMode.STANDARD -> {
                if (!NavHostFragment.findNavController(navHostFragment)
                        .popBackStack(R.id.homeStandardFragment, false)
                ) {
                    if (!NavHostFragment.findNavController(navHostFragment)
                            .popBackStack(R.id.homeCollectionsStandardFragment, false)
                    ) {
                        NavHostFragment.findNavController(navHostFragment)
                            .navigate(R.id.homeCollectionsStandardFragment)
                    }
                }
            }
            else -> {
                if (!NavHostFragment.findNavController(navHostFragment)
                        .popBackStack(R.id.homeFragment, false)
                ) {
                    NavHostFragment.findNavController(navHostFragment)
                        .navigate(R.id.homeFragment)
                }
            }
        }
    }

    open fun inflateBottomMenu() {
        binding.viewBottomNavigation.inflateMenu((R.menu.bottom_bar_menu))
    }

    /**
     * Returns early if a fragment tagged ProgressDialogFragment.TAG already exists, so repeated
     * true events open just one dialog; the lookup sees only committed fragments, which is why
     * hideLoadingIndicator runs pending transactions first.
     */
    open fun showProgressDialog(shouldShowCartAnimation: Boolean) {
        val transaction: FragmentTransaction =
            supportFragmentManager.beginTransaction()
        val prev =
            supportFragmentManager.findFragmentByTag(ProgressDialogFragment.TAG)
        if (prev != null) {
            return
        }
        transaction.addToBackStack(null)
        val dialogFragment = ProgressDialogFragment(shouldShowCartAnimation)
        dialogFragment.show(transaction, ProgressDialogFragment.TAG)
    }

    /**
     * Passes CANCELABLE=false to the sheet, and the sheet reports the chosen branch back to this
     * activity as its Listener.
     */
    override fun showBranchesBottomSheet() {
        MenuBranchesBottomSheetFragment().run {
            arguments = Bundle().apply {
                putBoolean("CANCELABLE", false)
            }
            setListener(this@AppActivity)
            show(supportFragmentManager, "MenuBranchesBottomSheetFragment")
        }
    }

    /**
     * Shows only the inline progress layout; the dialog form comes from showProgressDialog.
     */
    override fun showLoadingIndicator() {
        binding.layoutProgress.root.visibility = View.VISIBLE
    }

    override fun onNoOpAction() {
    }

    override fun onStartRequested() {
        navigateToStart()
    }

    companion object {
        /**
         * Intent extra keys read in onCreate: ARG_DESTINATION_ID gives the start destination's id,
         * and HAS_DEEPLINK marks a deep-link launch for onBackPressed.
         */
        const val ARG_DESTINATION_ID = "ARG_DESTINATION_ID"
        const val HAS_DEEPLINK = "HAS_DEEPLINK"

        /** The bottom bar's home tabs, one per store mode and theme. */
        private val HOME_DESTINATIONS = setOf(R.id.homeFragment, R.id.homeCollectionsStandardFragment, R.id.fashionHomeFragment)
    }

}
