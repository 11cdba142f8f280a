/*
 * Routes clicks from several buttons of the email verification code screen to one of three
 * actions, chosen by the integer type fixed at construction. Type 0 navigates up, type 1 resends
 * the verification email, and any other value hands the click to the fragment's continue handler.
 */
package app.fashion.auth;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.elnevik.storefrontapp.fashion.auth.FashionEmailVerificationCodeFragment;

public final class FashionEmailVerificationClickListener implements View.OnClickListener {
    /**
     * Chosen once per button when the listener is created; it never changes afterwards.
     */
    public final int type;
    public final FashionEmailVerificationCodeFragment fragment;

    public FashionEmailVerificationClickListener(FashionEmailVerificationCodeFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                NavController controller = NavHostFragment.findNavController(this.fragment);
                controller.navigateUp();
                return;
            }
            case 1: {
                FashionEmailVerificationCodeFragment fragment = this.fragment;
                // Reads the email from the fragment's navigation arguments, so the resend goes to
                // the same address the code was sent to.
                fragment.getViewModel().resendVerifyEmail(fragment.getArgs().getEmail());
                return;
            }
            default:
                this.fragment.onContinueClick(view);
                return;
        }
    }
}
