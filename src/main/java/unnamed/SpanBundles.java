/*
 * Captures one span of a Spanned text as a Bundle of ints under short string keys, with an
 * optional nested Bundle of extras.
 */
package unnamed;

import android.os.Bundle;
import android.text.Spanned;

public abstract class SpanBundles {
    public static final String keyEnd;
    public static final String keyExtras;
    public static final String keyFlags;
    public static final String keyIndex;
    public static final String keyStart;

    static {
        int n = android.os.Build.VERSION.SDK_INT;
        keyStart = "0";
        keyEnd = "1";
        keyFlags = "2";
        keyIndex = "3";
        keyExtras = "4";
    }

    public static Bundle toBundle(Spanned spanned, Object object, int n, Bundle bundle) {
        Bundle bundle2 = new Bundle();
        String string2 = keyStart;
        // The caller's index is kept in n2 because n is reused for the span start; for example, a
        // span over 2 to 5 at index 0 gives {"0": 2, "1": 5, "2": flags, "3": 0}.
        int n2 = n;
        // getSpanStart and getSpanEnd return -1 when the object is not a span of this text, and
        // those values are stored unchanged.
        n = spanned.getSpanStart(object);
        bundle2.putInt(string2, n);
        string2 = keyEnd;
        int n3 = spanned.getSpanEnd(object);
        bundle2.putInt(string2, n3);
        string2 = keyFlags;
        int n4 = spanned.getSpanFlags(object);
        bundle2.putInt(string2, n4);
        string2 = keyIndex;
        bundle2.putInt(string2, n2);
        // Key "4" is present only when extras are given.
        if (bundle != null) {
            bundle2.putBundle(keyExtras, bundle);
        }
        return bundle2;
    }
}
