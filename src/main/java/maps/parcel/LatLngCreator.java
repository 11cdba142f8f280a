/*
 * Rebuilds a LatLng from a SafeParcelable parcel. The reader loops over field headers up to the
 * end given by the object header. Field id 2 is latitude and id 3 is longitude, both doubles, and
 * other ids are skipped.
 */
package maps.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.maps.model.LatLng;

public final class LatLngCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        double latitude = 0.0d;
        // A coordinate that is not in the parcel stays 0.0, so an empty object gives LatLng(0.0,
        // 0.0).
        double longitude = 0.0d;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char fieldId = (char) header;
            if (fieldId != 2) {
                if (fieldId != 3) {
                    // Unknown fields are skipped by their stated length, so later fields are still
                    // read correctly.
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    longitude = SafeParcelReader.readDouble(parcel, header);
                }
            } else {
                latitude = SafeParcelReader.readDouble(parcel, header);
            }
        }
        // Fails if reading ended before or after the recorded end of the object.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new LatLng(latitude, longitude);
    }

    @Override
    public final Object[] newArray(int size) {
        // Each slot starts out null until Parcel fills it.
        return new LatLng[size];
    }
}
