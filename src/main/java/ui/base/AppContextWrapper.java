package ui.base;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.elnevik.storefrontapp.data.remote.GenericResponse;
import com.elnevik.storefrontapp.data.remote.RepoResponse;
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse;
import com.elnevik.storefrontapp.data.store.StoreDataSource;
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode;
import com.elnevik.storefrontapp.data.store.models.EnumStoreTheme;
import com.elnevik.storefrontapp.data.store.models.EnumTypography;
import com.elnevik.storefrontapp.data.store.models.Store;
import com.elnevik.storefrontapp.ui.custom.ProgressDialogFragment;
import com.makane.sotcafe.R;

import analytics.AnalyticsManager;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import localization.LanguageManager;

import java.util.Locale;

/**
 * What the screens read synchronously about the app and its store: the application context, the
 * store info saved by the last start (an empty store before the first), its theme, mode and
 * typography, the language and the theme colours.
 */
public class AppContextWrapper {

    private final Context context;
    private final StoreDataSource localStoreDataSource;
    private final AnalyticsManager analyticsManager;
    private final MutableLiveData<ProgressDialogFragment.UpdateType> updateType = new MutableLiveData<>();
    private final PushManager pushManager = new PushManager();
    private final ThemeSettings themeSettings;

    public AppContextWrapper(@NonNull Context context, @NonNull StoreDataSource localStoreDataSource,
                             @NonNull AnalyticsManager analyticsManager) {
        this.context = context;
        this.localStoreDataSource = localStoreDataSource;
        this.analyticsManager = analyticsManager;
        this.themeSettings = new ThemeSettings(ContextCompat.getColor(context, R.color.primary));
    }

    @NonNull
    public Context getAppContext() {
        return context;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    /** The saved store info, or an empty store while none is saved. */
    @NonNull
    @SuppressWarnings("unchecked")
    public Store getStore() {
        try {
            RepoResponse<GenericResponse<Store>> response = (RepoResponse<GenericResponse<Store>>) BuildersKt.runBlocking(
                    EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> localStoreDataSource.getStoreInfo(false, continuation));
            if (response instanceof RepoSuccessResponse) {
                return ((RepoSuccessResponse<GenericResponse<Store>>) response).getBody().getData();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return new Store();
    }

    @Nullable
    public EnumStoreTheme getStoreTheme() {
        return getStore().getStoreTheme();
    }

    @NonNull
    public EnumStoreMode getStoreMode() {
        EnumStoreMode mode = getStore().getStoreMode();
        return mode == null ? EnumStoreMode.FLAT : mode;
    }

    @NonNull
    public EnumTypography getTypography() {
        Store.ThemeSettings settings = getStore().getThemeSettings();
        EnumTypography typography = settings == null ? null : settings.getTypography();
        return typography == null ? EnumTypography.MEDIUM : typography;
    }

    /** The API key of the store's text size. */
    @NonNull
    public String getFont() {
        return getTypography().apiKey();
    }

    /** The night mode of the store's appearance mode ("dark", "light", else the system's). */
    public int getBaseStoreThemeStyle() {
        Store.ThemeSettings settings = getStore().getThemeSettings();
        String mode = settings == null ? null : settings.getAppearanceMode();
        if ("dark".equals(mode)) return AppCompatDelegate.MODE_NIGHT_YES;
        if ("light".equals(mode)) return AppCompatDelegate.MODE_NIGHT_NO;
        return AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
    }

    @NonNull
    public String getLanguage() {
        return LanguageManager.INSTANCE.getLanguage(context);
    }

    /** The app's strings, in its current language. */
    @NonNull
    public Resources getStrings() {
        return LanguageManager.INSTANCE.wrapContext(context).getResources();
    }

    /** The app's strings, in its current language (the languages sheet reads them under this name). */
    @NonNull
    public Resources getLocalization() {
        return getStrings();
    }

    /** Whether the app's language is written from right to left. */
    public boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(new Locale(getLanguage())) == View.LAYOUT_DIRECTION_RTL;
    }

    @NonNull
    public LiveData<ProgressDialogFragment.UpdateType> getUpdateType() {
        return updateType;
    }

    @NonNull
    public AnalyticsManager getAnalyticsManager() {
        return analyticsManager;
    }

    @NonNull
    public PushManager getPushManager() {
        return pushManager;
    }

    @NonNull
    public ThemeSettings getThemeSettings() {
        return themeSettings;
    }

    /** The theme colours as the themed views (side menu, sheets) apply them. */
    @NonNull
    public theme.ColorScheme getColorScheme() {
        return new theme.ColorScheme(themeSettings.getThemeColor());
    }

    /** Whether the push platform has been set up from the push service's configuration. */
    public static class PushManager {
        private final MutableLiveData<Boolean> initialized = new MutableLiveData<>(false);

        public void onFirebaseInitialized() {
            initialized.postValue(true);
        }

        @NonNull
        public LiveData<Boolean> isInitialized() {
            return initialized;
        }
    }

    /** The app's theme colours. */
    public static class ThemeSettings {
        private final int themeColor;

        ThemeSettings(int themeColor) {
            this.themeColor = themeColor;
        }

        public int getThemeColor() {
            return themeColor;
        }

        public int getIconColor() {
            return themeColor;
        }
    }
}
