/*
 * Holds the forgotten-password screen's views: the icon, the Material e-mail field inside its
 * input layout, and the send button are found by id once after inflate, and screen code works with
 * them through these fields.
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

/** Binding of fragment_fashion_forget_password: the e-mail to send the reset link to. */
public class FragmentFashionForgetPasswordBinding {

    @NonNull
    private final View root;
    @NonNull
    public final ImageView imgIcon;
    /**
     * TextInputLayout is the Material container that carries the hint and error text; the typed
     * address lives in emailEdit below.
     */
    @NonNull
    public final TextInputLayout emailInput;
    @NonNull
    public final TextInputEditText emailEdit;
    @NonNull
    public final Button sendBtn;

    private FragmentFashionForgetPasswordBinding(@NonNull View root) {
        this.root = root;
        this.imgIcon = root.findViewById(R.id.imgIcon);
        this.emailInput = root.findViewById(R.id.emailInput);
        this.emailEdit = root.findViewById(R.id.emailEdit);
        this.sendBtn = root.findViewById(R.id.sendBtn);
    }

    /**
     * Passing false for attachToParent lets the caller add the root itself; true attaches it at
     * once.
     */
    @NonNull
    public static FragmentFashionForgetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new FragmentFashionForgetPasswordBinding(
                inflater.inflate(R.layout.fragment_fashion_forget_password, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }
}
