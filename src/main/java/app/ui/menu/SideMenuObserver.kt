/*
 * Turns values emitted by the side menu's LiveData sources into actions on SideMenuFragment, with
 * one observer instance per source. The integer given at construction picks the branch, and each
 * branch casts the untyped value to the type it expects. If a source is paired with the wrong
 * number, the cast throws a ClassCastException, which only branch 2 catches.
 */
package app.ui.menu

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Observer
import app.ui.opening.OpeningBottomSheetFragment
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.store.models.LegalDocs
import com.elnevik.storefrontapp.data.store.models.OpenTime
import com.elnevik.storefrontapp.data.store.models.WhatsappBusiness
import com.elnevik.storefrontapp.ui.menu.SideMenuFragment

/**
 * Observer class to handle events in the SideMenuFragment.
 * This class observes different LiveData events and performs corresponding actions.
 * @param eventType Represents the type of event to observe.
 * @param fragment The associated SideMenuFragment.
 */
class SideMenuObserver(
    private val eventType: Int,
    private val fragment: SideMenuFragment
) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (eventType) {
            // A null value passes through the nullable cast unchanged and reaches the fragment's
            // handler.
            0 -> fragment.handleInitCompletion(value as Boolean?)
            1 -> {
                val sheet = OpeningBottomSheetFragment()
                // The open times must be set before show, because the sheet gets no other input
                // here.
                sheet.setOpenTimes(value as ArrayList<OpenTime>)
                sheet.show(fragment.childFragmentManager, "OpeningBottomSheetFragment")
            }
            2 -> {
                // The cast and the activity start both sit inside the try, so a wrong value type
                // or a failed start shows the general error instead of crashing.
                try {
                    val business = value as WhatsappBusiness
                    val url = "https://api.whatsapp.com/send?phone=" + business.phoneNumber
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    fragment.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    fragment.showMessageRes(R.string.error_general, false)
                }
            }
            4 -> fragment.handleNavigationURL(value as String?)
            7 -> fragment.handleWhatsappLoadingState(value as Boolean?)
            11 -> fragment.handleAllowLanguageSelect(value as Boolean?)
            12 -> fragment.handleCollectionsLoadingState(value as MutableList<*>?)
            else -> {
                val action = SideMenuDirections.actionToStaticPage(null, value as String?)
                fragment.navigate(action)
            }
        }
    }
}
