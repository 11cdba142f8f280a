/*
 * Rebuilds a CameraPosition from a SafeParcelable parcel. The reader first reads the object header
 * to find the end position, then reads field headers in a loop and assigns a value by field id. Id
 * 2 holds the target LatLng, and ids 3, 4 and 5 hold zoom, tilt and bearing.
 */
package maps.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraPositionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        LatLng latLng = null;
        // A field that is not in the parcel keeps its default: 0 for the floats and null for the
        // target.
        float zoom = 0.0f;
        float tilt = 0.0f;
        float bearing = 0.0f;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header are the field id. The full header is passed back to
            // SafeParcelReader so it can find the field's length.
            char fieldId = (char) header;
            if (fieldId != 2) {
                if (fieldId != 3) {
                    if (fieldId != 4) {
                        if (fieldId != 5) {
                            // Skipping unknown ids moves past their data, so the loop stays
                            // aligned and extra fields do not stop the read.
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            bearing = SafeParcelReader.readFloat(parcel, header);
                        }
                    } else {
                        tilt = SafeParcelReader.readFloat(parcel, header);
                    }
                } else {
                    zoom = SafeParcelReader.readFloat(parcel, header);
                }
            } else {
                latLng = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
            }
        }
        // Fails if reading did not stop exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new CameraPosition(latLng, zoom, tilt, bearing);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns an array of nulls of the requested size for Parcel to fill.
        return new CameraPosition[size];
    }
}
