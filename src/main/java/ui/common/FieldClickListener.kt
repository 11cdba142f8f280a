package ui.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.elnevik.storefrontapp.data.ads.AdBanner

/** Opens the image of a single-image ad in the browser when the ad is tapped. */
class FieldClickListener(private val ad: AdBanner.Ad, private val context: Context) : View.OnClickListener {

    override fun onClick(view: View) {
        val url = ad.images?.firstOrNull()?.url ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // no browser: the ad stays as it is
        }
    }
}
