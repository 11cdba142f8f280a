/*
 * Binds the phone sign-in screen: the auth toolbar is wrapped in its own binding, the other views
 * are found by id, and the title and loading state are exposed as properties that are read from
 * and written to the views themselves rather than kept in fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makane.sotcafe.R;

import databinding.LayoutAuthToolbarBinding;

/** Binding of fragment_login_by_phone_number: the dial code, the phone number and continue. */
public class FragmentLoginByPhoneNumberBinding {

    @NonNull
    private final View root;
    @NonNull
    public final LayoutAuthToolbarBinding toolbarLayout;
    @NonNull
    public final TextView txtTitle;
    @NonNull
    public final TextView txtSelectCountryCode;
    @NonNull
    public final EditText edtPhone;
    @NonNull
    public final TextView fieldRequired;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final Button continueBtn;

    private FragmentLoginByPhoneNumberBinding(@NonNull View root) {
        this.root = root;
        this.toolbarLayout = new LayoutAuthToolbarBinding(root.findViewById(R.id.toolbarLayout));
        // The field is named txtTitle but is looked up by the title id in the layout.
        this.txtTitle = root.findViewById(R.id.title);
        this.txtSelectCountryCode = root.findViewById(R.id.txtSelectCountryCode);
        this.edtPhone = root.findViewById(R.id.edtPhone);
        this.fieldRequired = root.findViewById(R.id.fieldRequired);
        this.progress = root.findViewById(R.id.progress);
        this.continueBtn = root.findViewById(R.id.continueBtn);
    }

    @NonNull
    public static FragmentLoginByPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return new FragmentLoginByPhoneNumberBinding(
                inflater.inflate(R.layout.fragment_login_by_phone_number, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @Nullable
    public String getTitle() {
        // Returns null only when the view holds no text object; otherwise the CharSequence, spans
        // included, is flattened to a String.
        return txtTitle.getText() == null ? null : txtTitle.getText().toString();
    }

    public void setTitle(@Nullable String value) {
        txtTitle.setText(value);
    }

    public boolean getIsLoading() {
        // No flag is stored: loading means the progress bar is VISIBLE, so INVISIBLE or GONE set
        // elsewhere both count as not loading.
        return progress.getVisibility() == View.VISIBLE;
    }

    /** While a code is being sent: the progress shows and continue waits. */
    public void setIsLoading(boolean isLoading) {
        progress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        // Continue stays disabled the whole time the progress shows and is re-enabled when loading
        // ends.
        continueBtn.setEnabled(!isLoading);
    }
}
