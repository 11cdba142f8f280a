/*
 * Runs the launch screen: it attaches a localized, font-scaled context, lines the night mode up
 * with the store theme, animates the logo, binds the error-state layout and hands the intent's
 * data and extras to StartViewModel. Five view-model streams feed StartObserver instances, told
 * apart by index, and two retry buttons get StartClickListener instances. handleScreenState,
 * openDestination and processIntent are public, so code outside the class can call them.
 * openDestination ends the screen by starting the themed main activity and finishing this one.
 */
package com.elnevik.storefrontapp.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.store.models.EnumStoreTheme
import com.elnevik.storefrontapp.data.store.models.EnumTypography
import com.elnevik.storefrontapp.fashion.FashionAppActivity
import localization.LanguageManager
import util.AppUtils
import app.startup.StartClickListener
import app.startup.StartObserver
import app.startup.StartViewModel
import ui.base.AppContextWrapper
import ui.base.AppPlatformPlugin
import ui.base.BaseFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.databinding.ActivityStartBinding
import app.databinding.LayoutStateBinding

class StartActivity : AppCompatActivity() {
    private lateinit var binding: ActivityStartBinding
    /**
     * Stays null when onCreate returns early to switch night mode, so every ?. chain in
     * handleScreenState then does nothing.
     */
    private var screenStateBinding: LayoutStateBinding? = null
    /**
     * Koin resolves this lazily on first access, which happens in attachBaseContext, before
     * onCreate.
     */
    val appContextWrapper: AppContextWrapper by inject()
    private val appPlatformPluginInitializer: AppPlatformPlugin by inject()
    val viewModel: StartViewModel by viewModel()

    /**
     * FASHION stores fill the fashionState sub-layout and all other themes fill baseState. GENERAL
     * uses the same image and strings in both, while NO_INTERNET differs per theme. EMPTY only
     * reveals the layout without setting text, and any unlisted type is ignored.
     */
    fun handleScreenState(errorType: BaseFragment.ErrorType) {
        when (errorType) {
            BaseFragment.ErrorType.NO_INTERNET -> {
                screenStateBinding?.root?.visibility = View.VISIBLE
                if (screenStateBinding?.mStoreTheme == EnumStoreTheme.FASHION) {
                    screenStateBinding?.fashionState?.stateLayout?.visibility =
                        View.VISIBLE

                    screenStateBinding?.fashionState?.image?.setImageResource(R.drawable.ic_connenction_icon);
                    screenStateBinding?.fashionState?.titleTV?.setText(R.string.fashionNoInternetMsg1);
                    screenStateBinding?.fashionState?.descTV?.setText(R.string.fashionNoInternetMsg2);


                } else {
                    screenStateBinding?.baseState?.stateLayout?.visibility =
                        View.VISIBLE
                    screenStateBinding?.baseState?.image?.setImageResource(R.drawable.ic_no_internet);
                    screenStateBinding?.baseState?.titleTV?.setText(R.string.noInternetMsg1);
                    screenStateBinding?.baseState?.descTV?.setText(R.string.noInternetMsg2);
                }
            }
            // hideStateLayout sets only stateLayout to GONE. The root and the themed sub-layouts
            // keep whatever visibility they had.
            BaseFragment.ErrorType.NOTHING -> hideStateLayout()
            BaseFragment.ErrorType.EMPTY -> {
                screenStateBinding?.root?.visibility = View.VISIBLE
                screenStateBinding?.stateLayout?.visibility = View.VISIBLE
            }
            BaseFragment.ErrorType.GENERAL -> {
                screenStateBinding?.root?.visibility = View.VISIBLE
                if (screenStateBinding?.mStoreTheme == EnumStoreTheme.FASHION) {
                    screenStateBinding?.fashionState?.stateLayout?.visibility =
                        View.VISIBLE
                    screenStateBinding?.fashionState?.image?.setImageResource(R.drawable.ic_wrong);
                    screenStateBinding?.fashionState?.titleTV?.setText(R.string.noInternetMsg1Domain);
                    screenStateBinding?.fashionState?.descTV?.setText(R.string.error_general);
                } else {

                    screenStateBinding?.baseState?.stateLayout?.visibility =
                        View.VISIBLE
                    screenStateBinding?.baseState?.image?.setImageResource(R.drawable.ic_wrong);
                    screenStateBinding?.baseState?.titleTV?.setText(R.string.noInternetMsg1Domain);
                    screenStateBinding?.baseState?.descTV?.setText(R.string.error_general);
                }
            }
            else -> {
            }
        }
    }

