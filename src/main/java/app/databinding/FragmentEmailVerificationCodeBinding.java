/*
 * Exposes the views of the e-mail verification code screen as final fields: inflate creates the
 * layout and the constructor resolves each view once by id, so screen code reads the digit boxes,
 * the countdown text, the resend link and the continue button directly instead of searching the
 * tree again.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makane.sotcafe.R;

/** Binding of fragment_email_verification_code: the e-mail, the code's four digits, the resend timer. */
public class FragmentEmailVerificationCodeBinding {

    @NonNull
    private final View root;
    @NonNull
    public final ImageView imgIcon;
    @NonNull
    public final TextView email;
    @NonNull
    public final EditText num1;
    @NonNull
    public final EditText num2;
    @NonNull
    public final EditText num3;
    @NonNull
    public final EditText num4;
    @NonNull
    public final TextView timer;
    @NonNull
    public final TextView resendCode;
    @NonNull
    public final Button continueBtn;

    /**
     * Lookups run once here, so the fields keep pointing at these views for the binding's whole
     * life; inflating the layout again needs a new binding.
     */
    private FragmentEmailVerificationCodeBinding(@NonNull View root) {
        this.root = root;
        this.imgIcon = root.findViewById(R.id.imgIcon);
        this.email = root.findViewById(R.id.email);
        this.num1 = root.findViewById(R.id.num1);
        this.num2 = root.findViewById(R.id.num2);
        this.num3 = root.findViewById(R.id.num3);
        this.num4 = root.findViewById(R.id.num4);
        this.timer = root.findViewById(R.id.timer);
        this.resendCode = root.findViewById(R.id.resendCode);
        this.continueBtn = root.findViewById(R.id.continueBtn);
    }

    /**
     * attachToParent decides whether the new tree is added to parent at once; parent may be null,
     * and then the layout root's own layout params are not applied.
     */
    @NonNull
    public static FragmentEmailVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return new FragmentEmailVerificationCodeBinding(
                inflater.inflate(R.layout.fragment_email_verification_code, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }
}
