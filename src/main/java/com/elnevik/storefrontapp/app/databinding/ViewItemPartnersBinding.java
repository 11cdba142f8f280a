/*
 * Binds one partner row: a logo image loaded from a URL, with the row's layout direction set from
 * a language code. The two setters store a value, mark the binding dirty and request a rebind. The
 * binding framework later runs executeBindings, which clears the flag and copies both values under
 * the lock, then applies them to the views.
 */
package com.elnevik.storefrontapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.makane.sotcafe.R;

/** Binding of view_item_partners: a partner's logo, laid out in the app's language. */
public class ViewItemPartnersBinding extends ViewDataBinding {

    @NonNull
    public final ImageView logo;

    @Nullable
    private String mLanguage;
    @Nullable
    private String mLogoUrl;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to the one bit this
     * binding uses.
     */
    private long mDirtyFlags = -1L;

    public ViewItemPartnersBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // Zero observed fields, matching onFieldChange, which never reacts to one.
        super(component, root, 0);
        this.logo = root.findViewById(R.id.logo);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ViewItemPartnersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new ViewItemPartnersBinding(null, inflater.inflate(R.layout.view_item_partners, parent, attachToParent));
    }

    public void setLanguage(@Nullable String language) {
        this.mLanguage = language;
        markDirty();
    }

    public void setLogoUrl(@Nullable String logoUrl) {
        this.mLogoUrl = logoUrl;
        markDirty();
    }

    private void markDirty() {
        // Sets the bit under the same lock that executeBindings clears it under; requestRebind
        // then schedules the next bind.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable ids are handled here, so generic setVariable calls return false; values
        // arrive through the two typed setters.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        String language;
        String logoUrl;
        synchronized (this) {
            mDirtyFlags = 0;
            language = mLanguage;
            logoUrl = mLogoUrl;
        }
        // Only the exact code "ar" makes the row right-to-left; null or any other code gives
        // left-to-right.
        getRoot().setLayoutDirection("ar".equals(language) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        logo.setContentDescription(logoUrl);
        Glide.with(logo).load(logoUrl).into(logo);
    }
}
