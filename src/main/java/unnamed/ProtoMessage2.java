/*
 * Message type with one shared default instance, registered with jv6 when the class loads. A new
 * instance starts with empty strings and the shared empty list jx6.e in each list field.
 */
package unnamed;

public final class ProtoMessage2 extends jv6 implements vw6 {
    private static final ProtoMessage2 DEFAULT_INSTANCE;
    private int bitField0;
    private int count;
    private String description;
    private long duration;
    private String label;
    private int mode;
    private wv6 primaryItems;
    private wv6 secondaryItems;
    private int status;
    private wv6 tertiaryItems;
    private long timestamp;

    static {
        ProtoMessage2 protoMessage2 = new ProtoMessage2();
        DEFAULT_INSTANCE = protoMessage2;
        jv6.h(ProtoMessage2.class, protoMessage2);
    }

    public ProtoMessage2() {
        wv6 emptyList = jx6.e;
        this.primaryItems = emptyList;
        this.secondaryItems = emptyList;
        this.label = "";
        this.tertiaryItems = emptyList;
        this.description = "";
    }

    /**
     * Switches on i - 1: 0 gives byte 1, 2 an lx6 built from the default instance and an object
     * table, 3 a fresh instance, 4 a MessageBuilder2 over the default instance, 5 the default
     * instance itself; 1 and every other value give null.
     */
    @Override
    public final Object o(int i, jv6 message) {
        int i2 = i - 1;
        if (i2 != 0) {
            if (i2 != 2) {
                if (i2 != 3) {
                    if (i2 != 4) {
                        return i2 != 5 ? null : DEFAULT_INSTANCE;
                    }
                    return new MessageBuilder2(DEFAULT_INSTANCE);
                }
                return new ProtoMessage2();
            }
            return new lx6(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", kz5.q, "", xy6.class, "", vy6.class, "", "", "", zy6.class, ""});
        }
        return (byte) 1;
    }
}
