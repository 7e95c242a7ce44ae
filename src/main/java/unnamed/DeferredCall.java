/*
 * Captures the arguments for one of two static InMobi calls so that the call can run later through
 * invoke. The kind records which constructor was used, and with it how first, second and flag are
 * cast and ordered when invoke runs.
 */
package unnamed;

import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.controllers.PublisherCallbacks;

import org.xmlpull.v1.XmlPullParser;

public final class DeferredCall implements ProductDetails {
    public final byte kind;
    public final Object first;
    public final Object second;
    public final boolean flag;

    public DeferredCall(InMobiBanner bannerAd, PublisherCallbacks publisherCallbacks, boolean flag) {
        this.kind = (byte) 0;
        this.first = bannerAd;
        this.second = publisherCallbacks;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        byte b = this.kind;
        Object second = this.second;
        boolean flag = this.flag;
        Object first = this.first;
        switch (b) {
            case 0:
                // Kind 0 passes the banner and the publisher callbacks first and second, with the
                // flag last.
                return InMobiBanner.a((InMobiBanner) first, (PublisherCallbacks) second, flag);
            default:
                // Kind 1 passes the parser and the flag before the owner, in the order the second
                // constructor took them.
                return com.inmobi.media.rh0.a((XmlPullParser) first, flag, (com.inmobi.media.rh0) second);
        }
    }

    public DeferredCall(XmlPullParser xmlPullParser, boolean flag, com.inmobi.media.rh0 owner) {
        this.kind = (byte) 1;
        this.first = xmlPullParser;
        this.flag = flag;
        this.second = owner;
    }
}
