/*
 * Shows a RecyclerView list of Listable items that mixes product cards and ad banners, plus one
 * extra trailing row once all items are loaded. getItemCount and getItemViewType together place
 * that row using hasMoreItems, and createItemViewHolder builds the matching data-binding holder.
 * onBindViewHolder keeps the trailing row out of the base binding. Product rows read the current
 * imageTheme at bind time. Banner rows show the first ad with placement 1, either as an
 * auto-cycling slider or as a single clickable image.
 */
package ui.home.flat

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.ItemViewAdbannerBinding
import app.databinding.ViewItemNoItemsBinding
import app.databinding.ViewItemProductsBinding
import com.elnevik.storefrontapp.data.AdBannerListable
import com.elnevik.storefrontapp.data.Listable
import com.elnevik.storefrontapp.data.ads.AdBanner
import com.elnevik.storefrontapp.data.product.models.Product
import com.elnevik.storefrontapp.data.store.models.ProductImageAppearance
import com.smarteist.autoimageslider.IndicatorAnimations
import com.smarteist.autoimageslider.SliderAnimations
import ui.ads.AdsBannerSliderAdapter
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder
import ui.common.FieldClickListener

class ProductsAdapter : BaseRecyclerAdapter<Listable>() {

    companion object {
        /**
         * View type for the trailing row added after the last item; any other type from the base
         * class falls through to a product row.
         */
        const val TYPE_NO_ITEMS = 1
        const val TYPE_AD_BANNER = 2
    }

    /**
     * While true, no trailing row is added. Changing it does not notify the list by itself.
     */
    var hasMoreItems: Boolean = false
    private var _imageTheme = ProductImageAppearance.Non
    /**
     * The setter only stores the value, so rows already bound keep the old theme until they are
     * bound again.
     */
    var imageTheme: ProductImageAppearance
        get() = _imageTheme
        set(value) {
            _imageTheme = value
        }

    /**
     * With 5 items and hasMoreItems false the count is 6, and position 5 is the trailing row. An
     * empty list never gets the extra row.
     */
    override fun getItemCount(): Int =
        if (items.isNotEmpty() && !hasMoreItems) super.getItemCount() + 1
        else super.getItemCount()

