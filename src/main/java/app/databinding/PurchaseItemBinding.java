/*
 * Fills one purchase row. The title, description, quantity, price and image come from a Purchase,
 * and the text colour of all four text views comes from a ColorScheme. Each setter records its own
 * dirty bit, 0x1 for the purchase and 0x2 for the scheme, while invalidateAll sets 0x4.
 * executeBindings reads the purchase's fields into locals, derives display strings, and writes
 * only the group of views whose inputs changed. Changing the scheme recolours the text without
 * reloading the image, and changing the purchase leaves the colours alone.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.lifecycle.ViewBindingAdapters;
import com.google.android.material.textview.MaterialTextView;
import com.makane.sotcafe.R;
import com.elnevik.storefrontapp.data.ordershistory.models.Purchase;
import com.elnevik.storefrontapp.data.ordershistory.models.UnitPrice;
import theme.ColorScheme;

public class PurchaseItemBinding extends PurchaseItemBindingBase {

@Nullable
private static final ViewDataBinding.IncludedLayouts sIncludes = null;
@Nullable
private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    public PurchaseItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root layout in slot 0 and the five bound views in slots 1 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PurchaseItemBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
            , (MaterialTextView) bindings[5]
            , (AppCompatImageView) bindings[1]
            , (MaterialTextView) bindings[4]
            , (MaterialTextView) bindings[2]
            , (MaterialTextView) bindings[3]
            );
    // Construction fails early if the component cannot supply ViewBindingAdapters, which loads the
    // product image.
    ensureBindingComponentIsNotNull(ViewBindingAdapters.class);
        this.decTxt.setTag(null);
        this.imageView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.priceTxt.setTag(null);
        this.quantityTxt.setTag(null);
        this.titleTxt.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Purchase purchase = mPurchase;
        ColorScheme colorScheme = mColorScheme;
        UnitPrice purchasePurchasePrice = null;
        String stringValueOfPurchaseQuantity = null;
        java.lang.String purchaseName = null;
        java.lang.Integer purchaseQuantity = null;
        String purchasePriceToString = null;
        String purchaseImageUrl = null;
        int colorInt = 0;
        java.lang.String purchaseFullDetails = null;
        java.lang.String imageURL = null;
        java.lang.String price = null;
        java.lang.String quantityText = null;
        java.lang.String title = null;

        // Mask 0x5 is the purchase bit plus the invalidate bit. A null purchase leaves the name,
        // details, price and image URL null, so those views get null text and the loader gets a
        // null URL.
        if ((dirtyFlags & 0x5L) != 0) {
            if(purchase != null) {
                // read Purchase.name
                purchaseName = purchase.getName();
                // read Purchase.fullDetails
                purchaseFullDetails = purchase.getFullDetails();
                // read Purchase.quantity
                purchaseQuantity = purchase.getQuantity();
                // read Purchase.image_url
                purchaseImageUrl = purchase.getImage_url();
                // read Purchase.unit_price
                purchasePurchasePrice = purchase.getUnit_price();
            }


            // Each nested value is checked on its own, so a purchase without a quantity or a unit
            // price still binds its other fields.
            if (purchaseQuantity != null) {
                // read Purchase.quantity.toString()
                stringValueOfPurchaseQuantity = purchaseQuantity.toString();
            }
            if(purchasePurchasePrice != null) {
                // read Purchase.unit_price.getAmount(true)
                purchasePriceToString = purchasePurchasePrice.getAmount(true);
            }


                // read (Purchase.quantity.toString()) + ("x")
                quantityText = stringValueOfPurchaseQuantity + "x";


                price = purchasePriceToString;
            imageURL = purchaseImageUrl;
            title = purchaseName;
        }
        // Mask 0x6 is the scheme bit plus the invalidate bit. A null scheme leaves the colour at
        // 0, which makes all four texts transparent.
        if ((dirtyFlags & 0x6L) != 0) {
                if (colorScheme != null) {
                    colorInt = colorScheme.getTextColor();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.decTxt.setTextColor(colorInt);
            this.priceTxt.setTextColor(colorInt);
            this.quantityTxt.setTextColor(colorInt);
            this.titleTxt.setTextColor(colorInt);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.decTxt, purchaseFullDetails);
            // The image URL is the only per-purchase argument. The remaining zero, false and null
            // arguments are the same for every row.
            this.mBindingComponent.getViewBindingAdapters().loadImage(this.imageView, imageURL, 0f, 0f, 0, false, 0f, null, null);
            TextViewBindingAdapter.setText(this.priceTxt, price);
            TextViewBindingAdapter.setText(this.quantityTxt, quantityText);
            TextViewBindingAdapter.setText(this.titleTxt, title);
        }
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
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 0x4 is needed since both masks, 0x5 and 0x6, contain it.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void setPurchase(@Nullable Purchase Purchase) {
        this.mPurchase = Purchase;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are notified before the deferred rebind, so the views update on the next pass
        // rather than immediately.
        notifyPropertyChanged(97);
        super.requestRebind();
    }
    @Override
    public void setColorScheme(@Nullable ColorScheme ColorScheme) {
        this.mColorScheme = ColorScheme;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

}
