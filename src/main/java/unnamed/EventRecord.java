/*
 * Protobuf-lite message with a name, a timestamp and two list fields, registered with
 * GeneratedMessageLite through a shared default instance. Its o method answers the library's
 * numbered operations: schema info, a new instance, a builder and the default instance.
 */
package unnamed;

public final class EventRecord extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final EventRecord DEFAULT_INSTANCE;
    private int bitField;
    private ProtoList extraItems = ProtoArrayList.EMPTY;
    private ProtoList items = ProtoArrayList.EMPTY;
    private String name = "";
    private long timestamp;

    static {
        EventRecord eventRecord = new EventRecord();
        DEFAULT_INSTANCE = eventRecord;
        GeneratedMessageLite.registerDefaultInstance(EventRecord.class, eventRecord);
    }

    @Override
    public final Object o(int i, GeneratedMessageLite generatedMessageLite) {
        switch (i - 1) {
            case 0:
                // Answers the initialization query with a fixed 1, because this message keeps no
                // memoized flag; the default branch likewise just returns null.
                return (byte) 1;
            case 2:
                EventRecord eventRecord = DEFAULT_INSTANCE;
                return new RawMessageInfo(eventRecord, "", new Object[]{"", "", "", "", ""});
            case 3:
                return new EventRecord();
            case 4:
                return new EventRecordBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
