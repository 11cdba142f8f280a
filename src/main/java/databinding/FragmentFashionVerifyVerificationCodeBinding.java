/*
 * Wraps the verification code screen: the constructor finds the phone text and its change link,
 * four single-digit inputs, the resend timer and link, and the continue button, and wraps the
 * included auth toolbar in its own binding. No field holds an input's filled flag; the flag is
 * kept in the view's activated state. The getters therefore read it back from the view, and a
 * state-list background on the input can style filled digits.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makane.sotcafe.R;

/** Binding of fragment_fashion_verify_verification_code: the phone, the code's four digits and the resend timer. */
public class FragmentFashionVerifyVerificationCodeBinding {

    @NonNull
    private final View root;
    @NonNull
    public final LayoutAuthToolbarBinding toolbarLayout;
    @NonNull
    public final TextView phone;
    @NonNull
    public final TextView changePhone;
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

    private FragmentFashionVerifyVerificationCodeBinding(@NonNull View root) {
        this.root = root;
        this.toolbarLayout = new LayoutAuthToolbarBinding(root.findViewById(R.id.toolbarLayout));
        this.phone = root.findViewById(R.id.phone);
        this.changePhone = root.findViewById(R.id.changePhone);
        this.num1 = root.findViewById(R.id.num1);
        this.num2 = root.findViewById(R.id.num2);
        this.num3 = root.findViewById(R.id.num3);
        this.num4 = root.findViewById(R.id.num4);
        this.timer = root.findViewById(R.id.timer);
        this.resendCode = root.findViewById(R.id.resendCode);
        this.continueBtn = root.findViewById(R.id.continueBtn);
    }

    @NonNull
    public static FragmentFashionVerifyVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is added to parent only when attachToParent is true; otherwise parent is used
        // only for the root's layout params.
        return new FragmentFashionVerifyVerificationCodeBinding(
                inflater.inflate(R.layout.fragment_fashion_verify_verification_code, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * Reads the view, so it also reflects activated changes made outside these setters.
     */
    public boolean getNum1Filled() {
        return num1.isActivated();
    }

    public void setNum1Filled(boolean filled) {
        // Each setter touches only its own input, so a caller clearing the code sets all four to
        // false.
        num1.setActivated(filled);
    }

    public boolean getNum2Filled() {
        return num2.isActivated();
    }

    public void setNum2Filled(boolean filled) {
        num2.setActivated(filled);
    }

    public boolean getNum3Filled() {
        return num3.isActivated();
    }

    public void setNum3Filled(boolean filled) {
        num3.setActivated(filled);
    }

    public boolean getNum4Filled() {
        return num4.isActivated();
    }

    public void setNum4Filled(boolean filled) {
        num4.setActivated(filled);
    }
}
