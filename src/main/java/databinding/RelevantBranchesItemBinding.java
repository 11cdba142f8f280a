/*
 * Wraps an inflated row in a ViewDataBinding whose only bound value is the language, tracked by a
 * single dirty bit. setLanguage and invalidateAll set that bit and request a rebind.
 * executeBindings clears the bit and sets the name's text direction from the language. The name's
 * text itself is never set by this binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makane.sotcafe.R;

/** Binding of relevant_branches_item: a branch's name, laid out in the app's language. */
public class RelevantBranchesItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView name;

    @Nullable
    private String mLanguage;
    /**
     * -1 marks every bit dirty, but the constructor's invalidateAll then narrows it to 0x1, the
     * only bit this binding uses.
     */
    private long mDirtyFlags = -1L;

    public RelevantBranchesItemBinding(@NonNull View root) {
        super((DataBindingComponent) null, root, 0);
        this.name = root.findViewById(R.id.name);
        setRootTag(root);
        // Queues the first bind, so the text direction is set even if setLanguage is never called;
        // a null language then gives left-to-right.
        invalidateAll();
    }

    @NonNull
    public static RelevantBranchesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new RelevantBranchesItemBinding(inflater.inflate(R.layout.relevant_branches_item, parent, attachToParent));
    }

    @Nullable
    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(@Nullable String language) {
        this.mLanguage = language;
        // Flag changes take the instance lock, the same lock that executeBindings and
        // hasPendingBindings use.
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

    /**
     * No variables are registered by id, so every id is refused with false and setLanguage is the
     * only way in.
     */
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
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Only the exact code "ar" gives right-to-left: "ar" gives RTL, while "en", "ar-EG" or
        // null give LTR.
        name.setTextDirection("ar".equals(mLanguage) ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
    }
}
