/*
 * Makes a reflective query call on a client whose classes are held by ReflectiveProxy, passing a
 * dynamically built listener proxy that routes calls to a ProxyHandler. The constructor's argument
 * order chooses the path: (proxy, listener, runnable) gives type 1 and the forwarding query, while
 * (proxy, runnable, listener) gives type 0 and the plain query. Either path is skipped when
 * ReflectiveProxy is in disabledClasses, and any throwable goes to CrashReporter.
 */
package unnamed;

import java.lang.reflect.Proxy;

public final class ProxyCallRunnable implements Runnable {
    public final byte type;
    public final Runnable callback;
    public final ProxyListener listener;
    public final ReflectiveProxy proxy;

    public ProxyCallRunnable(ReflectiveProxy reflectiveProxy, ProxyListener proxyListener, Runnable runnable) {
        this.type = (byte) 1;
        this.proxy = reflectiveProxy;
        this.listener = proxyListener;
        this.callback = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                ReflectiveProxy reflectiveProxy = this.proxy;
                if (CrashReporter.disabledClasses.contains(ReflectiveProxy.class)) {
                    return;
                }
                try {
                    Class cls = reflectiveProxy.plainListenerClass;
                    // The proxy implements only the plain listener interface and is loaded by that
                    // interface's class loader; its handler receives the callback alone.
                    Object listenerProxy = Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, new ProxyHandler(reflectiveProxy, this.callback, (byte) 2));
                    // The query arguments are the parameters built from the listener, followed by
                    // the proxy.
                    ReflectInvoker.invokeMethod(reflectiveProxy.clientClass, reflectiveProxy.getClient(), reflectiveProxy.plainQueryMethod, new Object[]{reflectiveProxy.getPlainQueryParams(this.listener), listenerProxy});
                    return;
                } catch (Throwable th) {
                    CrashReporter.handle(ReflectiveProxy.class, th);
                    return;
                }
            default:
                ReflectiveProxy reflectiveProxy2 = this.proxy;
                if (CrashReporter.disabledClasses.contains(ReflectiveProxy.class)) {
                    return;
                }
                try {
                    Class cls2 = reflectiveProxy2.forwardingListenerClass;
                    // Here the handler gets both the listener and the callback, packed in an
                    // Object array in that order.
                    Object listenerProxy2 = Proxy.newProxyInstance(cls2.getClassLoader(), new Class[]{cls2}, new ProxyHandler(reflectiveProxy2, new Object[]{this.listener, this.callback}, (byte) 1));
                    ReflectInvoker.invokeMethod(reflectiveProxy2.clientClass, reflectiveProxy2.getClient(), reflectiveProxy2.forwardingQueryMethod, new Object[]{reflectiveProxy2.getForwardingQueryParams(this.listener), listenerProxy2});
                    return;
                } catch (Throwable th2) {
                    CrashReporter.handle(ReflectiveProxy.class, th2);
                    return;
                }
        }
    }

    public ProxyCallRunnable(ReflectiveProxy reflectiveProxy, Runnable runnable, ProxyListener proxyListener) {
        this.type = (byte) 0;
        this.proxy = reflectiveProxy;
        this.callback = runnable;
        this.listener = proxyListener;
    }
}
