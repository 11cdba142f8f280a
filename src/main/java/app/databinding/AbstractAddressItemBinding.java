/*
 * Declares the address row's views as final fields and its variables as protected fields, and
 * leaves each setter for the subclass to implement. setVariable always returns false, so a
 * variable set through the generic ViewDataBinding path is ignored and callers must use the typed
 * setters. onFieldChange also always returns false.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Parent of the generated-style {@link AddressItemBinding} (layout address_item): a saved address row (name, mobile, address, selection or arrow).
 * Its views by id, the variables the binding reads and the setters it implements.
 */
public abstract class AbstractAddressItemBinding extends ViewDataBinding {

    @NonNull
    public final com.google.android.material.textview.MaterialTextView addressText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView arrowImg;
    @NonNull
    public final android.widget.FrameLayout container;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView mobileText;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView nameText;
    @NonNull
    public final com.google.android.material.radiobutton.MaterialRadioButton radioOption;

    /**
     * Values the subclass stores and binds. All of them are nullable, including the Boolean flags,
     * so the subclass must handle null for each.
     */
    @Nullable
    protected String mAddress;
    @Nullable
    protected theme.ColorScheme mColorScheme;
    @Nullable
    protected Boolean mIsSelected;
    @Nullable
    protected String mMobile;
    @Nullable
    protected String mName;
    @Nullable
    protected Boolean mShowSelection;

    /**
     * Takes views the caller has already found; bindingComponent, root and localFieldCount go to
     * ViewDataBinding unchanged.
     */
    protected AbstractAddressItemBinding(Object bindingComponent, View root, int localFieldCount, com.google.android.material.textview.MaterialTextView addressText, androidx.appcompat.widget.AppCompatImageView arrowImg, android.widget.FrameLayout container, com.google.android.material.textview.MaterialTextView mobileText, com.google.android.material.textview.MaterialTextView nameText, com.google.android.material.radiobutton.MaterialRadioButton radioOption) {
        super(bindingComponent, root, localFieldCount);
        this.addressText = addressText;
        this.arrowImg = arrowImg;
        this.container = container;
        this.mobileText = mobileText;
        this.nameText = nameText;
        this.radioOption = radioOption;
    }

    /**
     * Each setter's storing and redrawing is left to the subclass.
     */
    public abstract void setAddress(@Nullable String address);

    public abstract void setColorScheme(@Nullable theme.ColorScheme colorScheme);

    public abstract void setIsSelected(@Nullable Boolean isSelected);

    public abstract void setMobile(@Nullable String mobile);

    public abstract void setName(@Nullable String name);

    public abstract void setShowSelection(@Nullable Boolean showSelection);

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // no BR ids without the binding compiler: variables are set through the setters
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // False tells ViewDataBinding that no observed field change needs a rebind.
        return false;
    }
}
