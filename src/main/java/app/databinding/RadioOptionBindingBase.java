package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Parent of the generated-style {@link RadioOptionBinding} (layout radio_option): a radio option's title.
 * Its views by id, the variables the binding reads and the setters it implements.
 */
public abstract class RadioOptionBindingBase extends ViewDataBinding {

    @NonNull
    public final com.google.android.material.radiobutton.MaterialRadioButton radioOption;

    @Nullable
    protected theme.ColorScheme mColorScheme;
    @Nullable
    protected Boolean mIsSelected;
    @Nullable
    protected String mTitle;

    protected RadioOptionBindingBase(Object bindingComponent, View root, int localFieldCount, com.google.android.material.radiobutton.MaterialRadioButton radioOption) {
        super(bindingComponent, root, localFieldCount);
        this.radioOption = radioOption;
    }

    public abstract void setIsSelected(@Nullable Boolean isSelected);

    public abstract void setColorScheme(@Nullable theme.ColorScheme colorScheme);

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
