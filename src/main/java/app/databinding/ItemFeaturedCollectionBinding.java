/*
 * Binds a featured collection's title and image in one pass. setCollection stores the collection,
 * raises the single dirty bit and requests a rebind. executeBindings takes and clears the flags
 * under the lock and then writes both views from the stored collection. A null collection clears
 * the title and passes a null image to Glide, so both views are always rewritten together.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.elnevik.storefrontapp.data.product.models.Collections;
import com.makane.sotcafe.R;

/** Binding of item_featured_collection: a featured collection's image and title. */
public class ItemFeaturedCollectionBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageIV;
    @NonNull
    public final TextView titleTV;

    @Nullable
    private Collections mCollection;
    /**
     * Starts at -1, so the first binding pass runs even without a collection.
     */
    private long mDirtyFlags = -1L;

    public ItemFeaturedCollectionBinding(@NonNull View root) {
        super((DataBindingComponent) null, root, 0);
        this.imageIV = root.findViewById(R.id.imageIV);
        this.titleTV = root.findViewById(R.id.titleTV);
    }

    @NonNull
    public static ItemFeaturedCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new ItemFeaturedCollectionBinding(inflater.inflate(R.layout.item_featured_collection, parent, attachToParent));
    }

    public void setCollection(@Nullable Collections collection) {
        this.mCollection = collection;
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
        // When the dirty bit is clear, the method returns early and the views keep their previous
        // content.
        if ((dirtyFlags & 0x1L) == 0) {
            return;
        }
        Collections collection = mCollection;
        titleTV.setText(collection == null ? null : collection.getTitle());
        // The load is issued on every dirty pass, with null as the source when there is no
        // collection, so a reused row always gets a fresh request.
        Glide.with(imageIV).load(collection == null ? null : collection.getImage()).into(imageIV);
    }
}
