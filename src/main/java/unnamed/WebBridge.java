/*
 * Bridge that web content can call. sendBooleanValue posts a BooleanValueTask with the callback id
 * and value to a main-looper handler, so the task runs on the main thread and not on the thread
 * that delivered the JavaScript call.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class WebBridge {

	public final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * A concurrent map, so that it can be touched from both the bridge thread and the main thread.
	 */
	public final ConcurrentHashMap pendingCallbacks = new ConcurrentHashMap<>();

	public WebBridge() {
		AtomicLong callbackCounter = new AtomicLong(0L);
	}

	@JavascriptInterface
	public final void sendBooleanValue(final long callbackId, final boolean value) {
		this.mainHandler.post(new BooleanValueTask(this, callbackId, value));
	}
}
