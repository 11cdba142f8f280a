package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.LayoutStateBinding;
import com.makane.sotcafe.R;

/**
 * Binding of fragment_all_products: a fashion collection's products screen, its toolbar (back, the
 * collection's title, the branch selector), the store-unavailable notice, the tabs of the collection's
 * children, the container of the shown tab's page and the error states.
 */
public class FragmentAllProductsBinding {

    @NonNull
    private final View root;
    @NonNull
    public final ToolbarLayout toolbarLayout;
    @NonNull
    public final TextView txtStoreUnavailable;
    @NonNull
    public final RecyclerView tabsRecyclerView;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final LayoutStateBinding layoutState;

    @Nullable
    private LifecycleOwner lifecycleOwner;

    private FragmentAllProductsBinding(@NonNull View root) {
        this.root = root;
        this.toolbarLayout = new ToolbarLayout(root.findViewById(R.id.toolbarLayout));
        this.txtStoreUnavailable = root.findViewById(R.id.txtStoreUnavailable);
        this.tabsRecyclerView = root.findViewById(R.id.tabsRecyclerView);
        this.container = root.findViewById(R.id.container);
        this.layoutState = new LayoutStateBinding(root.findViewById(R.id.layoutState));
    }

    @NonNull
    public static FragmentAllProductsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new FragmentAllProductsBinding(inflater.inflate(R.layout.fragment_all_products, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @Nullable
    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    /** The owner of the lifecycle the bound values follow. */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    /** Binding of layout_all_products_toolbar: the toolbar with its back icon (imgIcon), title and branch selector. */
    public static class ToolbarLayout {

        @NonNull
        public final Toolbar toolbar;
        @NonNull
        public final TextView selectBranchTxt;
        @NonNull
        private final TextView titleTV;

        ToolbarLayout(@NonNull View root) {
            this.toolbar = root.findViewById(R.id.toolbar);
            this.selectBranchTxt = root.findViewById(R.id.selectBranchTxt);
            this.titleTV = root.findViewById(R.id.title);
        }

        @Nullable
        public String getTitle() {
            CharSequence text = titleTV.getText();
            return text == null ? null : text.toString();
        }

        public void setTitle(@Nullable String title) {
            titleTV.setText(title);
        }
    }
}
