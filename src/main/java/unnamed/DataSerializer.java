/*
 * Contract for reading a stored value from a file stream, writing it to a sink, and supplying a
 * default.
 */
package unnamed;

import androidx.datastore.core.CorruptionException;

import java.io.FileInputStream;
import java.io.IOException;

public interface DataSerializer {

    Object getDefaultValue();

    Object readFrom(FileInputStream input) throws dramerex.b11, CorruptionException;

    void writeTo(Object obj, OutputSink outputStream) throws IOException;
}
