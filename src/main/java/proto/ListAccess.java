package proto;

import java.util.List;

public final class ListAccess {
    public static Object get(Category list,
                             int nameAsIndex,
                             List data,
                             int nameAsIndex2) {
        Utils.checkIndex(list.name(),
            nameAsIndex,
            data);

        return data.get(nameAsIndex2);
    }
}
