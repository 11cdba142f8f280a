package maps.parcel;

public final class ParcelableHolder {
    /** The maps library's creator delegate (its obfuscated ICreator). */
    public static com.google.android.gms.maps.internal.zzf creator;

    private ParcelableHolder() {}
}
