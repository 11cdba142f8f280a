/*
 * Holds the views of the collection product grid layout: inflate builds the tree through
 * LayoutInflater and the private constructor looks up the single RecyclerView by id, so callers
 * get the grid and the root from one object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.makane.sotcafe.R;

/** Binding of fragment_content: the product grid of a collection. */
public class FragmentContentBinding {

    @NonNull
    private final View root;
    @NonNull
    public final RecyclerView productsRecyclerView;

    /**
     * When inflate attached the layout to a parent, root is that parent, and findViewById still
     * reaches the grid inside it.
     */
    private FragmentContentBinding(@NonNull View root) {
        this.root = root;
        this.productsRecyclerView = root.findViewById(R.id.productsRecyclerView);
    }

    @NonNull
    public static FragmentContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new FragmentContentBinding(inflater.inflate(R.layout.fragment_content, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }
}
