/*
 * Binds a cart line by hand. The five setters store their value and call changed, which sets the
 * single dirty bit and requests a rebind, and executeBindings rewrites every view from all the
 * stored values in one pass. The plus and minus controls are wrapped in PlusMinusLayout, of which
 * this class writes only the quantity text. The pass sets the row's layout direction from the
 * language, chooses the displayed price, and loads the image with a crop that matches the image
 * appearance.
 */
package app.databinding;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.elnevik.storefrontapp.data.basket.models.CartItem;
import com.elnevik.storefrontapp.data.product.models.Price;
import com.elnevik.storefrontapp.data.product.models.Product;
import com.elnevik.storefrontapp.data.store.models.ProductImageAppearance;
import com.makane.sotcafe.R;

import java.util.Locale;

/**
 * Binding of view_item_cart: a line of the standard cart (image in the store's image appearance,
 * name, unit price, a link to its chosen options, quantity with + and −, a divider but under the last
 * line). While quantity editing only is allowed, the line itself can't be opened.
 */
public class ViewItemCartBinding extends ViewDataBinding {

    /** The + and − of a line, with its quantity. */
    public static final class PlusMinusLayout {
        @NonNull
        public final View root;
        @NonNull
        public final Button btnMinus;
        @NonNull
        public final Button btnPlus;
        @NonNull
        public final TextView quantityText;

        /**
         * Looks the three views up inside the plus/minus root only, so their ids are searched
         * within that subtree.
         */
        PlusMinusLayout(@NonNull View root) {
            this.root = root;
            this.btnMinus = root.findViewById(R.id.btnMinus);
            this.btnPlus = root.findViewById(R.id.btnPlus);
            this.quantityText = root.findViewById(R.id.quantityText);
        }
    }

    @NonNull
    public final View rootContainer;
    @NonNull
    public final ImageView productImage;
    @NonNull
    public final TextView productName;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView detailsText;
    @NonNull
    public final PlusMinusLayout plusMinusLayout;
    @NonNull
    public final View divider;

    @Nullable
    private String mLanguage;
    @Nullable
    private ProductImageAppearance mImageTheme;
    @Nullable
    private Boolean mAllowDisableEditQuantity;
    @Nullable
    private CartItem mItem;
    @Nullable
    private Boolean mIsLast;
    /**
     * Starts with all bits set, so the first pass binds every view, with null flags giving an
     * enabled line and a visible divider.
     */
    private long mDirtyFlags = -1L;

    public ViewItemCartBinding(@NonNull View root) {
        super((DataBindingComponent) null, root, 0);
        this.rootContainer = root.findViewById(R.id.rootContainer);
        this.productImage = root.findViewById(R.id.productImage);
        this.productName = root.findViewById(R.id.productName);
        this.priceText = root.findViewById(R.id.priceText);
        this.detailsText = root.findViewById(R.id.detailsText);
        this.plusMinusLayout = new PlusMinusLayout(root.findViewById(R.id.plusMinusLayout));
        this.divider = root.findViewById(R.id.divider);
    }

    @NonNull
    public static ViewItemCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new ViewItemCartBinding(inflater.inflate(R.layout.view_item_cart, parent, attachToParent));
    }

    /**
     * Every setter goes through here. The lock pairs with the read-and-clear in executeBindings,
     * so a value set during a pass starts another pass.
     */
    private void changed() {
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public void setLanguage(@Nullable String language) {
        mLanguage = language;
        changed();
    }

    @Nullable
    public String getLanguage() {
        return mLanguage;
    }

    public void setImageTheme(@Nullable ProductImageAppearance imageTheme) {
        mImageTheme = imageTheme;
        changed();
    }

    @Nullable
    public ProductImageAppearance getImageTheme() {
        return mImageTheme;
    }

    public void setAllowDisableEditQuantity(@Nullable Boolean allowDisableEditQuantity) {
        mAllowDisableEditQuantity = allowDisableEditQuantity;
        changed();
    }

    @Nullable
    public Boolean getAllowDisableEditQuantity() {
        return mAllowDisableEditQuantity;
    }

    public void setItem(@Nullable CartItem item) {
        mItem = item;
        changed();
    }

    @Nullable
    public CartItem getItem() {
        return mItem;
    }

    public void setIsLast(@Nullable Boolean isLast) {
        mIsLast = isLast;
        changed();
    }

    @Nullable
    public Boolean getIsLast() {
        return mIsLast;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) == 0) {
            return;
        }
        if (mLanguage != null) {
            // The direction goes on the whole row, so start/end alignment flips for right-to-left
            // languages. A null language keeps the previous direction.
            getRoot().setLayoutDirection(TextUtils.getLayoutDirectionFromLocale(new Locale(mLanguage)));
        }
        CartItem item = mItem;
        Product product = item == null ? null : item.getProduct();
        productName.setText(product == null ? null : product.getName());
        // the promotion price replaces the regular one when there is a promotion
        Price price = product == null ? null : product.getPrice();
        String promotionsPrice = product == null ? null : product.getPromotionsPrice();
        // For example, a promotions price of "8" over a regular "10" shows "8". With no promotions
        // price the regular value shows, and with neither price the text is cleared.
        priceText.setText(promotionsPrice != null ? promotionsPrice : price == null ? null : price.getValue());
        Integer quantity = item == null ? null : item.getQuantity();
        // String.valueOf turns the boxed quantity into text, which avoids setText(int), since that
        // would read the number as a string resource id.
        plusMinusLayout.quantityText.setText(quantity == null ? null : String.valueOf(quantity));
        // safeUnbox turns null into false, so a line stays enabled unless the flag is TRUE.
        rootContainer.setEnabled(!safeUnbox(mAllowDisableEditQuantity));
        // The last line hides its divider; null counts as not last.
        divider.setVisibility(safeUnbox(mIsLast) ? View.GONE : View.VISIBLE);

        RequestBuilder<?> image = Glide.with(productImage).load(product == null ? null : product.getProductImage())
                .placeholder(R.drawable.bg_image_placeholder);
        // Circular crops the image to a circle, and RoundEdge rounds its corners by 16 pixels. Any
        // other or null appearance loads the image uncropped.
        if (mImageTheme == ProductImageAppearance.Circular) {
            image = image.circleCrop();
        } else if (mImageTheme == ProductImageAppearance.RoundEdge) {
            image = image.transform(new RoundedCorners(16));
        }
        image.into(productImage);
    }

    @Override
    public void invalidateAll() {
        // Sets the same single bit as the setters, so invalidating rebinds every view.
        changed();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
