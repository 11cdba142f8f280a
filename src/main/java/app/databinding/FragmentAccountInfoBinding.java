/*
 * Inflates the read-only account screen and keeps its views as final fields, found once by id.
 * Every detail is a plain TextView that callers fill; the class has no setters, and btnEdit and
 * imgBack are exposed for callers to attach their click handling.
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

import com.makane.sotcafe.R;

/** Binding of fragment_account_info: the account's details, read only. */
public class FragmentAccountInfoBinding {

    @NonNull
    private final View root;
    @NonNull
    public final ImageView imgBack;
    @NonNull
    public final TextView txtFirstName;
    @NonNull
    public final TextView txtLastName;
    @NonNull
    public final TextView txtEmail;
    @NonNull
    public final TextView txtPhoneCountry;
    @NonNull
    public final TextView txtPhoneNumber;
    @NonNull
    public final Button btnEdit;

    /**
     * Private, so instances come only from inflate.
     */
    private FragmentAccountInfoBinding(@NonNull View root) {
        this.root = root;
        this.imgBack = root.findViewById(R.id.imgBack);
        this.txtFirstName = root.findViewById(R.id.txtFirstName);
        this.txtLastName = root.findViewById(R.id.txtLastName);
        this.txtEmail = root.findViewById(R.id.txtEmail);
        this.txtPhoneCountry = root.findViewById(R.id.txtPhoneCountry);
        this.txtPhoneNumber = root.findViewById(R.id.txtPhoneNumber);
        this.btnEdit = root.findViewById(R.id.btnEdit);
    }

    @NonNull
    public static FragmentAccountInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToParent true the inflater returns parent, so root is the parent and the
        // lookups search its tree.
        return new FragmentAccountInfoBinding(inflater.inflate(R.layout.fragment_account_info, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }
}
