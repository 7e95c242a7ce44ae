/*
 * Makes one static call with the held com.applovin.impl.sdk.m object when run: opCode 1 calls h0,
 * opCode 0 falls out of the switch to f0, and every other value calls i0.
 */
package unnamed;

public final class SdkTask implements Runnable {
    public final byte opCode;
    public final com.applovin.impl.sdk.m sdkManager;

    public SdkTask(com.applovin.impl.sdk.m m2, byte by) {
        this.opCode = by;
        this.sdkManager = m2;
    }

    @Override
    public final void run() {
        switch (this.opCode) {
            default: {
                com.applovin.impl.sdk.m.i0(this.sdkManager);
                return;
            }
            case 1: {
                com.applovin.impl.sdk.m.h0(this.sdkManager);
                return;
            }
            case 0: 
        }
        com.applovin.impl.sdk.m.f0(this.sdkManager);
    }
}
