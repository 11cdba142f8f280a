/*
 * Sets the text direction of a cart line's option row from a language code, by hand. setLanguage
 * stores the code, marks the dirty bit and requests a rebind, and executeBindings maps the code's
 * locale to right-to-left or left-to-right text on the title. This binding never writes the
 * title's text, only its direction.
 */
package app.databinding;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makane.sotcafe.R;

import java.util.Locale;

/** Binding of variant_custom_field_item: one chosen option or custom field of a cart line. */
public class VariantCustomFieldItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView txtTitle;

    @Nullable
    private String mLanguage;
    /**
     * Starts with all bits set, but the first pass changes nothing until a language has been set.
     */
    private long mDirtyFlags = -1L;

    public VariantCustomFieldItemBinding(@NonNull View root) {
        super((DataBindingComponent) null, root, 0);
        this.txtTitle = root.findViewById(R.id.txtTitle);
    }

    @NonNull
    public static VariantCustomFieldItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new VariantCustomFieldItemBinding(inflater.inflate(R.layout.variant_custom_field_item, parent, attachToParent));
    }

    public void setLanguage(@Nullable String language) {
        mLanguage = language;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public String getLanguage() {
        return mLanguage;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A null language leaves the direction as it was, and the dirty bit is still cleared.
        if ((dirtyFlags & 0x1L) != 0 && mLanguage != null) {
            // For example "ar" gives a right-to-left layout direction and so RTL text, while "en"
            // gives LTR.
            int direction = TextUtils.getLayoutDirectionFromLocale(new Locale(mLanguage));
            txtTitle.setTextDirection(direction == View.LAYOUT_DIRECTION_RTL ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
        }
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
}
