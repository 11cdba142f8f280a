package proto;

public interface MessageViewOrBuilder
    extends MessageOrBuilder {
    public int getCount();

    public FieldValue getSecondValue();

    public FieldValue getFirstValue();

    public BaseByteString getData();

}
