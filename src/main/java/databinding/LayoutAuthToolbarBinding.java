package databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.makane.sotcafe.R;

/** Binding of layout_auth_toolbar: the back icon of the sign-in screens. */
public class LayoutAuthToolbarBinding {

    @NonNull
    public final ImageView imgIcon;

    public LayoutAuthToolbarBinding(@NonNull View root) {
        this.imgIcon = root.findViewById(R.id.imgIcon);
    }
}
