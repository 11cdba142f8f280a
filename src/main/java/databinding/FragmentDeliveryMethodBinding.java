/*
 * Wraps the delivery method section and keeps five nullable flags. Each setter stores its value
 * and at once shows or hides one view: expanded the options list, showError the error text,
 * loading the bar and empty the empty text, while showContent puts a checkbox icon on the title. A
 * flag counts as on only when it is Boolean.TRUE, so null and false both hide. The setters do not
 * affect one another, so a caller that wants only one of loading, empty and error shown sets the
 * other two false.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.makane.sotcafe.R;

/**
 * Binding of fragment_delivery_method: the title (checked with showContent), the options (shown when
 * expanded), the loading and empty states, the error, and the chosen method's part.
 */
public class FragmentDeliveryMethodBinding {

    @NonNull
    private final View root;
    @NonNull
    public final View layoutTitle;
    @NonNull
    public final TextView titleTxt;
    @NonNull
    public final RecyclerView recyclerOptions;
    @NonNull
    public final FrameLayout fragmentSelectedContainer;
    @NonNull
    public final View loadingBar;
    @NonNull
    public final View emptyTxt;
    @NonNull
    public final View errorTxt;

    /**
     * Null until first set; the getters return exactly what was set, null included.
     */
    private Boolean expanded;
    private Boolean showContent;
    private Boolean showError;
    private Boolean loading;
    private Boolean empty;

    private FragmentDeliveryMethodBinding(@NonNull View root) {
        this.root = root;
        this.layoutTitle = root.findViewById(R.id.layoutTitle);
        this.titleTxt = root.findViewById(R.id.titleTxt);
        this.recyclerOptions = root.findViewById(R.id.recyclerOptions);
        this.fragmentSelectedContainer = root.findViewById(R.id.fragmentSelectedContainer);
        this.loadingBar = root.findViewById(R.id.loadingBar);
        this.emptyTxt = root.findViewById(R.id.emptyTxt);
        this.errorTxt = root.findViewById(R.id.errorTxt);
    }

    @NonNull
    public static FragmentDeliveryMethodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new FragmentDeliveryMethodBinding(inflater.inflate(R.layout.fragment_delivery_method, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @Nullable
    public Boolean getExpanded() {
        return expanded;
    }

    public void setExpanded(@Nullable Boolean expanded) {
        this.expanded = expanded;
        // Example: setExpanded(null) stores null and hides the list, the same as false.
        recyclerOptions.setVisibility(Boolean.TRUE.equals(expanded) ? View.VISIBLE : View.GONE);
    }

    @Nullable
    public Boolean getShowContent() {
        return showContent;
    }

    public void setShowContent(@Nullable Boolean showContent) {
        // The relative call takes the slots in the order start, top, end, bottom, so the icon sits
        // at the title's end, which is its left side in right-to-left layouts; a 0 resource
        // removes it.
        this.showContent = showContent;
        // the title is checked when the chosen method has what it needs
        titleTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                Boolean.TRUE.equals(showContent) ? android.R.drawable.checkbox_on_background : 0, 0);
    }

    @Nullable
    public Boolean getShowError() {
        return showError;
    }

    public void setShowError(@Nullable Boolean showError) {
        this.showError = showError;
        errorTxt.setVisibility(Boolean.TRUE.equals(showError) ? View.VISIBLE : View.GONE);
    }

    @Nullable
    public Boolean getLoading() {
        return loading;
    }

    public void setLoading(@Nullable Boolean loading) {
        this.loading = loading;
        loadingBar.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE);
    }

    @Nullable
    public Boolean getEmpty() {
        return empty;
    }

    public void setEmpty(@Nullable Boolean empty) {
        this.empty = empty;
        emptyTxt.setVisibility(Boolean.TRUE.equals(empty) ? View.VISIBLE : View.GONE);
    }

    /** The values are applied as they are set; this lays the views out again with them. */
    public void executePendingBindings() {
        // The setters queue nothing, so this only asks for a new layout pass of the whole section.
        root.requestLayout();
    }
}
