/*
 * Binds a side-menu collection row by hand on top of the data binding runtime. Each setter stores
 * its value, sets the single dirty bit and asks for a rebind, and executeBindings later pushes the
 * title, its colour and the child list's visibility onto the views in one pass. The constructor
 * gives the child RecyclerView a LinearLayoutManager, so an adapter attached later lays out as a
 * vertical list.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makane.sotcafe.R;
import theme.ColorScheme;

/**
 * Binding of parent_collections_item_view: a collection of the side menu (its title) over the list of
 * its children, which shows only when the collection has children.
 */
public class ParentCollectionsItemViewBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleTxt;
    @NonNull
    public final RecyclerView recycler;

    @Nullable
    private ColorScheme mColorScheme;
    @Nullable
    private String mTitle;
    @Nullable
    private Boolean mHasChilds;
    private boolean mShowLoadMore;
    /**
     * Starts with all bits set, so hasPendingBindings is true and the first executeBindings binds
     * the views before any setter is called.
     */
    private long mDirtyFlags = -1L;

    public ParentCollectionsItemViewBinding(@NonNull View root) {
        // There is no binding component and there are zero observed fields, so nothing is observed
        // and onFieldChange never has work to do.
        super((DataBindingComponent) null, root, 0);
        this.titleTxt = root.findViewById(R.id.titleTxt);
        this.recycler = root.findViewById(R.id.recycler);
        this.recycler.setLayoutManager(new LinearLayoutManager(root.getContext()));
    }

    @NonNull
    public static ParentCollectionsItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new ParentCollectionsItemViewBinding(
                inflater.inflate(R.layout.parent_collections_item_view, parent, attachToParent));
    }

    public void setColorScheme(@Nullable ColorScheme colorScheme) {
        this.mColorScheme = colorScheme;
        markDirty();
    }

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        markDirty();
    }

    @Nullable
    public Boolean getHasChilds() {
        return mHasChilds;
    }

    public void setHasChilds(@Nullable Boolean hasChilds) {
        this.mHasChilds = hasChilds;
        markDirty();
    }

    public boolean getShowLoadMore() {
        return mShowLoadMore;
    }

    public void setShowLoadMore(boolean showLoadMore) {
        this.mShowLoadMore = showLoadMore;
        markDirty();
    }

    /**
     * Every setter goes through here. Setting the bit under the lock pairs with the read-and-clear
     * in executeBindings, so a value set while a pass runs starts another pass instead of being
     * lost.
     */
    private void markDirty() {
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        markDirty();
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
        // Nothing has been set since the last pass, so the views are not rewritten.
        if (dirtyFlags == 0) {
            return;
        }
        titleTxt.setText(mTitle);
        // A null scheme leaves the title's current colour as it is instead of resetting it.
        if (mColorScheme != null) {
            titleTxt.setTextColor(mColorScheme.getPrimaryColor());
        }
        // Only an explicit TRUE shows the child list; null and FALSE both make it GONE, so it
        // takes no space.
        recycler.setVisibility(Boolean.TRUE.equals(mHasChilds) ? View.VISIBLE : View.GONE);
    }
}
