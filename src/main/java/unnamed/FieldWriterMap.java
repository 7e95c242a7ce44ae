/*
 * Writes fields by looking up a writer registered for the zzaam key, using maps and a fallback
 * iterable writer copied from the zzabn passed in. writeField uses the registered single-value
 * writer or else zzabu.a. writeIterable tries a registered iterable writer first, then the
 * fallback, and otherwise writes each element through writeField.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzaam;
import com.google.android.gms.internal.measurement.zzabd;
import com.google.android.gms.internal.measurement.zzabn;
import com.google.android.gms.internal.measurement.zzabp;
import com.google.android.gms.internal.measurement.zzabq;
import com.google.android.gms.internal.measurement.zzabr;
import com.google.android.gms.internal.measurement.zzabu;

import java.util.HashMap;
import java.util.Iterator;

public final class FieldWriterMap extends zzabr {
    public final HashMap fieldWriters = new HashMap();
    public final HashMap iterableWriters = new HashMap();
    public final MessageFieldWriter defaultWriter;
    public final IterableFieldWriter fallbackWriter;

    public FieldWriterMap(zzabn zzabnVar) {
        // putAll copies the entries, so later changes to zzabnVar's maps do not reach this
        // instance.
        fieldWriters.putAll(zzabnVar.a);
        iterableWriters.putAll(zzabnVar.b);
        defaultWriter = zzabu.a;
        fallbackWriter = zzabnVar.c;
    }

    public final void writeField(zzaam zzaamVar, Object obj, zzabd zzabdVar) {
        zzabq zzabqVar = (zzabq) fieldWriters.get(zzaamVar);
        if (zzabqVar != null) {
            zzabqVar.a(zzaamVar, obj, zzabdVar);
        } else {
            defaultWriter.write(zzaamVar, obj, zzabdVar);
        }
    }

    public final void writeIterable(zzaam zzaamVar, Iterator it, zzabd zzabdVar) {
        zzabp zzabpVar = (zzabp) iterableWriters.get(zzaamVar);
        if (zzabpVar != null) {
            zzabpVar.a(zzaamVar, it, zzabdVar);
            return;
        }
        IterableFieldWriter iterableFieldWriter = fallbackWriter;
        // A key with its own single-value writer skips the fallback and is written element by
        // element, so that writer still handles each value. With no fallback, every key is written
        // element by element.
        if (iterableFieldWriter == null || fieldWriters.containsKey(zzaamVar)) {
            while (it.hasNext()) {
                writeField(zzaamVar, it.next(), zzabdVar);
            }
        } else {
            iterableFieldWriter.writeAll(zzaamVar, it, zzabdVar);
        }
    }
}
