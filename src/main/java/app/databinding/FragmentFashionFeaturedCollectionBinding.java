/*
 * Binds the featured collections row, a layout made of one RecyclerView at its root, which serves
 * both as the only field and as the value of getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.makane.sotcafe.R;

/** Binding of fragment_fashion_featured_collection: the row of the store's featured collections. */
public class FragmentFashionFeaturedCollectionBinding {

    @NonNull
    public final RecyclerView collectionsRecycler;

    private FragmentFashionFeaturedCollectionBinding(@NonNull View root) {
        // No findViewById is needed since the root is the list; if inflate attached to a parent,
        // the parent arrives here instead and must then be a RecyclerView for the cast to succeed.
        this.collectionsRecycler = (RecyclerView) root;
    }

    @NonNull
    public static FragmentFashionFeaturedCollectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return new FragmentFashionFeaturedCollectionBinding(
                inflater.inflate(R.layout.fragment_fashion_featured_collection, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return collectionsRecycler;
    }
}
