/*
 * Rebuilds a LatLngBounds from a SafeParcelable parcel. Each corner is read as a nested LatLng
 * through LatLng.CREATOR. Field id 2 is the southwest corner and id 3 is the northeast corner, and
 * any other id is skipped.
 */
package maps.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class LatLngBoundsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // A corner that is not in the parcel stays null and is passed to the LatLngBounds
        // constructor as it is.
        LatLng southwest = null;
        LatLng northeast = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The cast keeps the low 16 bits of the header, which are the field id.
            char fieldId = (char) header;
            if (fieldId != 2) {
                if (fieldId != 3) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    // createParcelable reads the nested object's own header and length, so the
                    // outer loop resumes after it.
                    northeast = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                }
            } else {
                southwest = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
            }
        }
        // Fails if the position does not equal the end recorded in the outer object header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new LatLngBounds(southwest, northeast);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LatLngBounds[size];
    }
}
