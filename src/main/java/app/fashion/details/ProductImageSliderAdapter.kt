/*
 * Loads a list of image strings into an auto image slider, with a page counter on each page. Items
 * are appended one by one, and each page's image is loaded with Glide when it binds. The counter
 * direction depends on the language stored by LanguageManager. A click listener can be registered
 * separately.
 */
package app.fashion.details

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.makane.sotcafe.R
import com.smarteist.autoimageslider.SliderViewAdapter
import localization.LanguageManager

class ProductImageSliderAdapter(private val context: Context) : SliderViewAdapter<SliderViewAdapter.ViewHolder>() {

    private var mSliderItems: MutableList<String> = ArrayList()
    private var onItemClickListener: OnSliderItemClickListener? = null

    interface OnSliderItemClickListener {
        fun onItemClick(view: View, item: String?, position: Int)
    }

    fun addSliderItem(sliderItem: String) {
        mSliderItems.add(sliderItem)
        // Each single append refreshes the whole slider, so adding n items causes n full rebinds.
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnSliderItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup): SliderViewAdapter.ViewHolder {
        val itemView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.fashion_product_image_slider_layout_item, null)
        return SliderItemViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: SliderViewAdapter.ViewHolder, position: Int) {
        val viewHolder = viewHolder as SliderItemViewHolder
        val sliderItem = mSliderItems[position]
        Glide.with(viewHolder.itemView).load(sliderItem).into(viewHolder.imageViewBackground)
        viewHolder.itemView.setOnClickListener {
            // The listener is read at click time, so one set after binding still gets clicks;
            // while it is null, clicks do nothing.
            onItemClickListener?.onItemClick(it, sliderItem, position)
        }
        // For Arabic the counter counts down: with 4 items, position 0 shows 4/4 and position 3
        // shows 1/4; otherwise position 0 shows 1/4.
        if (LanguageManager.getLanguage(context) == "ar") {
            viewHolder.numberOfPagesTxt.text = (count - position).toString() + "/" + count
        } else {
            viewHolder.numberOfPagesTxt.text = (position + 1).toString() + "/" + count
        }
    }

    inner class SliderItemViewHolder(view: View) : SliderViewAdapter.ViewHolder(view) {
        val imageViewBackground: AppCompatImageView
        val numberOfPagesTxt: TextView

        init {
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider)
            numberOfPagesTxt = itemView.findViewById(R.id.numberOfPagesTxt)
        }
    }

    override fun getCount(): Int {
        return mSliderItems.size
    }
}
