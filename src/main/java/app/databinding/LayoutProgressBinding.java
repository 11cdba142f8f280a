package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/** Binding of layout_progress: the loading overlay of the app's activity. */
public class LayoutProgressBinding {

    @NonNull
    private final View root;

    public LayoutProgressBinding(@NonNull View root) {
        this.root = root;
    }

    @NonNull
    public View getRoot() {
        return root;
    }
}
