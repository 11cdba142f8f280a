package maps.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.h_2;

public final class JsonParcelable extends e4.a_2 {
    public static final Parcelable.Creator<JsonParcelable> CREATOR;

    public String json;

    static {
        CREATOR = new JsonParcelableCreator();
    }

    public JsonParcelable(String json) {
        h_2.i(json, "json must not be null");
        this.json = json;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel dest, int flags) {
        int beginObjectHeader = e4.d_2.h(dest, 20293);
        e4.d_2.e(dest, 2, this.json, false);
        e4.d_2.i(dest, beginObjectHeader);
    }
}
