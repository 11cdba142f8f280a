/*
 * Shows TaxBottomSheet over the launched app and checks its views. The tax number lands in
 * txtValue. A click on btnTax starts a chooser that wraps a VIEW intent carrying the certificate's
 * URL and MIME type. With a blank URL and a null type, the button is not shown. Each test launches
 * an AppDriver on a fresh BackendServer before showing the sheet, because show needs the driver's
 * activity as a FragmentActivity.
 */
package app.ui.menu

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import backend.BackendServer
import com.makane.sotcafe.R
import host.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The tax sheet shows the tax number, and its button opens the tax certificate through a chooser. */
@RunWith(RobolectricTestRunner::class)
class TaxBottomSheetTest {

    /**
     * Adds the sheet through the activity's support fragment manager under its TAG, then settles
     * for 1000 so the transaction and layout have run. requireView throws if the sheet still has
     * no view.
     */
    private fun AppDriver.show(sheet: TaxBottomSheet): View {
        sheet.show((activity as FragmentActivity).supportFragmentManager, TaxBottomSheet.TAG)
        settle(1000)
        return sheet.requireView()
    }

    @Test
    fun showsTheTaxNumberAndOpensTheCertificate() {
        AppDriver(BackendServer()).use { driver ->
            driver.launch()
            val view = driver.show(TaxBottomSheet.newInstance("300123456700003", "http://127.0.0.1/tax.pdf", "application/pdf"))
            assertEquals("300123456700003", view.findViewById<TextView>(R.id.txtValue).text.toString())

            view.findViewById<View>(R.id.btnTax).performClick()
            // Idles the main looper by 500 ms so work posted by the click runs first.
            // nextStartedActivity is null if nothing was started, and reading its action then
            // fails the test.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            val chooser = shadowOf(driver.activity).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // getParcelableExtra with only a key is deprecated on newer APIs, and the suppression
            // hides that warning. The !! fails the test when the chooser has no EXTRA_INTENT.
            @Suppress("DEPRECATION")
            val opened = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals(Uri.parse("http://127.0.0.1/tax.pdf"), opened.data)
            assertEquals("application/pdf", opened.type)
        }
    }

    @Test
    fun hidesTheCertificateButtonWithoutACertificate() {
        AppDriver(BackendServer()).use { driver ->
            driver.launch()
            // A URL of one space counts as no certificate here. isShown is false when the button
            // or any of its ancestors is not visible.
            val view = driver.show(TaxBottomSheet.newInstance("300123456700003", " ", null))
            assertFalse(view.findViewById<View>(R.id.btnTax).isShown)
        }
    }
}
