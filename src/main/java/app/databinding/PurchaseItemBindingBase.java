package app.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elnevik.storefrontapp.data.ordershistory.models.Purchase;
import com.google.android.material.textview.MaterialTextView;
import com.makane.sotcafe.R;

import theme.ColorScheme;

/**
 * Parent of the generated-style {@link PurchaseItemBinding} (layout purchase_item): one item of an
 * order (image, name, its variant and custom field details, quantity, unit price in the selected
 * currency) in the scheme's text colour.
 */
public abstract class PurchaseItemBindingBase extends ViewDataBinding {

    @NonNull
    public final MaterialTextView decTxt;
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final MaterialTextView priceTxt;
    @NonNull
    public final MaterialTextView quantityTxt;
    @NonNull
    public final MaterialTextView titleTxt;

    @Nullable
    protected ColorScheme mColorScheme;
    @Nullable
    protected Purchase mPurchase;
    @Nullable
    protected Resources mStrings;

    protected PurchaseItemBindingBase(Object bindingComponent, View root, int localFieldCount,
            MaterialTextView decTxt, AppCompatImageView imageView, MaterialTextView priceTxt,
            MaterialTextView quantityTxt, MaterialTextView titleTxt) {
        super(bindingComponent, root, localFieldCount);
        this.decTxt = decTxt;
        this.imageView = imageView;
        this.priceTxt = priceTxt;
        this.quantityTxt = quantityTxt;
        this.titleTxt = titleTxt;
    }

    @NonNull
    public static PurchaseItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.purchase_item, parent, attachToParent);
    }

    /** The resources of the app's language, for the item's texts. */
    public void setStrings(@Nullable Resources strings) {
        this.mStrings = strings;
    }

    public abstract void setPurchase(@Nullable Purchase purchase);

    public abstract void setColorScheme(@Nullable ColorScheme colorScheme);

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
