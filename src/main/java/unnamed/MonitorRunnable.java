/*
 * Runnable that calls one of two static methods on the monitor class, passing its stored monitor.
 * Action 0 selects l and any other value selects m.
 */
package unnamed;

public final class MonitorRunnable implements Runnable {
    public final byte action;
    public final com.mbridge.msdk.config.component.midi.monitor.a monitor;

    public MonitorRunnable(com.mbridge.msdk.config.component.midi.monitor.a monitor, byte action) {
        this.action = action;
        this.monitor = monitor;
    }


    @Override
    public final void run() {
        switch (action) {
            case 0:
                com.mbridge.msdk.config.component.midi.monitor.a.l(monitor);
                break;
            default:
                com.mbridge.msdk.config.component.midi.monitor.a.m(monitor);
                break;
        }
    }
}
