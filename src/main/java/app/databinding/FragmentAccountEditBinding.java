/*
 * Inflates the account edit screen and exposes its views as final fields, each found once by id.
 * The names use TextInputLayout plus edit text pairs, while the phone is split into
 * txtPhoneCountry, a plain TextView for the dial code, and edtPhoneNumber, which has no layout of
 * its own. Phone errors therefore go to txtPhoneError, and txtServerError carries messages that
 * belong to no single field.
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

/** Binding of fragment_account_edit: the names and phone (with its dial code) to change. */
public class FragmentAccountEditBinding {

    @NonNull
    private final View root;
    @NonNull
    public final ImageView imgBack;
    @NonNull
    public final TextInputLayout tilFirstName;
    @NonNull
    public final TextInputEditText edtFirstName;
    @NonNull
    public final TextInputLayout tilLastName;
    @NonNull
    public final TextInputEditText edtLastName;
    /**
     * A plain TextView, not an input: the dial code is shown here, apart from the typed number.
     */
    @NonNull
    public final TextView txtPhoneCountry;
    @NonNull
    public final TextInputEditText edtPhoneNumber;
    @NonNull
    public final TextView txtPhoneError;
    @NonNull
    public final TextView txtServerError;
    @NonNull
    public final Button btnSave;

    /**
     * Private, so instances come only from inflate, which runs the lookups once.
     */
    private FragmentAccountEditBinding(@NonNull View root) {
        this.root = root;
        this.imgBack = root.findViewById(R.id.imgBack);
        this.tilFirstName = root.findViewById(R.id.tilFirstName);
        this.edtFirstName = root.findViewById(R.id.edtFirstName);
        this.tilLastName = root.findViewById(R.id.tilLastName);
        this.edtLastName = root.findViewById(R.id.edtLastName);
        this.txtPhoneCountry = root.findViewById(R.id.txtPhoneCountry);
        this.edtPhoneNumber = root.findViewById(R.id.edtPhoneNumber);
        this.txtPhoneError = root.findViewById(R.id.txtPhoneError);
        this.txtServerError = root.findViewById(R.id.txtServerError);
        this.btnSave = root.findViewById(R.id.btnSave);
    }

    @NonNull
    public static FragmentAccountEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToParent true the inflater returns parent, so the lookups search the parent's
        // whole tree.
        return new FragmentAccountEditBinding(inflater.inflate(R.layout.fragment_account_edit, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }
}
