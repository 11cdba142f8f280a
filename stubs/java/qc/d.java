/*
 * Stand-in for the URWAY SDK (see qc.b). qc.d: the client. c(...) sends the payment request and keeps
 * the payment page it answers; a(...) opens that page (UrwayPaymentActivity) for result 2.
 */
package qc;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public final class d {
    /** The amount, formatted. */
    public String d;
    /** The device's IP address. */
    public String e;
    public final a a = new a();
    public final e b = new e();
    private JSONObject request;

    public void c(String url, JSONObject info, String hash, Activity activity) throws JSONException {
        if (url == null || hash == null) {
            throw new IllegalStateException("No request URL or hash");
        }
        request = new JSONObject(info.toString());
        request.put("requestHash", hash);
    }

    public void a(String cardToken, Activity activity) {
        if (request == null) {
            throw new IllegalStateException("No request sent");
        }
        Intent intent = new Intent(activity, UrwayPaymentActivity.class);
        intent.putExtra(UrwayPaymentActivity.REQUEST, request.toString());
        activity.startActivityForResult(intent, 2);
    }
}
