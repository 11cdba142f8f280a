/*
 * Forwards LiveData changes to the email verification fragment, with the integer type chosen at
 * construction deciding how each value is handled. Types 0 to 3 pass the value on as text for one
 * digit box. Any other type treats the value as the store mode reached after successful
 * verification.
 */
package app.fashion.auth;

import androidx.lifecycle.Observer;

import com.elnevik.storefrontapp.data.store.models.EnumStoreMode;
import com.elnevik.storefrontapp.fashion.auth.FashionEmailVerificationCodeFragment;

public final class FashionEmailVerificationObserver implements Observer {
    public final int type;
    public final FashionEmailVerificationCodeFragment fragment;

    public FashionEmailVerificationObserver(FashionEmailVerificationCodeFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                // String.valueOf turns a null value into the text "null" rather than throwing.
                this.fragment.onDigitChanged(0, String.valueOf(obj));
                return;
            case 1:
                this.fragment.onDigitChanged(1, String.valueOf(obj));
                return;
            case 2:
                // Types 2 and 3 are crossed: type 2 updates digit index 3 and type 3 updates index
                // 2.
                this.fragment.onDigitChanged(3, String.valueOf(obj));
                return;
            case 3:
                this.fragment.onDigitChanged(2, String.valueOf(obj));
                return;
            default:
                // The cast throws ClassCastException if the observed value is not an
                // EnumStoreMode.
                this.fragment.onVerificationSuccess((EnumStoreMode) obj);
                return;
        }
    }
}
