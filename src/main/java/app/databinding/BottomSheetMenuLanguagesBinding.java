/*
 * Binds the language sheet: it finds the title and the two language rows in the inflated view and
 * fills the title from a Resources object the caller supplies. Setting that object sets the dirty
 * bit and asks for a rebind. executeBindings then clears the flag under the lock and, when
 * resources are present, reads the choose-language string into the title. The language names and
 * radio buttons are exposed as fields but not bound here.
 */
package app.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makane.sotcafe.R;

/**
 * Binding of bottom_sheet_menu_languages: the sheet's title and a row (name and radio button) per
 * language of the app, each name written in its own language.
 */
public class BottomSheetMenuLanguagesBinding extends ViewDataBinding {

    @NonNull
    public final TextView title;
    @NonNull
    public final TextView txtEnglish;
    @NonNull
    public final RadioButton radioEnglish;
    @NonNull
    public final TextView txtArabic;
    @NonNull
    public final RadioButton radioArabic;

    @Nullable
    private Resources mLocalization;
    /**
     * Starts at -1, with all bits set, so hasPendingBindings reports true before the first bind;
     * the constructor's invalidateAll then narrows it to the single bit.
     */
    private long mDirtyFlags = -1L;

    public BottomSheetMenuLanguagesBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.title = root.findViewById(R.id.title);
        this.txtEnglish = root.findViewById(R.id.txtEnglish);
        this.radioEnglish = root.findViewById(R.id.radioEnglish);
        this.txtArabic = root.findViewById(R.id.txtArabic);
        this.radioArabic = root.findViewById(R.id.radioArabic);
        // Tags the root so the binding can be found again from its view.
        setRootTag(root);
        // Schedules the first bind; with no resources set yet, that bind leaves the title's layout
        // text in place.
        invalidateAll();
    }

    @NonNull
    public static BottomSheetMenuLanguagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // A null component is passed, so no custom binding component applies.
        return new BottomSheetMenuLanguagesBinding(null,
                inflater.inflate(R.layout.bottom_sheet_menu_languages, parent, attachToParent));
    }

    @Nullable
    public Resources getLocalization() {
        return mLocalization;
    }

    /** The strings the sheet's title is read from (the app's, in its current language). */
    public void setLocalization(@Nullable Resources localization) {
        this.mLocalization = localization;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // requestRebind only schedules; the title changes at the next executeBindings, not before
        // this method returns.
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed: the single bit covers the title, the only bound view.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        Resources localization;
        // The flag is cleared and the field read in one locked block, so a setLocalization that
        // sets its bit after this block triggers another bind.
        synchronized (this) {
            mDirtyFlags = 0;
            localization = mLocalization;
        }
        // Null resources leave the title as it is rather than clearing it.
        if (localization != null) {
            title.setText(localization.getString(R.string.choose_language));
        }
    }
}
