/*
 * Handles the two buttons of the forgot password screen, using the type given at construction.
 * Type 0 leaves the screen by popping the back stack. Any other value passes the click to the
 * fragment's send handler.
 */
package app.fashion.auth;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.elnevik.storefrontapp.fashion.auth.FashionForgetPasswordFragment;

public final class ForgetPasswordClickListener implements View.OnClickListener {
    public final int type;
    public final FashionForgetPasswordFragment fragment;

    public ForgetPasswordClickListener(FashionForgetPasswordFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                NavController controller = NavHostFragment.findNavController(this.fragment);
                // Pops the current destination and ignores the returned flag, so nothing happens
                // when the back stack is already empty.
                controller.popBackStack();
                return;
            }
            default:
                this.fragment.onSendClick(view);
                return;
        }
    }
}
