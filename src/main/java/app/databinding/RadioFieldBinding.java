/*
 * Declares the binding of a custom field's radio option: the radio button, its price label, and
 * the option's title, price, currency, colour scheme and all-options-free flag, plus a separately
 * held context. The getters read the protected fields directly. The setters for bound values are
 * abstract, so a subclass stores each value and decides when the views take it. inflate goes
 * through DataBindingUtil, so the object returned is the binding that DataBindingUtil maps to
 * radio_field, cast to this type.
 */
package app.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textview.MaterialTextView;
import com.makane.sotcafe.R;

import theme.ColorScheme;

/**
 * Parent of the generated-style {@link RadioFieldBindingImpl} (layout radio_field): an option of a custom
 * field with its own price, hidden when every option of the field is free.
 */
public abstract class RadioFieldBinding extends ViewDataBinding {

    @NonNull
    public final MaterialRadioButton radio;
    @NonNull
    public final MaterialTextView txtPrice;

    /**
     * A boxed flag where null means unset, so readers must not unbox it directly.
     */
    @Nullable
    protected Boolean mAllOptionsFree;
    @Nullable
    protected ColorScheme mColorScheme;
    /**
     * Price and currency are separate strings and either may be null, so whatever joins them for
     * txtPrice must handle a missing part.
     */
    @Nullable
    protected String mCurrency;
    @Nullable
    protected String mPrice;
    @Nullable
    protected String mTitle;
    /**
     * This context is private and is not a binding variable: setting it only stores it and
     * requests no rebind, so only a later bindings pass can pick it up.
     */
    @Nullable
    private Context appContext;

    protected RadioFieldBinding(Object bindingComponent, View root, int localFieldCount,
            MaterialRadioButton radio, MaterialTextView txtPrice) {
        super(bindingComponent, root, localFieldCount);
        this.radio = radio;
        this.txtPrice = txtPrice;
    }

    @NonNull
    public static RadioFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed through, so with true the view has already been added to parent
        // when this returns.
        return DataBindingUtil.inflate(inflater, R.layout.radio_field, parent, attachToParent);
    }

    @Nullable
    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(@Nullable Context appContext) {
        this.appContext = appContext;
    }

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    @Nullable
    public String getPrice() {
        return mPrice;
    }

    @Nullable
    public String getCurrency() {
        return mCurrency;
    }

    @Nullable
    public Boolean getAllOptionsFree() {
        return mAllOptionsFree;
    }

    @Nullable
    public ColorScheme getColorScheme() {
        return mColorScheme;
    }

    public abstract void setAllOptionsFree(@Nullable Boolean allOptionsFree);

    public abstract void setColorScheme(@Nullable ColorScheme colorScheme);

    public abstract void setTitle(@Nullable String title);

    public abstract void setPrice(@Nullable String price);

    public abstract void setCurrency(@Nullable String currency);

    /**
     * Returning false means nothing is accepted by id, so callers must use the typed setters.
     */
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
