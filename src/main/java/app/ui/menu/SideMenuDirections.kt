/*
 * Builds the navigation action from the side menu to the static page screen, carrying an optional
 * page and an optional text in a Bundle under the keys "page" and "aboutUsText". The private
 * constructor leaves the companion factory as the way to obtain the action.
 */
package app.ui.menu

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.store.models.StaticPage
import java.io.Serializable

class SideMenuDirections private constructor() {

    data class ActionSideMenuFragmentToStaticPageFragment(
        val page: StaticPage? = null,
        val aboutUsText: String? = null,
    ) : NavDirections {

        override fun getActionId(): Int = R.id.action_sideMenuFragment_to_staticPageFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The type is checked at runtime: if StaticPage is neither Parcelable nor
            // Serializable, "page" is left out of the Bundle, and a null page is stored as a null
            // entry.
            if (Parcelable::class.java.isAssignableFrom(StaticPage::class.java)) {
                result.putParcelable("page", this.page as? Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(StaticPage::class.java)) {
                result.putSerializable("page", this.page as? Serializable)
            }
            // The text is written even when null, so the receiving screen always finds the key.
            result.putString("aboutUsText", this.aboutUsText)
            return result
        }
    }

    companion object {
        fun actionToStaticPage(page: StaticPage? = null, aboutUsText: String? = null): NavDirections =
            ActionSideMenuFragmentToStaticPageFragment(page, aboutUsText)
    }
}
