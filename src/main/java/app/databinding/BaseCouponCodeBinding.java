/*
 * Declares the views and variables of the coupon section's binding and leaves setting those
 * variables to a subclass. The constructor takes each view already found in the inflated layout
 * and keeps it in a final field. Callers then reach the code input, title row, expandable area and
 * error text directly. The three protected fields hold what the abstract setters are given.
 * setVariable and onFieldChange both answer false, so the id-based variable path and
 * observable-field listening are not used.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Parent of the generated-style {@link CouponCodeBinding} (layout coupon_code): the checkout's coupon section, a title row that expands the code input.
 * Its views by id, the variables the binding reads and the setters it implements.
 */
public abstract class BaseCouponCodeBinding extends ViewDataBinding {

    @NonNull
    public final com.google.android.material.textfield.TextInputEditText couponCodeEditText;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView couponCodeTxt;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final net.cachapa.expandablelayout.ExpandableLayout layoutExpandable;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutTitle;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView titleTxt;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView txtError;

    /**
     * Read by the subclass's bindings; null until setColorScheme stores a value.
     */
    @Nullable
    protected theme.ColorScheme mColorScheme;
    @Nullable
    protected String mError;
    /**
     * Boxed, so null means not set yet, which differs from false.
     */
    @Nullable
    protected Boolean mIsExpanded;

    /**
     * localFieldCount goes straight to ViewDataBinding, which sizes its tracking of observed local
     * fields by it; onFieldChange here answers false for every field anyway.
     */
    protected BaseCouponCodeBinding(Object bindingComponent, View root, int localFieldCount, com.google.android.material.textfield.TextInputEditText couponCodeEditText, com.google.android.material.textview.MaterialTextView couponCodeTxt, android.view.View divider, net.cachapa.expandablelayout.ExpandableLayout layoutExpandable, androidx.constraintlayout.widget.ConstraintLayout layoutTitle, com.google.android.material.textview.MaterialTextView titleTxt, com.google.android.material.textview.MaterialTextView txtError) {
        super(bindingComponent, root, localFieldCount);
        this.couponCodeEditText = couponCodeEditText;
        this.couponCodeTxt = couponCodeTxt;
        this.divider = divider;
        this.layoutExpandable = layoutExpandable;
        this.layoutTitle = layoutTitle;
        this.titleTxt = titleTxt;
        this.txtError = txtError;
    }

    public abstract void setExpanded(@Nullable Boolean expanded);

    public abstract void setColorScheme(@Nullable theme.ColorScheme colorScheme);

    public abstract void setError(@Nullable String error);

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // no BR ids without the binding compiler: variables are set through the setters
        return false;
    }

    /**
     * Returning false tells the framework that no rebind is needed when an observed field changes.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
