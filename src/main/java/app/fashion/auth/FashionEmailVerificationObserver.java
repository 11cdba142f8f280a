package app.fashion.auth;

import androidx.lifecycle.Observer;

import com.elnevik.storefrontapp.data.store.models.EnumStoreMode;
import com.elnevik.storefrontapp.fashion.auth.FashionEmailVerificationCodeFragment;

public final class FashionEmailVerificationObserver implements Observer {
    public final int type;
    public final FashionEmailVerificationCodeFragment fragment;

    public FashionEmailVerificationObserver(FashionEmailVerificationCodeFragment fashionEmailVerificationCodeFragment, int i) {
        this.type = i;
        this.fragment = fashionEmailVerificationCodeFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                FashionEmailVerificationCodeFragment.subsribeObserver$lambda$1(this.fragment, (String) obj);
                return;
            case 1:
                FashionEmailVerificationCodeFragment.subsribeObserver$lambda$2(this.fragment, (String) obj);
                return;
            case 2:
                FashionEmailVerificationCodeFragment.subsribeObserver$lambda$8(this.fragment, (String) obj);
                return;
            case 3:
                FashionEmailVerificationCodeFragment.subsribeObserver$lambda$6(this.fragment, (String) obj);
                return;
            default:
                FashionEmailVerificationCodeFragment.subsribeObserver$lambda$0(this.fragment, (EnumStoreMode) obj);
                return;
        }
    }
}
