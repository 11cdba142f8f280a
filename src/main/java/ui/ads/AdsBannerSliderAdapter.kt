package ui.ads

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.elnevik.storefrontapp.data.product.models.ImageUrl
import com.makane.sotcafe.R
import com.smarteist.autoimageslider.SliderViewAdapter

/** The pages of an ads banner slider: one image of the ad each. */
class AdsBannerSliderAdapter(private val context: Context) :
    SliderViewAdapter<AdsBannerSliderAdapter.AdViewHolder>() {

    private val images = mutableListOf<ImageUrl>()

    /** Adds [image] as the slider's last page. */
    fun add(image: ImageUrl) {
        images.add(image)
        notifyDataSetChanged()
    }

    /** The url of the image of page [position]. */
    fun getImageUrl(position: Int): String = images[position].url

    override fun getCount(): Int = images.size

    override fun onCreateViewHolder(parent: ViewGroup): AdViewHolder =
        AdViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ad_image, parent, false) as ImageView)

    override fun onBindViewHolder(viewHolder: AdViewHolder, position: Int) {
        viewHolder.imageView.tag = images[position].url
        Glide.with(viewHolder.imageView).load(images[position].url).into(viewHolder.imageView)
    }

    class AdViewHolder(val imageView: ImageView) : SliderViewAdapter.ViewHolder(imageView)
}
