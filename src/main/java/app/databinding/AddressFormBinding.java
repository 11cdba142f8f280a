/*
 * Declares, for an address form binding, the views a concrete subclass hands in and the variables
 * it reads, leaving all binding work to that subclass. A caller builds the subclass, then sets the
 * variables through the abstract setters. setVariable and onFieldChange both return false for
 * every input, so nothing can be set by id and no observable change triggers a rebind from this
 * class. The toolbar is held as its own nested binding rather than as a single view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Parent of the generated-style {@link AddressFormBindingImpl} (layout address_form): a full address form (toolbar, name, address lines, country, city, postcode, e-mail, mobile number, save and edit buttons).
 * Its views by id, the variables the binding reads and the setters it implements.
 */
public abstract class AddressFormBinding extends ViewDataBinding {

    /**
     * Names mirror the layout ids as written, so EditAddressBtn keeps its capital initial while
     * saveAddressBtn does not.
     */
    @NonNull
    public final com.google.android.material.button.MaterialButton EditAddressBtn;
    /**
     * The first three fields come as a trio: a TextInputLayout (addressLine1), its
     * TextInputEditText (addressLine1ET) and a title view (addressLine1Title). The entered text is
     * held by the inner edit text, not the layout.
     */
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout addressLine1;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText addressLine1ET;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView addressLine1Title;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout addressLine2;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText addressLine2ET;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView addressLine2Title;
    @NonNull
    public final android.widget.FrameLayout btnContainer;
    /**
     * Here the names flip: cityET is the TextInputLayout and cityETField its edit text, the
     * reverse of the address lines where ET is the edit text. Country, e-mail and zip code follow
     * this second pattern.
     */
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout cityET;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText cityETField;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView cityTitle;
    /**
     * A NestedScrollView, not a plain ScrollView, holds the form.
     */
    @NonNull
    public final androidx.core.widget.NestedScrollView container;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout countryET;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText countryETField;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView countryTitle;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout emailET;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText emailETField;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView emailTitle;
    /**
     * Only the e-mail and postcode have a separate optional label; the boxed mShowEmailAsMandatory
     * and mShowZipCodeAsMandatory variables are the ones named for these two.
     */
    @NonNull
    public final com.google.android.material.textview.MaterialTextView emailTitleOptional;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout firstName;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText firstNameET;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView firstNameTitle;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout lastName;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText lastNameET;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView lastNameTitle;
    /**
     * The mobile number breaks the trio pattern: a plain EditText (phoneET), a country-code text
     * (selectCountryCode) inside a LinearLayout, and this separate TextView for its error, as
     * there is no TextInputLayout to carry one.
     */
    @NonNull
    public final android.widget.TextView mobileErrorMsg;
    @NonNull
    public final android.widget.LinearLayout mobileNumberContainer;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView mobileNumberTitle;
    @NonNull
    public final android.widget.EditText phoneET;
    @NonNull
    public final com.google.android.material.button.MaterialButton saveAddressBtn;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView selectCountryCode;
    /**
     * The toolbar is a nested binding of another layout, so its own views are reached through
     * toolbarLayout and not directly on this class.
     */
    @NonNull
    public final app.databinding.TextWithBackBtnToolbarBinding toolbarLayout;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout zipCodeET;
    /**
     * Unlike the other edit-text fields, the postcode has both an optional label and a title.
     */
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText zipCodeETField;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView zipCodeOptional;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView zipCodeTitle;

    /**
     * Every variable is nullable and stays null until its setter runs, so the subclass reading
     * them has to handle null.
     */
    @Nullable
    protected theme.ColorScheme mColorScheme;
    @Nullable
    protected Boolean mIsEnabled;
    @Nullable
    protected Boolean mShowAddress2;
    @Nullable
    protected Boolean mShowAsMandatory;
    @Nullable
    protected Boolean mShowEmailAsMandatory;
    @Nullable
    protected Boolean mShowZipCodeAsMandatory;
    /**
     * The only String variable; the others are Booleans or the color scheme.
     */
    @Nullable
    protected String mTitle;

