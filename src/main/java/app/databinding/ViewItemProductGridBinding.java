/*
 * Binds a grid cell of a product, showing its name and price through the data binding machinery
 * with a single dirty bit. setProduct and invalidateAll mark the bit and ask for a rebind.
 * executeBindings clears the flags under the lock, then reads the product and writes both texts.
 * No binding variables or observed fields are wired, so setProduct is the only way data gets in.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elnevik.storefrontapp.data.product.models.Price;
import com.elnevik.storefrontapp.data.product.models.Product;
import com.makane.sotcafe.R;

/** Binding of view_item_product_grid: a product of a collection's grid, its name and its price. */
public class ViewItemProductGridBinding extends ViewDataBinding {

    @NonNull
    public final TextView nameTV;
    @NonNull
    public final TextView priceTV;

    @Nullable
    private Product mProduct;
    /**
     * Starts with every bit set, so hasPendingBindings reports true before any product is given
     * and the first pass binds the empty state.
     */
    private long mDirtyFlags = -1L;

    public ViewItemProductGridBinding(@NonNull View root) {
        super((DataBindingComponent) null, root, 0);
        this.nameTV = root.findViewById(R.id.nameTV);
        this.priceTV = root.findViewById(R.id.priceTV);
    }

    @NonNull
    public static ViewItemProductGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new ViewItemProductGridBinding(inflater.inflate(R.layout.view_item_product_grid, parent, attachToParent));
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
        // No variable id is handled; returning false tells the caller the id was not accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before mProduct is read, so a setProduct arriving during this pass
            // sets the bit again and gets its own rebind.
            mDirtyFlags = 0;
        }
        Product product = mProduct;
        String name = product == null ? null : product.getName();
        // a promotion's price replaces the regular one
        String price = product == null ? null : product.getPromotionsPrice();
        // Any non-null promotions price wins, without a look at the promotions list: for example
        // promotions price "4.500" with regular "6.000" shows "4.500". A null promotions price
        // falls back to the regular value, or to null when the product has no Price.
        if (price == null && product != null) {
            Price regular = product.getPrice();
            price = regular == null ? null : regular.getValue();
        }
        // A null product sets null on both texts, which TextView shows as empty, so no earlier
        // product's values remain.
        nameTV.setText(name);
        priceTV.setText(price);
    }
}
