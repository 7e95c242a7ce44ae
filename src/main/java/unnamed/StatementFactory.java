/*
 * Wraps a connection and chooses a statement type for each SQL string from its first three
 * letters. Closing the factory closes the connection.
 */
package unnamed;

import java.io.IOException;
import java.util.Locale;

public final class StatementFactory implements AutoCloseable {
  public final Connection stream;
  
  public StatementFactory(Connection stream) {
    // getClass() throws on a null argument, so it acts as a null check.
    stream.getClass();
    this.stream = stream;
  }
  
  @Override
  public final void close() throws IOException {
    stream.close();
  }
  
  public final Statement createStatement(String sql) {
    sql.getClass();
    Connection stream = this.stream;
    stream.getClass();
    String trimmed = StringSearch.trim(sql).toString();
    // Text shorter than three characters after trimming always becomes an OtherStatement.
    if (trimmed.length() >= 3) {
      // Locale.ROOT keeps the upper-casing independent of the device locale. Each hash match is
      // confirmed with equals.
      String head = trimmed.substring(0, 3).toUpperCase(Locale.ROOT);
      head.getClass();
      int hashCode = head.hashCode();
      // PRAGMA, SELECT and WITH statements
      if (hashCode != 79487 ? hashCode != 81978 ? hashCode == 85954 && head.equals("WIT") : head.equals("SEL")
          : head.equals("PRA")) {
        // Query-like statements get a ParamStatement that starts with empty binding arrays of
        // every type.
        ParamStatement r5 = new ParamStatement(stream, sql);
        r5.bindingTypes = new int[0];
        r5.longBindings = new long[0];
        r5.doubleBindings = new double[0];
        r5.stringBindings = new String[0];
        r5.blobBindings = new byte[0][];
        return r5;
      }
    }
    return new OtherStatement(stream, sql);
  }
  
  public final Statement prepare(String sql) {
    return createStatement(sql);
  }
}