    override fun getItemViewType(position: Int): Int {

        return when {

            // Checked first, so a banner item always gets the banner type, never the product or
            // trailing type.
            getItem(position) is AdBannerListable -> TYPE_AD_BANNER

            // Positions at or past items.size occur only for the trailing row that getItemCount
            // adds.
            position >= items.size && !hasMoreItems -> TYPE_NO_ITEMS

            else -> super.getItemViewType(position)

        }
    }


    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Listable> {

        return when (viewType) {

            TYPE_AD_BANNER ->
                AdBannerViewHolder(
                    ItemViewAdbannerBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )

            TYPE_NO_ITEMS -> NoItemsViewHolder(
                ViewItemNoItemsBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            else -> ProductViewHolder(
                ViewItemProductsBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

    }

    override fun onBindViewHolder(holder: BaseViewHolder<Listable>, position: Int) {
        // The trailing row has no item behind it, so it is not passed to the base binding.
        if (holder !is NoItemsViewHolder) {
            super.onBindViewHolder(holder, position)
        }
    }

    inner class ProductViewHolder(binding: ViewItemProductsBinding) :
        BaseViewHolder<Listable>(binding) {
        override fun bind(position: Int, item: Listable?) {
            val itemBinding = binding as ViewItemProductsBinding
            itemBinding.settings = appContextWrapper.themeSettings
            itemBinding.imageTheme = _imageTheme
            item?.let { listable ->
                val product = listable as? Product
                // Clears the previous bitmap so a recycled row does not keep showing another
                // product's picture.
                itemBinding.thumbIV.setImageBitmap(null)
                itemBinding.product = product
                // Converts through Double to Int, which drops any fraction, so a percentage of
                // 12.7 shows as 12.
                itemBinding.discount = product?.promotions?.percentage?.toDouble()?.toInt()
                // Builds the text as the discounted amount, then the final currency, then a
                // trailing space.
                itemBinding.priceText = "${product?.promotions?.getAmountDiscount()} ${product?.price?.finalCurrency} "
            }
            // Applies the bound values right away, so the row has its content before RecyclerView
            // measures and draws it.
            itemBinding.executePendingBindings()
        }

    }

    inner class AdBannerViewHolder(binding: ItemViewAdbannerBinding) :
        BaseViewHolder<Listable>(binding) {
        override fun bind(position: Int, item: Listable?) {
            val itemBinding = binding as ItemViewAdbannerBinding
            item?.let { listable ->
                (listable as? AdBanner)?.let { banner ->
                    itemBinding.root.context.let { context ->
                        val ads = banner.data?.filter { ad ->
                            ad.placement == 1
                        }
                        // Only ads with placement 1 count here. With none, hasAds is set to false
                        // and nothing else is configured.
                        if (ads.isNullOrEmpty()) itemBinding.hasAds = false
                        else {
                            // Only the first matching ad is shown, even when several match.
                            val firstAd = ads[0]
                            itemBinding.hasAds = true
                            firstAd.images?.let { images ->
                                val sliderAdapter = AdsBannerSliderAdapter(context)
                                images.forEach { image ->
                                    sliderAdapter.add(image)
                                }

                                // Type 2 is shown as an auto-cycling slider, anything else as a single image
                                if (firstAd.type == 2) {
                                    // The slider settings apply only when the ad has a
                                    // rotation_duration, which becomes the scroll interval in
                                    // whole seconds; for example, 4.0 gives 4.
                                    firstAd.rotation_duration?.let { duration ->
                                        itemBinding.isSingleAd = false
                                        itemBinding.adsBannerSlider.setIndicatorAnimation(IndicatorAnimations.NONE) //set indicator animation by using IndicatorAnimations.

                                        itemBinding.adsBannerSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION)
                                        // This value is overwritten further down before the cycle
                                        // starts, so the later assignment is the one in effect.
                                        itemBinding.adsBannerSlider.autoCycleDirection = 0
                                        itemBinding.adsBannerSlider.setIndicatorSelectedColor(appContextWrapper.themeSettings.themeColor)
                                        itemBinding.adsBannerSlider.setIndicatorUnselectedColor(Color.LTGRAY)
                                        itemBinding.adsBannerSlider.scrollTimeInSec = duration.toInt()
                                        itemBinding.adsBannerSlider.isAutoCycle = true
                                        itemBinding.adsBannerSlider.autoCycleDirection = 2
                                        itemBinding.adsBannerSlider.startAutoCycle()
                                    }
                                } else {
                                    itemBinding.isSingleAd = true
                                    // Single mode shows only the first image and hands the ad to
                                    // FieldClickListener for taps.
                                    itemBinding.singleAdUrl = images.firstOrNull()?.url
                                    itemBinding.imgSingleAd.setOnClickListener(
                                        FieldClickListener(
                                            firstAd,
                                            context
                                        )
                                    )
                                }

                                // The slider receives the adapter holding every image in both
                                // branches.
                                itemBinding.adsBannerSlider.setSliderAdapter(sliderAdapter)
                            }


                        }
                    }
                }
            }
            // Runs even when the item is null or not an AdBanner, flushing whatever was set.
            itemBinding.executePendingBindings()
        }

    }

    inner class NoItemsViewHolder(binding: ViewItemNoItemsBinding) :
        BaseViewHolder<Listable>(binding) {
        override fun bind(position: Int, item: Listable?) {
            val itemBinding = binding as ViewItemNoItemsBinding
            // Only the theme settings are bound, since this row shows no item data.
            itemBinding.settings = appContextWrapper.themeSettings
            itemBinding.executePendingBindings()
        }

    }

}
