/*
 * Loads one ad image URL into an ImageView that is itself the layout's root. setImageUrl records
 * the URL, raises the single dirty bit and requests a rebind. executeBindings then zeroes the
 * flags under the lock and hands the URL to Glide. Several setImageUrl calls before the binding
 * runs lead to a single load of the last URL.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.makane.sotcafe.R;

/** Binding of item_ad_image: one image of an ads banner. */
public class ItemAdImageBinding extends ViewDataBinding {

    @NonNull
    public final ImageView adIV;

    @Nullable
    private String mImageUrl;
    /**
     * Starts at -1, with every bit set, so the first binding pass always issues a load.
     */
    private long mDirtyFlags = -1L;

    public ItemAdImageBinding(@NonNull View root) {
        super((DataBindingComponent) null, root, 0);
        // The layout's root is the image itself, so a root that is not an ImageView fails here
        // with ClassCastException.
        this.adIV = (ImageView) root;
    }

    @NonNull
    public static ItemAdImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new ItemAdImageBinding(inflater.inflate(R.layout.item_ad_image, parent, attachToParent));
    }

    public void setImageUrl(@Nullable String imageUrl) {
        this.mImageUrl = imageUrl;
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
            // Runs on every dirty pass whatever the URL, and a null URL is passed on to Glide as
            // well.
            Glide.with(adIV).load(mImageUrl).into(adIV);
        }
    }
}
