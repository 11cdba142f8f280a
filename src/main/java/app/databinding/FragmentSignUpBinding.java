/*
 * Holds the sign-up screen's views: four Material text fields, each an input layout paired with
 * its edit field, plus the icon and the sign-up button. inflate creates the layout, the private
 * constructor looks each view up by id once, and the binding exposes them with no state of its
 * own.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.makane.sotcafe.R;

/** Binding of fragment_sign_up: the new account's name, e-mail and password. */
public class FragmentSignUpBinding {

    @NonNull
    private final View root;
    @NonNull
    public final ImageView imgIcon;
    @NonNull
    public final TextInputLayout firstNameInput;
    @NonNull
    public final TextInputEditText firstNameEdit;
    @NonNull
    public final TextInputLayout lastNameInput;
    @NonNull
    public final TextInputEditText lastNameEdit;
    @NonNull
    public final TextInputLayout emailInput;
    @NonNull
    public final TextInputEditText emailEdit;
    /**
     * The password pair uses different stems, passwordInput for the layout and passEdit for the
     * field, matching their ids.
     */
    @NonNull
    public final TextInputLayout passwordInput;
    @NonNull
    public final TextInputEditText passEdit;
    @NonNull
    public final Button signUpBtn;

    /**
     * All ten lookups run against root; with attachToParent true that is the parent, whose subtree
     * then contains the inflated views.
     */
    private FragmentSignUpBinding(@NonNull View root) {
        this.root = root;
        this.imgIcon = root.findViewById(R.id.imgIcon);
        this.firstNameInput = root.findViewById(R.id.firstNameInput);
        this.firstNameEdit = root.findViewById(R.id.firstNameEdit);
        this.lastNameInput = root.findViewById(R.id.lastNameInput);
        this.lastNameEdit = root.findViewById(R.id.lastNameEdit);
        this.emailInput = root.findViewById(R.id.emailInput);
        this.emailEdit = root.findViewById(R.id.emailEdit);
        this.passwordInput = root.findViewById(R.id.passwordInput);
        this.passEdit = root.findViewById(R.id.passEdit);
        this.signUpBtn = root.findViewById(R.id.signUpBtn);
    }

    /**
     * parent may be null; the layout root's layout params are then not applied, because
     * LayoutInflater has no parent to generate them from.
     */
    @NonNull
    public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new FragmentSignUpBinding(inflater.inflate(R.layout.fragment_sign_up, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }
}
