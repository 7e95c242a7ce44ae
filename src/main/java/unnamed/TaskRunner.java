/*
 * Runnable whose kind picks the job done on target. Kind 0 starts the activity's a_3 intent for
 * result with request code 1005000001, finishes the activity and ends the process with
 * System.exit(0); any other kind calls i() on the target while holding its lock m.
 */
package unnamed;

import com.google.android.gms.games.internal.v2.appshortcuts.PlayGamesAppShortcutsActivity;

import java.util.concurrent.locks.ReentrantLock;

public final class TaskRunner implements Runnable {

    public final byte kind;

    public final Object target;

    public TaskRunner(Object obj, byte kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte b = this.kind;
        Object obj = this.target;
        switch (b) {
            case 0:
                PlayGamesAppShortcutsActivity playGamesAppShortcutsActivity = (PlayGamesAppShortcutsActivity) obj;
                playGamesAppShortcutsActivity.startActivityForResult(playGamesAppShortcutsActivity.a_3, 1005000001);
                playGamesAppShortcutsActivity.finish();
                System.exit(0);
                return;
            default:
                com.google.android.gms.common.api.internal.g apiClient = (com.google.android.gms.common.api.internal.g) obj;
                ReentrantLock reentrantLock = apiClient.m;
                reentrantLock.lock();
                try {
                    apiClient.i();
                    return;
                } finally {
                    // The lock is released even when i() throws.
                    reentrantLock.unlock();
                }
        }
    }
}
