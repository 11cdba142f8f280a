package maps.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class JsonParcelableCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = e4.c_2.r(parcel);
        String json = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            if ((char) header != 2) {
                e4.c_2.q(parcel, header);
            } else {
                json = e4.c_2.d(parcel, header);
            }
        }
        e4.c_2.h(parcel, end);
        return new JsonParcelable(json);
    }

    @Override
    public final Object[] newArray(int i) {
        return new JsonParcelable[i];
    }
}
