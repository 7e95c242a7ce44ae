/*
 * Base broadcast receiver holding a process-wide SparseArray of activities and a shared counter
 * that starts at 1.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.util.SparseArray;

public abstract class CountingReceiver extends BroadcastReceiver {
    public static final SparseArray activities = new SparseArray();
    public static int counter = 1;
}
