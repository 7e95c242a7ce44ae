/*
 * Defines a message type whose field layout is described to a shared runtime through dispatch,
 * with one default instance created when the class loads and registered with ProtoMessage. The
 * runtime asks dispatch for numbered operations such as a new instance, a builder, the default
 * instance or the schema info.
 */
package unnamed;

public final class MessageData extends ProtoMessage implements ProtoMessageContract {
    private static final MessageData DEFAULT_INSTANCE;
    // Field names are resolved reflectively by the message schema, so they keep their generated form.
    private int zza;
    private int zze;
    private int zzf;
    private long zzg;
    private int zzh;
    private long zzk;
    private MessageList zzi;
    private MessageList zzj;
    private String zzl;
    private MessageList zzm;
    private String zzn;

    /**
     * List fields start as the shared ArrayMessageList.EMPTY and string fields as empty strings,
     * so no field is null on a fresh message.
     */
    public MessageData() {
        MessageList empty = ArrayMessageList.EMPTY;
        this.zzi = empty;
        this.zzj = empty;
        this.zzl = "";
        this.zzm = empty;
        this.zzn = "";
    }

    @Override
    public final Object dispatch(int i, ProtoMessage other) {
        switch (i) {
            case 1:
                return (byte) 1;
            case 3:
                return new MessageSchemaInfo(DEFAULT_INSTANCE,
                        "",
                        new Object[]{"", "", "", "", "",
                                FieldVerifiers.ENUM_VERIFIER, "", ItemRecord.class, "", TagRecord.class, "", "", "", EntryRecord.class, ""});
            case 4:
                return new MessageData();
            case 5:
                return new MessageDataBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        // Runs once during class initialization, so DEFAULT_INSTANCE is set before dispatch can
        // return it.
        MessageData messageData = new MessageData();
        DEFAULT_INSTANCE = messageData;
        ProtoMessage.registerDefault(MessageData.class, messageData);
    }
}
