/*
 * Interface pairing the Type a reader produces with reading a value from an f43.
 */
package unnamed;

import java.lang.reflect.Type;

public interface TypeReader {
  Type getType();

  Object read(f43 reader);
}
