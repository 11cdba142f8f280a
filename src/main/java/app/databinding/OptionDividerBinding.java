/*
 * Wraps the divider view placed between two custom-field options and is built only through
 * inflate. No child views are looked up, so the root is all it exposes. setAppContext stores a
 * context that getAppContext returns.
 */
package app.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makane.sotcafe.R;

/** Binding of option_divider: the line between two options of a custom field. */
public class OptionDividerBinding {

    @NonNull
    private final View root;

    @Nullable
    private Context appContext;

    private OptionDividerBinding(@NonNull View root) {
        this.root = root;

    }

    @NonNull
    public static OptionDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, the inflater returns parent, which then becomes root.
        return new OptionDividerBinding(inflater.inflate(R.layout.option_divider, parent, attachToParent));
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
