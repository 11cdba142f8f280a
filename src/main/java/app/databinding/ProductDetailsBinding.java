/*
 * Keeps the product details screen in step with nine bound values: a product, its image, two
 * prices, two ad switches, an ad image, a button state and a color scheme. Each setter stores its
 * value, sets one bit in mDirtyFlags and asks for a rebind. executeBindings later takes and clears
 * those bits, derives texts, colors and visibilities, and pushes to views only the groups whose
 * bits were set. During a pass, extra high bits record which branch of each condition was taken,
 * so later steps read a value only on that branch. Full invalidation sets one bit that every mask
 * includes, and both included layouts are rebound at the end of each pass.
 */
package app.databinding;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.fragment.app.FragmentContainerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.makane.sotcafe.R;
import com.elnevik.storefrontapp.data.product.models.Product;
import com.elnevik.storefrontapp.data.product.models.Promotions;
import com.smarteist.autoimageslider.SliderView;

import app.lifecycle.ViewBindingAdapters;
import theme.ColorScheme;

public class ProductDetailsBinding extends ProductDetailsBindingBase {

    /**
     * Describes the two layouts included under the root view at binding slots 15 and 16, for use
     * by mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views that carry no bound expression to slots 17 to 25, so mapBindings still
     * collects them.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * One bit per bound value plus 0x800 for full invalidation; the private constructor's
     * invalidateAll replaces this initial all-ones value with 0x800 before any pass.
     */
    private long mDirtyFlags = -1;

    /**
     * Root ConstraintLayout in slot 0; its background follows the scheme's background color.
     */
    private final ConstraintLayout mboundView0;

    public ProductDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // Walks the inflated tree once and collects 26 views into an array indexed by slot, then
        // passes it to the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }

    @Override
    public void setIsButtonEnabled(Boolean IsButtonEnabled) {
        // The setters share one pattern: write the field, set its dirty bit under the lock so it
        // cannot race with executeBindings clearing the flags, notify property observers, then
        // schedule a rebind; this one marks 0x100, which gates only the add-to-basket enabled
        // state.
        this.mIsButtonEnabled = IsButtonEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(47);

        requestRebind();
    }

    @Override
    public void setItem(Product Item) {
        // Marks 0x4, which lies in both the price mask 0xE44 and the label mask 0x804, so a new
        // product refreshes name, custom label, button visibility and price together.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(70);

        requestRebind();
    }

    @Override
    public void setNewPrice(String NewPrice) {
        // Marks 0x200; only the price text reads it, through mask 0xE44.
        this.mNewPrice = NewPrice;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(78);

        requestRebind();
    }

    @Override
    public void setOldPrice(String OldPrice) {
        this.mOldPrice = OldPrice;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(85);

        requestRebind();
    }

    @Override
    public void setProductImage(String ProductImage) {
        // Marks 0x8; only the product image load under mask 0x808 depends on it.
        this.mProductImage = ProductImage;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(96);

        requestRebind();
    }

    @Override
    public void setShowAds(Boolean ShowAds) {
        // Marks 0x20; only the banner visibility under mask 0x820 depends on it.
        this.mShowAds = ShowAds;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(105);

        requestRebind();
    }

    @Override
    public void setShowSingleAd(Boolean ShowSingleAd) {
        // Marks 0x10, which drives both the slider and the single-ad image visibilities under mask
        // 0x810.
        this.mShowSingleAd = ShowSingleAd;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(137);

        requestRebind();
    }

