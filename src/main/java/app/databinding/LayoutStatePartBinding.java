/*
 * Wraps an inflated error-state view. The root itself serves as stateLayout, and the image, title,
 * description and retry button are found by id once in the constructor. No text or listeners are
 * set here.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.makane.sotcafe.R;

/** Binding of layout_state_part: one theme's error state (image, title, description, retry button). */
public class LayoutStatePartBinding {

    @NonNull
    public final View stateLayout;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView titleTV;
    @NonNull
    public final TextView descTV;
    @NonNull
    public final Button button;

    public LayoutStatePartBinding(@NonNull View root) {
        // The root is kept as stateLayout so callers can show or hide the whole state at once.
        this.stateLayout = root;
        this.image = root.findViewById(R.id.image);
        this.titleTV = root.findViewById(R.id.titleTV);
        this.descTV = root.findViewById(R.id.descTV);
        this.button = root.findViewById(R.id.button);
    }
}
