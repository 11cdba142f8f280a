/*
 * Holds one payment-method row, with its logo and name views found once by id in the constructor,
 * and an optional context that sets the row's layout direction as soon as it is given. No setter
 * marks anything for later binding, so the binding never reports pending work and executing
 * bindings changes nothing.
 */
package app.databinding;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makane.sotcafe.R;

/** Binding of my_fatoorah_payment_method_item: one of MyFatoorah's payment methods (logo and name). */
public class MyFatoorahPaymentMethodItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView name;
    @Nullable
    private Context mAppContext;

    public MyFatoorahPaymentMethodItemBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.image = root.findViewById(R.id.image);
        this.name = root.findViewById(R.id.name);
    }

    @Nullable
    public Context getAppContext() {
        return mAppContext;
    }

    /** The app's context, whose text direction the row follows. */
    public void setAppContext(@Nullable Context appContext) {
        this.mAppContext = appContext;
        // A null context leaves the root's current layout direction as it is, so clearing the
        // context does not turn a right-to-left row back to left-to-right.
        if (appContext != null) {
            getRoot().setLayoutDirection(appContext.getResources().getConfiguration().getLayoutDirection());
        }
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, because the only value this binding takes is applied at once in
        // setAppContext.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
