/*
 * Binds one row of the currency list from three inputs: the resources used for the accessibility
 * label, the currency info and whether the row is last. All three setters share one dirty bit
 * through markDirty, so any change rebinds the whole row. executeBindings reads the fields under
 * the lock and then sets the radio button's checked state, its content description and the
 * divider's visibility. The text view txt is exposed as a field but not written here.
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

import com.elnevik.storefrontapp.data.store.models.CurrencyInfo;
import com.makane.sotcafe.R;

/**
 * Binding of currency_item_view: a currency (flag and code, set by the adapter), its radio button
 * checked when it is the selected one, and the divider under every row but the last.
 */
public class CurrencyItemViewBinding extends ViewDataBinding {

    @NonNull
    public final TextView txt;
    @NonNull
    public final RadioButton currencyRadioBtn;
    @NonNull
    public final View divider;

    @Nullable
    private Resources mStrings;
    @Nullable
    private CurrencyInfo mCurrencyInfo;
    private boolean mLast;
    /**
     * -1 keeps pending bindings reported until the constructor's invalidateAll narrows it to the
     * single bit.
     */
    private long mDirtyFlags = -1L;

    public CurrencyItemViewBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.txt = root.findViewById(R.id.txt);
        this.currencyRadioBtn = root.findViewById(R.id.currencyRadioBtn);
        this.divider = root.findViewById(R.id.divider);
        setRootTag(root);
        // Schedules a first bind. With nothing set yet, that bind unchecks the button, clears its
        // description and shows the divider.
        invalidateAll();
    }

    @NonNull
    public static CurrencyItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new CurrencyItemViewBinding(null, inflater.inflate(R.layout.currency_item_view, parent, attachToParent));
    }

    public void setStrings(@Nullable Resources strings) {
        this.mStrings = strings;
        markDirty();
    }

    public void setCurrencyInfo(@Nullable CurrencyInfo currencyInfo) {
        this.mCurrencyInfo = currencyInfo;
        markDirty();
    }

    public void setLast(boolean last) {
        this.mLast = last;
        markDirty();
    }

    /**
     * One bit serves every input, since the row rebinds as a whole.
     */
    private void markDirty() {
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        Resources strings;
        CurrencyInfo info;
        boolean last;
        // The fields are read in the same block that clears the flag, so a setter that sets the
        // bit after this block gets another bind.
        synchronized (this) {
            mDirtyFlags = 0;
            strings = mStrings;
            info = mCurrencyInfo;
            last = mLast;
        }
        // Unchecked when info is null, so a row without data never looks selected.
        currencyRadioBtn.setChecked(info != null && info.isSelected());
        // Needs both strings and info. The currency code, for example "USD", is passed as the
        // argument of currency_item; if either input is missing, the description is cleared.
        currencyRadioBtn.setContentDescription(strings == null || info == null ? null
                : strings.getString(R.string.currency_item, info.getCurrencyCode()));
        // GONE for the last row so no line trails the list; every other row shows it.
        divider.setVisibility(last ? View.GONE : View.VISIBLE);
    }
}
