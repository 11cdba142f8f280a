package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Parent of the generated-style {@link CustomFieldOptionBinding} (layout custom_field_option): one option of a custom field: title, price, radio button.
 * Its views by id, the variables the binding reads and the setters it implements.
 */
public abstract class AbstractCustomFieldOptionBinding extends ViewDataBinding {

    @NonNull
    public final com.google.android.material.radiobutton.MaterialRadioButton radioOption;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView txtPrice;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView txtTitle;

    @Nullable
    protected Boolean mAllOptionsFree;
    @Nullable
    protected theme.ColorScheme mColorScheme;
    @Nullable
    protected String mCurrency;
    @Nullable
    protected Boolean mIsSelected;
    @Nullable
    protected String mPrice;
    @Nullable
    protected String mTitle;

    protected AbstractCustomFieldOptionBinding(Object bindingComponent, View root, int localFieldCount, com.google.android.material.radiobutton.MaterialRadioButton radioOption, com.google.android.material.textview.MaterialTextView txtPrice, com.google.android.material.textview.MaterialTextView txtTitle) {
        super(bindingComponent, root, localFieldCount);
        this.radioOption = radioOption;
        this.txtPrice = txtPrice;
        this.txtTitle = txtTitle;
    }

    public abstract void setAllOptionsFree(@Nullable Boolean allOptionsFree);

    public abstract void setColorScheme(@Nullable theme.ColorScheme colorScheme);

    public abstract void setCurrency(@Nullable String currency);

    public abstract void setIsSelected(@Nullable Boolean isSelected);

    public abstract void setPrice(@Nullable String price);

    public abstract void setTitle(@Nullable String title);

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // no BR ids without the binding compiler: variables are set through the setters
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
