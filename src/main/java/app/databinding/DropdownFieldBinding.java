/*
 * Holds the dropdown field's inflated view and its text input, found once at construction, plus a
 * Context the caller may attach. No listener or option list is set up here; the binding only
 * stores references. The context stays null until setAppContext is called.
 */
package app.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makane.sotcafe.R;

/** Binding of dropdown_field: the dropdown input of a custom field (a tap opens its options). */
public class DropdownFieldBinding {

    @NonNull
    private final View root;
    @NonNull
    public final android.widget.EditText editText;
    /**
     * Not set by inflate; it is kept only for whoever reads getAppContext.
     */
    @Nullable
    private Context appContext;

    private DropdownFieldBinding(@NonNull View root) {
        this.root = root;
        this.editText = root.findViewById(R.id.editText);
    }

    @NonNull
    public static DropdownFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The only way to build one, since the constructor is private.
        return new DropdownFieldBinding(inflater.inflate(R.layout.dropdown_field, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @Nullable
    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(@Nullable Context appContext) {
        this.appContext = appContext;
    }
}
