/*
 * Keeps three dirty bits, one per group of views: 0x1 for the price colour from the colour scheme,
 * 0x2 for the purchase's texts and image, and 0x4 for the divider. Each setter stores its value
 * and ORs in its bit through markDirty, which asks for a rebind. executeBindings takes and clears
 * the flags under the lock, then updates only the groups whose bits were set. Both setPurchase and
 * setImageTheme mark bit 0x2, so either one redraws the purchase's texts and reloads its image.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elnevik.storefrontapp.data.ordershistory.models.Purchase;
import com.elnevik.storefrontapp.data.store.models.ProductImageAppearance;
import com.makane.sotcafe.R;
import theme.ColorScheme;

/**
 * Binding of view_item_order_history_cart: one item of an order in the standard details (image as the
 * store shows product images, name, quantity, unit price), a divider below all but the last.
 */
public class ViewItemOrderHistoryCartBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final TextView titleTxt;
    @NonNull
    public final TextView quantityTxt;
    @NonNull
    public final TextView priceTxt;
    @NonNull
    public final View divider;

    @Nullable
    private ColorScheme mStoreConfig;
    @Nullable
    private ProductImageAppearance mImageTheme;
    @Nullable
    private Purchase mPurchase;
    private boolean mIsLastItem;
    /**
     * -1 sets all bits. Because the constructor does not call invalidateAll, this is what makes
     * the first executeBindings refresh every group.
     */
    private long mDirtyFlags = -1L;

    private ViewItemOrderHistoryCartBinding(@NonNull View root) {
        super((DataBindingComponent) null, root, 0);
        this.imageView = root.findViewById(R.id.imageView);
        this.titleTxt = root.findViewById(R.id.titleTxt);
        this.quantityTxt = root.findViewById(R.id.quantityTxt);
        this.priceTxt = root.findViewById(R.id.priceTxt);
        this.divider = root.findViewById(R.id.divider);
    }

    @NonNull
    public static ViewItemOrderHistoryCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new ViewItemOrderHistoryCartBinding(inflater.inflate(R.layout.view_item_order_history_cart, parent, attachToParent));
    }

    /** The store's colours: the price takes its primary colour. */
    public void setStoreConfig(@Nullable ColorScheme storeConfig) {
        this.mStoreConfig = storeConfig;
        markDirty(0x1L);
    }

    public void setImageTheme(@Nullable ProductImageAppearance imageTheme) {
        this.mImageTheme = imageTheme;
        // The crop is chosen only while the image is being loaded, so a new theme has to rerun the
        // whole purchase group under bit 0x2.
        markDirty(0x2L);
    }

    public void setPurchase(@Nullable Purchase purchase) {
        this.mPurchase = purchase;
        markDirty(0x2L);
    }

    public void setIsLastItem(boolean isLastItem) {
        this.mIsLastItem = isLastItem;
        markDirty(0x4L);
    }

    private void markDirty(long flag) {
        synchronized (this) {
            mDirtyFlags |= flag;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x7 is the three bits 0x1, 0x2 and 0x4 together.
            mDirtyFlags = 0x7L;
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
            // The flags are copied and zeroed under the lock, so a setter that runs during this
            // pass sets its bit again and is picked up by the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null colour scheme, the price keeps whatever colour it already has rather than
        // being reset.
        if ((dirtyFlags & 0x1L) != 0 && mStoreConfig != null) {
            priceTxt.setTextColor(mStoreConfig.getPrimaryColor());
        }
        if ((dirtyFlags & 0x2L) != 0) {
            Purchase purchase = mPurchase;
            titleTxt.setText(purchase == null ? null : purchase.getName());
            Integer quantity = purchase == null ? null : purchase.getQuantity();
            // A quantity of 3 shows "3x"; a null purchase or null quantity clears the text.
            quantityTxt.setText(quantity == null ? null : quantity + "x");
            // A null purchase or a purchase without a unit price clears the price text.
            priceTxt.setText(purchase == null || purchase.getUnit_price() == null ? null : purchase.getUnit_price().getAmount(true));
            // round product images show round, the others as they are
            RequestOptions options = mImageTheme == ProductImageAppearance.Circular
                    ? RequestOptions.circleCropTransform() : new RequestOptions();
            // Loading into the same view replaces any earlier Glide request for that view, so a
            // recycled row does not end up with the previous item's image.
            Glide.with(imageView).load(purchase == null ? null : purchase.getImage_url()).apply(options).into(imageView);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // GONE rather than INVISIBLE, so the last row leaves no space where the divider would
            // be.
            divider.setVisibility(mIsLastItem ? View.GONE : View.VISIBLE);
        }
    }
}
