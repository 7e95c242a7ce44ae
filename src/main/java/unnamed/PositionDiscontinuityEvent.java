/*
 * Carries a playback position jump, holding the old and new positions and a reason code. When run,
 * it casts the listener to PlayerEventListener and calls both onPositionDiscontinuity overloads,
 * the reason-only one first.
 */
package unnamed;

public final class PositionDiscontinuityEvent implements ListenerEvent {

    public final byte reason;

    public final PlayerPosition oldPosition;

    public final PlayerPosition newPosition;

    public PositionDiscontinuityEvent(final PlayerPosition oldPosition, final PlayerPosition newPosition, final int reason) {
        // Narrowing to byte wraps values outside −128..127; for example, 300 becomes 44.
        this.reason = (byte) reason;
        this.oldPosition = oldPosition;
        this.newPosition = newPosition;
    }

    @Override
    public final void invoke(final Object listener) {
        // A listener that is not a PlayerEventListener throws ClassCastException before either
        // callback runs.
        final var playbackListener = (PlayerEventListener) listener;
        int version = PlayerSupport.version;
        final byte rsn = reason;
        playbackListener.onPositionDiscontinuity(rsn);
        playbackListener.onPositionDiscontinuity(oldPosition, newPosition, rsn);
    }
}
