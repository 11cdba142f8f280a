package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Parent of the generated-style {@link OptionCheckBoxBinding} (layout option_check_box): a check-box option of a custom field with its price.
 * Its views by id, the variables the binding reads and the setters it implements.
 */
public abstract class BaseOptionCheckBoxBinding extends ViewDataBinding {

    @NonNull
    public final com.google.android.material.checkbox.MaterialCheckBox checkBox;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView txtPrice;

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

    protected BaseOptionCheckBoxBinding(Object bindingComponent, View root, int localFieldCount, com.google.android.material.checkbox.MaterialCheckBox checkBox, com.google.android.material.textview.MaterialTextView txtPrice) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.txtPrice = txtPrice;
    }

    public abstract void setTitle(@Nullable String title);

    public abstract void setPrice(@Nullable String price);

    public abstract void setAllOptionsFree(@Nullable Boolean allOptionsFree);

    public abstract void setCurrency(@Nullable String currency);

    public abstract void setColorScheme(@Nullable theme.ColorScheme colorScheme);

    public abstract void setSelected(@Nullable Boolean selected);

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
