/*
 * Wraps an inflated address form, finds each of its views once by id and keeps them in public
 * fields, and offers setters that record a flag and push it onto the views at once. A caller gets
 * one through inflate or the public constructor, then reads and writes the fields directly. No two
 * setters change the same property of the same view, so they can be called in any order. Only the
 * second address line is put into a known state at construction; the other flags are defaults that
 * touch no view until their setter runs.
 */
package app.databinding;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.makane.sotcafe.R;

import theme.ColorScheme;

/**
 * Binding of fashion_add_edit_address: the address form (names, address lines, country and city
 * pickers, dial code and mobile, e-mail, postcode) with its save and edit buttons. [fieldsEnabled]
 * makes it editable, [saveButtonVisible] shows save (else edit), [showAddressLine2] the second
 * line, [emailMandatory] / [postcodeMandatory] mark those fields optional when false.
 */
public class FashionAddEditAddressBinding {

    @NonNull
    private final View root;
    @NonNull
    public final LayoutAddressToolbarBinding toolbarLayout;
    @NonNull
    public final TextInputLayout firstName;
    @NonNull
    public final TextInputEditText firstNameET;
    @NonNull
    public final TextInputLayout lastName;
    @NonNull
    public final TextInputEditText lastNameET;
    @NonNull
    public final TextInputLayout addressLine1;
    @NonNull
    public final TextInputEditText addressLine1ET;
    @NonNull
    public final TextInputLayout addressLine2;
    @NonNull
    public final TextInputEditText addressLine2ET;
    @NonNull
    public final TextInputLayout countryET;
    @NonNull
    public final TextInputEditText countryETField;
    @NonNull
    public final TextInputLayout cityET;
    @NonNull
    public final TextInputEditText cityETField;
    @NonNull
    public final TextView selectCountryCode;
    @NonNull
    public final EditText phoneET;
    @NonNull
    public final TextView mobileErrorMsg;
    @NonNull
    public final TextInputLayout emailET;
    @NonNull
    public final TextInputEditText emailETField;
    @NonNull
    public final TextInputLayout zipCodeET;
    @NonNull
    public final TextInputEditText zipCodeETField;
    @NonNull
    public final MaterialButton saveAddressBtn;
    @NonNull
    public final MaterialButton EditAddressBtn;

    /**
     * Kept only so getGlobalConfig can return it; a null here does not mean the buttons are
     * untinted, because passing null leaves the earlier tint on them.
     */
    @Nullable
    private ColorScheme globalConfig;
    private boolean showAddressLine2;
    /**
     * These four defaults are what the getters report before any setter call, but they are not
     * applied to the views here, so the views show what the layout declares until the matching
     * setter is called.
     */
    private boolean fieldsEnabled = true;
    private boolean saveButtonVisible = true;
    private boolean emailMandatory = true;
    private boolean postcodeMandatory = true;

    public FashionAddEditAddressBinding(@NonNull View root) {
        this.root = root;
        // The toolbar is an included layout, so its own binding class is built over the view found
        // under this id and takes care of the title.
        toolbarLayout = new LayoutAddressToolbarBinding(root.findViewById(R.id.toolbarLayout));
        firstName = root.findViewById(R.id.firstName);
        firstNameET = root.findViewById(R.id.firstNameET);
        lastName = root.findViewById(R.id.lastName);
        lastNameET = root.findViewById(R.id.lastNameET);
        addressLine1 = root.findViewById(R.id.addressLine1);
        addressLine1ET = root.findViewById(R.id.addressLine1ET);
        addressLine2 = root.findViewById(R.id.addressLine2);
        addressLine2ET = root.findViewById(R.id.addressLine2ET);
        countryET = root.findViewById(R.id.countryET);
        countryETField = root.findViewById(R.id.countryETField);
        cityET = root.findViewById(R.id.cityET);
        cityETField = root.findViewById(R.id.cityETField);
        selectCountryCode = root.findViewById(R.id.selectCountryCode);
        phoneET = root.findViewById(R.id.phoneET);
        mobileErrorMsg = root.findViewById(R.id.mobileErrorMsg);
        emailET = root.findViewById(R.id.emailET);
        emailETField = root.findViewById(R.id.emailETField);
        zipCodeET = root.findViewById(R.id.zipCodeET);
        zipCodeETField = root.findViewById(R.id.zipCodeETField);
        saveAddressBtn = root.findViewById(R.id.saveAddressBtn);
        EditAddressBtn = root.findViewById(R.id.EditAddressBtn);
        // Hides the second address line from the start, whatever the layout declares, so
        // getShowAddressLine2 and the view agree on false.
        setShowAddressLine2(false);
    }

