/*
 * Declares the product card's views and the variables its binding reads, leaving the binding logic
 * to a subclass. The constructor receives each view of the inflated card and stores it in a public
 * final field, so adapters can reach the image, texts and price directly. The protected fields
 * keep what the abstract setters are given: the product, the image appearance, the colour scheme
 * and two discount values, a percentage and an amount string. Both framework hooks answer false,
 * so variables enter only through the typed setters and no observable field triggers a rebind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Parent of the generated-style {@link ProductCardBinding} (layout product_card): a product's card (image, title, description, price, discount and label).
 * Its views by id, the variables the binding reads and the setters it implements.
 */
public abstract class BaseProductCardBinding extends ViewDataBinding {

    @NonNull
    public final com.google.android.material.textview.MaterialTextView amountDiscountTV;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView customLabelTV;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView descTV;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView discountTV;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView priceTV;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView thumbIV;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView titleTV;

    /**
     * Kept as a String, unlike the Integer percentage beside it.
     */
    @Nullable
    protected String mAmountDiscount;
    @Nullable
    protected theme.ColorScheme mColorScheme;
    @Nullable
    protected com.elnevik.storefrontapp.data.store.models.ProductImageAppearance mImageTheme;
    /**
     * Boxed, so null (not set) stays separate from a zero percentage.
     */
    @Nullable
    protected Integer mPercentage;
    @Nullable
    protected com.elnevik.storefrontapp.data.product.models.Product mProduct;

    /**
     * Six of the view parameters share the MaterialTextView type, so a caller that swaps two of
     * them still compiles but stores the wrong view in each field.
     */
    protected BaseProductCardBinding(Object bindingComponent, View root, int localFieldCount, com.google.android.material.textview.MaterialTextView amountDiscountTV, com.google.android.material.textview.MaterialTextView customLabelTV, com.google.android.material.textview.MaterialTextView descTV, com.google.android.material.textview.MaterialTextView discountTV, com.google.android.material.textview.MaterialTextView priceTV, androidx.appcompat.widget.AppCompatImageView thumbIV, com.google.android.material.textview.MaterialTextView titleTV) {
        super(bindingComponent, root, localFieldCount);
        this.amountDiscountTV = amountDiscountTV;
        this.customLabelTV = customLabelTV;
        this.descTV = descTV;
        this.discountTV = discountTV;
        this.priceTV = priceTV;
        this.thumbIV = thumbIV;
        this.titleTV = titleTV;
    }

    public abstract void setAmountDiscount(@Nullable String amountDiscount);

    public abstract void setPercentage(@Nullable Integer percentage);

    public abstract void setProduct(@Nullable com.elnevik.storefrontapp.data.product.models.Product product);

    public abstract void setImageTheme(@Nullable com.elnevik.storefrontapp.data.store.models.ProductImageAppearance imageTheme);

    public abstract void setColorScheme(@Nullable theme.ColorScheme colorScheme);

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // no BR ids without the binding compiler: variables are set through the setters
        return false;
    }

    /**
     * false here means no observable field change ever schedules a rebind through this path.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
