/*
 * Reads a JsonParcelable from a SafeParcelable parcel. The only field it recognises is id 2, a
 * string that is passed to the constructor, and every other field is skipped.
 */
package maps.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class JsonParcelableCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Stays null if field 2 is not in the parcel, and null is then passed to the constructor.
        String json = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            if ((char) header != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                json = SafeParcelReader.createString(parcel, header);
            }
        }
        // Fails if the loop stopped anywhere other than the end recorded in the object header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new JsonParcelable(json);
    }

    @Override
    public final Object[] newArray(int size) {
        return new JsonParcelable[size];
    }
}
