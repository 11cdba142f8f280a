/*
 * Looks up the views of the four-box phone code screen once from the inflated root and hands them
 * out as final fields. The private constructor leaves inflate as the only way to build it. The
 * back button is searched through the nested Toolbar holder, inside the toolbar's own subtree.
 * setSharedState stores the settings and tints the continue button at once with the theme colour.
 * Nothing redraws later, so a theme change needs another setSharedState call.
 */
package app.databinding;

import android.content.res.ColorStateList;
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

import ui.base.AppContextWrapper;

/** Binding of fragment_verify_verification_code: the standard store's phone code screen. */
public class FragmentVerifyVerificationCodeBinding {

    /** The screen's top bar: its back button. */
    public static class Toolbar {
        @NonNull
        public final ImageView btnBack;

        /**
         * Receives the toolbar's root, not the screen's, so btnBack is searched only within that
         * subtree.
         */
        Toolbar(@NonNull View root) {
            this.btnBack = root.findViewById(R.id.btnBack);
        }
    }

    @NonNull
    private final View root;
    @NonNull
    public final Toolbar toolbarLayout;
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
    @Nullable
    private AppContextWrapper sharedState;

    /**
     * Each findViewById result is stored as it comes back, so the NonNull marks hold only if the
     * layout contains every id.
     */
    private FragmentVerifyVerificationCodeBinding(@NonNull View root) {
        this.root = root;
        this.toolbarLayout = new Toolbar(root.findViewById(R.id.toolbarLayout));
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

    /**
     * With attachToParent false, parent only supplies layout parameters and the inflated layout
     * itself is the root. With true, the inflater returns parent, which then becomes root.
     */
    @NonNull
    public static FragmentVerifyVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return new FragmentVerifyVerificationCodeBinding(
                inflater.inflate(R.layout.fragment_verify_verification_code, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @Nullable
    public AppContextWrapper getSharedState() {
        return sharedState;
    }

    /** The store's settings: the continue button takes the store's theme colour. */
    public void setSharedState(@Nullable AppContextWrapper sharedState) {
        this.sharedState = sharedState;
        if (sharedState != null) {
            // The tint is applied immediately and is not deferred. Passing null keeps the last
            // tint and only clears the stored state.
            continueBtn.setBackgroundTintList(ColorStateList.valueOf(sharedState.getThemeSettings().getThemeColor()));
        }
    }
}
