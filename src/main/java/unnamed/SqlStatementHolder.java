/*
 * Wraps one SQLiteProgram in a public final field set at construction.
 */
package unnamed;

import android.database.sqlite.SQLiteProgram;

public class SqlStatementHolder {
    public final SQLiteProgram program;

    public SqlStatementHolder(SQLiteProgram program) {
        this.program = program;
    }
}
