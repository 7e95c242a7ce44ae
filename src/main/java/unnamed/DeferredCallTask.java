/*
 * Defers one call on a CallbackTarget until the task runs: opCode 0 calls complete(false), and
 * every other value calls finish().
 */
package unnamed;

public final class DeferredCallTask implements Runnable {
    public final byte opCode;
    public final CallbackTarget target;

    public DeferredCallTask(CallbackTarget callbackTarget, byte by) {
        this.opCode = by;
        this.target = callbackTarget;
    }

    @Override
    public final void run() {
        switch (this.opCode) {
            default: {
                this.target.finish();
                break;
            }
            case 0: {
                this.target.complete(false);
            }
        }
    }
}
