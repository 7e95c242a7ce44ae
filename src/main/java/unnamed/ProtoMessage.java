/*
 * Protobuf-lite message whose default instance is registered when the class loads. o switches on
 * method - 1: 1 returns the memoized flag, 3 builds the RawMessageInfo, 4 a new message, 5 a
 * builder and 6 the default instance.
 */
package unnamed;

public final class ProtoMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final ProtoMessage DEFAULT_INSTANCE = new ProtoMessage();

    // Message fields, read through the message info built in o()
    private int zza;
    private NestedMessage zzf;
    private byte memoizedIsInitialized = 2;
    private ProtobufList zze = ProtobufListDefaults.EMPTY;
    /**
     * zzg starts as the same list instance as zze.
     */
    private ProtobufList zzg = zze;

    static {
        GeneratedMessageLite.registerDefaultInstance(ProtoMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object o(int method, GeneratedMessageLite arg) {
        switch (method - 1) {
            case 0:
                return memoizedIsInitialized;
            case 2:
                Object[] objects = {"", "", RepeatedEntry.class, "", "", RepeatedItem.class};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoMessage();
            case 4:
                return new ProtoMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Every other value, including 2, stores 1 for a non-null arg and 0 for null, and
                // returns null.
                memoizedIsInitialized = arg == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
