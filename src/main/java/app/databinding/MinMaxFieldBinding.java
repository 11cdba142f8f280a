/*
 * Shows one hint line for a checkbox field. The hint lives only in the TextView, so getMinMaxHint
 * reads it back from the view rather than from a field. setAppContext only stores the context for
 * getAppContext.
 */
package app.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makane.sotcafe.R;

/** Binding of min_max_field: how many options of a checkbox field may be chosen. */
public class MinMaxFieldBinding {

    @NonNull
    private final View root;
    @NonNull
    public final android.widget.TextView txtHint;
    @Nullable
    private Context appContext;

    private MinMaxFieldBinding(@NonNull View root) {
        this.root = root;
        this.txtHint = root.findViewById(R.id.txtHint);
    }

    @NonNull
    public static MinMaxFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new MinMaxFieldBinding(inflater.inflate(R.layout.min_max_field, parent, attachToParent));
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

    @Nullable
    public String getMinMaxHint() {
        // The view's current text is returned, so after setMinMaxHint(null) this gives an empty
        // string, not null.
        return txtHint.getText().toString();
    }

    public void setMinMaxHint(@Nullable String minMaxHint) {
        // The text is written straight to the view, with no rebind step in between.
        txtHint.setText(minMaxHint);
    }
}