    /**
     * Receives all views already found and only stores them, in the same order as the fields;
     * localFieldCount passes to ViewDataBinding unchanged.
     */
    protected AddressFormBinding(Object bindingComponent, View root, int localFieldCount, com.google.android.material.button.MaterialButton EditAddressBtn, com.google.android.material.textfield.TextInputLayout addressLine1, com.google.android.material.textfield.TextInputEditText addressLine1ET, com.google.android.material.textview.MaterialTextView addressLine1Title, com.google.android.material.textfield.TextInputLayout addressLine2, com.google.android.material.textfield.TextInputEditText addressLine2ET, com.google.android.material.textview.MaterialTextView addressLine2Title, android.widget.FrameLayout btnContainer, com.google.android.material.textfield.TextInputLayout cityET, com.google.android.material.textfield.TextInputEditText cityETField, com.google.android.material.textview.MaterialTextView cityTitle, androidx.core.widget.NestedScrollView container, com.google.android.material.textfield.TextInputLayout countryET, com.google.android.material.textfield.TextInputEditText countryETField, com.google.android.material.textview.MaterialTextView countryTitle, com.google.android.material.textfield.TextInputLayout emailET, com.google.android.material.textfield.TextInputEditText emailETField, com.google.android.material.textview.MaterialTextView emailTitle, com.google.android.material.textview.MaterialTextView emailTitleOptional, com.google.android.material.textfield.TextInputLayout firstName, com.google.android.material.textfield.TextInputEditText firstNameET, com.google.android.material.textview.MaterialTextView firstNameTitle, com.google.android.material.textfield.TextInputLayout lastName, com.google.android.material.textfield.TextInputEditText lastNameET, com.google.android.material.textview.MaterialTextView lastNameTitle, android.widget.TextView mobileErrorMsg, android.widget.LinearLayout mobileNumberContainer, com.google.android.material.textview.MaterialTextView mobileNumberTitle, android.widget.EditText phoneET, com.google.android.material.button.MaterialButton saveAddressBtn, com.google.android.material.textview.MaterialTextView selectCountryCode, app.databinding.TextWithBackBtnToolbarBinding toolbarLayout, com.google.android.material.textfield.TextInputLayout zipCodeET, com.google.android.material.textfield.TextInputEditText zipCodeETField, com.google.android.material.textview.MaterialTextView zipCodeOptional, com.google.android.material.textview.MaterialTextView zipCodeTitle) {
        super(bindingComponent, root, localFieldCount);
        this.EditAddressBtn = EditAddressBtn;
        this.addressLine1 = addressLine1;
        this.addressLine1ET = addressLine1ET;
        this.addressLine1Title = addressLine1Title;
        this.addressLine2 = addressLine2;
        this.addressLine2ET = addressLine2ET;
        this.addressLine2Title = addressLine2Title;
        this.btnContainer = btnContainer;
        this.cityET = cityET;
        this.cityETField = cityETField;
        this.cityTitle = cityTitle;
        this.container = container;
        this.countryET = countryET;
        this.countryETField = countryETField;
        this.countryTitle = countryTitle;
        this.emailET = emailET;
        this.emailETField = emailETField;
        this.emailTitle = emailTitle;
        this.emailTitleOptional = emailTitleOptional;
        this.firstName = firstName;
        this.firstNameET = firstNameET;
        this.firstNameTitle = firstNameTitle;
        this.lastName = lastName;
        this.lastNameET = lastNameET;
        this.lastNameTitle = lastNameTitle;
        this.mobileErrorMsg = mobileErrorMsg;
        this.mobileNumberContainer = mobileNumberContainer;
        this.mobileNumberTitle = mobileNumberTitle;
        this.phoneET = phoneET;
        this.saveAddressBtn = saveAddressBtn;
        this.selectCountryCode = selectCountryCode;
        this.toolbarLayout = toolbarLayout;
        this.zipCodeET = zipCodeET;
        this.zipCodeETField = zipCodeETField;
        this.zipCodeOptional = zipCodeOptional;
        this.zipCodeTitle = zipCodeTitle;
    }

    /**
     * Each variable has exactly one abstract setter, implemented by the subclass.
     */
    public abstract void setIsEnabled(@Nullable Boolean isEnabled);

    public abstract void setShowAddress2(@Nullable Boolean showAddress2);

    public abstract void setShowAsMandatory(@Nullable Boolean showAsMandatory);

    public abstract void setShowEmailAsMandatory(@Nullable Boolean showEmailAsMandatory);

    public abstract void setShowZipCodeAsMandatory(@Nullable Boolean showZipCodeAsMandatory);

    public abstract void setTitle(@Nullable String title);

    /**
     * The color scheme is the one variable that is neither a Boolean flag nor the title.
     */
    public abstract void setColorScheme(@Nullable theme.ColorScheme colorScheme);

    /**
     * Returns false for any id and value, so nothing passed this way is kept.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // no BR ids without the binding compiler: variables are set through the setters
        return false;
    }

    /**
     * A false result for every local field means no observed change asks for a rebind from this
     * class.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
