package app.databinding;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.makane.sotcafe.R;

/**
 * Binding of layout_address_toolbar: the address screens' toolbar, a back (or close) icon, the
 * title and an action icon shown once one is given.
 */
public class LayoutAddressToolbarBinding {

    @NonNull
    private final View root;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ImageView imgIcon;
    @NonNull
    public final TextView titleTV;
    @NonNull
    public final ImageView btnAction;
    /** The words of the icon and of the action: their images are placeholders. */
    @NonNull
    private final TextView iconWord;
    @NonNull
    private final TextView actionWord;

    /**
     * Defaults true, yet the icon and its word stay as the layout has them until setShowBackArrow
     * runs.
     */
    private boolean showBackArrow = true;
    @Nullable
    private Drawable icon;
    private int iconTint;

    public LayoutAddressToolbarBinding(@NonNull View root) {
        this.root = root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.imgIcon = root.findViewById(R.id.imgIcon);
        this.titleTV = root.findViewById(R.id.toolbarTitle);
        this.btnAction = root.findViewById(R.id.btnAction);
        this.iconWord = root.findViewById(R.id.iconWord);
        this.actionWord = root.findViewById(R.id.actionWord);
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    public void setTitle(@Nullable String title) {
        titleTV.setText(title);
    }

    @Nullable
    public String getTitle() {
        // Null when the view has no text, otherwise a String copy of what is shown.
        return titleTV.getText() == null ? null : titleTV.getText().toString();
    }

    /** Shows the back arrow, else the close icon. */
    public void setShowBackArrow(boolean showBackArrow) {
        this.showBackArrow = showBackArrow;
        // Image and word switch together so they always name the same action.
        imgIcon.setImageResource(showBackArrow ? R.drawable.ic_back : R.drawable.ic_close);
        iconWord.setText(showBackArrow ? R.string.back : R.string.close);
    }

    public boolean getShowBackArrow() {
        return showBackArrow;
    }

    /** The same as {@link #setShowBackArrow(boolean)}. */
    public void setShowBack(boolean showBack) {
        setShowBackArrow(showBack);
    }

    public boolean getShowBack() {
        return showBackArrow;
    }

    /** The action icon; shown when there is one. */
    public void setIcon(@Nullable Drawable icon) {
        this.icon = icon;
        btnAction.setImageDrawable(icon);
        // A null icon hides the action with GONE, so it takes no space.
        btnAction.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        // Must follow the line above: the word copies the button's visibility.
        actionWord.setVisibility(btnAction.getVisibility());
    }

    @Nullable
    public Drawable getIcon() {
        return icon;
    }

    /** The same as {@link #setIcon(Drawable)}. */
    public void setActionIcon(@Nullable Drawable icon) {
        setIcon(icon);
    }

    @Nullable
    public Drawable getActionIcon() {
        return icon;
    }

    public void setIconTint(int iconTint) {
        this.iconTint = iconTint;
        // Only the action icon is tinted; the back or close icon keeps its own colours.
        btnAction.setImageTintList(ColorStateList.valueOf(iconTint));
    }

    public int getIconTint() {
        return iconTint;
    }

    /** The back icon, as the standard screens name it. */
    @NonNull
    public ImageView getBtnBack() {
        return imgIcon;
    }
}
