/*
 * Holds the views of one cart line and fills them from a CartItem when the data binding framework
 * runs executeBindings. setItem stores the item, sets the single dirty bit 0x1 and asks for a
 * rebind. executeBindings reads and clears the flags under the object's lock, then writes the
 * name, details, price, quantity and image in one pass. Every view is refreshed whenever that bit
 * is set, so a null item blanks the texts and gives Glide a null model with the placeholder.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.elnevik.storefrontapp.data.basket.models.CartItem;
import com.elnevik.storefrontapp.data.product.models.Price;
import com.elnevik.storefrontapp.data.product.models.Product;
import com.makane.sotcafe.R;

/**
 * Binding of fashion_cart_item: a line of the fashion cart (image, name, chosen options, unit
 * price, quantity with its + and − buttons).
 */
public class FashionCartItemBinding extends ViewDataBinding {

    @NonNull
    public final View rootContainer;
    @NonNull
    public final ImageView productImage;
    @NonNull
    public final TextView productName;
    @NonNull
    public final TextView detailsText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final View plusMinusLayout;
    @NonNull
    public final Button btnMinus;
    @NonNull
    public final Button btnPlus;
    @NonNull
    public final TextView quantityText;

    @Nullable
    private CartItem mItem;
    /**
     * Starts at -1, so every bit is set and the first executeBindings binds the views even if
     * setItem was never called; only bit 0x1 is ever read.
     */
    private long mDirtyFlags = -1L;

    public FashionCartItemBinding(@NonNull View root) {
        // No binding component and zero observed fields, which is why onFieldChange has nothing to
        // react to.
        super((DataBindingComponent) null, root, 0);
        // The root itself is exposed, not a child looked up by id.
        this.rootContainer = root;
        this.productImage = root.findViewById(R.id.productImage);
        this.productName = root.findViewById(R.id.productName);
        this.detailsText = root.findViewById(R.id.detailsText);
        this.priceText = root.findViewById(R.id.priceText);
        this.plusMinusLayout = root.findViewById(R.id.plusMinusLayout);
        this.btnMinus = root.findViewById(R.id.btnMinus);
        this.btnPlus = root.findViewById(R.id.btnPlus);
        this.quantityText = root.findViewById(R.id.quantityText);
    }

    @NonNull
    public static FashionCartItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new FashionCartItemBinding(inflater.inflate(R.layout.fashion_cart_item, parent, attachToParent));
    }

    public void setItem(@Nullable CartItem item) {
        this.mItem = item;
        // The flag is changed under the same lock executeBindings uses to read and clear it; the
        // item assignment above is outside it.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public CartItem getItem() {
        return mItem;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x1 instead of OR-ing, which gives the same result because it is the only
            // bit this binding uses.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are registered by id, so the generic setter takes nothing; the item must be
        // passed through setItem.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means a setItem arriving during this pass sets the bit
            // again and schedules another pass.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) == 0) {
            return;
        }
        CartItem item = mItem;
        Product product = item == null ? null : item.getProduct();
        productName.setText(product == null ? null : product.getName());
        String details = item == null ? null : item.getFullDetails();
        detailsText.setText(details);
        // A null or empty details string hides the view with GONE, so it takes no space in the
        // row.
        detailsText.setVisibility(details == null || details.isEmpty() ? View.GONE : View.VISIBLE);
        // the promotion price replaces the regular one when there is a promotion
        Price price = product == null ? null : product.getPrice();
        String promotionsPrice = product == null ? null : product.getPromotionsPrice();
        // Only null counts as no promotion: promotion "8.00" over a regular "10.00" shows "8.00",
        // and a null promotion shows "10.00".
        priceText.setText(promotionsPrice != null ? promotionsPrice : price == null ? null : price.getValue());
        Integer quantity = item == null ? null : item.getQuantity();
        // A null quantity shows no text; 3 shows "3".
        quantityText.setText(quantity == null ? null : String.valueOf(quantity));
        // Loading into the same ImageView replaces Glide's earlier request on it, so a recycled
        // row does not keep the previous product's image.
        Glide.with(productImage).load(product == null ? null : product.getProductImage())
                .placeholder(R.drawable.bg_image_placeholder).into(productImage);
    }
}
