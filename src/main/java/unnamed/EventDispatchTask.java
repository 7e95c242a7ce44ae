/*
 * Sends a single player event to the EventSink of the PlayerHolder reached through a TaskHost. The
 * constructor overload fixes opCode, and run maps that opCode to an event code. The timestamp is
 * read from the sink when the task runs, not when it is built. Every branch sends the same kind of
 * PlayerEvent, type 11, and the branches differ only in the code.
 */
package unnamed;

// Reports a player event whose code depends on opCode.
public final class EventDispatchTask implements Runnable {
    /**
     * Event codes by opCode: 0 gives 1007, 1 gives 1010, 2 gives 1032, 3 gives 1011, 4 gives 1031,
     * 5 gives 1029, 6 gives 1014, 7 gives 1009, 8 gives 1008, and any other value gives 1012.
     */
    public final byte opCode;
    public final TaskHost host;

    /**
     * This overload always sets opCode 3, so run sends code 1011.
     */
    public EventDispatchTask(TaskHost host, int n, long n2, long n3) {
        this.opCode = 3;
        this.host = host;
    }

    /**
     * Always sets opCode 1, so run sends code 1010.
     */
    public EventDispatchTask(TaskHost host, long n) {
        this.opCode = 1;
        this.host = host;
    }

    /**
     * Always sets opCode 8, so run sends code 1008.
     */
    public EventDispatchTask(TaskHost host, String string, long n, long n2) {
        this.opCode = 8;
        this.host = host;
    }

    /**
     * Always sets opCode 7, so run sends code 1009.
     */
    public EventDispatchTask(TaskHost host, TrackFormat trackFormat, FormatChangeInfo formatChangeInfo) {
        this.opCode = 7;
        this.host = host;
    }

    /**
     * Here the caller picks opCode directly; values outside 0 to 8 reach the default branch and
     * send code 1012.
     */
    public EventDispatchTask(TaskHost host, Object object, byte by) {
        this.opCode = by;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.opCode) {
            default: {
                // Each branch casts the holder to PlayerHolder, so a host holding any other type
                // makes run throw ClassCastException before anything is sent.
                PlayerHolder playerHolder = (PlayerHolder)this.host.holder;
                int n = PlatformUtil.SDK_INT;
                EventSink eventSink = playerHolder.core.eventSink;
                PlayerEvent playerEvent = new PlayerEvent((byte)11);
                int n2 = 1012;
                // now() is called on the same sink just before dispatch, so the event carries the
                // time at which the task ran.
                eventSink.dispatch(eventSink.now(), n2, playerEvent);
                break;
            }
            case 8: {
                PlayerHolder playerHolder = (PlayerHolder)this.host.holder;
                int n = PlatformUtil.SDK_INT;
                EventSink eventSink = playerHolder.core.eventSink;
                PlayerEvent playerEvent = new PlayerEvent((byte)11);
                int n3 = 1008;
                eventSink.dispatch(eventSink.now(), n3, playerEvent);
                break;
            }
            case 7: {
                PlayerHolder playerHolder = (PlayerHolder)this.host.holder;
                int n = PlatformUtil.SDK_INT;
                EventSink eventSink = playerHolder.core.eventSink;
                PlayerEvent playerEvent = new PlayerEvent((byte)11);
                int n4 = 1009;
                eventSink.dispatch(eventSink.now(), n4, playerEvent);
                break;
            }
            case 6: {
                PlayerHolder playerHolder = (PlayerHolder)this.host.holder;
                int n = PlatformUtil.SDK_INT;
                EventSink eventSink = playerHolder.core.eventSink;
                PlayerEvent playerEvent = new PlayerEvent((byte)11);
                int n5 = 1014;
                eventSink.dispatch(eventSink.now(), n5, playerEvent);
                break;
            }
            case 5: {
                PlayerHolder playerHolder = (PlayerHolder)this.host.holder;
                int n = PlatformUtil.SDK_INT;
                EventSink eventSink = playerHolder.core.eventSink;
                PlayerEvent playerEvent = new PlayerEvent((byte)11);
                int n6 = 1029;
                eventSink.dispatch(eventSink.now(), n6, playerEvent);
                break;
            }
            case 4: {
                PlayerHolder playerHolder = (PlayerHolder)this.host.holder;
                int n = PlatformUtil.SDK_INT;
                EventSink eventSink = playerHolder.core.eventSink;
                PlayerEvent playerEvent = new PlayerEvent((byte)11);
                int n7 = 1031;
                eventSink.dispatch(eventSink.now(), n7, playerEvent);
                break;
            }
            case 3: {
                PlayerHolder playerHolder = (PlayerHolder)this.host.holder;
                int n = PlatformUtil.SDK_INT;
                EventSink eventSink = playerHolder.core.eventSink;
                PlayerEvent playerEvent = new PlayerEvent((byte)11);
                int n8 = 1011;
                eventSink.dispatch(eventSink.now(), n8, playerEvent);
                break;
            }
            case 2: {
                PlayerHolder playerHolder = (PlayerHolder)this.host.holder;
                int n = PlatformUtil.SDK_INT;
                EventSink eventSink = playerHolder.core.eventSink;
                PlayerEvent playerEvent = new PlayerEvent((byte)11);
                int n9 = 1032;
                eventSink.dispatch(eventSink.now(), n9, playerEvent);
                break;
            }
            case 1: {
                PlayerHolder playerHolder = (PlayerHolder)this.host.holder;
                int n = PlatformUtil.SDK_INT;
                EventSink eventSink = playerHolder.core.eventSink;
                PlayerEvent playerEvent = new PlayerEvent((byte)11);
                int n10 = 1010;
                eventSink.dispatch(eventSink.now(), n10, playerEvent);
                break;
            }
            case 0: {
                PlayerHolder playerHolder = (PlayerHolder)this.host.holder;
                int n = PlatformUtil.SDK_INT;
                EventSink eventSink = playerHolder.core.eventSink;
                PlayerEvent playerEvent = new PlayerEvent((byte)11);
                int n11 = 1007;
                eventSink.dispatch(eventSink.now(), n11, playerEvent);
            }
        }
    }
}
