package proto;

import java.util.List;

public final class ListMessage
    extends LiteMessage
    implements MessageOrBuilder {
    private static final ListMessage DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new
            ListMessage();
        LiteMessage.registerDefaultInstance(ListMessage.class, DEFAULT_INSTANCE);
    }

    private ProtoList entries = items = ArrayProtoList.EMPTY;
    private int flags;
    private int bitField0;
    private ProtoList items;
    private boolean isEnabled;
    private boolean isInitialized;

    private ListMessage() {
    }

    public int getEntriesCount() {
        return entries.size();
    }

    public static void setItem(ListMessage message,
                               int nameIsIndex,
                               ItemMessage t) {
        ProtoList list = message.items;
        if (!list.isModifiable()) {
            message.items = LiteMessage.mutableCopy(list);
        }
        message.items.set(nameIsIndex, t);
    }

    public static void setEntry(ListMessage message,
                                int nameAsIndex,
                                EntryMessage t) {
        ProtoList list = message.entries;
        if (!list.isModifiable()) {
            message.entries = LiteMessage.mutableCopy(list);
        }
        message.entries.set(nameAsIndex, t);
    }

    // Dispatches on the requested operation number.
    @Override
    public final Object dynamicMethod(int n, Object u, Object v) {
        switch (n - 1) {
            case 0:
                return (byte) 1;
            case 2: {
                Object[] objects = new Object[8];
                int i = 0;
                objects[i] = "";
                objects[++i] = "";
                objects[++i] = "";
                objects[++i] = ItemMessage.class;
                objects[++i] = "";
                objects[++i] = EntryMessage.class;
                objects[++i] = "";
                objects[++i] = "";


                MessageInfo objectInfo = new
                    MessageInfo(DEFAULT_INSTANCE, "", objects);

                return objectInfo;
            }
            case 3:
                return new ListMessage();
            case 4:
                return new ListMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public int getItemsCount() {
        return items.size();
    }

    public EntryMessage getEntry(int nameIsIndex) {
        return (EntryMessage) entries.get(nameIsIndex);
    }

    public ItemMessage getItem(int nameAsRepeatedIndex) {
        return (ItemMessage) items.get(nameAsRepeatedIndex);
    }

    public List getItemsList() {
        return items;
    }

    public static ListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public boolean hasFlag() {
        return (bitField0 & 1) != 0;
    }

    public int getFlags() {
        return flags;
    }

    public List getEntriesList() {
        return entries;
    }

}
