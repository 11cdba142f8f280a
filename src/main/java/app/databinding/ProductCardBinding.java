/*
 * Binds a product card from five inputs, each with its own bit: an amount-discount string (0x1), a
 * discount percentage (0x2), the Product (0x4), an image appearance (0x8) and a color scheme
 * (0x10). invalidateAll adds 0x20. executeBindings resolves texts, visibilities, image radius and
 * colors first, then pushes each group to its views under the mask of the inputs it depends on, so
 * one changed input reapplies only the views derived from it. Derived bits from 0x40 upward record
 * which branch a condition took. Of these, 0x200 and 0x800 are read later to pick the price color
 * and whether the regular price value is fetched.
 */
package app.databinding;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.ViewBindingAdapters;
import com.google.android.material.textview.MaterialTextView;
import com.elnevik.storefrontapp.data.product.models.Price;
import com.elnevik.storefrontapp.data.product.models.Product;
import com.elnevik.storefrontapp.data.product.models.Promotions;
import com.elnevik.storefrontapp.data.store.models.ProductImageAppearance;
import androidx.databinding.adapters.TextViewBindingAdapter;
import theme.ColorScheme;

public class ProductCardBinding extends BaseProductCardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final ConstraintLayout mboundView0;

    /**
     * NUM_VIEWS of 8 covers the root at index 0 and the seven child views at indices 1 to 7 that
     * the base class receives.
     */
    private static final int NUM_VIEWS = 8;
    /**
     * Begins with every bit set; the constructor's invalidateAll narrows it to 0x20, which each
     * output mask includes, so the first pass binds every view.
     */
    private long mDirtyFlags = -1L;

    public ProductCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, NUM_VIEWS, sIncludes, sViewsWithIds));
    }

    private ProductCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MaterialTextView) bindings[7]
            , (MaterialTextView) bindings[5]
            , (MaterialTextView) bindings[3]
            , (MaterialTextView) bindings[6]
            , (MaterialTextView) bindings[4]
            , (AppCompatImageView) bindings[2]
            , (MaterialTextView) bindings[1]
            );
        ensureBindingComponentIsNotNull(ViewBindingAdapters.class);
        this.amountDiscountTV.setTag(null);
        this.customLabelTV.setTag(null);
        this.discountTV.setTag(null);
        this.descTV.setTag(null);
        this.priceTV.setTag(null);
        this.titleTV.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.thumbIV.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAmountDiscount(String AmountDiscount) {
        this.mAmountDiscount = AmountDiscount;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setPercentage(Integer Percentage) {
        this.mPercentage = Percentage;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(93);
        super.requestRebind();
    }
    @Override
    public void setProduct(Product Product) {
        this.mProduct = Product;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(95);
        super.requestRebind();
    }
    @Override
    public void setImageTheme(ProductImageAppearance ImageTheme) {
        this.mImageTheme = ImageTheme;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Override
    public void setColorScheme(ColorScheme ColorScheme) {
        this.mColorScheme = ColorScheme;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String mAmountDiscount = this.mAmountDiscount;
        Integer mPercentage = this.mPercentage;
        Product mProduct = this.mProduct;
        ProductImageAppearance mImageTheme = this.mImageTheme;
        ColorScheme mColorScheme = this.mColorScheme;
        // The local copy is cleared when neither setAmountDiscount nor a full refresh is dirty; it
        // is only read inside the matching 0x21 block below.
        if ((dirtyFlags & 0x21L) == 0L || mAmountDiscount == null) {
            mAmountDiscount = null;
        }
        long percentageFlags = dirtyFlags & 0x22L;
        int goneVisibility = View.GONE;
        boolean plainImage = true;
        int priceColor = 0;
        String percentageText;
        int percentageVisibility;
        if (percentageFlags != 0L) {
            // A null percentage hides the discount badge with GONE. Otherwise the badge shows the
            // number followed by a percent sign, so 15 becomes "15%".
            boolean hasPercentage = mPercentage != null;
            if (percentageFlags != 0L) {
                dirtyFlags |= hasPercentage ? 0x2000L : 0x1000L;
            }
            String percentageString = mPercentage != null ? mPercentage.toString() : null;
            if (hasPercentage) {
                percentageVisibility = View.VISIBLE;
            } else {
                percentageVisibility = View.GONE;
            }
            percentageText = percentageString + "%";
        } else {
            percentageVisibility = View.VISIBLE;
            percentageText = null;
        }
        String name;
        String productImage;
        boolean hasPromotions;
        int amountDiscountVisibility;
        String formattedDescriptionCompact;
        String promotionsPrice;
        if ((dirtyFlags & 0x3cL) != 0L) {
            // Name and compact description are refreshed only when the product changed or
            // everything was invalidated. The image value also follows image-appearance changes
            // through mask 0x2c.
            if ((dirtyFlags & 0x24L) != 0L && mProduct != null) {
                name = mProduct.getName();
                formattedDescriptionCompact = mProduct.getFormattedDescriptionCompact();
            } else {
                name = null;
                formattedDescriptionCompact = null;
            }
            productImage = (dirtyFlags & 0x2cL) != 0L && mProduct != null ? mProduct.getProductImage() : null;
            long promotionFlags = dirtyFlags & 0x34L;
            if (promotionFlags != 0L) {
                Promotions promotions;
                if (mProduct != null) {
                    promotionsPrice = mProduct.getPromotionsPrice();
                    promotions = mProduct.getPromotions();
                } else {
                    promotionsPrice = null;
                    promotions = null;
                }
                // A product with a non-null Promotions object counts as promoted and sets derived
                // bits 0x200 and 0x800; otherwise it sets 0x100 and 0x400. A null product counts
                // as not promoted.
                hasPromotions = promotions != null;
                if (promotionFlags != 0L) {
                    if (hasPromotions) {
                        dirtyFlags = dirtyFlags | 0x200L | 0x800L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x100L | 0x400L;
                    }
                }
                long productFlags = dirtyFlags & 0x24L;
                if (productFlags != 0L) {
                    // The amount-discount badge is visible only when the product's promotions
                    // carry an amount discount, although its text comes separately from
                    // setAmountDiscount. A product with promotions but a null amount discount
                    // hides the badge.
                    boolean hasAmountDiscount = (promotions != null ? promotions.getAmountDiscount() : null) != null;
                    if (productFlags != 0L) {
                        dirtyFlags |= hasAmountDiscount ? 0x8000L : 0x4000L;
                    }
                    amountDiscountVisibility = hasAmountDiscount ? View.VISIBLE : goneVisibility;
                } else {
                    amountDiscountVisibility = View.VISIBLE;
                }
            } else {
                amountDiscountVisibility = View.VISIBLE;
                hasPromotions = false;
                promotionsPrice = null;
            }
        } else {
            amountDiscountVisibility = View.VISIBLE;
            hasPromotions = false;
            name = null;
            formattedDescriptionCompact = null;
            productImage = null;
            promotionsPrice = null;
        }
        long imageFlags = dirtyFlags & 0x2cL;
        float imageCornerRadius = 0.0F;
        if (imageFlags != 0L) {
            // Only the Non appearance keeps a plain image with radius 0. Any other value, null
            // included, gives 16.0F; for example, a null theme passes imageCornerRadius 16.0F to
            // loadImage.
            if (mImageTheme != ProductImageAppearance.Non) {
                plainImage = false;
            }
            if (imageFlags != 0L) {
                dirtyFlags |= plainImage ? 0x80L : 0x40L;
            }
            if (!plainImage) {
                imageCornerRadius = 16.0F;
            }
        }
        long priceBindingFlags = dirtyFlags & 0x34L;
        int backgroundColor;
        int descriptionColor;
        int accentColor;
        int discountTextColor;
        int textColor;
        if (priceBindingFlags != 0L) {
            // Text, description, discount and background colors are read only when the scheme or a
            // full refresh is dirty. The accent color, however, is read whenever the product or
            // scheme changed, because the price color and setPriceText below run under mask 0x34
            // and use it.
            if ((dirtyFlags & 0x30L) != 0L && mColorScheme != null) {
                textColor = mColorScheme.getPrimaryTextColor();
                descriptionColor = mColorScheme.getDescriptionTextColor();
                discountTextColor = mColorScheme.getDiscountTextColor();
                backgroundColor = mColorScheme.getBackgroundColor();
            } else {
                textColor = 0;
                descriptionColor = 0;
                discountTextColor = 0;
                backgroundColor = 0;
            }
            accentColor = mColorScheme != null ? mColorScheme.getAccentColor() : 0;
        } else {
            backgroundColor = 0;
            descriptionColor = 0;
            accentColor = 0;
            discountTextColor = 0;
            textColor = 0;
        }
        // On a product-only change the block above leaves textColor at 0, so a promoted product
        // reads the primary text color here. For example, setProduct with promotions sets 0x4 and
        // then 0x200, making priceColor the scheme's primary text color; without promotions,
        // priceColor is the accent color.
        if ((dirtyFlags & 0x200L) != 0L && mColorScheme != null) {
            textColor = mColorScheme.getPrimaryTextColor();
        }
        String value;
        // Bit 0x800 is set only for promoted products, so the regular price value is fetched only
        // then. A null product or null Price yields null.
        if ((dirtyFlags & 0x800L) != 0L) {
            Price price;
            if (mProduct != null) {
                price = mProduct.getPrice();
            } else {
                price = null;
            }
            if (price != null) {
                value = price.getValue();
            } else {
                value = null;
            }
        } else {
            value = null;
        }
        // the regular price is only passed along when a promotion replaces it
        if (priceBindingFlags != 0L) {
            priceColor = hasPromotions ? textColor : accentColor;
            if (!hasPromotions) {
                value = null;
            }
        } else {
            value = null;
        }
        if ((dirtyFlags & 0x21L) != 0L) {
            TextViewBindingAdapter.setText(this.amountDiscountTV, mAmountDiscount);
        }
        if ((dirtyFlags & 0x30L) != 0L) {
            this.amountDiscountTV.setTextColor(discountTextColor);
            // Both discount badges get the accent color as a rounded background with 30.0F. With a
            // null scheme, all colors in this block become 0.
            mBindingComponent.getViewBindingAdapters().setRoundedBackground(this.amountDiscountTV, accentColor, 30.0F);
            this.customLabelTV.setTextColor(textColor);
            this.descTV.setTextColor(descriptionColor);
            this.discountTV.setTextColor(discountTextColor);
            mBindingComponent.getViewBindingAdapters().setRoundedBackground(this.discountTV, accentColor, 30.0F);
            this.mboundView0.setBackground(new ColorDrawable(backgroundColor));
            this.priceTV.setTextColor(textColor);
            this.titleTV.setTextColor(textColor);
        }
        if ((dirtyFlags & 0x24L) != 0L) {
            // The amount-discount visibility is reapplied together with title and description
            // because all three are derived from mProduct.
            this.amountDiscountTV.setVisibility(amountDiscountVisibility);
            TextViewBindingAdapter.setText(this.descTV, formattedDescriptionCompact);
            TextViewBindingAdapter.setText(this.titleTV, name);
        }
        if ((0x22L & dirtyFlags) != 0L) {
            this.discountTV.setVisibility(percentageVisibility);
            TextViewBindingAdapter.setText(this.discountTV, percentageText);
        }
        if (priceBindingFlags != 0L) {
            // Passes the regular value, the promotional price, the chosen price color and the
            // accent color. For a product without promotions, the regular value is null and the
            // price color is the accent.
            mBindingComponent.getViewBindingAdapters().setPriceText(this.priceTV, value, promotionsPrice, true, false, priceColor, accentColor);
        }
        if ((dirtyFlags & 0x2cL) != 0L) {
            // Reloads the image when the product or the appearance changes, and also hands the
            // appearance to the adapter.
            mBindingComponent.getViewBindingAdapters().loadImage(this.thumbIV, productImage, imageCornerRadius, 0.0F, 0, false, 0.0F, null, mImageTheme);
        }
    }

}
