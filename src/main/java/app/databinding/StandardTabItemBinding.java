/*
 * Applies one selected state to a tab's name view by hand. setSelected stores the state, marks the
 * dirty bit and requests a rebind, and executeBindings then applies it both as the view's selected
 * state and as a bold or normal typeface. The dirty flags start at -1, so the first pass runs even
 * if setSelected is never called and shows the tab unselected.
 */
package app.databinding;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makane.sotcafe.R;

/** Binding of standard_tab_item: a collection tab of the standard home, bold and marked when selected. */
public class StandardTabItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView name;

    private boolean mSelected;
    private long mDirtyFlags = -1L;

    public StandardTabItemBinding(@NonNull View root) {
        super((DataBindingComponent) null, root, 0);
        this.name = root.findViewById(R.id.name);
    }

    @NonNull
    public static StandardTabItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new StandardTabItemBinding(inflater.inflate(R.layout.standard_tab_item, parent, attachToParent));
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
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
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // The view's selected state drives any state-based colours or drawables it has, while the
        // next line makes the selected tab bold.
        name.setSelected(mSelected);
        // With a null typeface, TextView uses the default font in the given style.
        name.setTypeface(null, mSelected ? Typeface.BOLD : Typeface.NORMAL);
    }
}
