package maps.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public final class LatLngCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = e4.c_2.r(parcel);
        double latitude = 0.0d;
        double longitude = 0.0d;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char fieldId = (char) header;
            if (fieldId != 2) {
                if (fieldId != 3) {
                    e4.c_2.q(parcel, header);
                } else {
                    e4.c_2.t(parcel, header, 8);
                    longitude = parcel.readDouble();
                }
            } else {
                e4.c_2.t(parcel, header, 8);
                latitude = parcel.readDouble();
            }
        }
        e4.c_2.h(parcel, end);
        return new LatLng(latitude, longitude);
    }

    @Override
    public final Object[] newArray(int i) {
        return new LatLng[i];
    }
}
