package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Parent of the generated-style {@link ImageTitleBinding} (layout image_title): an empty state's image and title.
 * Its views by id, the variables the binding reads and the setters it implements.
 */
public abstract class ImageTitleBindingBase extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout noNotificationLayout;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView titleTV;

    @Nullable
    protected theme.ColorScheme mColorScheme;

    protected ImageTitleBindingBase(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView image, androidx.constraintlayout.widget.ConstraintLayout noNotificationLayout, com.google.android.material.textview.MaterialTextView titleTV) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.noNotificationLayout = noNotificationLayout;
        this.titleTV = titleTV;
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
