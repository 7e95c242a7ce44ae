/*
 * Protobuf-lite message with a title, a subtitle, a list of ConfigItem entries and two nested
 * message fields, built on GeneratedMessageLite. Its static block registers one shared default
 * instance, and o dispatches the library's numbered operations: the initialization flag, schema
 * info, a new instance, a builder and the default instance.
 */
package unnamed;

public final class ConfigMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final ConfigMessage DEFAULT_INSTANCE;
    private int bitField;
    private MessageList items = MessageArrayList.EMPTY;
    private OneofMessage metadata;
    /**
     * Starts at 2, a value the default branch of o never writes; that branch replaces it with 0 or
     * 1.
     */
    private byte memoizedIsInitialized = 2;
    private String subtitle = "";
    private String title = "";
    private ConfigEntries entries;

    static {
        ConfigMessage configMessage = new ConfigMessage();
        DEFAULT_INSTANCE = configMessage;
        GeneratedMessageLite.registerDefaultInstance(ConfigMessage.class, configMessage);
    }

    @Override
    public final Object o(int i, GeneratedMessageLite generatedMessageLite) {
        byte obj;
        // Operation numbers are shifted down by one, so operation 1 maps to case 0, while
        // operation 2 has no case and lands in the default branch with any unknown number.
        switch (i - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                ConfigMessage configMessage = DEFAULT_INSTANCE;
                return new RawMessageInfo(configMessage, "", new Object[]{"", "", "", "", "", ConfigItem.class, ""});
            case 3:
                return new ConfigMessage();
            case 4:
                return new MessageBuilder2(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // A null argument records 0; any non-null argument records 1.
                if (generatedMessageLite == null) {
                    obj = (byte) 0;
                } else {
                    obj = (byte) 1;
                }
                this.memoizedIsInitialized = obj;
                return null;
        }
    }
}
