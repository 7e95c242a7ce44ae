/*
 * Stores SessionData as UTF-8 JSON for a data-store file. readFrom decodes the whole stream with
 * JsonFormat.DEFAULT, writeTo encodes with the same format, and getDefaultValue supplies the value
 * used when nothing is stored.
 */
package unnamed;

import androidx.datastore.core.CorruptionException;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class SessionDataSerializer implements DataSerializer {
    public final SessionDefaults defaultFactory;

    @Override // unnamed.DataSerializer
    public final Object getDefaultValue() {
        // The default wraps defaultFactory.create(null), with both remaining fields null.
        return new SessionData(this.defaultFactory.create(null), null, null);
    }

    public SessionDataSerializer(SessionDefaults defaultFactory) {
        this.defaultFactory = defaultFactory;
    }

    @Override // unnamed.DataSerializer
    public final Object readFrom(FileInputStream fileInputStream) throws CorruptionException {
        // Any exception, whether a read error or malformed JSON, is rethrown as
        // CorruptionException, so the store sees one error type for unreadable data.
        try {
            JsonFormat json = JsonFormat.DEFAULT;
            byte[] readAllBytes = CommonUtils.readAllBytes(fileInputStream);
            return (SessionData) json.decodeFromString(SessionData.Companion.serializer(), new String(readAllBytes, Charsets.UTF_8));
        } catch (Exception e) {
            throw new CorruptionException("Cannot parse session data", e);
        }
    }

    @Override // unnamed.DataSerializer
    public final void writeTo(Object obj, StreamHolder streamHolder) throws IOException {
        SessionData sessionData = (SessionData) obj;
        JsonFormat json = JsonFormat.DEFAULT;
        // The holder's stream must be a FileOutputStream, or the cast throws ClassCastException.
        String c = json.encodeToString(SessionData.Companion.serializer(), sessionData);
        ((FileOutputStream) streamHolder.stream).write(c.getBytes(Charsets.UTF_8));
    }
}
