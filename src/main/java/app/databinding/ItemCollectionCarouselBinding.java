/*
 * Holds a carousel's title view and the RecyclerView for its products, but binds only the title.
 * setTitle stores the title, sets the dirty bit and requests a rebind. executeBindings then reads
 * and clears the flags under the lock and writes the title to the view. productsRecycler gets no
 * adapter or layout manager here, so the caller must supply both before any product shows.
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
import androidx.recyclerview.widget.RecyclerView;

import com.makane.sotcafe.R;

/** Binding of item_collection_carousel: a carousel's title over the row of its products. */
public class ItemCollectionCarouselBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleTV;
    @NonNull
    public final RecyclerView productsRecycler;

    @Nullable
    private String mTitle;
    /**
     * Starts at -1, so the first pass writes the title even when it is still null.
     */
    private long mDirtyFlags = -1L;

    public ItemCollectionCarouselBinding(@NonNull View root) {
        super((DataBindingComponent) null, root, 0);
        this.titleTV = root.findViewById(R.id.titleTV);
        this.productsRecycler = root.findViewById(R.id.productsRecycler);
    }

    @NonNull
    public static ItemCollectionCarouselBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new ItemCollectionCarouselBinding(inflater.inflate(R.layout.item_collection_carousel, parent, attachToParent));
    }

    /**
     * The text reaches the view on the next rebind, not immediately. executePendingBindings forces
     * it sooner.
     */
    public void setTitle(@Nullable String title) {
        this.mTitle = title;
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
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // A null title clears the text.
            titleTV.setText(mTitle);
        }
    }
}
