package collections;

import java.util.ArrayList;
import java.util.List;

/** List helpers of the Java screens. */
public final class ListUtils {

    private ListUtils() {
    }

    /** A copy of [list] that the caller may change. */
    public static <T> List<T> copy(List<T> list) {
        return new ArrayList<>(list);
    }
}
