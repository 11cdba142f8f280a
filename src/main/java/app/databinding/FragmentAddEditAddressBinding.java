/*
 * Reuses FashionAddEditAddressBinding for the standard address screen under that screen's property
 * names. It inflates the same fashion layout, and each getter and setter forwards to a parent
 * property with no state of its own, so both names always read and write one value.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makane.sotcafe.R;

/**
 * Binding of the standard address form: the fashion form (fashion_add_edit_address) under the
 * standard screen's names: [isAddMode] makes it editable, [showSaveButton] shows save (else edit).
 */
public class FragmentAddEditAddressBinding extends FashionAddEditAddressBinding {

    public FragmentAddEditAddressBinding(@NonNull View root) {
        super(root);
    }

    @NonNull
    public static FragmentAddEditAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates the fashion layout, so both screens share the same views and ids.
        return new FragmentAddEditAddressBinding(inflater.inflate(R.layout.fashion_add_edit_address, parent, attachToParent));
    }

    public void setIsAddMode(boolean isAddMode) {
        // One value under two names: setIsAddMode(false) makes getFieldsEnabled() return false.
        setFieldsEnabled(isAddMode);
    }

    public boolean getIsAddMode() {
        return getFieldsEnabled();
    }

    public void setShowSaveButton(boolean showSaveButton) {
        setSaveButtonVisible(showSaveButton);
    }

    public boolean getShowSaveButton() {
        return getSaveButtonVisible();
    }

    public void setToolbarTitle(@Nullable String toolbarTitle) {
        setTitle(toolbarTitle);
    }

    @Nullable
    public String getToolbarTitle() {
        return getTitle();
    }
}
