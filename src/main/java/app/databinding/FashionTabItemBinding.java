/*
 * The tab's inflated root is itself the TextView exposed as name. The theme and selection setters
 * each store their value and call changed() from PlainLayoutBinding, and bindViews derives the
 * view's selected state and text colour from both fields. A selected tab gets white text, an
 * unselected one the theme colour, or black when no theme has been set.
 */
package app.databinding;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makane.sotcafe.R;

import ui.base.AppContextWrapper;

/** Binding of fashion_tab_item: a tab of a fashion collection's products, filled when it is the one shown. */
public class FashionTabItemBinding extends PlainLayoutBinding {

    @NonNull
    public final TextView name;

    @Nullable
    private AppContextWrapper.ThemeSettings mAppConfig;
    private boolean mSelected;

    public FashionTabItemBinding(@NonNull View root) {
        super(root);
        // The cast requires the layout's root to be a TextView; any other root type throws
        // ClassCastException during inflate.
        this.name = (TextView) root;
    }

    @NonNull
    public static FashionTabItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new FashionTabItemBinding(inflater.inflate(R.layout.fashion_tab_item, parent, attachToParent));
    }

    @Nullable
    public AppContextWrapper.ThemeSettings getAppConfig() {
        return mAppConfig;
    }

    /** The theme colours of the store. */
    public void setAppConfig(@Nullable AppContextWrapper.ThemeSettings appConfig) {
        mAppConfig = appConfig;
        changed();
    }

    public boolean getSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
        changed();
    }

    @Override
    protected void bindViews() {
        // With no theme and the tab not selected, the text is black; selected, it is white
        // whatever the theme.
        int themeColor = mAppConfig == null ? Color.BLACK : mAppConfig.getThemeColor();
        // The view's selected state and its text colour both follow mSelected, so they are set
        // together in one place.
        name.setSelected(mSelected);
        name.setTextColor(mSelected ? Color.WHITE : themeColor);
    }
}
