/*
 * Protobuf-lite message with a single value_ slot and a bit field; o(int, ...) answers the
 * runtime's numbered internal requests.
 */
package unnamed;

public final class OneofMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final OneofMessage DEFAULT_INSTANCE;
    private int bitField0_ = 0;
    private Object value_;

    static {
        OneofMessage oneofMessage = new OneofMessage();
        DEFAULT_INSTANCE = oneofMessage;
        // Registering lets GeneratedMessageLite find this default instance by class.
        GeneratedMessageLite.registerDefaultInstance(OneofMessage.class, oneofMessage);
    }

    @Override
    public final Object o(int i, GeneratedMessageLite generatedMessageLite) {
        // Request 1 returns byte 1, 3 the message info built from the default instance and
        // VALUE_TYPE, 4 a new empty message, 5 a builder, and 6 the shared default instance; 2 and
        // any other number return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", MessageTypes.VALUE_TYPE};
                OneofMessage oneofMessage = DEFAULT_INSTANCE;
                return new RawMessageInfo(oneofMessage, "", objArr);
            case 3:
                return new OneofMessage();
            case 4:
                return new MessageBuilder2(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
