package com.elnevik.storefrontapp.ui.menu

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.menu.MenuLanguagesBottomSheetFragment
import androidx.appcompat.app.AppCompatDelegate
import backend.BackendServer
import com.elnevik.storefrontapp.ui.AppActivity
import com.makane.sotcafe.R
import host.AppDriver
import localization.LanguageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

/**
 * The side menu's language row opens the languages sheet, which lists the store's languages; choosing
 * the other language saves it and restarts the app in it, right to left with the Arabic strings for
 * Arabic; choosing English again brings English back.
 */
@RunWith(RobolectricTestRunner::class)
class LanguageSwitchTest {

    /**
     * Depth-first search for the first shown view with this id. Views that are not shown are
     * skipped, so the match is one that can be tapped.
     */
    private fun View.withId(id: Int): View? = when {
        this.id == id && isShown -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withId(id) }
        else -> null
    }

    /**
     * The row is the sheet row id to click. Because choosing a language restarts the app, the
     * activity returned is a new one.
     */
    private fun AppDriver.switchLanguageFromSideMenu(row: Int): AppActivity {
        val before = activity as AppActivity
        // StartActivity applies the store's night mode and stops for AppCompat to recreate it, which
        // Robolectric doesn't do for an activity it didn't build: apply it as that recreation would
        AppCompatDelegate.setDefaultNightMode(before.appContextWrapper.getBaseStoreThemeStyle())
        before.window.decorView.withId(R.id.languageTxt)!!.performClick()
        settle(1000)
        val sheet = before.navHostFragment.childFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.findFragmentByTag(MenuLanguagesBottomSheetFragment.TAG)!!.requireView()
        // The sheet lists exactly the store's two languages, in this order.
        assertEquals(listOf("English", "العربية"),
            listOf(R.id.txtEnglish, R.id.txtArabic).map { sheet.findViewById<TextView>(it).text.toString() })
        sheet.findViewById<View>(row).performClick()
        // The long settle covers saving the language and building the restarted activity.
        settle(10000)
        val after = activity as AppActivity
        // A different instance shows the app restarted instead of refreshing in place.
        assertNotSame(before, after)
        return after
    }

    @Test
    fun switchingToArabicRestartsRightToLeftAndSwitchingBackRestoresEnglish() {
        // The switch can change the JVM's default locale, so it is restored for the tests that run
        // after this one.
        val defaultLocale = Locale.getDefault()
        try {
            AppDriver(BackendServer(storeOverrides = BackendServer.STANDARD_STORE)).use { driver ->
                val english = driver.launch() as AppActivity
                assertEquals(View.LAYOUT_DIRECTION_LTR, english.window.decorView.layoutDirection)

                english.findViewById<View>(R.id.imgMenu).performClick()
                driver.settle(2000)
                val arabic = driver.switchLanguageFromSideMenu(R.id.txtArabic)
                assertEquals("ar", LanguageManager.getLanguage(arabic))
                assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.window.decorView.layoutDirection)
                assertEquals("الرئيسية", arabic.getString(R.string.home))
                arabic.findViewById<View>(R.id.imgMenu).performClick()
                driver.settle(2000)
                assertTrue(driver.visibleTexts().contains("من نحن"))

                val backToEnglish = driver.switchLanguageFromSideMenu(R.id.txtEnglish)
                assertEquals("en", LanguageManager.getLanguage(backToEnglish))
                assertEquals(View.LAYOUT_DIRECTION_LTR, backToEnglish.window.decorView.layoutDirection)
                assertEquals("Home", backToEnglish.getString(R.string.home))
            }
        } finally {
            Locale.setDefault(defaultLocale)
        }
    }
}
