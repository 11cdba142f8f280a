/*
 * Inflates the change-password screen and exposes its views as final fields, each found once by id
 * in the constructor. The class holds no state and runs no logic: callers read the three edit
 * texts, can show field errors through the TextInputLayout fields' setError, and use
 * txtServerError for errors that belong to no single field.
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

/** Binding of fragment_account_change_password: the current password and the new one twice. */
public class FragmentAccountChangePasswordBinding {

    @NonNull
    private final View root;
    @NonNull
    public final ImageView imgBack;
    @NonNull
    public final TextInputLayout tilCurrent;
    @NonNull
    public final TextInputEditText edtCurrent;
    @NonNull
    public final TextInputLayout tilNew;
    @NonNull
    public final TextInputEditText edtNew;
    @NonNull
    public final TextInputLayout tilConfirm;
    @NonNull
    public final TextInputEditText edtConfirm;
    /**
     * Separate from the three input layouts, for messages that are not tied to one field.
     */
    @NonNull
    public final TextView txtServerError;
    @NonNull
    public final Button btnSave;

    /**
     * Private, so lookups happen once, from inflate.
     */
    private FragmentAccountChangePasswordBinding(@NonNull View root) {
        this.root = root;
        this.imgBack = root.findViewById(R.id.imgBack);
        this.tilCurrent = root.findViewById(R.id.tilCurrent);
        this.edtCurrent = root.findViewById(R.id.edtCurrent);
        this.tilNew = root.findViewById(R.id.tilNew);
        this.edtNew = root.findViewById(R.id.edtNew);
        this.tilConfirm = root.findViewById(R.id.tilConfirm);
        this.edtConfirm = root.findViewById(R.id.edtConfirm);
        this.txtServerError = root.findViewById(R.id.txtServerError);
        this.btnSave = root.findViewById(R.id.btnSave);
    }

    @NonNull
    public static FragmentAccountChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // When attachToParent is true, LayoutInflater returns parent, so root is the parent and
        // the lookups search its whole tree.
        return new FragmentAccountChangePasswordBinding(inflater.inflate(R.layout.fragment_account_change_password, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }
}
