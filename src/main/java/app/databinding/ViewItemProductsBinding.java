/*
 * Binds a product row of the flat home: name in the theme color, current price, regular price and
 * a discount line, plus a thumbnail shaped by the image appearance. Each setter stores its value
 * and calls changed(). bindViews redraws every view from all stored fields at once, so the setters
 * may come in any order.
 */
package app.databinding;

import android.graphics.Outline;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.elnevik.storefrontapp.data.product.models.Price;
import com.elnevik.storefrontapp.data.product.models.Product;
import com.elnevik.storefrontapp.data.store.models.ProductImageAppearance;
import com.makane.sotcafe.R;

import ui.base.AppContextWrapper;

/**
 * Binding of view_item_products: a product row of the flat home. The image is cropped as the store's
 * product image appearance says (none: no image); a product on promotion shows its new price, the
 * old one struck through, and the discount.
 */
public class ViewItemProductsBinding extends PlainLayoutBinding {

    @NonNull
    public final ImageView thumbIV;
    @NonNull
    public final TextView nameTV;
    @NonNull
    public final TextView priceTV;
    @NonNull
    public final TextView oldPriceTV;
    @NonNull
    public final TextView discountTV;

    @Nullable
    private AppContextWrapper.ThemeSettings mSettings;
    @Nullable
    private ProductImageAppearance mImageTheme;
    @Nullable
    private Product mProduct;
    @Nullable
    private Integer mDiscount;
    @Nullable
    private String mPriceText;

    public ViewItemProductsBinding(@NonNull View root) {
        super(root);
        this.thumbIV = root.findViewById(R.id.thumbIV);
        this.nameTV = root.findViewById(R.id.nameTV);
        this.priceTV = root.findViewById(R.id.priceTV);
        this.oldPriceTV = root.findViewById(R.id.oldPriceTV);
        this.discountTV = root.findViewById(R.id.discountTV);
        // Adds strike-through to the paint flags already present instead of replacing them;
        // bindViews never touches these flags, so it holds for every bind.
        this.oldPriceTV.setPaintFlags(this.oldPriceTV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @NonNull
    public static ViewItemProductsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new ViewItemProductsBinding(inflater.inflate(R.layout.view_item_products, parent, attachToParent));
    }

    @Nullable
    public AppContextWrapper.ThemeSettings getSettings() {
        return mSettings;
    }

    public void setSettings(@Nullable AppContextWrapper.ThemeSettings settings) {
        mSettings = settings;
        changed();
    }

    @Nullable
    public ProductImageAppearance getImageTheme() {
        return mImageTheme;
    }

    public void setImageTheme(@Nullable ProductImageAppearance imageTheme) {
        mImageTheme = imageTheme;
        changed();
    }

    @Nullable
    public Product getProduct() {
        return mProduct;
    }

    public void setProduct(@Nullable Product product) {
        mProduct = product;
        changed();
    }

    @Nullable
    public Integer getDiscount() {
        return mDiscount;
    }

    /** The percentage off, shown when the product is on promotion. */
    public void setDiscount(@Nullable Integer discount) {
        mDiscount = discount;
        changed();
    }

    @Nullable
    public String getPriceText() {
        return mPriceText;
    }

    /** The amount saved, shown with the discount. */
    public void setPriceText(@Nullable String priceText) {
        mPriceText = priceText;
        changed();
    }

    @Override
    protected void bindViews() {
        Product product = mProduct;
        nameTV.setText(product == null ? null : product.getName());
        // Without settings the name keeps its current color.
        if (mSettings != null) nameTV.setTextColor(mSettings.getThemeColor());

        Price price = product == null ? null : product.getPrice();
        String regular = price == null ? null : price.getValue();
        // A promotion counts only when the product has a promotions list and a promotions price;
        // if either is null, the regular price shows alone.
        String promotion = product == null || product.getPromotions() == null ? null : product.getPromotionsPrice();
        priceTV.setText(promotion != null ? promotion : regular);
        // The old price always gets the regular value, but it is visible only during a promotion.
        oldPriceTV.setText(regular);
        oldPriceTV.setVisibility(promotion != null ? View.VISIBLE : View.GONE);
        // The discount line needs a promotion and a positive percentage; 0 or null hides it.
        // Example: discount 20 and price text " 1.500 " format discount_saving with 20 and
        // "1.500". A null price text passes an empty string.
        if (promotion != null && mDiscount != null && mDiscount > 0) {
            discountTV.setText(getRoot().getContext().getString(R.string.discount_saving, mDiscount, mPriceText == null ? "" : mPriceText.trim()));
            discountTV.setVisibility(View.VISIBLE);
        } else {
            discountTV.setVisibility(View.GONE);
        }

        // A missing appearance counts as Non, which hides the thumbnail and skips loading any
        // image.
        ProductImageAppearance appearance = mImageTheme == null ? ProductImageAppearance.Non : mImageTheme;
        thumbIV.setVisibility(appearance == ProductImageAppearance.Non ? View.GONE : View.VISIBLE);
        // Only Circular and RoundEdge clip to the outline; any other visible appearance draws the
        // image unclipped.
        thumbIV.setClipToOutline(appearance == ProductImageAppearance.Circular || appearance == ProductImageAppearance.RoundEdge);
        // A new provider is set on every bind and captures this pass's appearance. It reads the
        // view's size when the outline is asked for, not at bind time.
        thumbIV.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (appearance == ProductImageAppearance.Circular) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                } else {
                    // RoundEdge uses 12dp turned into pixels, e.g. 24px at density 2.0; other
                    // appearances get a rectangle of radius 0.
                    float radius = appearance == ProductImageAppearance.RoundEdge ? 12 * view.getResources().getDisplayMetrics().density : 0f;
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            }
        });
        if (appearance != ProductImageAppearance.Non) {
            // Glide.with(thumbIV) ties the request to the lifecycle around that view.
            Glide.with(thumbIV).load(product == null ? null : product.getProductImage()).into(thumbIV);
        }
    }
}
