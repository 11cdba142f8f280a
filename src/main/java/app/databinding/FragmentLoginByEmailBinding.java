/*
 * Holds the e-mail sign-in screen's views, found once after inflation: the Material e-mail and
 * password fields with their input layouts, the forgotten-password and sign-up links, and the
 * buttons to sign in, switch to phone sign-in or continue as a guest. The binding only looks these
 * up and exposes them; it keeps no state and sets no listeners.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.makane.sotcafe.R;

/** Binding of fragment_login_by_email: the standard store's e-mail and password sign-in. */
public class FragmentLoginByEmailBinding {

    @NonNull
    private final View root;
    @NonNull
    public final ImageView imgIcon;
    @NonNull
    public final TextInputLayout emailInput;
    @NonNull
    public final TextInputEditText emailEdit;
    /**
     * Each input layout is paired by id with its edit field below it; hints and errors belong on
     * the layout, the text on the edit field.
     */
    @NonNull
    public final TextInputLayout passInput;
    @NonNull
    public final TextInputEditText passEdit;
    @NonNull
    public final TextView forgetPassword;
    @NonNull
    public final Button loginBtn;
    @NonNull
    public final Button loginByPhoneBtn;
    @NonNull
    public final TextView signUp;
    @NonNull
    public final Button guestBtn;

    private FragmentLoginByEmailBinding(@NonNull View root) {
        this.root = root;
        this.imgIcon = root.findViewById(R.id.imgIcon);
        this.emailInput = root.findViewById(R.id.emailInput);
        this.emailEdit = root.findViewById(R.id.emailEdit);
        this.passInput = root.findViewById(R.id.passInput);
        this.passEdit = root.findViewById(R.id.passEdit);
        this.forgetPassword = root.findViewById(R.id.forgetPassword);
        this.loginBtn = root.findViewById(R.id.loginBtn);
        this.loginByPhoneBtn = root.findViewById(R.id.loginByPhoneBtn);
        this.signUp = root.findViewById(R.id.signUp);
        this.guestBtn = root.findViewById(R.id.guestBtn);
    }

    /**
     * When attachToParent is true, the root handed to the constructor is parent, and the lookups
     * search its whole subtree.
     */
    @NonNull
    public static FragmentLoginByEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new FragmentLoginByEmailBinding(inflater.inflate(R.layout.fragment_login_by_email, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }
}