    @NonNull
    public static FashionAddEditAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, LayoutInflater returns the parent rather than the inflated
        // layout, so root and getRoot become the parent and the views are looked up beneath it.
        return new FashionAddEditAddressBinding(inflater.inflate(R.layout.fashion_add_edit_address, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    /** The store's colours tint the buttons and the dial code. */
    public void setGlobalConfig(@Nullable ColorScheme globalConfig) {
        this.globalConfig = globalConfig;
        // A null scheme only clears the stored value; the buttons keep whatever tint they had.
        if (globalConfig != null) {
            // One tint built from the primary colour is shared by both buttons, so save and edit
            // look alike whichever of them is showing.
            ColorStateList tint = ColorStateList.valueOf(globalConfig.getPrimaryColor());
            saveAddressBtn.setBackgroundTintList(tint);
            EditAddressBtn.setBackgroundTintList(tint);
        }
    }

    @Nullable
    public ColorScheme getGlobalConfig() {
        return globalConfig;
    }

    public void setTitle(@Nullable String title) {
        // The title is held only by the toolbar binding, and getTitle reads it back from there.
        toolbarLayout.setTitle(title);
    }

    @Nullable
    public String getTitle() {
        return toolbarLayout.getTitle();
    }

    public void setShowAddressLine2(boolean showAddressLine2) {
        this.showAddressLine2 = showAddressLine2;
        // GONE rather than INVISIBLE, so the hidden line takes no space and the fields below it
        // move up.
        addressLine2.setVisibility(showAddressLine2 ? View.VISIBLE : View.GONE);
    }

    public boolean getShowAddressLine2() {
        return showAddressLine2;
    }

    public void setFieldsEnabled(boolean fieldsEnabled) {
        this.fieldsEnabled = fieldsEnabled;
        // Ten input views are switched, and the outer TextInputLayouts and both buttons are left
        // as they are. The buttons stay clickable while the form is read-only.
        View[] fields = {firstNameET, lastNameET, addressLine1ET, addressLine2ET, countryETField, cityETField,
                selectCountryCode, phoneET, emailETField, zipCodeETField};
        for (View field : fields) {
            field.setEnabled(fieldsEnabled);
        }
    }

    public boolean getFieldsEnabled() {
        return fieldsEnabled;
    }

    public void setSaveButtonVisible(boolean saveButtonVisible) {
        this.saveButtonVisible = saveButtonVisible;
        // The two buttons are set as opposites, so exactly one of save and edit is visible after
        // each call; for example, false shows only the edit button.
        saveAddressBtn.setVisibility(saveButtonVisible ? View.VISIBLE : View.GONE);
        EditAddressBtn.setVisibility(saveButtonVisible ? View.GONE : View.VISIBLE);
    }

    public boolean getSaveButtonVisible() {
        return saveButtonVisible;
    }

    public void setEmailMandatory(boolean emailMandatory) {
        this.emailMandatory = emailMandatory;
        // Only the hint on the outer layout changes, and it is looked up from string resources on
        // each call; nothing here checks the e-mail text.
        emailET.setHint(root.getResources().getString(emailMandatory ? R.string.email : R.string.email_optional));
    }

    public boolean getEmailMandatory() {
        return emailMandatory;
    }

    public void setPostcodeMandatory(boolean postcodeMandatory) {
        this.postcodeMandatory = postcodeMandatory;
        // Works like the e-mail: true picks the zip_code label, false the zip_code_optional one.
        zipCodeET.setHint(root.getResources().getString(postcodeMandatory ? R.string.zip_code : R.string.zip_code_optional));
    }

    public boolean getPostcodeMandatory() {
        return postcodeMandatory;
    }
}
