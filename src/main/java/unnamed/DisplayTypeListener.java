/*
 * Declares one callback, onNetworkTypeChanged, which receives a single int network type.
 */
package unnamed;

public interface DisplayTypeListener {
    void onNetworkTypeChanged(int networkType);
}
