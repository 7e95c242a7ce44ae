/*
 * Binder interface whose descriptor is the IResultReceiver name with its dollar signs turned into
 * dots.
 */
package unnamed;

import android.os.IInterface;

public interface ResultReceiverDescriptor extends IInterface {
    public static final String descriptor = "android$support$v4$os$IResultReceiver".replace('$', '.');
}
