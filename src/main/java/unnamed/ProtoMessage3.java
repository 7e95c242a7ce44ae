/*
 * Protobuf-lite message with three string fields, a byte field and a bit field, all starting
 * empty. Like the other lite messages, it answers numbered runtime requests through o(int, ...).
 */
package unnamed;

public final class ProtoMessage3 extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final ProtoMessage3 DEFAULT_INSTANCE;
    private String firstValue_ = "";
    private int bitField0_;
    private ByteSequence extraBytes_ = ByteSequence.EMPTY;
    private String secondValue_ = "";
    private String thirdValue_ = "";

    static {
        ProtoMessage3 protoMessage3 = new ProtoMessage3();
        DEFAULT_INSTANCE = protoMessage3;
        // Registration in the static block ties the class to its default instance as soon as the
        // class is initialized.
        GeneratedMessageLite.registerDefaultInstance(ProtoMessage3.class, protoMessage3);
    }

    @Override
    public final Object o(int i, GeneratedMessageLite generatedMessageLite) {
        // Requests 1, 3, 4, 5 and 6 return byte 1, the message info, a new message, a builder and
        // the default instance; 2 and any other number return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", "", "", ""};
                ProtoMessage3 protoMessage3 = DEFAULT_INSTANCE;
                return new RawMessageInfo(protoMessage3, "", objArr);
            case 3:
                return new ProtoMessage3();
            case 4:
                return new MessageBuilder2(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
