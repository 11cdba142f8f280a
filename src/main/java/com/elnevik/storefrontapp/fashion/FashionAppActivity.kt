/*
 * Hosts the fashion storefront: it builds a drawer-aware navigation configuration with four
 * top-level destinations, installs the side menu and observes the inherited view model's error and
 * progress streams to drive one progress dialog. Screens opt into the drawer through lockDrawer,
 * which either wires their toolbar to the nav controller or keeps the drawer locked closed. Back
 * presses close an open drawer first. Cart refreshes reprice category items and reload collections
 * on the home screen's child fragments.
 */
package com.elnevik.storefrontapp.fashion

import android.graphics.PorterDuff
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController

import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode
import com.elnevik.storefrontapp.fashion.home.FashionCollectionsSectionFragment
import com.elnevik.storefrontapp.fashion.home.FashionHomeFragment
import com.elnevik.storefrontapp.fashion.home.shopbycategory.ShopByCategoryFragment
import com.elnevik.storefrontapp.ui.AppActivity
import com.elnevik.storefrontapp.ui.menu.SideMenuFragment

import kotlinx.coroutines.launch

import listeners.FragmentAttachListener
import app.extensions.hideKeyboard
import app.startup.loadStoreBranches

import org.koin.androidx.viewmodel.ext.android.viewModel

import com.elnevik.storefrontapp.ui.custom.ProgressDialogFragment

import app.startup.AppViewModel

class FashionAppActivity : AppActivity() {
    /**
     * Set in onCreate; lockDrawer reads it, so it must not run before onCreate.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These four destinations count as top level, so their toolbars show the drawer icon
        // rather than an up arrow.
        appBarConfiguration = AppBarConfiguration.Builder(
            setOf(
                R.id.fashionHomeFragment,
                R.id.fashionBasketFragment,
                R.id.fashionSearchFragment,
                R.id.fashionUserProfileFragment,
            ),
        ).setOpenableLayout(binding.drawerLayout).build()
        // Starts undefined so the drawer's default applies until a screen calls lockDrawer or
        // onNoOpAction.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED)
        if (savedInstanceState == null) {
            // Skipped on restore, where the fragment manager already recreates the side menu;
            // replacing again would add a duplicate.
            supportFragmentManager.beginTransaction().replace(R.id.sideMenuDrawer, SideMenuFragment()).commit()
        }

        // Each message dismisses the keyboard and any progress dialog before a non-null value is
        // passed to handleAppDataError.
        viewModel.toast.observe(
            this,
            {
                runOnUiThread {
                    hideKeyboard()
                    showProgressDialog(false)
                    it?.let {
                        handleAppDataError(
                            it,
                        )
                    }
                }
            },
        )

        supportFragmentManager.addFragmentOnAttachListener(FragmentAttachListener)
        viewModel.showProgress.observe(
            this,
            { showProgressDialog(it) },
        )
    }

    override fun inflateBottomMenu() {
        binding.viewBottomNavigation.inflateMenu(R.menu.fashion_bottom_bar_menu)
    }

    override fun onNoOpAction() {
        // Posted so the lock is applied after pending UI work, like the deferred lock in
        // lockDrawer.
        binding.drawerLayout.post {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
    }

    override fun navigateToHomeForMode(mode: EnumStoreMode) {
        // popBackStack returns false when home is not on the back stack; only then is home
        // navigated to afresh, otherwise the stack is unwound down to it.
        navHostFragment.findNavController()
            .popBackStack(R.id.fashionHomeFragment, false)
            .takeIf { navigated -> !navigated }
            ?.let { navHostFragment.findNavController()
                .navigate(R.id.fashionHomeFragment, null, null) }
    }

    override fun onBackPressed() {
        // An open drawer consumes the back press instead of leaving the screen.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START, true)
        } else {
            super.onBackPressed()
        }
    }

    override fun showProgressDialog(display: Boolean) {
        // Hiding is delegated; only the show path below manages the dialog fragment.
        if (!display) return hideLoadingIndicator()
        val manager = supportFragmentManager

        val transaction = manager.beginTransaction()
        // A dialog already shown under this tag blocks a second one, so repeated true values show
        // just one.
        if (manager.findFragmentByTag(ProgressDialogFragment.TAG) != null) return

        transaction.addToBackStack(null)

        ProgressDialogFragment(display).show(transaction, ProgressDialogFragment.TAG)
    }

    override fun lockDrawer(toolbar: Toolbar?) {
        // Deferred to the decor view's queue so it runs after the caller's current work; a null
        // toolbar keeps the drawer locked closed.
        window?.decorView?.post {
            if (toolbar != null) {
                setSupportActionBar(toolbar)

                navHostFragment.navController.let { controller ->
                    toolbar.setupWithNavController(controller, appBarConfiguration)
                    // Replaces the default indicator with a menu icon tinted to the theme's icon
                    // colour; if the drawable is missing, the nav controller's indicator stays.
                    val drawable = ContextCompat.getDrawable(this, R.drawable.ic_menu)
                    if (drawable != null) {
                        drawable.setTint(appContextWrapper.getThemeSettings().getIconColor())
                        drawable.setTintMode(PorterDuff.Mode.SRC_IN)
                        supportActionBar?.setDisplayHomeAsUpEnabled(true)
                        supportActionBar?.setHomeAsUpIndicator(drawable)
                    }
                }
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            } else {
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
        }
    }

    override fun showBranchesBottomSheet() {
        viewModel.viewModelScope.launch { viewModel.loadStoreBranches() }
    }

    override fun onRefreshCartRequested() {
        super.onRefreshCartRequested()
        // Only acts when the primary navigation fragment is the home screen; other screens are
        // left untouched.
        navHostFragment.childFragmentManager.primaryNavigationFragment.let {
            (it as? FashionHomeFragment)?.let { containerFragment ->
                containerFragment
                    .childFragmentManager
                    .findFragmentById(R.id.shopByCategory)
                    ?.let { shopByCategory ->
                        (shopByCategory as ShopByCategoryFragment).viewModel
                            .viewModelScope
                            .launch {
                                // Runs in the category view model's scope, so it is cancelled when
                                // that view model is cleared.
                                shopByCategory.viewModel.updateListPricesWithNewPrice()
                            }
                    }

                containerFragment
                    .childFragmentManager
                    .findFragmentById(R.id.fashionCollectionsFragment)
                    ?.let { collectionsFragment ->
                        (collectionsFragment as FashionCollectionsSectionFragment).viewModel
                            .viewModelScope
                            .launch { collectionsFragment.viewModel.loadCollectionsData() }
                    }
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
