/*
 * A marker interface that adds nothing to PlayerListenerBase.
 */
package unnamed;

public interface PlaybackListener extends PlayerListenerBase {}
