/*
 * Binds one home row product: name, the price as shown and a thumbnail loaded through Glide.
 * setProduct stores the product, raises the dirty bit and requests a rebind. executeBindings
 * clears the flags under the lock and rewrites all three views from the stored product. A null
 * product clears both texts and loads null into the thumbnail.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.elnevik.storefrontapp.data.product.models.Price;
import com.elnevik.storefrontapp.data.product.models.Product;
import com.makane.sotcafe.R;

/** Binding of item_home_product: a product of a home row (image, name, price as shown). */
public class ItemHomeProductBinding extends ViewDataBinding {

    @NonNull
    public final ImageView thumbIV;
    @NonNull
    public final TextView titleTV;
    @NonNull
    public final TextView priceTV;

    @Nullable
    private Product mProduct;
    /**
     * Starts at -1, so the first pass binds even before setProduct.
     */
    private long mDirtyFlags = -1L;

    public ItemHomeProductBinding(@NonNull View root) {
        super((DataBindingComponent) null, root, 0);
        this.thumbIV = root.findViewById(R.id.thumbIV);
        this.titleTV = root.findViewById(R.id.titleTV);
        this.priceTV = root.findViewById(R.id.priceTV);
    }

    @NonNull
    public static ItemHomeProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new ItemHomeProductBinding(inflater.inflate(R.layout.item_home_product, parent, attachToParent));
    }

    public void setProduct(@Nullable Product product) {
        this.mProduct = product;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            mDirtyFlags = 0;
        }
        // When nothing is dirty, the method returns without touching any view.
        if ((dirtyFlags & 0x1L) == 0) {
            return;
        }
        Product product = mProduct;
        titleTV.setText(product == null ? null : product.getName());
        // the promotion price replaces the regular one when there is a promotion
        Price price = product == null ? null : product.getPrice();
        String promotionsPrice = product == null ? null : product.getPromotionsPrice();
        // Example: a promotionsPrice of "8.00" with a price value of "10.00" shows "8.00". With
        // promotionsPrice null it shows "10.00", and with both missing the text is cleared. An
        // empty promotions string still takes priority, since only null is tested.
        priceTV.setText(promotionsPrice != null ? promotionsPrice : price == null ? null : price.getValue());
        // The thumbnail is requested on each dirty pass, even when there is no image.
        Glide.with(thumbIV).load(product == null ? null : product.getProductImage()).into(thumbIV);
    }
}
