/*
 * Holds the text field's inflated view and its input, found once at construction, plus a Context
 * the caller may attach. Nothing here reads or validates the text; the binding only stores
 * references. The context stays null until setAppContext is called.
 */
package app.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makane.sotcafe.R;

/** Binding of edit_text_field: the text input of a custom field. */
public class EditTextFieldBinding {

    @NonNull
    private final View root;
    @NonNull
    public final android.widget.EditText editText;
    /**
     * Not set by inflate; it is kept only for whoever reads getAppContext.
     */
    @Nullable
    private Context appContext;

    private EditTextFieldBinding(@NonNull View root) {
        this.root = root;
        this.editText = root.findViewById(R.id.editText);
    }

    @NonNull
    public static EditTextFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The only way to build one, since the constructor is private.
        return new EditTextFieldBinding(inflater.inflate(R.layout.edit_text_field, parent, attachToParent));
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
