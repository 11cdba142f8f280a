/*
 * Drives one block of the order details: the title, value, subtitle and detail text views, plus
 * the visibility of the block, the subtitle and the detail. The setters write straight to the
 * views without storing anything, and the getters read state back from the views. The value line
 * hides itself when empty. The subtitle and detail are shown or hidden only through their own
 * flags.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makane.sotcafe.R;

/** Binding of order_info_row: a titled block of the order details (delivery method, address and phone, note). */
public class OrderInfoRowBinding {

    @NonNull
    private final View root;
    @NonNull
    public final TextView titleTxt;
    @NonNull
    public final TextView valueTxt;
    @NonNull
    public final TextView subtitleTxt;
    @NonNull
    public final TextView detailTxt;

    public OrderInfoRowBinding(@NonNull View root) {
        this.root = root;
        this.titleTxt = root.findViewById(R.id.titleTxt);
        this.valueTxt = root.findViewById(R.id.valueTxt);
        this.subtitleTxt = root.findViewById(R.id.subtitleTxt);
        this.detailTxt = root.findViewById(R.id.detailTxt);
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    public void setTitle(@Nullable String title) {
        titleTxt.setText(title);
    }

    @Nullable
    public String getValue() {
        CharSequence text = valueTxt.getText();
        // Converts the view's text and returns null only if the view has no text object.
        return text == null ? null : text.toString();
    }

    public void setValue(@Nullable String value) {
        valueTxt.setText(value);
        // Example: null or "" hides the value line, while "Delivery" shows it.
        valueTxt.setVisibility(value == null || value.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public boolean getVisible() {
        // INVISIBLE and GONE both read as false.
        return root.getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        // GONE rather than INVISIBLE is used, so a hidden block takes no space in the layout.
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSubtitle(@Nullable String subtitle) {
        subtitleTxt.setText(subtitle);
    }

    public boolean getSubtitleVisible() {
        return subtitleTxt.getVisibility() == View.VISIBLE;
    }

    public void setSubtitleVisible(boolean visible) {
        // Independent of the text, so an empty subtitle can still take its line if set visible.
        subtitleTxt.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setDetail(@Nullable String detail) {
        detailTxt.setText(detail);
    }

    public boolean getDetailVisible() {
        return detailTxt.getVisibility() == View.VISIBLE;
    }

    public void setDetailVisible(boolean visible) {
        detailTxt.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
