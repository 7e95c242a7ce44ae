/*
 * Sends the sender a dz1 built from the snapshot source, true and both maps passed through bo2.R,
 * unless gz1.class is in mh0.a. Any throwable from building or sending goes to mh0.a with
 * gz1.class instead of propagating.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class SnapshotDispatcher implements fz1 {
    public final ez1 sender;

    public final mz1 snapshotSource;

    public final LinkedHashMap snapshots;

    public final LinkedHashMap extras;

    public SnapshotDispatcher(ez1 sender, mz1 snapshotSource, LinkedHashMap snapshots, LinkedHashMap extras) {
        this.sender = sender;
        this.snapshotSource = snapshotSource;
        this.snapshots = snapshots;
        this.extras = extras;
    }

    @Override
    public final void dispatch(boolean connectionClosed) {

        if (mh0.a.contains(gz1.class)) {
            return;
        }

        try {
            this.sender.a(new dz1(this.snapshotSource, true, bo2.R(this.snapshots), bo2.R(this.extras)));
        }  catch (Throwable th) {
            mh0.a(gz1.class, th);
        }
    }
}
