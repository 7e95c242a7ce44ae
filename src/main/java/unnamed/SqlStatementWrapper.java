/*
 * Holds the SQLite statement both in the superclass and in its own field, for direct access.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

public final class SqlStatementWrapper
extends SqlStatementHolder
implements SqlStatement {
    public final SQLiteStatement statement;

    public SqlStatementWrapper(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }
}
