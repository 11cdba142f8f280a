/*
 * Wraps the standard home screen: the constructor finds the notice texts and the tabs list, and
 * wraps the included toolbar and state layouts in their own bindings. The one stored value, the
 * right-to-left flag, is applied to the tabs list as soon as it is set, and its getter returns it
 * unchanged.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.LayoutStateBinding;
import com.makane.sotcafe.R;

/**
 * Binding of fragment_home_standred: the standard home's toolbar, the store-unavailable notice, the
 * last order banner, the collection tabs, the container of the selected tab's page and the error states.
 */
public class FragmentHomeStandredBinding {

    @NonNull
    private final View root;
    @NonNull
    public final LayoutStandardToolbarBinding toolbarLayout;
    @NonNull
    public final TextView txtStoreUnavailable;
    @NonNull
    public final TextView lastOrderBanner;
    @NonNull
    public final RecyclerView tabsRecyclerView;
    @NonNull
    public final LayoutStateBinding layoutState;

    /**
     * Null until set; a null value is stored as it is but laid out like false.
     */
    @Nullable
    private Boolean mIsAppDirectionRTL;

    private FragmentHomeStandredBinding(@NonNull View root) {
        this.root = root;
        this.toolbarLayout = new LayoutStandardToolbarBinding(root.findViewById(R.id.toolbarLayout));
        this.txtStoreUnavailable = root.findViewById(R.id.txtStoreUnavailable);
        this.lastOrderBanner = root.findViewById(R.id.lastOrderBanner);
        this.tabsRecyclerView = root.findViewById(R.id.tabsRecyclerView);
        this.layoutState = new LayoutStateBinding(root.findViewById(R.id.layoutState));
    }

    @NonNull
    public static FragmentHomeStandredBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new FragmentHomeStandredBinding(inflater.inflate(R.layout.fragment_home_standred, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @Nullable
    public Boolean getIsAppDirectionRTL() {
        return mIsAppDirectionRTL;
    }

    /** The tabs run in the direction of the app's language. */
    public void setIsAppDirectionRTL(@Nullable Boolean isAppDirectionRTL) {
        this.mIsAppDirectionRTL = isAppDirectionRTL;
        // Only the tabs list changes direction; the toolbar, notices and state views keep whatever
        // direction they inherit. Example: true gives LAYOUT_DIRECTION_RTL, while false and null
        // both give LTR.
        tabsRecyclerView.setLayoutDirection(Boolean.TRUE.equals(isAppDirectionRTL)
                ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }
}
