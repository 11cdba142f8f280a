/*
 * Binds the home's collection carousels section, whose layout root is itself a RecyclerView, so
 * the binding keeps no separate root and getRoot hands back the recycler.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.makane.sotcafe.R;

/** Binding of fragment_fashion_collections_section: the list of the home's collection carousels. */
public class FragmentFashionCollectionsSectionBinding {

    @NonNull
    public final RecyclerView carouselsRecycler;

    private FragmentFashionCollectionsSectionBinding(@NonNull View root) {
        // The cast throws ClassCastException unless the view passed in is a RecyclerView; with
        // attachToParent true, inflate passes the parent here rather than the layout root.
        this.carouselsRecycler = (RecyclerView) root;
    }

    @NonNull
    public static FragmentFashionCollectionsSectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return new FragmentFashionCollectionsSectionBinding(
                inflater.inflate(R.layout.fragment_fashion_collections_section, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return carouselsRecycler;
    }
}
