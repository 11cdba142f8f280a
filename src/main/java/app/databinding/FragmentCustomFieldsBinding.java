/*
 * Wraps the custom fields layout: inflate creates the views and the constructor finds the
 * LinearLayout that holds the field rows. A Context can also be stored on the binding and read
 * back later.
 */
package app.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makane.sotcafe.R;

/** Binding of fragment_custom_fields: the custom fields screen, its fields laid out in layoutOptions. */
public class FragmentCustomFieldsBinding {

    @NonNull
    private final View root;
    @NonNull
    public final android.widget.LinearLayout layoutOptions;
    /**
     * Starts null and is only stored and returned; it changes only through setAppContext.
     */
    @Nullable
    private Context appContext;

    private FragmentCustomFieldsBinding(@NonNull View root) {
        this.root = root;
        this.layoutOptions = root.findViewById(R.id.layoutOptions);
    }

    /**
     * Layout inflation happens here; the constructor is private, so this method is the only way in
     * to a binding.
     */
    @NonNull
    public static FragmentCustomFieldsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new FragmentCustomFieldsBinding(inflater.inflate(R.layout.fragment_custom_fields, parent, attachToParent));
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
