package proto;

import java.io.IOException;
import java.util.Arrays;

/**
 * Implementation for handling unknown fields for the lite runtime.
 */
public final class LiteUnknownFieldsSchema extends UnknownFieldsSchemaBase {

    @Override
    public final void addVarint(Object message, int fieldNumber, long value) {
        Long boxedValue = value;
        ((UnknownFields) message).store(fieldNumber << 3, boxedValue);
    }

    @Override
    public final void makeImmutable(Object message) {
        ((LiteMessage) message).unknownFields.mutable = false;
    }

    @Override
    public final Object merge(Object message, Object other) {
        UnknownFields defaultInstance = UnknownFields.DEFAULT;
        UnknownFields otherFields = (UnknownFields) other;
        if (otherFields.equals(defaultInstance)) {
            return message;
        }
        UnknownFields messageFields = (UnknownFields) message;
        int i = messageFields.count + otherFields.count;
        int[] tags = Arrays.copyOf(messageFields.tags, i);
        System.arraycopy(otherFields.tags, 0, tags, messageFields.count, otherFields.count);
        Object[] values = Arrays.copyOf(messageFields.values, i);
        System.arraycopy(otherFields.values, 0, values, messageFields.count, otherFields.count);
        return new UnknownFields(i, tags, values, true);

    }

    @Override
    public final Object newInstance() {
        return UnknownFields.create();
    }

    @Override
    public final Object getUnknownFields(Object message) {
        return ((LiteMessage) message).unknownFields;
    }

    @Override
    public final void setUnknownFields(Object message, Object fields) {
        UnknownFields unknownFields = (UnknownFields) fields;
        ((LiteMessage) message).unknownFields = unknownFields;
    }

    @Override
    public final void writeTo(Object message, FieldWriter writer) throws IOException {
        ((UnknownFields) message).writeTo(writer);
    }


    @Override
    public final int getSerializedSize(Object message) {
        return ((UnknownFields) message).getSerializedSize();
    }

    @Override
    public final int getMessageSetSize(Object message) {
        UnknownFields messageUnknowns = (UnknownFields) message;
        int size = messageUnknowns.memoizedSize;
        if (size == -1) {
            size = 0;
            for (int i = 0; i < messageUnknowns.count; i++) {
                int tag = messageUnknowns.tags[i];
                BaseByteString value = (BaseByteString) messageUnknowns.values[i];
                // group tags (twice), type id tag and number, payload tag, length and bytes
                size += CodedOutput.computeVarintSize(8) * 2 + CodedOutput.computeVarintSize(16) + CodedOutput.computeVarintSize(tag >>> 3) + CodedOutput.computeVarintSize(24) + CodedOutput.computeVarintSize(value.size()) + value.size();
            }
            messageUnknowns.memoizedSize = size;
        }
        return size;
    }

}
