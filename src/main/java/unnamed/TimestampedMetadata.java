/*
 * Protobuf-lite message with a timestamp and one nested metadata message, registered with
 * GeneratedMessageLite through a shared default instance. newBuilder creates builders from that
 * default, and o answers the library's numbered operations. The two setters each store a value and
 * mark it present in bitField.
 */
package unnamed;

public final class TimestampedMetadata extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final TimestampedMetadata DEFAULT_INSTANCE;
    private int bitField;
    private byte memoizedIsInitialized = 2;
    private ProtoSubMessage metadata;
    private long timestamp;

    static {
        TimestampedMetadata timestampedMetadata = new TimestampedMetadata();
        DEFAULT_INSTANCE = timestampedMetadata;
        GeneratedMessageLite.registerDefaultInstance(TimestampedMetadata.class, timestampedMetadata);
    }

    public static TimestampedMetadataBuilder newBuilder() {
        // Every builder is created from the shared default instance.
        return (TimestampedMetadataBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object o(int i, GeneratedMessageLite generatedMessageLite) {
        byte obj;
        // Operation numbers are offset by one, so operation 1 reads the memoized flag, and
        // operations 2 and 7 fall to the default branch.
        switch (i - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                TimestampedMetadata timestampedMetadata = DEFAULT_INSTANCE;
                return new RawMessageInfo(timestampedMetadata, "", new Object[]{"", "", ""});
            case 3:
                return new TimestampedMetadata();
            case 4:
                return new TimestampedMetadataBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // A null argument records 0 and a non-null one records 1, replacing the initial 2.
                if (generatedMessageLite == null) {
                    obj = (byte) 0;
                } else {
                    obj = (byte) 1;
                }
                this.memoizedIsInitialized = obj;
                return null;
        }
    }

    public final void setMetadata(ProtoSubMessage protoSubMessage) {
        this.metadata = protoSubMessage;
        // The value 1 in bitField marks metadata as set; passing null still sets it.
        this.bitField |= 1;
    }

    public final void setTimestamp(long timestamp) {
        // The value 2 marks the timestamp as set, even when the timestamp is 0.
        this.bitField |= 2;
        this.timestamp = timestamp;
    }
}
