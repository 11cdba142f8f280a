/*
 * Binds one address_row. Each setter stores its value and calls changed() from PlainLayoutBinding.
 * bindViews writes the whole row from the stored fields, so what it shows does not depend on the
 * order in which the setters were called.
 */
package app.databinding;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makane.sotcafe.R;

import theme.ColorScheme;

/**
 * Binding of address_row: an address of the address book (name, address, mobile), with a radio
 * button for choosing one when the list is a picker ([showSelection]), else an arrow.
 */
public class AddressRowBinding extends PlainLayoutBinding {

    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView addressText;
    @NonNull
    public final TextView mobileText;
    @NonNull
    public final RadioButton radioOption;
    @NonNull
    public final ImageView arrowImg;

    @Nullable
    private String name;
    @Nullable
    private String address;
    @Nullable
    private String mobile;
    /**
     * Both flags start false, so a row bound before their setters are called shows the arrow and
     * an unchecked, hidden radio button.
     */
    private boolean selected;
    private boolean showSelection;
    @Nullable
    private ColorScheme colorScheme;

    public AddressRowBinding(@NonNull View root) {
        super(root);
        nameText = root.findViewById(R.id.nameText);
        addressText = root.findViewById(R.id.addressText);
        mobileText = root.findViewById(R.id.mobileText);
        radioOption = root.findViewById(R.id.radioOption);
        arrowImg = root.findViewById(R.id.arrowImg);
        // the row's click chooses the address; the radio button only shows the choice
        radioOption.setClickable(false);
        setRootTag(root);
    }

    @NonNull
    public static AddressRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new AddressRowBinding(inflater.inflate(R.layout.address_row, parent, attachToParent));
    }

    public void setName(@Nullable String name) {
        this.name = name;
        changed();
    }

    public void setAddress(@Nullable String address) {
        this.address = address;
        changed();
    }

    public void setMobile(@Nullable String mobile) {
        this.mobile = mobile;
        changed();
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
        changed();
    }

    public void setShowSelection(boolean showSelection) {
        this.showSelection = showSelection;
        changed();
    }

    public void setColorScheme(@Nullable ColorScheme colorScheme) {
        this.colorScheme = colorScheme;
        changed();
    }

    @Override
    protected void bindViews() {
        nameText.setText(name);
        addressText.setText(address);
        // A null or empty mobile clears the text instead of filling the address_mobile_number
        // template; for example, "" shows no label at all.
        mobileText.setText(mobile == null || mobile.isEmpty() ? null
                : mobileText.getResources().getString(R.string.address_mobile_number, mobile));
        // The radio button and the arrow are mutually exclusive: showSelection true shows the
        // radio button and hides the arrow.
        radioOption.setVisibility(showSelection ? View.VISIBLE : View.GONE);
        arrowImg.setVisibility(showSelection ? View.GONE : View.VISIBLE);
        // The checked state is set even while the radio button is hidden.
        radioOption.setChecked(selected);
        // With no scheme, both tints stay as they were, so a reused row keeps any earlier tint.
        if (colorScheme != null) {
            radioOption.setButtonTintList(ColorStateList.valueOf(colorScheme.getPrimaryColor()));
            arrowImg.setImageTintList(ColorStateList.valueOf(colorScheme.getPrimaryColor()));
        }
    }
}
