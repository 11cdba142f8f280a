/*
 * Holds the cancel and sign-out buttons of the bottom sheet, built only through inflate because
 * the constructor is private. setViewModel keeps the theme settings and tints the sign-out button
 * at once with their colour. Cancel is never tinted, and no click listener is attached here.
 */
package app.databinding;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makane.sotcafe.R;

import ui.base.AppContextWrapper;

/** Binding of logout_bottomsheet: "sign out?" with the sign-out button in the store's theme colour. */
public class LogoutBottomsheetBinding {

    @NonNull
    private final View root;
    @NonNull
    public final Button cancel;
    @NonNull
    public final Button logout;
    @Nullable
    private AppContextWrapper.ThemeSettings viewModel;

    private LogoutBottomsheetBinding(@NonNull View root) {
        this.root = root;
        this.cancel = root.findViewById(R.id.cancel);
        this.logout = root.findViewById(R.id.logout);
    }

    @NonNull
    public static LogoutBottomsheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new LogoutBottomsheetBinding(inflater.inflate(R.layout.logout_bottomsheet, parent, attachToParent));
    }

    @Nullable
    public AppContextWrapper.ThemeSettings getViewModel() {
        return viewModel;
    }

    /** The store's theme: the sign-out button takes its colour. */
    public void setViewModel(@Nullable AppContextWrapper.ThemeSettings viewModel) {
        this.viewModel = viewModel;
        // Null keeps the previous tint and only clears the stored settings.
        if (viewModel != null) {
            logout.setBackgroundTintList(ColorStateList.valueOf(viewModel.getThemeColor()));
        }
    }

    @NonNull
    public View getRoot() {
        return root;
    }
}
