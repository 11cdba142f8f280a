package maps.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraPositionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = e4.c_2.r(parcel);
        LatLng latLng = null;
        float zoom = 0.0f;
        float tilt = 0.0f;
        float bearing = 0.0f;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char fieldId = (char) header;
            if (fieldId != 2) {
                if (fieldId != 3) {
                    if (fieldId != 4) {
                        if (fieldId != 5) {
                            e4.c_2.q(parcel, header);
                        } else {
                            bearing = e4.c_2.k(parcel, header);
                        }
                    } else {
                        tilt = e4.c_2.k(parcel, header);
                    }
                } else {
                    zoom = e4.c_2.k(parcel, header);
                }
            } else {
                latLng = e4.c_2.c(parcel, header, LatLng.CREATOR);
            }
        }
        e4.c_2.h(parcel, end);
        return new CameraPosition(latLng, zoom, tilt, bearing);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CameraPosition[i];
    }
}
