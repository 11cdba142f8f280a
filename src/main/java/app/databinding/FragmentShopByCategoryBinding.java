package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.makane.sotcafe.R;

/**
 * Binding of fragment_shop_by_category: the category chips, the products row of the selected
 * category with its loading and empty states, and the link to all its products.
 */
public class FragmentShopByCategoryBinding {

    @NonNull
    private final View root;
    @NonNull
    public final RecyclerView categoriesRecycler;
    @NonNull
    public final RecyclerView productsRecycler;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final TextView noProductsTV;
    @NonNull
    public final TextView viewAllTV;

    private FragmentShopByCategoryBinding(@NonNull View root) {
        this.root = root;
        this.categoriesRecycler = root.findViewById(R.id.categoriesRecycler);
        this.productsRecycler = root.findViewById(R.id.productsRecycler);
        this.progress = root.findViewById(R.id.progress);
        this.noProductsTV = root.findViewById(R.id.noProductsTV);
        this.viewAllTV = root.findViewById(R.id.viewAllTV);
    }

    @NonNull
    public static FragmentShopByCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new FragmentShopByCategoryBinding(inflater.inflate(R.layout.fragment_shop_by_category, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    /** While loading, the progress shows in place of the products row. */
    public void setLoading(boolean loading) {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        productsRecycler.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        if (loading) {
            noProductsTV.setVisibility(View.GONE);
        }
    }

    /** The empty state shows in place of the products row when the category has no products. */
    public void setNoProducts(boolean noProducts) {
        noProductsTV.setVisibility(noProducts ? View.VISIBLE : View.GONE);
        productsRecycler.setVisibility(noProducts ? View.INVISIBLE : View.VISIBLE);
    }
}