    @Override
    public void setSingleAdImage(String SingleAdImage) {
        this.mSingleAdImage = SingleAdImage;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(140);

        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Reading and clearing happen in one locked step, so a setter running during this pass
            // leaves its bit for the next pass instead of losing it.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final Product item = this.mItem;
        final String mProductImage = this.mProductImage;
        final Boolean mShowSingleAd = this.mShowSingleAd;
        final Boolean mShowAds = this.mShowAds;
        final String mOldPrice = this.mOldPrice;
        final String mSingleAdImage = this.mSingleAdImage;
        final Boolean mIsButtonEnabled = this.mIsButtonEnabled;
        final String mNewPrice = this.mNewPrice;
        final ColorScheme mColorScheme = this.mColorScheme;
        // 0xE44 covers item, old price, new price, color scheme and full invalidation, the inputs
        // the price text and its colors are built from.
        final long priceFlags = dirtyFlags & 0xE44L;
        // Stays 0, which is View.VISIBLE, unless the label step below finds nothing to show.
        int customLabelVisibility = 0;
        boolean hasNewPrice;
        boolean hasPromotions;
        String customLabel;
        String name;
        boolean hasCustomLabel;
        int addToBasketVisibility;
        int separatorColor;
        int labelBackgroundColor;
        int iconColor;
        int accentColor;
        int onPrimaryColor;
        int backgroundColor;
        int titleColor;
        int primaryColor;
        // Bits above 0x800 record which side of each conditional expression was taken.
        if (priceFlags != 0L) {
            // A null item leaves promotions null, which later selects the primary rather than the
            // secondary price color.
            Promotions promotions = null;
            if (item != null) {
                promotions = item.getPromotions();
            }
            hasNewPrice = mNewPrice != null;
            if (priceFlags != 0L) {
                // Example: a null new price sets bit 4096, and the price adapter later receives an
                // empty string.
                dirtyFlags |= hasNewPrice ? 8192L : 4096L;
            }
            if (mColorScheme != null) {
                // Read whenever any price input is dirty, because both the price color and the
                // button stroke use it; a null scheme gives 0.
                primaryColor = mColorScheme.getPrimaryColor();
            } else {
                primaryColor = 0;
            }
            hasPromotions = promotions != null;
            if ((dirtyFlags & 0xE44L) != 0L) {
                // Bit 524288 (0x80000) is what later allows the secondary color to be read;
                // without it the promotion color stays 0.
                dirtyFlags |= hasPromotions ? 524288L : 262144L;
            }
            // Name, custom label and button visibility depend only on the item and full
            // invalidation (0x804).
            final long itemFlags = dirtyFlags & 0x804L;
            if (itemFlags != 0L) {
                final boolean hasItem = item != null;
                if (itemFlags != 0L) {
                    dirtyFlags |= hasItem ? 134217728L : 67108864L;
                }
                if (item != null) {
                    customLabel = item.getCustomLabel();
                    name = item.getName();
                } else {
                    name = null;
                    customLabel = null;
                }
                // With no product the button is hidden but keeps its layout space, since INVISIBLE
                // is used rather than GONE.
                addToBasketVisibility = hasItem ? View.VISIBLE : View.INVISIBLE;
                hasCustomLabel = customLabel != null;
                if ((dirtyFlags & 0x804L) != 0L) {
                    dirtyFlags |= hasCustomLabel ? 33554432L : 16777216L;
                }
            } else {
                name = null;
                customLabel = null;
                addToBasketVisibility = View.VISIBLE;
                hasCustomLabel = false;
            }
            // Scheme colors are read only when the scheme changed or everything is invalidated;
            // with a null scheme each of them is 0.
            if ((dirtyFlags & 0xC00L) != 0L && mColorScheme != null) {
                titleColor = mColorScheme.getTitleColor();
                separatorColor = mColorScheme.getSeparatorColor();
                labelBackgroundColor = mColorScheme.getLabelBackgroundColor();
                onPrimaryColor = mColorScheme.getOnPrimaryColor();
                iconColor = mColorScheme.getIconColor();
                backgroundColor = mColorScheme.getBackgroundColor();
                accentColor = mColorScheme.getAccentColor();
            } else {
                titleColor = 0;
                separatorColor = 0;
                labelBackgroundColor = 0;
                onPrimaryColor = 0;
                iconColor = 0;
                backgroundColor = 0;
                accentColor = 0;
            }
        } else {
            // Placeholders only: every view update that reads these values is guarded by a mask
            // contained in 0xE44, so none of them runs on this path.
            name = null;
            customLabel = null;
            primaryColor = 0;
            addToBasketVisibility = View.VISIBLE;
            hasPromotions = false;
            hasNewPrice = false;
            hasCustomLabel = false;
            titleColor = 0;
            separatorColor = 0;
            labelBackgroundColor = 0;
            onPrimaryColor = 0;
            iconColor = 0;
            backgroundColor = 0;
            accentColor = 0;
        }
        final long singleAdFlags = dirtyFlags & 0x810L;
        int sliderVisibility;
        int singleAdVisibility;
        if (singleAdFlags != 0L) {
            // safeUnbox turns a null Boolean into false, so an unset flag shows the slider and
            // hides the single ad image.
            final boolean showSingleAd = ViewDataBinding.safeUnbox(mShowSingleAd);
            if (singleAdFlags != 0L) {
                if (showSingleAd) {
                    dirtyFlags |= 0x200000L | 0x800000L;
                } else {
                    dirtyFlags |= 0x100000L | 0x400000L;
                }
            }
            // After this step exactly one of the slider and the single ad image is visible.
            sliderVisibility = showSingleAd ? View.INVISIBLE : View.VISIBLE;
            singleAdVisibility = showSingleAd ? View.VISIBLE : View.INVISIBLE;
        } else {
            sliderVisibility = View.VISIBLE;
            singleAdVisibility = View.VISIBLE;
        }
        final long adsFlags = dirtyFlags & 0x820L;
        int adsBannerVisibility;
        if (adsFlags != 0L) {
            final boolean showAds = ViewDataBinding.safeUnbox(mShowAds);
            if (adsFlags != 0L) {
                dirtyFlags |= showAds ? 32768L : 16384L;
            }
            if (!showAds) {
                // Disabled ads collapse the banner with GONE, while the single-ad toggle only
                // hides views and keeps their space.
                adsBannerVisibility = View.GONE;
            } else {
                adsBannerVisibility = View.VISIBLE;
            }
        } else {
            adsBannerVisibility = View.VISIBLE;
        }
        boolean buttonEnabled;
        if ((dirtyFlags & 0x900L) != 0L) {
            // A null value unboxes to false, so the button stays disabled until set to true.
            buttonEnabled = ViewDataBinding.safeUnbox(mIsButtonEnabled);
        } else {
            buttonEnabled = false;
        }
        final long priceBindingFlags = dirtyFlags & 0xE44L;
        // A null new price becomes an empty string; null is only produced when no price input is
        // dirty, and then the price adapter is not called.
        final String newPrice = priceBindingFlags != 0L ? (hasNewPrice ? mNewPrice : "") : null;
        // The secondary color is read only when the item has promotions and a scheme is set (bit
        // 0x80000).
        final int promotionColor = (dirtyFlags & 0x80000L) != 0L && mColorScheme != null ? mColorScheme.getSecondaryColor() : 0;
        boolean customLabelShown;
        // Emptiness is checked only for a non-null label (bit 0x2000000); a null label leaves this
        // false.
        if ((dirtyFlags & 0x2000000L) != 0L) {
            customLabelShown = !TextUtils.isEmpty(customLabel);
        } else {
            customLabelShown = false;
        }
        // Example: an item with promotions under a scheme whose secondary color is S gives
        // priceColor S; without promotions it is primaryColor.
        final int priceColor = priceBindingFlags != 0L ? (hasPromotions ? promotionColor : primaryColor) : 0;
        final long labelFlags = dirtyFlags & 0x804L;
        if (labelFlags != 0L) {
            if (!hasCustomLabel) {
                customLabelShown = false;
            }
            if (labelFlags != 0L) {
                dirtyFlags |= customLabelShown ? 131072L : 65536L;
            }
            // Example: a label of "" is non-null but empty, so customLabelShown is false and the
            // label is removed with GONE.
            if (!customLabelShown) {
                customLabelVisibility = View.GONE;
            }
        }
        // The color group runs on a scheme change or full invalidation; the toolbar receives the
        // scheme object itself rather than single colors.
        if ((dirtyFlags & 0xC00L) != 0x0L) {
            this.mBindingComponent.getViewBindingAdapters().setButtonStrokeColor(this.addToBasketBtn, primaryColor);
            this.addToBasketBtn.setTextColor(onPrimaryColor);
            this.adsBannerContainer.setCardBackgroundColor(backgroundColor);
            this.mBindingComponent.getViewBindingAdapters().setImageStrokeColor(this.btnShare, iconColor);
            this.mboundView0.setBackground(new ColorDrawable(backgroundColor));
            this.toolbarLayout.setColorScheme(mColorScheme);
            this.txtCustomLabel.setTextColor(titleColor);
            this.mBindingComponent.getViewBindingAdapters().setViewElevation(this.txtCustomLabel, accentColor, 0.0f);
            this.txtName.setTextColor(titleColor);
            this.txtProductOutOfStoke.setBackground(new ColorDrawable(labelBackgroundColor));
            this.txtProductOutOfStoke.setTextColor(onPrimaryColor);
            this.txtTotalPrice.setTextColor(onPrimaryColor);
            this.viewSeparator.setBackground(new ColorDrawable(separatorColor));
            this.viewSeparator1.setBackground(new ColorDrawable(separatorColor));
        }
        if ((dirtyFlags & 0x900L) != 0x0L) {
            // The adapter and setEnabled receive the same value.
            this.mBindingComponent.getViewBindingAdapters().setButtonEnabled(this.addToBasketBtn, buttonEnabled);
            this.addToBasketBtn.setEnabled(buttonEnabled);
        }
        if ((dirtyFlags & 0x804L) != 0x0L) {
            this.addToBasketBtn.setVisibility(addToBasketVisibility);
            TextViewBindingAdapter.setText(this.txtCustomLabel, customLabel);
            this.txtCustomLabel.setVisibility(customLabelVisibility);
            TextViewBindingAdapter.setText(this.txtName, name);
        }
        if ((dirtyFlags & 0x820L) != 0x0L) {
            this.adsBannerContainer.setVisibility(adsBannerVisibility);
        }
        if ((dirtyFlags & 0x810L) != 0x0L) {
            this.adsBannerSlider.setVisibility(sliderVisibility);
            this.imgSingleAd.setVisibility(singleAdVisibility);
        }
        if ((dirtyFlags & 0x808L) != 0x0L) {
            // The product image reloads when its URL changes or on full invalidation; the
            // remaining arguments are fixed literals.
            this.mBindingComponent.getViewBindingAdapters().loadImage(this.imgProduct, mProductImage, 0.0f, 0.0f, 0, false, 0.0f, null, null);
        }
        if ((dirtyFlags & 0x880L) != 0x0L) {
            this.mBindingComponent.getViewBindingAdapters().loadImage(this.imgSingleAd, mSingleAdImage, 0.0f, 0.0f, 0, false, 0.0f, null, null);
        }
        if ((dirtyFlags & 0xE44L) != 0x0L) {
            // Old price, new price and both colors go to one adapter call that fills newPriceTxt,
            // rerun whenever the item, either price or the scheme changes.
            this.mBindingComponent.getViewBindingAdapters().setPriceText(this.newPriceTxt, mOldPrice, newPrice, true, true, priceColor, primaryColor);
        }
        if ((dirtyFlags & 0x800L) != 0x0L) {
            // Fixed toolbar settings and the shadow state depend on no bound value, so they are
            // applied only on full invalidation.
            this.toolbarLayout.setShowBackButton(true);
            this.toolbarLayout.setShowActionButton(false);
            this.toolbarLayout.setTitle(this.getRoot().getResources().getString(R.string.product_details));
            this.mBindingComponent.getViewBindingAdapters().setViewEnabled(this.viewShadow, true);
        }
        // Included bindings run their own pending work after this layout's views on every pass.
        executeBindingsOn(this.toolbarLayout);
        executeBindingsOn(this.layoutState);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in either included layout also counts as pending for this binding.
        return this.toolbarLayout.hasPendingBindings() || this.layoutState.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces rather than ORs the flags: 0x800 lies in every mask in executeBindings, so
            // each view group is refreshed on the next pass.
            this.mDirtyFlags = 2048L;
        }
        this.toolbarLayout.invalidateAll();
        this.layoutState.invalidateAll();

