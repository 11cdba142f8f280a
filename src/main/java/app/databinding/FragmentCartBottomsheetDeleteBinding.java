/*
 * Inflates the delete confirmation sheet and keeps its title, message and two buttons as final
 * fields. setStrings writes all four texts from the Resources it is given, so until it is called
 * the views show whatever the layout itself sets.
 */
package app.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makane.sotcafe.R;

/** Binding of fragment_cart_bottomsheet_delete: asks whether to remove a basket line. */
public class FragmentCartBottomsheetDeleteBinding {

    @NonNull
    private final View root;
    @NonNull
    public final TextView txtTitle;
    @NonNull
    public final TextView txtMessage;
    @NonNull
    public final Button btnKeep;
    @NonNull
    public final Button btnDelete;

    /**
     * Public, so an already inflated view can also be wrapped without going through inflate.
     */
    public FragmentCartBottomsheetDeleteBinding(@NonNull View root) {
        this.root = root;
        this.txtTitle = root.findViewById(R.id.txtTitle);
        this.txtMessage = root.findViewById(R.id.txtMessage);
        this.btnKeep = root.findViewById(R.id.btnKeep);
        this.btnDelete = root.findViewById(R.id.btnDelete);
    }

    @NonNull
    public static FragmentCartBottomsheetDeleteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return new FragmentCartBottomsheetDeleteBinding(
                inflater.inflate(R.layout.fragment_cart_bottomsheet_delete, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    /** Sets the sheet's texts from [strings], the resources of the app's language. */
    public void setStrings(@NonNull Resources strings) {
        // Strings come from the passed Resources rather than the view's context, so resources
        // built for another language show that language on the sheet.
        txtTitle.setText(strings.getString(R.string.delete_item_title));
        txtMessage.setText(strings.getString(R.string.delete_item_message));
        btnKeep.setText(strings.getString(R.string.keep_item));
        btnDelete.setText(strings.getString(R.string.delete_item));
    }
}