    /**
     * For example, destinationId 5 with a null bundle yields only ARG_DESTINATION_ID=5. A non-null
     * bundle also copies its extras and sets HAS_DEEPLINK to true.
     */
    fun openDestination(destinationId: Int, bundle: Bundle?) {
        // The theme is read again here rather than taken from the binding, so this works even when
        // screenStateBinding is null.
        val intent = when (appContextWrapper.getStoreTheme()) {
            EnumStoreTheme.FASHION -> Intent(this, FashionAppActivity::class.java)
            else -> Intent(this, AppActivity::class.java)
        }
        // CLEAR_TOP plus NEW_TASK starts the target fresh instead of stacking it on existing
        // activities.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

        bundle?.let {
            intent.putExtras(bundle)
            intent.putExtra(
                AppActivity.HAS_DEEPLINK,
                true
            )
        }

        intent.putExtra(
            AppActivity.ARG_DESTINATION_ID,
            destinationId
        )
        startActivity(intent)
        // Finishing keeps Back from returning to the launch screen.
        finish()
    }

    /**
     * This is the retry path: it clears the error view, then reruns onStart with the activity's
     * current intent.
     */
    fun processIntent() {
        hideStateLayout()
        viewModel.onStart(intent?.data, intent?.extras)
    }

    fun hideStateLayout() {
        binding.layoutState.stateLayout.visibility = View.GONE
    }

    /**
     * Runs before onCreate. It wraps the context for language, then overrides the font scale from
     * the typography setting.
     */
    override fun attachBaseContext(newBase: Context) {
        val typography: EnumTypography = appContextWrapper.getTypography()
        val localizedContext = LanguageManager
            .wrapContext(newBase)
        val fontScale = typography.fontScale()
        val configuration = localizedContext.resources.configuration
        // DENSITY_DEVICE_STABLE pins density to the device default, so the user's display-size
        // setting does not change layouts.
        configuration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
        configuration.fontScale = fontScale
        val context =
            localizedContext.createConfigurationContext(
                configuration)
        super.attachBaseContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStartBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        // Applying a different night mode recreates the activity, so stop here
        if (AppCompatDelegate.getDefaultNightMode() != appContextWrapper.getBaseStoreThemeStyle()) {
            AppCompatDelegate.setDefaultNightMode(appContextWrapper.getBaseStoreThemeStyle())
            return
        }
       val  beatAnimation =
            AnimationUtils.loadAnimation(this, R.anim.beat_anim)
        binding.logoIV.startAnimation(beatAnimation)
        AppUtils.applyTo(
            this,
            appContextWrapper.getThemeSettings().getThemeColor()
        )

        // handleScreenState later reads the theme set here as mStoreTheme to pick the sub-layout.
        screenStateBinding = binding.layoutState;
        screenStateBinding?.setStoreTheme(appContextWrapper.getStoreTheme());
        screenStateBinding?.setStore(appContextWrapper.getStore());
        // Index 0 marks the base retry button and 1 the fashion one.
        screenStateBinding?.baseState?.button?.setOnClickListener(StartClickListener(this, 0));
        screenStateBinding?.fashionState?.button?.setOnClickListener(StartClickListener(this, 1));
        // The observers are bound to this activity's lifecycle, and indices 0–4 tell the streams
        // apart.
        viewModel.screenState.observe(this, StartObserver(this, 0))
        viewModel.toastRid.observe(this, StartObserver(this, 1))
        viewModel.toast.observe(this, StartObserver(this, 2))
        viewModel.changeLanguage.observe(this, StartObserver(this, 3))
        viewModel.goNext.observe(this, StartObserver(this, 4))
        // This is called only after all observers exist, so results from this start reach them.
        viewModel.onStart(intent?.data, intent?.extras)
        binding.setStore(appContextWrapper.getStore());


    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // The new intent is passed in directly. The activity's intent property is not replaced, so
        // processIntent still reads the original intent.
        viewModel.onStart(intent?.data, intent?.extras)

    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
