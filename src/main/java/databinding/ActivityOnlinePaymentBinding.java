/*
 * Wraps the inflated online payment screen: the constructor looks up the gateway's container and
 * wraps the loading overlay in its own binding. setAppConfig stores the theme settings and colours
 * the overlay's spinner with the theme colour. A caller inflates, adds getRoot to its window,
 * places the gateway's view in container and sets the settings once they are known; setting them
 * again re-tints the spinner.
 */
package databinding;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.databinding.LayoutProgressBinding;
import com.makane.sotcafe.R;
import ui.base.AppContextWrapper;

/** Binding of activity_online_payment: the gateway's container and the loading overlay in the store's colour. */
public class ActivityOnlinePaymentBinding {

    @NonNull
    private final View root;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final LayoutProgressBinding layoutProgress;
    @Nullable
    private AppContextWrapper.ThemeSettings appConfig;

    private ActivityOnlinePaymentBinding(@NonNull View root) {
        this.root = root;
        this.container = root.findViewById(R.id.container);
        this.layoutProgress = new LayoutProgressBinding(root.findViewById(R.id.layoutProgress));
    }

    @NonNull
    public static ActivityOnlinePaymentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the root gets layout params only when the
        // caller adds it to a container.
        return new ActivityOnlinePaymentBinding(inflater.inflate(R.layout.activity_online_payment, null, false));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @Nullable
    public AppContextWrapper.ThemeSettings getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(@Nullable AppContextWrapper.ThemeSettings appConfig) {
        this.appConfig = appConfig;
        // The overlay's root must be a ViewGroup, and its first child is the view that gets
        // tinted.
        View progress = ((ViewGroup) layoutProgress.getRoot()).getChildAt(0);
        // Null settings, or a first child that is not a ProgressBar, leave the spinner's tint as
        // it was.
        if (appConfig != null && progress instanceof ProgressBar) {
            ((ProgressBar) progress).setIndeterminateTintList(ColorStateList.valueOf(appConfig.getThemeColor()));
        }
    }
}
