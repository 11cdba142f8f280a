package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Parent of the generated-style {@link RadioItemBinding} (layout radio_item): a radio choice titled by a string resource, with details below.
 * Its views by id, the variables the binding reads and the setters it implements.
 */
public abstract class RadioItemBindingBase extends ViewDataBinding {

    @NonNull
    public final com.google.android.material.radiobutton.MaterialRadioButton radio;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView txtDetails;

    @Nullable
    protected theme.ColorScheme mColorScheme;
    @Nullable
    protected Boolean mHasDetails;
    @Nullable
    protected Boolean mIsSelected;
    @Nullable
    protected Integer mTitle;

    protected RadioItemBindingBase(Object bindingComponent, View root, int localFieldCount, com.google.android.material.radiobutton.MaterialRadioButton radio, com.google.android.material.textview.MaterialTextView txtDetails) {
        super(bindingComponent, root, localFieldCount);
        this.radio = radio;
        this.txtDetails = txtDetails;
    }

    public abstract void setHasDetails(@Nullable Boolean hasDetails);

    public abstract void setIsSelected(@Nullable Boolean isSelected);

    public abstract void setTitle(@Nullable Integer title);

    public abstract void setColorScheme(@Nullable theme.ColorScheme colorScheme);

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
