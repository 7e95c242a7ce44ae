/*
 * Abstract Binder base that implements RemoteInterface, exposing a version constant of zero.
 */
package unnamed;

import android.os.Binder;

public abstract class BinderStub extends Binder implements RemoteInterface
{
    public static final int version;
    
    static {
        version = 0;
    }
}
