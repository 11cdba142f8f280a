/*
 * Binds one product row for either fashion list layout, which must share the same view ids.
 * inflate takes the layout id, and the constructor finds the four views and sets the old price's
 * strike-through once. setProduct stores the product and marks it changed through
 * PlainLayoutBinding, whose pass then calls bindViews.
 */
package app.databinding;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.elnevik.storefrontapp.data.product.models.Price;
import com.elnevik.storefrontapp.data.product.models.Product;

import com.makane.sotcafe.R;

/**
 * Binding of a product of the fashion products lists, for both of their layouts
 * (view_item_all_products_grid, view_item_all_products_list): image, name and price; a product on
 * promotion shows its new price and the old one struck through.
 */
public class ViewItemAllProductsBinding extends PlainLayoutBinding {

    @NonNull
    public final ImageView thumbIV;
    @NonNull
    public final TextView nameTV;
    @NonNull
    public final TextView priceTV;
    @NonNull
    public final TextView oldPriceTV;

    @Nullable
    private Product mProduct;

    public ViewItemAllProductsBinding(@NonNull View root) {
        super(root);
        this.thumbIV = root.findViewById(R.id.thumbIV);
        this.nameTV = root.findViewById(R.id.nameTV);
        this.priceTV = root.findViewById(R.id.priceTV);
        this.oldPriceTV = root.findViewById(R.id.oldPriceTV);
        // The strike-through is a paint flag set once here, so bindViews only has to set text and
        // visibility.
        this.oldPriceTV.setPaintFlags(this.oldPriceTV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /** Inflates [layout], one of the two product layouts of the fashion lists. */
    @NonNull
    public static ViewItemAllProductsBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layout,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return new ViewItemAllProductsBinding(inflater.inflate(layout, parent, attachToParent));
    }

    @Nullable
    public Product getProduct() {
        return mProduct;
    }

    public void setProduct(@Nullable Product product) {
        mProduct = product;
        changed();
    }

    @Override
    protected void bindViews() {
        Product product = mProduct;
        nameTV.setText(product == null ? null : product.getName());
        Price price = product == null ? null : product.getPrice();
        String regular = price == null ? null : price.getValue();
        // A product whose promotions list is null shows its regular price, even if
        // getPromotionsPrice would return a value.
        String promotion = product == null || product.getPromotions() == null ? null : product.getPromotionsPrice();
        // With a promotion, the main line shows the promotion price and the old-price line shows
        // the regular one; without a promotion, the old price is hidden.
        priceTV.setText(promotion != null ? promotion : regular);
        oldPriceTV.setText(regular);
        oldPriceTV.setVisibility(promotion != null ? View.VISIBLE : View.GONE);
        // Glide.with(thumbIV) ties the load to the view, and loading into the same view cancels
        // its earlier request, so a reused row does not show an older product's image.
        Glide.with(thumbIV).load(product == null ? null : product.getProductImage()).into(thumbIV);
    }
}
