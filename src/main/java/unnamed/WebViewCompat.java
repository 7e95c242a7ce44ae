/*
 * Gives access to a WebView's support-library provider. getProvider wraps the provider created for
 * a WebView, reusing one wrapper per WebView through a weak map when caching is supported. The two
 * listener methods check WEB_MESSAGE_LISTENER support first and throw when it is missing;
 * otherwise they call the provider's boundary interface. getWebViewPackageInfo reads the loaded
 * package through reflection on WebViewFactory.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.WeakHashMap;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public abstract class WebViewCompat {

    /**
     * Keyed weakly by WebView, so an entry can be dropped once its WebView is no longer strongly
     * reachable.
     */
    public static final WeakHashMap providerCache;

    static {
        Uri.parse("*");
        Uri.parse("");
        providerCache = new WeakHashMap<>();
    }

    public WebViewCompat() {
    }

    public static void addWebMessageListener(WebView webView, String jsObjectName, Set allowedOriginRules, WebMessageListener listener) {
        // When unsupported, the exception from FeatureFlags is thrown and no listener is
        // registered.
        if (!FeatureFlags.WEB_MESSAGE_LISTENER.isSupported()) {
            throw FeatureFlags.unsupportedException();
        } else {
            ProviderWrapper wrapper = getProvider(webView);
            // Origin rules are turned into an array; an empty set gives an empty array.
            String[] allowedOriginRulesArray = (String[]) allowedOriginRules.toArray(new String[0]);
            WebViewProviderBoundaryInterface boundary = wrapper.boundary;
            // The listener is wrapped twice, first in ListenerAdapter and then in
            // BoundaryListener, before it is handed to the boundary.
            ListenerAdapter adapter = new ListenerAdapter(listener, (byte) 1);
            boundary.addWebMessageListener(
                    jsObjectName,
                    allowedOriginRulesArray,
                    new BoundaryListener(adapter));
        }
    }

    public static PackageInfo getWebViewPackageInfo() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Reflection errors reach the caller as the declared checked exceptions; invoke gets null
        // because the method is called as static.
        Class<?> clazz = Class.forName("android.webkit.WebViewFactory");
        Method getLoadedPackageInfo =
                clazz.getMethod("getLoadedPackageInfo");
        PackageInfo packageInfo = (PackageInfo) getLoadedPackageInfo.invoke(null);

        return packageInfo;
    }

    public static ProviderWrapper getProvider(WebView webView) {
        // With caching, two calls for the same WebView return the same wrapper; without it, each
        // call runs createWebView again and returns a new wrapper.
        if (FeatureFlags.PROVIDER_CACHE.isSupported()) {
            WeakHashMap cache = providerCache;
            Object cached = cache.get(webView);
            ProviderWrapper wrapper;
            if (cached == null) {
                wrapper = new ProviderWrapper(WebViewProviderLoader.provider.createWebView(webView));
                cache.put(webView, wrapper);
            } else {
                wrapper = (ProviderWrapper) cached;
            }

            return wrapper;
        } else {
            return new ProviderWrapper(WebViewProviderLoader.provider.createWebView(webView));
        }
    }

    public static void removeWebMessageListener(WebView webView, String jsObjectName) {
        if (!FeatureFlags.WEB_MESSAGE_LISTENER.isSupported()) {
            throw FeatureFlags.unsupportedException();
        } else {
            ProviderWrapper provider = getProvider(webView);
            // Removes by the same JavaScript object name given to addWebMessageListener.
            provider.boundary.removeWebMessageListener(jsObjectName);
        }
    }


}
