package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * What the hand-written bindings of plain layouts share: a setter marks the bound values changed,
 * and the views take them in {@link #bindViews()} at the next executePendingBindings (or frame).
 */
public abstract class PlainLayoutBinding extends ViewDataBinding {

    private boolean dirty = true;

    protected PlainLayoutBinding(@NonNull View root) {
        super((DataBindingComponent) null, root, 0);
    }

    /** Shows the bound values on the views. */
    protected abstract void bindViews();

    /** Marks the bound values changed. */
    protected void changed() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        changed();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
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
    protected final void executeBindings() {
        synchronized (this) {
            if (!dirty) return;
            dirty = false;
        }
        bindViews();
    }
}
