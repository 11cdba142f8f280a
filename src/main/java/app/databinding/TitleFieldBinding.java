/*
 * Shows a custom field's title, its extra price and a checked mark, binding by hand. Each setter
 * stores its value and calls changed, which sets the dirty bit and runs executePendingBindings at
 * once, so the views update inside the setter and every set causes its own pass. executeBindings
 * writes the title only once, shows the price only when it applies and is nonzero, and toggles the
 * check mark.
 */
package app.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elnevik.storefrontapp.data.product.models.CustomField;
import com.makane.sotcafe.R;

/**
 * Binding of title_field: a custom field's title ("*" when required), its price when the title shows
 * it, and a check mark once the field is filled in. Found again from its view by DataBindingUtil.getBinding.
 */
public class TitleFieldBinding extends ViewDataBinding {

    @NonNull
    public final TextView txtFieldName;
    @NonNull
    public final TextView txtPrice;
    @NonNull
    public final ImageView imgChecked;

    @Nullable
    private Context appContext;
    @Nullable
    private CustomField customField;
    @Nullable
    private String price;
    @Nullable
    private String currency;
    /**
     * Set by the caller to say that the field's price should show; a price on its own is not shown
     * without this flag.
     */
    private boolean hasPrice;
    private boolean checked;
    private long mDirtyFlags = -1L;

    private TitleFieldBinding(@NonNull View root) {
        super((DataBindingComponent) null, root, 0);
        this.txtFieldName = root.findViewById(R.id.txtFieldName);
        this.txtPrice = root.findViewById(R.id.txtPrice);
        this.imgChecked = root.findViewById(R.id.imgChecked);
        setRootTag(root);
    }

    @NonNull
    public static TitleFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new TitleFieldBinding(inflater.inflate(R.layout.title_field, parent, attachToParent));
    }

    @Nullable
    public Context getAppContext() {
        return appContext;
    }

    /**
     * Kept only for its getter. Changing it marks nothing dirty and does not rebind.
     */
    public void setAppContext(@Nullable Context appContext) {
        this.appContext = appContext;
    }

    @Nullable
    public CustomField getCustomField() {
        return customField;
    }

    public void setCustomField(@Nullable CustomField customField) {
        this.customField = customField;
        changed();
    }

    @Nullable
    public String getPrice() {
        return price;
    }

    public void setPrice(@Nullable String price) {
        this.price = price;
        changed();
    }

    @Nullable
    public String getCurrency() {
        return currency;
    }

    public void setCurrency(@Nullable String currency) {
        this.currency = currency;
        changed();
    }

    public boolean getHasPrice() {
        return hasPrice;
    }

    public void setHasPrice(boolean hasPrice) {
        this.hasPrice = hasPrice;
        changed();
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        changed();
    }

    /**
     * Unlike requestRebind, executePendingBindings binds right away on the calling thread. Setters
     * therefore have to be called on the main thread, and the views are current as soon as a
     * setter returns.
     */
    private void changed() {
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        executePendingBindings();
    }

    @Override
    public void invalidateAll() {
        // Resets the flags to the single bit and defers the pass to a later frame, whereas the
        // setters bind at once.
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
        if ((dirtyFlags & 0x1L) == 0) {
            return;
        }
        // the title's text may carry an appended selection message (see FashionCustomFieldsFragment): set it once
        if (customField != null && txtFieldName.getText().length() == 0) {
            // A null title becomes empty, and a required field gets " *" appended, so "Size" shows
            // as "Size *".
            String title = customField.getTitle() == null ? "" : customField.getTitle();
            txtFieldName.setText(Boolean.TRUE.equals(customField.getRequired()) ? title + " *" : title);
        }
        // The price shows only when hasPrice is set and the text is non-null, non-empty and not
        // numerically zero. For example "0.00" is hidden, "5" with currency "USD" shows as "+5
        // USD", and "abc" shows because it fails to parse.
        boolean showPrice = hasPrice && price != null && !price.isEmpty() && !isZero(price);
        txtPrice.setText(showPrice ? "+" + price + " " + (currency == null ? "" : currency) : null);
        // GONE rather than INVISIBLE, so a hidden price takes no room.
        txtPrice.setVisibility(showPrice ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the mark's space, so the title does not shift when the field becomes
        // checked.
        imgChecked.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Text that isn't a number counts as nonzero. "0", "0.0" and "-0" all parse to a value equal
     * to 0.0.
     */
    private static boolean isZero(String price) {
        try {
            return Double.parseDouble(price) == 0.0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
