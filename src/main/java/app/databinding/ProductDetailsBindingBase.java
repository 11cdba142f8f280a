/*
 * Declares the product page binding's view references and the variables its subclass reads. Each
 * variable setter is abstract, so the subclass decides how a change reaches the views. The
 * constructor receives every view already resolved and only stores it, so finding views by id
 * happens before the super call. No variable is accepted by id and no observed field triggers a
 * rebind here, so values arrive only through the typed setters.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Parent of the generated-style {@link ProductDetailsBinding} (layout product_details): a product's details page (toolbar, images, name, price, ads, variants, custom fields, related products, add to basket).
 * Its views by id, the variables the binding reads and the setters it implements.
 */
public abstract class ProductDetailsBindingBase extends ViewDataBinding {

    @NonNull
    public final com.google.android.material.button.MaterialButton addToBasketBtn;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout addToBasketContainer;
    @NonNull
    public final com.google.android.material.card.MaterialCardView adsBannerContainer;
    @NonNull
    public final com.smarteist.autoimageslider.SliderView adsBannerSlider;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView btnShare;
    @NonNull
    public final androidx.fragment.app.FragmentContainerView fragmentCustomFields;
    @NonNull
    public final androidx.fragment.app.FragmentContainerView fragmentRelatedProducts;
    @NonNull
    public final androidx.fragment.app.FragmentContainerView fragmentVariants;
    @NonNull
    public final com.smarteist.autoimageslider.SliderView imageSlider;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imgExpand;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imgProduct;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imgSingleAd;
    /**
     * The included state layout is held as its own binding, not as a plain view, so the page can
     * set its store theme and let it switch between the standard and fashion error parts.
     */
    @NonNull
    public final app.databinding.LayoutStateBinding layoutState;
    @NonNull
    public final androidx.core.widget.NestedScrollView nestedScrollView;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView newPriceTxt;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
    /**
     * The included toolbar is held as its own binding, so its inner views are reached through it
     * rather than by id on this root.
     */
    @NonNull
    public final app.databinding.TextWithBackBtnToolbarBinding toolbarLayout;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView txtCustomLabel;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView txtName;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView txtProductOutOfStoke;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView txtTotalPrice;
    @NonNull
    public final android.view.View viewSeparator;
    @NonNull
    public final android.view.View viewSeparator1;
    @NonNull
    public final android.view.View viewShadow;
    @NonNull
    public final android.webkit.WebView webviewDesc;

    /**
     * The variables are protected so the subclass's binding code can read them directly. They
     * start as null, and the Boolean flags are boxed, so a reader must treat null as unset rather
     * than unbox it.
     */
    @Nullable
    protected theme.ColorScheme mColorScheme;
    @Nullable
    protected Boolean mIsButtonEnabled;
    /**
     * The product itself, kept apart from the new and old prices, which are held as text rather
     * than as numbers.
     */
    @Nullable
    protected com.elnevik.storefrontapp.data.product.models.Product mItem;
    @Nullable
    protected String mNewPrice;
    @Nullable
    protected String mOldPrice;
    @Nullable
    protected String mProductImage;
    /**
     * mShowAds and mShowSingleAd are independent flags. Nothing here stops both from being true,
     * so any choice between the banner slider and the single ad image is left to the subclass.
     */
    @Nullable
    protected Boolean mShowAds;
    @Nullable
    protected Boolean mShowSingleAd;
    @Nullable
    protected String mSingleAdImage;

