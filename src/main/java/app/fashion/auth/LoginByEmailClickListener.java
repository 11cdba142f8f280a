/*
 * Dispatches clicks from the five buttons of the email login screen according to the type set at
 * construction. Type 0 navigates up, type 1 logs in, type 2 opens the forgot password screen, type
 * 3 starts sign-up, and any other value continues as a guest.
 */
package app.fashion.auth;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.makane.sotcafe.R;
import com.elnevik.storefrontapp.fashion.auth.FashionLoginByEmailFragment;

public final class LoginByEmailClickListener implements View.OnClickListener {
    public final int type;
    public final FashionLoginByEmailFragment fragment;

    public LoginByEmailClickListener(FashionLoginByEmailFragment fragment, int type) {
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
            case 1:
                this.fragment.onLoginClick(view);
                return;
            case 2: {
                NavController controller = NavHostFragment.findNavController(this.fragment);
                // Passes an empty Bundle and null NavOptions, so the action's own defaults decide
                // the transition and no arguments reach the forgot password screen.
                controller.navigate(R.id.action_loginByEmailFashionFragment_to_forgetPasswordFashionFragment,
                        new Bundle(), null);
                return;
            }
            case 3:
                this.fragment.onSignUpClick(view);
                return;
            default:
                // Any type above 3, or below 0, ends up here.
                this.fragment.onGuestClick(view);
                return;
        }
    }
}
