package standardhome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.elnevik.storefrontapp.data.store.models.StaticPage

/**
 * A static page or an external link of the store's collections: the page at the collection's url,
 * shown in a web view that keeps the links it follows.
 */
class StaticPageFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = WebView(requireContext()).apply {
        webViewClient = WebViewClient()
        requireArguments().getString(ARG_URL)?.let { loadUrl(it) }
        // the side menu's static page ("page") or about us text ("aboutUsText"): the text itself
        (requireArguments().getParcelable<StaticPage>(ARG_PAGE)?.content ?: requireArguments().getString(ARG_ABOUT_US_TEXT))
            ?.let { loadDataWithBaseURL(null, it, "text/html", "UTF-8", null) }
    }

    companion object {
        private const val ARG_SLUG = "slug"
        private const val ARG_URL = "url"
        private const val ARG_PAGE = "page"
        private const val ARG_ABOUT_US_TEXT = "aboutUsText"

        fun newInstance(slug: String?, url: String?): StaticPageFragment = StaticPageFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_SLUG, slug)
                putString(ARG_URL, url)
            }
        }
    }
}
