/*
 * Decides whether algorithmic darkening can be used. It starts from the base FeatureFlag result.
 * Below API 29 it also requires the installed WebView package to report a version whose first
 * versionPattern match parses to 105 or more. The package info comes from WebViewPackageApi26 on
 * API 26 and above, and from q15.b() before that.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AlgorithmicDarkeningFeature extends FeatureFlag {
    public final Pattern versionPattern = Pattern.compile("");

    public AlgorithmicDarkeningFeature() {
        super("ALGORITHMIC_DARKENING", "ALGORITHMIC_DARKENING");
    }

    @Override // unnamed.FeatureFlag
    public final boolean isSupported() {
        boolean supported = super.isSupported();
        // On API 29 and above, or when the base check fails, the base result is returned
        // unchanged.
        if (supported && Build.VERSION.SDK_INT < 29) {
            PackageInfo webViewPackageInfo = null;
            WeakHashMap weakHashMap = q15.a;
            if (Build.VERSION.SDK_INT >= 26) {
                webViewPackageInfo = WebViewPackageApi26.currentWebViewPackage();
            } else {
                try {
                    webViewPackageInfo = q15.b();
                } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException ignored) {
                }
            }
            if (webViewPackageInfo == null) {
                return false;
            }
            Matcher matcher = this.versionPattern.matcher(webViewPackageInfo.versionName);
            // The first match is parsed as an int, so a parsed 104 reports unsupported and 105
            // reports supported.
            if (!matcher.find() || Integer.parseInt(webViewPackageInfo.versionName.substring(matcher.start(), matcher.end())) < 105) {
                return false;
            }
            return true;
        }
        return supported;
    }
}
