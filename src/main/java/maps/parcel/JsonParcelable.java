/*
 * Wraps a JSON string for passing through a Parcel in safe-parcel form: the constructor rejects
 * null, and writeToParcel stores the string inside an object header.
 */
package maps.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class JsonParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<JsonParcelable> CREATOR;

    public String json;

    static {
        CREATOR = new JsonParcelableCreator();
    }

    public JsonParcelable(String json) {
        Preconditions.checkNotNull(json, "json must not be null");
        this.json = json;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel dest, int flags) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest);
        // The reading side must look for field id 2; with false, a null string would be left out
        // instead of written as null.
        SafeParcelWriter.writeString(dest, 2, this.json, false);
        SafeParcelWriter.finishObjectHeader(dest, beginObjectHeader);
    }
}
