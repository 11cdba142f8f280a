/*
 * Works out once, at construction, whether data collection is on by default. It checks a saved
 * preference first, then a manifest meta-data flag, and otherwise uses true. The preferences file
 * name is a fixed prefix plus persistenceName, so each persistence name gets its own file. The
 * Publisher is kept in the components field.
 */
package app.datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.google.firebase.events.Publisher;

/** Local in-memory copy of data collection settings. */
public class DataCollectionSettings {

    public final Publisher components;
    public final SharedPreferences preferences;
    public final Context context;
    /**
     * Set from getSavedDefaultConfigValue in the constructor.
     */
    public boolean dataCollectionEnabled;

    public DataCollectionSettings(Context context, String persistenceName, Publisher components) {
        int sdkInt = Build.VERSION.SDK_INT;
        // From API 24 on the preferences are read through the context from the compat helper.
        if (sdkInt >= 24) {
            context = ContextCompat.createDeviceProtectedStorageContext(context);
        }
        // It is assigned after the API check, so on API 24 and above both the preferences and the
        // package lookup below use the device-protected context.
        this.context = context;
        this.preferences =
                this.context.getSharedPreferences(
                        "com.google.firebase.common.prefs:" + persistenceName,
                        Context.MODE_PRIVATE);
        this.components = components;
        this.dataCollectionEnabled = getSavedDefaultConfigValue();
    }

    /** Returns saved global dataCollectionEnabled configuration value. */
    private boolean getSavedDefaultConfigValue() {
        // The contains check lets a missing key fall through to the manifest; getBoolean with its
        // default true alone could not tell a missing key from a stored true.
        if (preferences.contains("firebase_data_collection_default_enabled")) {
            return preferences.getBoolean(
                    "firebase_data_collection_default_enabled", true);
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo appInfo =
                        packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

                // metaData is null when the app declares no meta-data, so each level is checked
                // before the key is read.
                if (appInfo != null
                        && appInfo.metaData != null
                        && appInfo.metaData.containsKey(
                        "firebase_data_collection_default_enabled")) {
                    return appInfo.metaData.getBoolean(
                            "firebase_data_collection_default_enabled");
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // Exception thrown only when querying application package. Cannot happen.
        }
        // Used when neither the preferences nor the manifest holds the key.
        return true;
    }
}
