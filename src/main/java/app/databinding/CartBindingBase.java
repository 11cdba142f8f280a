/*
 * Base of the cart screen's binding. It keeps the included progress layout's binding and the cart
 * list, plus the colour scheme and progress flag that the subclass applies. inflate builds a
 * CartBinding directly with a null component, so callers get the concrete subclass as the result
 * type. The abstract setters leave storing and applying values to the subclass. The getters return
 * what the fields hold, which is null before any setter stored a value.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.makane.sotcafe.R;
import theme.ColorScheme;

/** The parent of CartBinding (layout cart): its views and variables. */
public abstract class CartBindingBase extends ViewDataBinding {

    /**
     * The binding of the included progress layout rather than a plain view.
     */
    @NonNull
    public final FullScreenProgressBinding cartProgressBarLayout;
    @NonNull
    public final RecyclerView cartRc;

    @Nullable
    protected ColorScheme mColorScheme;
    /**
     * Boxed, so null means not decided yet, which differs from false.
     */
    @Nullable
    protected Boolean mShowProgress;

    protected CartBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
            FullScreenProgressBinding cartProgressBarLayout, RecyclerView cartRc) {
        super(bindingComponent, root, localFieldCount);
        this.cartProgressBarLayout = cartProgressBarLayout;
        this.cartRc = cartRc;
    }

    /**
     * Declared on the base but returns the subclass, since the abstract base cannot be
     * instantiated itself.
     */
    @NonNull
    public static CartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new CartBinding(null, inflater.inflate(R.layout.cart, parent, attachToParent));
    }

    @Nullable
    public ColorScheme getColorScheme() {
        return mColorScheme;
    }

    @Nullable
    public Boolean getShowProgress() {
        return mShowProgress;
    }

    public abstract void setColorScheme(@Nullable ColorScheme colorScheme);

    public abstract void setShowProgress(@Nullable Boolean showProgress);

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