        this.requestRebind();
    }

    @Override
    public void setColorScheme(ColorScheme ColorScheme) {
        // Marks 0x400, which lies in the price mask 0xE44 and the color mask 0xC00.
        this.mColorScheme = ColorScheme;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(17);

        requestRebind();
    }

    private ProductDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts the collected slots to the base class's view fields; slots 15 and 16 hold the
        // included bindings rather than plain views.
        super(bindingComponent, root, 2,
                (MaterialButton) bindings[13],
                (ConstraintLayout) bindings[25],
                (MaterialCardView) bindings[9],
                (SliderView) bindings[10],
                (AppCompatImageView) bindings[5],
                (FragmentContainerView) bindings[23],
                (FragmentContainerView) bindings[24],
                (FragmentContainerView) bindings[22],
                (SliderView) bindings[19],
                (AppCompatImageView) bindings[20],
                (AppCompatImageView) bindings[3],
                (AppCompatImageView) bindings[11],
                (LayoutStateBinding) bindings[16],
                (NestedScrollView) bindings[18],
                (MaterialTextView) bindings[6],
                (SwipeRefreshLayout) bindings[17],
                (TextWithBackBtnToolbarBinding) bindings[15],
                (MaterialTextView) bindings[7],
                (MaterialTextView) bindings[4],
                (MaterialTextView) bindings[2],
                (MaterialTextView) bindings[14],
                (View) bindings[1],
                (View) bindings[8],
                (View) bindings[12],
                (WebView) bindings[21]
                 );
        // Fails early when no binding component was supplied, since executeBindings reaches every
        // custom adapter through it.
        this.ensureBindingComponentIsNotNull(ViewBindingAdapters.class);
        this.addToBasketBtn.setTag(null);
        this.adsBannerContainer.setTag(null);
        this.adsBannerSlider.setTag(null);
        this.btnShare.setTag(null);
        this.imgProduct.setTag(null);
        this.imgSingleAd.setTag(null);
        // Registers the included layout's binding as contained in this one.
        this.setContainedBinding(this.layoutState);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.newPriceTxt.setTag(null);
        this.setContainedBinding(this.toolbarLayout);
        this.txtCustomLabel.setTag(null);
        this.txtName.setTag(null);
        this.txtProductOutOfStoke.setTag(null);
        this.txtTotalPrice.setTag(null);
        this.viewSeparator.setTag(null);
        this.viewSeparator1.setTag(null);
        this.viewShadow.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        root.setTag(R.id.dataBinding, this);
        // Marks every group so the first pass fills all views.
        this.invalidateAll();
    }

    static {
        // Sized to the same 26 slots that mapBindings collects.
        sIncludes = new ViewDataBinding.IncludedLayouts(26);
        sIncludes.setIncludes(
                0, new String[] { "text_with_back_btn_toolbar", "layout_state" }, new int[] { 15, 16 }, new int[] { R.layout.text_with_back_btn_toolbar, R.layout.layout_state });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refreshLayout, 17);
        sViewsWithIds.put(R.id.nestedScrollView, 18);
        sViewsWithIds.put(R.id.imageSlider, 19);
        sViewsWithIds.put(R.id.imgExpand, 20);
        sViewsWithIds.put(R.id.webviewDesc, 21);
        sViewsWithIds.put(R.id.fragmentVariants, 22);
        sViewsWithIds.put(R.id.fragmentCustomFields, 23);
        sViewsWithIds.put(R.id.fragmentRelatedProducts, 24);
        sViewsWithIds.put(R.id.addToBasketContainer, 25);
    }
}
