package app.fashion.auth;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.elnevik.storefrontapp.fashion.auth.FashionEmailVerificationCodeFragment;

public final class FashionEmailVerificationClickListener implements View.OnClickListener {
    public final int type;
    public final FashionEmailVerificationCodeFragment fragment;

    public FashionEmailVerificationClickListener(FashionEmailVerificationCodeFragment fashionEmailVerificationCodeFragment, int i) {
        this.type = i;
        this.fragment = fashionEmailVerificationCodeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                NavController controller = NavHostFragment.findNavController(this.fragment);
                controller.k();
                return;
            }
            case 1: {
                FashionEmailVerificationCodeFragment fragment = this.fragment;
                fragment.getViewModel().resendCode(fragment.getArgs().getEmail());
                return;
            }
            default:
                FashionEmailVerificationCodeFragment.onContinueClick$lambda$5(this.fragment, view);
                return;
        }
    }
}
