/*
 * Message class holding session metrics such as timing, frame, memory, disk, battery, network and
 * device fields. A shared DEFAULT_INSTANCE is registered with jv6.h when the class loads, and the
 * single method o dispatches on its integer argument to return metadata, new instances or the
 * default.
 */
package unnamed;

public final class SessionQualityMessage extends gv6 {
    private static final SessionQualityMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private boolean isForeground_;
    private long latencyMs_;
    private boolean hasNetwork_;
    private long droppedFrameCount_;
    private long frameCount_;
    private long memoryBytes_;
    private l67 deviceInfo_;
    /**
     * Starts at 2 and is overwritten with 0 or 1 by the default branch of o.
     */
    private byte memoizedIsInitialized = 2;
    private String sessionId_ = "";
    private int networkType_;
    private String appVersion_ = "";
    private long startTimeMs_;
    private boolean isCharging_;
    private int bitField1_;
    private long diskBytes_;
    private long durationMs_;
    private long batteryLevel_;

    @Override
    public final Object o(int i, jv6 argument) {
        int i2 = 0;
        // The switch runs on i minus 1. For example, o(1, x) returns the memoized byte, o(4, x)
        // returns a new empty message, and o(6, x) returns DEFAULT_INSTANCE.
        switch (i - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                // The 18-entry array has k77.b at index 8 and strings in every other slot. It goes
                // into the lx6 together with the default instance.
                Object[] objectArray2 = new Object[18];
                objectArray2[0] = "";
                objectArray2[1] = "";
                objectArray2[2] = "";
                objectArray2[3] = "";
                objectArray2[4] = "";
                objectArray2[5] = "";
                objectArray2[6] = "";
                objectArray2[7] = "";
                objectArray2[8] = k77.b;
                objectArray2[9] = "";
                objectArray2[10] = "";
                objectArray2[11] = "";
                objectArray2[12] = "";
                objectArray2[13] = "";
                objectArray2[14] = "";
                objectArray2[15] = "";
                objectArray2[16] = "";
                objectArray2[17] = "";
                return new lx6
                        (DEFAULT_INSTANCE,
                                "",
                                objectArray2);
            case 3:
                return new SessionQualityMessage();
            case 4:
                return new ar6(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            // Any other value, including i of 2, stores 1 when argument is non-null and 0 when it
            // is null, then returns null. o(7, null) leaves the byte at 0.
            default:
                if (argument != null) {
                    i2 = 1;
                }

                this.memoizedIsInitialized = (byte) i2;
                return null;
        }
    }

    static {
        // DEFAULT_INSTANCE must be assigned before the jv6.h registration, and the branches for 3,
        // 5 and 6 depend on it.
        SessionQualityMessage sessionQualityMessage = new SessionQualityMessage();
        DEFAULT_INSTANCE = sessionQualityMessage;
        jv6.h(SessionQualityMessage.class, sessionQualityMessage);
    }
}
