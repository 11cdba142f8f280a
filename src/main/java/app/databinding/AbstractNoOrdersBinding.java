package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Parent of the generated-style {@link NoOrdersBinding} (layout no_orders): the order history's empty state.
 * Its views by id, the variables the binding reads and the setters it implements.
 */
public abstract class AbstractNoOrdersBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView boxImage;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView messageTxt;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView titleTxt;

    @Nullable
    protected theme.ColorScheme mColorScheme;
    @Nullable
    protected Boolean mNoOrdersFound;

    protected AbstractNoOrdersBinding(Object bindingComponent, View root, int localFieldCount, androidx.appcompat.widget.AppCompatImageView boxImage, com.google.android.material.textview.MaterialTextView messageTxt, com.google.android.material.textview.MaterialTextView titleTxt) {
        super(bindingComponent, root, localFieldCount);
        this.boxImage = boxImage;
        this.messageTxt = messageTxt;
        this.titleTxt = titleTxt;
    }

    public abstract void setNoOrdersFound(@Nullable Boolean noOrdersFound);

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
