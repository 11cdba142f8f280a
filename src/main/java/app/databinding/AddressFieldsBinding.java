/*
 * Declares the views and nullable variables of an address-fields binding and leaves all binding to
 * a concrete subclass. A caller creates that subclass, which passes the found views to the
 * constructor, then sets each variable through its abstract setter. setVariable returns false for
 * every id and onFieldChange returns false for every change, so this class neither accepts values
 * by id nor asks for a rebind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Parent of the generated-style {@link AddressFieldsBindingImpl} (layout address_fields): an address's fields (country, line 1 and 2, city, postcode) with their hints and required marks.
 * Its views by id, the variables the binding reads and the setters it implements.
 */
public abstract class AddressFieldsBinding extends ViewDataBinding {

    /**
     * Field names follow the layout ids as written, so four of them start with a capital letter.
     */
    @NonNull
    public final com.google.android.material.textview.MaterialTextView AddressLine1RequiredText;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView CityRequiredText;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView CountryRequiredText;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView ZipRequiredText;
    /**
     * The five editable inputs, one for each address part; each has a matching hint view below.
     */
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText edtAddressLine1;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText edtAddressLine2;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText edtCity;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText edtCountry;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText edtZipCode;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView txtAddressLine1Hint;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView txtAddressLine1Required;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView txtAddressLine2Hint;
    /**
     * The only optional mark among these views, for the one address line without a required mark.
     */
    @NonNull
    public final com.google.android.material.textview.MaterialTextView txtAddressLine2Optional;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView txtCityHint;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView txtCountryHint;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView txtZipCodeHint;

    /**
     * Boxed types, so each variable can be null as well as true or false until its setter runs;
     * the subclass reading them has to handle null.
     */
    @Nullable
    protected theme.ColorScheme mColorScheme;
    @Nullable
    protected Boolean mEnableFields;
    /**
     * Among these variables, only the postcode has both a mandatory flag and a show-required flag.
     */
    @Nullable
    protected Boolean mIsPostcodeMandatory;
    @Nullable
    protected Boolean mShowAddressLine1RequiredTxt;
    @Nullable
    protected Boolean mShowCityRequiredTxt;
    @Nullable
    protected Boolean mShowCountryRequiredTxt;
    @Nullable
    protected Boolean mShowPostcodeRequiredTxt;

    /**
     * Only stores the views it is given and performs no lookup; localFieldCount goes to
     * ViewDataBinding unchanged.
     */
    protected AddressFieldsBinding(Object bindingComponent, View root, int localFieldCount, com.google.android.material.textview.MaterialTextView AddressLine1RequiredText, com.google.android.material.textview.MaterialTextView CityRequiredText, com.google.android.material.textview.MaterialTextView CountryRequiredText, com.google.android.material.textview.MaterialTextView ZipRequiredText, com.google.android.material.textfield.TextInputEditText edtAddressLine1, com.google.android.material.textfield.TextInputEditText edtAddressLine2, com.google.android.material.textfield.TextInputEditText edtCity, com.google.android.material.textfield.TextInputEditText edtCountry, com.google.android.material.textfield.TextInputEditText edtZipCode, com.google.android.material.textview.MaterialTextView txtAddressLine1Hint, com.google.android.material.textview.MaterialTextView txtAddressLine1Required, com.google.android.material.textview.MaterialTextView txtAddressLine2Hint, com.google.android.material.textview.MaterialTextView txtAddressLine2Optional, com.google.android.material.textview.MaterialTextView txtCityHint, com.google.android.material.textview.MaterialTextView txtCountryHint, com.google.android.material.textview.MaterialTextView txtZipCodeHint) {
        super(bindingComponent, root, localFieldCount);
        this.AddressLine1RequiredText = AddressLine1RequiredText;
        this.CityRequiredText = CityRequiredText;
        this.CountryRequiredText = CountryRequiredText;
        this.ZipRequiredText = ZipRequiredText;
        this.edtAddressLine1 = edtAddressLine1;
        this.edtAddressLine2 = edtAddressLine2;
        this.edtCity = edtCity;
        this.edtCountry = edtCountry;
        this.edtZipCode = edtZipCode;
        this.txtAddressLine1Hint = txtAddressLine1Hint;
        this.txtAddressLine1Required = txtAddressLine1Required;
        this.txtAddressLine2Hint = txtAddressLine2Hint;
        this.txtAddressLine2Optional = txtAddressLine2Optional;
        this.txtCityHint = txtCityHint;
        this.txtCountryHint = txtCountryHint;
        this.txtZipCodeHint = txtZipCodeHint;
    }

    /**
     * With setVariable rejecting every id, these setters are the only way to give the subclass its
     * values.
     */
    public abstract void setEnableFields(@Nullable Boolean enableFields);

    public abstract void setIsPostcodeMandatory(@Nullable Boolean isPostcodeMandatory);

    public abstract void setShowAddressLine1RequiredTxt(@Nullable Boolean showAddressLine1RequiredTxt);

    public abstract void setShowCityRequiredTxt(@Nullable Boolean showCityRequiredTxt);

    public abstract void setShowCountryRequiredTxt(@Nullable Boolean showCountryRequiredTxt);

    public abstract void setShowPostcodeRequiredTxt(@Nullable Boolean showPostcodeRequiredTxt);

    public abstract void setColorScheme(@Nullable theme.ColorScheme colorScheme);

    /**
     * Reports every id as unused whatever the value, so the value is dropped rather than stored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // no BR ids without the binding compiler: variables are set through the setters
        return false;
    }

    /**
     * A false result for any local field means no observed change marks the binding dirty from
     * this class.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
