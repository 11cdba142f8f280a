/*
 * Looks up the toolbar and its two text views once in the inflated root, so callers reach them as
 * fields instead of calling findViewById each time.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.makane.sotcafe.R;

/** Binding of layout_standard_toolbar: the standard home's toolbar, its title and branch selector. */
public class LayoutStandardToolbarBinding {

    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView selectBranchTxt;

    public LayoutStandardToolbarBinding(@NonNull View root) {
        this.toolbar = root.findViewById(R.id.toolbar);
        this.title = root.findViewById(R.id.title);
        this.selectBranchTxt = root.findViewById(R.id.selectBranchTxt);
    }
}
