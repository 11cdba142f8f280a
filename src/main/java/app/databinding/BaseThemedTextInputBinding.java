package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Parent of the generated-style {@link ThemedTextInputBinding} (layout themed_text_input): a text input in its box.
 * Its views by id, the variables the binding reads and the setters it implements.
 */
public abstract class BaseThemedTextInputBinding extends ViewDataBinding {

    @NonNull
    public final com.google.android.material.textfield.TextInputEditText editText;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilEditText;

    @Nullable
    protected theme.ColorScheme mColorScheme;

    protected BaseThemedTextInputBinding(Object bindingComponent, View root, int localFieldCount, com.google.android.material.textfield.TextInputEditText editText, com.google.android.material.textfield.TextInputLayout tilEditText) {
        super(bindingComponent, root, localFieldCount);
        this.editText = editText;
        this.tilEditText = tilEditText;
    }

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
