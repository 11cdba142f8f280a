package app.databinding;

import android.content.res.Resources;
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
import com.elnevik.storefrontapp.data.ordershistory.models.Purchase;
import com.makane.sotcafe.R;

/**
 * Binding of purchase_item: one item of an order (image, name, its variant and custom field details,
 * quantity, unit price in the selected currency).
 */
public class PurchaseItemBindingBase extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final TextView titleTxt;
    @NonNull
    public final TextView decTxt;
    @NonNull
    public final TextView quantityTxt;
    @NonNull
    public final TextView priceTxt;

    @Nullable
    private Purchase mPurchase;
    @Nullable
    private Resources mStrings;
    private long mDirtyFlags = -1L;

    protected PurchaseItemBindingBase(@NonNull View root) {
        super((DataBindingComponent) null, root, 0);
        this.imageView = root.findViewById(R.id.imageView);
        this.titleTxt = root.findViewById(R.id.titleTxt);
        this.decTxt = root.findViewById(R.id.decTxt);
        this.quantityTxt = root.findViewById(R.id.quantityTxt);
        this.priceTxt = root.findViewById(R.id.priceTxt);
    }

    @NonNull
    public static PurchaseItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new PurchaseItemBindingBase(inflater.inflate(R.layout.purchase_item, parent, attachToParent));
    }

    /** The resources of the app's language, for the item's texts. */
    public void setStrings(@Nullable Resources strings) {
        this.mStrings = strings;
        markDirty(0x2L);
    }

    public void setPurchase(@Nullable Purchase purchase) {
        this.mPurchase = purchase;
        markDirty(0x1L);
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
            mDirtyFlags = 0x3L;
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
        if ((dirtyFlags & 0x3L) == 0) {
            return;
        }
        Purchase purchase = mPurchase;
        titleTxt.setText(purchase == null ? null : purchase.getName());
        String details = purchase == null ? null : purchase.getFullDetails();
        decTxt.setText(details);
        decTxt.setVisibility(details == null || details.isEmpty() ? View.GONE : View.VISIBLE);
        Integer quantity = purchase == null ? null : purchase.getQuantity();
        quantityTxt.setText(quantity == null ? null : quantity + "x");
        priceTxt.setText(purchase == null || purchase.getUnit_price() == null ? null : purchase.getUnit_price().getAmount(true));
        Glide.with(imageView).load(purchase == null ? null : purchase.getImage_url()).into(imageView);
    }
}
