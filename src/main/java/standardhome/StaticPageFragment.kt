package standardhome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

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
    }

    companion object {
        private const val ARG_SLUG = "slug"
        private const val ARG_URL = "url"

        fun newInstance(slug: String?, url: String?): StaticPageFragment = StaticPageFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_SLUG, slug)
                putString(ARG_URL, url)
            }
        }
    }
}
