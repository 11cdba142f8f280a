package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Parent of the generated-style {@link DeliveryMethodItemBinding} (layout delivery_method_item): a delivery method's name.
 * Its views by id, the variables the binding reads and the setters it implements.
 */
public abstract class AbstractDeliveryMethodItemBinding extends ViewDataBinding {

    @NonNull
    public final com.google.android.material.textview.MaterialTextView txtDeliveryMethod;

    @Nullable
    protected theme.ColorScheme mColorScheme;
    @Nullable
    protected com.elnevik.storefrontapp.data.checkout.models.DeliveryMethodInterface mItem;
    @Nullable
    protected com.elnevik.storefrontapp.data.store.models.EnumStoreMode mStoreType;

    protected AbstractDeliveryMethodItemBinding(Object bindingComponent, View root, int localFieldCount, com.google.android.material.textview.MaterialTextView txtDeliveryMethod) {
        super(bindingComponent, root, localFieldCount);
        this.txtDeliveryMethod = txtDeliveryMethod;
    }

    public abstract void setItem(@Nullable com.elnevik.storefrontapp.data.checkout.models.DeliveryMethodInterface item);

    public abstract void setColorScheme(@Nullable theme.ColorScheme colorScheme);

    public abstract void setStoreType(@Nullable com.elnevik.storefrontapp.data.store.models.EnumStoreMode storeType);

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
