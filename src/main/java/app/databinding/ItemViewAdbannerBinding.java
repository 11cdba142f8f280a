/*
 * Switches an ads banner row among three looks: hidden at zero height, an image slider, or one
 * image loaded by Glide. Each of the three setters stores its value and calls changed(). bindViews
 * reads all three fields together, so its result depends only on their values at that moment, not
 * on the order they were set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.makane.sotcafe.R;
import com.smarteist.autoimageslider.SliderView;

/**
 * Binding of item_view_adbanner: the ads banner row of the flat home, a slider of the ad's images
 * or a single image, hidden when the store has no ad for the home.
 */
public class ItemViewAdbannerBinding extends PlainLayoutBinding {

    @NonNull
    public final SliderView adsBannerSlider;
    @NonNull
    public final ImageView imgSingleAd;

    /**
     * mHasAds governs everything. mIsSingleAd chooses between the slider and the single image only
     * when there are ads.
     */
    private boolean mHasAds;
    private boolean mIsSingleAd;
    @Nullable
    private String mSingleAdUrl;

    public ItemViewAdbannerBinding(@NonNull View root) {
        super(root);
        this.adsBannerSlider = root.findViewById(R.id.adsBannerSlider);
        this.imgSingleAd = root.findViewById(R.id.imgSingleAd);
    }

    @NonNull
    public static ItemViewAdbannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new ItemViewAdbannerBinding(inflater.inflate(R.layout.item_view_adbanner, parent, attachToParent));
    }

    public boolean getHasAds() {
        return mHasAds;
    }

    public void setHasAds(boolean hasAds) {
        mHasAds = hasAds;
        changed();
    }

    public boolean getIsSingleAd() {
        return mIsSingleAd;
    }

    public void setIsSingleAd(boolean isSingleAd) {
        mIsSingleAd = isSingleAd;
        changed();
    }

    @Nullable
    public String getSingleAdUrl() {
        return mSingleAdUrl;
    }

    public void setSingleAdUrl(@Nullable String singleAdUrl) {
        mSingleAdUrl = singleAdUrl;
        changed();
    }

    @Override
    protected void bindViews() {
        // a row without ads takes no room in the list
        ViewGroup.LayoutParams params = getRoot().getLayoutParams();
        getRoot().setVisibility(mHasAds ? View.VISIBLE : View.GONE);
        if (params != null) {
            // The height is the banner dimension, or 0 so that a hidden row leaves no gap. This
            // step is skipped while the root has no layout params.
            params.height = mHasAds ? getRoot().getResources().getDimensionPixelSize(R.dimen.ads_banner_height) : 0;
            getRoot().setLayoutParams(params);
        }
        // Example: hasAds true with single false shows the slider. true with true shows the image.
        // hasAds false hides both.
        adsBannerSlider.setVisibility(mHasAds && !mIsSingleAd ? View.VISIBLE : View.GONE);
        imgSingleAd.setVisibility(mHasAds && mIsSingleAd ? View.VISIBLE : View.GONE);
        // The image loads whenever single is chosen and a URL is set, even with mHasAds false, in
        // which case the image stays gone.
        if (mIsSingleAd && mSingleAdUrl != null) {
            Glide.with(imgSingleAd).load(mSingleAdUrl).into(imgSingleAd);
        }
    }
}
