package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.makane.sotcafe.R;

/**
 * Binding of fragment_fashion_home: the toolbar, the ads banner, the last order banner, the home's sections
 * (child fragments) and the screen states.
 */
public class FragmentFashionHomeBinding {

    @NonNull
    private final View root;
    @NonNull
    public final LayoutFashionToolbarBinding toolbarLayout;
    @NonNull
    public final ViewPager2 adsPager;
    @NonNull
    public final TextView lastOrderBanner;
    @NonNull
    public final LayoutStateBinding layoutState;

    /**
     * Private: built only by inflate.
     */
    private FragmentFashionHomeBinding(@NonNull View root) {
        this.root = root;
        this.toolbarLayout = new LayoutFashionToolbarBinding(root.findViewById(R.id.toolbarLayout));
        this.adsPager = root.findViewById(R.id.adsPager);
        this.lastOrderBanner = root.findViewById(R.id.lastOrderBanner);
        // Neither state part is switched until a store theme is set on this binding and its
        // bindings execute.
        this.layoutState = new LayoutStateBinding(root.findViewById(R.id.layoutState));
    }

    @NonNull
    public static FragmentFashionHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new FragmentFashionHomeBinding(inflater.inflate(R.layout.fragment_fashion_home, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    /** Shows the last order banner while the shopper's last order is on its way. */
    public void setHasLastOrder(boolean hasLastOrder) {
        // GONE rather than INVISIBLE, so the banner's space closes up when there is no last order.
        lastOrderBanner.setVisibility(hasLastOrder ? View.VISIBLE : View.GONE);
    }
}
