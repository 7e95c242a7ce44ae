/*
 * Bridges incoming events and network responses to the wrapped zzof service. An event whose app id
 * str is empty is never queued: when service.m is set, str2 goes to m.f.f.b with a "not known"
 * message, and otherwise the event is dropped silently. Other events are queued as an EventTask
 * through service.e().q, and onResponse passes every argument unchanged to service.A.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.measurement.internal.zzhf;
import com.google.android.gms.measurement.internal.zzii;
import com.google.android.gms.measurement.internal.zzof;

import java.io.IOException;
import java.util.Map;

public final class EventLogger implements rw6, ServiceCallback {
    public final zzof service;

    public EventLogger(zzof service) {
        this.service = service;
    }

    @Override
    public final void onEvent(String str, String str2, Bundle bundle) {
        if (TextUtils.isEmpty(str)) {
            zzii m = this.service.m;
            if (m != null) {
                zzhf f = m.f;
                zzii.m(f);
                f.f.b(str2, "AppId not known when logging event");
                return;
            }
            return;
        }
        this.service.e().q(new EventTask(this, str, str2, bundle, (byte) 10));
    }

    @Override
    public final void onResponse(String str, int i, IOException iOException, byte[] bArr, Map map) {
        this.service.A(str, i, iOException, bArr, map);
    }
}