    /**
     * The arguments follow the fields' alphabetical order. Swapping a pair of the same type, such
     * as the three FragmentContainerViews or the separators, would still compile but would store
     * the wrong view. localFieldCount is passed on unchanged to ViewDataBinding.
     */
    protected ProductDetailsBindingBase(Object bindingComponent, View root, int localFieldCount, com.google.android.material.button.MaterialButton addToBasketBtn, androidx.constraintlayout.widget.ConstraintLayout addToBasketContainer, com.google.android.material.card.MaterialCardView adsBannerContainer, com.smarteist.autoimageslider.SliderView adsBannerSlider, androidx.appcompat.widget.AppCompatImageView btnShare, androidx.fragment.app.FragmentContainerView fragmentCustomFields, androidx.fragment.app.FragmentContainerView fragmentRelatedProducts, androidx.fragment.app.FragmentContainerView fragmentVariants, com.smarteist.autoimageslider.SliderView imageSlider, androidx.appcompat.widget.AppCompatImageView imgExpand, androidx.appcompat.widget.AppCompatImageView imgProduct, androidx.appcompat.widget.AppCompatImageView imgSingleAd, app.databinding.LayoutStateBinding layoutState, androidx.core.widget.NestedScrollView nestedScrollView, com.google.android.material.textview.MaterialTextView newPriceTxt, androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout, app.databinding.TextWithBackBtnToolbarBinding toolbarLayout, com.google.android.material.textview.MaterialTextView txtCustomLabel, com.google.android.material.textview.MaterialTextView txtName, com.google.android.material.textview.MaterialTextView txtProductOutOfStoke, com.google.android.material.textview.MaterialTextView txtTotalPrice, android.view.View viewSeparator, android.view.View viewSeparator1, android.view.View viewShadow, android.webkit.WebView webviewDesc) {
        // ViewDataBinding's constructor runs before any field below is assigned, so nothing it
        // does during construction can reach these views.
        super(bindingComponent, root, localFieldCount);
        this.addToBasketBtn = addToBasketBtn;
        this.addToBasketContainer = addToBasketContainer;
        this.adsBannerContainer = adsBannerContainer;
        this.adsBannerSlider = adsBannerSlider;
        this.btnShare = btnShare;
        this.fragmentCustomFields = fragmentCustomFields;
        this.fragmentRelatedProducts = fragmentRelatedProducts;
        this.fragmentVariants = fragmentVariants;
        this.imageSlider = imageSlider;
        this.imgExpand = imgExpand;
        this.imgProduct = imgProduct;
        this.imgSingleAd = imgSingleAd;
        this.layoutState = layoutState;
        this.nestedScrollView = nestedScrollView;
        this.newPriceTxt = newPriceTxt;
        this.refreshLayout = refreshLayout;
        this.toolbarLayout = toolbarLayout;
        this.txtCustomLabel = txtCustomLabel;
        this.txtName = txtName;
        this.txtProductOutOfStoke = txtProductOutOfStoke;
        this.txtTotalPrice = txtTotalPrice;
        this.viewSeparator = viewSeparator;
        this.viewSeparator1 = viewSeparator1;
        this.viewShadow = viewShadow;
        this.webviewDesc = webviewDesc;
    }

    /**
     * Each setter is abstract so the subclass can both store the value and request a rebind. A
     * subclass that only stored the value would leave the views showing the old value until
     * something else runs the bindings.
     */
    public abstract void setIsButtonEnabled(@Nullable Boolean isButtonEnabled);

    public abstract void setItem(@Nullable com.elnevik.storefrontapp.data.product.models.Product item);

    public abstract void setNewPrice(@Nullable String newPrice);

    public abstract void setOldPrice(@Nullable String oldPrice);

    public abstract void setProductImage(@Nullable String productImage);

    public abstract void setShowAds(@Nullable Boolean showAds);

    public abstract void setShowSingleAd(@Nullable Boolean showSingleAd);

    public abstract void setSingleAdImage(@Nullable String singleAdImage);

    public abstract void setColorScheme(@Nullable theme.ColorScheme colorScheme);

    /**
     * Returning false tells any caller that sets variables by id that nothing was taken, so
     * generic code of that kind leaves this page unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // no BR ids without the binding compiler: variables are set through the setters
        return false;
    }

    /**
     * Reporting no change means no observed field ever triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
