/* Stand-in for the URWAY SDK (see qc.b). qc.e: the SDK's message dialog. */
package qc;

import android.app.Activity;
import android.app.AlertDialog;

public final class e {
    public void a(Activity activity, String title, String message, boolean cancelable) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
