/*
 * Gives a list's loader row its ProgressBar within the ViewDataBinding lifecycle, without any
 * variables. Nothing is ever bound, so a rebind only clears the dirty flags. hasPendingBindings is
 * true from creation until the first executeBindings, and again after invalidateAll.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makane.sotcafe.R;

/** Binding of loader_row: the progress row a list shows at its end while its next page loads. */
public class LoaderRowBinding extends ViewDataBinding {

    @NonNull
    public final ProgressBar progress;

    /**
     * Starts at -1 so the binding reports pending work until its first pass.
     */
    private long mDirtyFlags = -1L;

    public LoaderRowBinding(@NonNull View root) {
        super((DataBindingComponent) null, root, 0);
        this.progress = root.findViewById(R.id.progress);
    }

    @NonNull
    public static LoaderRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new LoaderRowBinding(inflater.inflate(R.layout.loader_row, parent, attachToParent));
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
            // Only the flags are reset. The progress bar keeps the state the layout gives it.
            mDirtyFlags = 0;
        }
    }
}
