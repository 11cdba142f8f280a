package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Parent of the generated-style {@link ErrorMessageBinding} and {@link ErrorTextBindingImpl} (layout error_message / error_text): an error message, alone or above a field's options.
 * Its views by id, the variables the binding reads and the setters it implements.
 */
public abstract class AbstractErrorTextBinding extends ViewDataBinding {

    /**
     * This is null when built by the constructor without an options container, so callers must
     * check before use.
     */
    @Nullable
    public final androidx.appcompat.widget.LinearLayoutCompat layoutOptions;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView txtError;

    @Nullable
    protected theme.ColorScheme mColorScheme;
    @Nullable
    protected String mError;

    /**
     * This constructor is for the layout without options, so layoutOptions stays null.
     */
    protected AbstractErrorTextBinding(Object bindingComponent, View root, int localFieldCount, com.google.android.material.textview.MaterialTextView txtError) {
        super(bindingComponent, root, localFieldCount);
        this.layoutOptions = null;
        this.txtError = txtError;
    }

    protected AbstractErrorTextBinding(Object bindingComponent, View root, int localFieldCount, androidx.appcompat.widget.LinearLayoutCompat layoutOptions, com.google.android.material.textview.MaterialTextView txtError) {
        super(bindingComponent, root, localFieldCount);
        this.layoutOptions = layoutOptions;
        this.txtError = txtError;
    }

    public abstract void setColorScheme(@Nullable theme.ColorScheme colorScheme);

    /**
     * Returning false reports every variable id as unknown to the caller.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // no BR ids without the binding compiler: variables are set through the setters
        return false;
    }

    /**
     * No observable fields are tracked, so a field change never asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
