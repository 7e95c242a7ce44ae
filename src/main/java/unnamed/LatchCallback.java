/*
 * Passes one result from a callback thread to a waiting thread: the argument is stored in a shared
 * ValueRef, then the CountDownLatch is counted down, and Defaults.INSTANCE is returned.
 */
package unnamed;

import java.io.File;
import java.util.concurrent.CountDownLatch;

// Stores the received value in the holder and releases the latch.
public final class LatchCallback implements ItemCallback {
    public final byte kind;
    public final ValueRef holder;
    public final CountDownLatch latch;

    public LatchCallback(ValueRef valueRef, CountDownLatch countDownLatch, byte kind) {
        this.kind = kind;
        this.holder = valueRef;
        this.latch = countDownLatch;
    }

    @Override
    public final Object invoke(Object obj) {
        byte callbackKind = this.kind;
        Defaults defaults = Defaults.INSTANCE;
        CountDownLatch countDownLatch = this.latch;
        ValueRef valueRef = this.holder;
        // Kind 0 casts the argument to Exception and any other kind casts it to File; the write
        // comes before countDown(), so a thread returning from await() sees the stored value.
        switch (callbackKind) {
            case 0:
                Exception exception = (Exception) obj;
                valueRef.value = exception;
                countDownLatch.countDown();
                return defaults;
            default:
                File file = (File) obj;
                valueRef.value = file;
                countDownLatch.countDown();
                return defaults;
        }
    }
}
