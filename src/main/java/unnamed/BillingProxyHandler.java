/*
 * Acts as a reflective proxy handler whose behaviour depends on the variant byte. Variant 0 stores
 * each invoked method other than toString into the delegate's field a. Every other variant reacts
 * to billing callbacks. A successful onBillingSetupFinished sets
 * BillingClientWrapper.serviceConnected to true and then runs the delegate as a Runnable. A method
 * whose name ends in onBillingServiceDisconnected sets that flag to false. Both branches always
 * return null, so proxied methods with a primitive return type cannot be served.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BillingProxyHandler implements InvocationHandler {
   public final byte variant;
   public final Object delegate;

   public BillingProxyHandler(Object delegate, byte variant) {
      this.variant = variant;
      this.delegate = delegate;
   }

   @Override
   public final Object invoke(Object proxy, Method method, Object[] args) {
      byte variant = this.variant;
      Object delegate = this.delegate;
      switch (variant) {
         case 0:
            if (!"toString".equals(method.getName())) {
               ((com.facebook.ads.internal.dynamicloading.b)delegate).a = method;
            }

            return null;
         default:
            Set disabled = CacheRegistry.disabled;
            // Handling is skipped once this handler is listed in CacheRegistry.disabled. Any
            // throwable raised inside is reported against this handler and does not reach the
            // proxy's caller.
            if (!disabled.contains(this)) {
               try {
                  if (Preconditions2.areEqual(method.getName(), "onBillingSetupFinished")) {
                     // The result is the first argument, or null when the call has no arguments.
                     // Its class is looked up by name, so nothing happens if that class cannot be
                     // found.
                     Object billingResult = args != null ? ArrayUtils.getOrNull(0, args) : null;
                     Class resultClass = ReflectionUtils.findClass("com.android.billingclient.api.BillingResult");
                     if (resultClass != null) {
                        Method getResponseCode = ReflectionUtils.findMethod(resultClass, "getResponseCode");
                        // Only a response code equal to 0, read reflectively through
                        // getResponseCode, counts as a finished setup.
                        if (getResponseCode != null && Preconditions2.areEqual(ReflectionUtils.invokeMethod(resultClass, billingResult, getResponseCode), 0)) {
                           DrumSoundFactory companion = BillingClientWrapper.companion;
                           AtomicBoolean connected = null;
                           if (!disabled.contains(BillingClientWrapper.class)) {
                              try {
                                 connected = BillingClientWrapper.serviceConnected;
                              } catch (Throwable e) {
                                 CacheRegistry.report(BillingClientWrapper.class, e);
                              }
                           }

                           // The flag is set before the delegate runs, so the Runnable already
                           // sees the service as connected.
                           connected.set(true);
                           ((Runnable)delegate).run();
                        }
                     }
                  } else {
                     String name = method.getName();
                     if (StringExtensions.endsWith(name, "onBillingServiceDisconnected", false)) {
                        DrumSoundFactory companion = BillingClientWrapper.companion;
                        AtomicBoolean connected = null;
                        if (!disabled.contains(BillingClientWrapper.class)) {
                           try {
                              connected = BillingClientWrapper.serviceConnected;
                           } catch (Throwable e) {
                              CacheRegistry.report(BillingClientWrapper.class, e);
                           }
                        }

                        connected.set(false);
                     }
                  }
               } catch (Throwable e) {
                  CacheRegistry.report(this, e);
               }
            }

            return null;
      }
   }
}
