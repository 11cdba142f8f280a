package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Parent of the generated-style {@link ProductListBindingImpl} (layout product_list): a titled list of products.
 * Its views by id, the variables the binding reads and the setters it implements.
 */
public abstract class ProductListBinding extends ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView productsRecyclerView;
    @NonNull
    public final android.widget.TextView title;

    @Nullable
    protected theme.ColorScheme mColorScheme;

    protected ProductListBinding(Object bindingComponent, View root, int localFieldCount, androidx.recyclerview.widget.RecyclerView productsRecyclerView, android.widget.TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.productsRecyclerView = productsRecyclerView;
        this.title = title;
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
