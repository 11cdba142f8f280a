package maps.parcel;

public final class ParcelableHolder {
    public static s4.f_2 creator;

    private ParcelableHolder() {}
}
