/*
 * Looks up six views of the pick-address layout by id when constructed and exposes them as fields.
 * The layout declares no binding variables or observed fields, so the ViewDataBinding hooks either
 * do nothing or report that nothing was handled.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makane.sotcafe.R;

/**
 * Binding of fragment_pick_address (inflated through DataBindingUtil): the map's container, the
 * address found under the pin and the screen's buttons. It binds no variables: the fragment sets the views.
 */
public class FragmentPickAddressBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout mapContainer;
    @NonNull
    public final TextView deliveryAddress;
    @NonNull
    public final View myLocation;
    @NonNull
    public final View confirm;
    @NonNull
    public final View searchInput;
    @NonNull
    public final View back;

    public FragmentPickAddressBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // The 0 passed to the base class is the number of observed local fields, which matches
        // onFieldChange never tracking any.
        super(component, root, 0);
        this.mapContainer = root.findViewById(R.id.mapContainer);
        this.deliveryAddress = root.findViewById(R.id.deliveryAddress);
        this.myLocation = root.findViewById(R.id.myLocation);
        this.confirm = root.findViewById(R.id.confirm);
        this.searchInput = root.findViewById(R.id.searchInput);
        this.back = root.findViewById(R.id.back);
    }

    @Override
    public void invalidateAll() {
        // A rebind request ends in executeBindings, which binds nothing.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is ever pending, as there are no variables to change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // False for every id: no variable is accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no change ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // no variables: nothing to bind
    }
}
