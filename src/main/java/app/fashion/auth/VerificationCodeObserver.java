package app.fashion.auth;

import androidx.lifecycle.Observer;
import androidx.lifecycle.SavedStateHandle;

import com.elnevik.storefrontapp.fashion.auth.FashionEmailVerificationCodeFragment;
import com.elnevik.storefrontapp.fashion.auth.FashionVerifyVerificationCodeFragment;
import com.elnevik.storefrontapp.ui.auth.VerifyVerificationCodeFragment;
import com.elnevik.storefrontapp.ui.checkout.flat.deliveryMethod.DeliveryMethodFragment;
import com.elnevik.storefrontapp.ui.checkout.standard.deliveryMethod.loggedInUser.StandardLoggedInUserDeliveryMethodFragment;

import java.util.List;

public final class VerificationCodeObserver implements Observer {
    public final int type;
    public final Object target;
    public final Object argument;

    public VerificationCodeObserver(FashionEmailVerificationCodeFragment target, String argument) {
        this.type = 0;
        this.target = target;
        this.argument = argument;
    }

    public VerificationCodeObserver(FashionVerifyVerificationCodeFragment target, String argument) {
        this.type = 1;
        this.target = target;
        this.argument = argument;
    }

    public VerificationCodeObserver(VerifyVerificationCodeFragment target, String argument) {
        this.type = 2;
        this.target = target;
        this.argument = argument;
    }

    public VerificationCodeObserver(DeliveryMethodFragment target, SavedStateHandle argument) {
        this.type = 3;
        this.target = target;
        this.argument = argument;
    }

    public VerificationCodeObserver(StandardLoggedInUserDeliveryMethodFragment target, SavedStateHandle argument) {
        this.type = 4;
        this.target = target;
        this.argument = argument;
    }

    public VerificationCodeObserver(com.payment.paymentsdk.h.e.a_2 target, Observer argument) {
        this.type = 5;
        this.target = target;
        this.argument = argument;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                FashionEmailVerificationCodeFragment.registerNewCodeObserver$lambda$11((FashionEmailVerificationCodeFragment) this.target, (String) this.argument, (Integer) obj);
                return;
            case 1:
                FashionVerifyVerificationCodeFragment.registerNewCodeObserver$lambda$13((FashionVerifyVerificationCodeFragment) this.target, (String) this.argument, (Integer) obj);
                return;
            case 2:
                VerifyVerificationCodeFragment.registerNewCodeObserver$lambda$9((VerifyVerificationCodeFragment) this.target, (String) this.argument, (Integer) obj);
                return;
            case 3:
                ((DeliveryMethodFragment) this.target).listChanged((SavedStateHandle) this.argument, (List) obj);
                return;
            case 4:
                ((StandardLoggedInUserDeliveryMethodFragment) this.target).onDeliveryMethodsLoaded((SavedStateHandle) this.argument, (List) obj);
                return;
            default:
                com.payment.paymentsdk.h.e.a_2.a((com.payment.paymentsdk.h.e.a_2) this.target, (Observer) this.argument, obj);
                return;
        }
    }
}
