/*
 * Builds SQLite cursors whose query arguments are bound at creation time from a BindingArgs record
 * in the shared BindingHolder. The driver, table name and query are then wrapped in a plain
 * SQLiteCursor.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import java.util.Objects;

public final class BindingCursorFactory implements SQLiteDatabase.CursorFactory {
    public final BindingHolder binding;

    public BindingCursorFactory(BindingHolder object) {
        this.binding = object;
    }

    @Override
    public final Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver sQLiteCursorDriver, String string2, SQLiteQuery query) {
        ResultHolder resultHolder = this.binding.holder;
        // The binder wraps the query; requireNonNull throws NullPointerException at once when no
        // query is passed.
        StatementBinder binder = new CursorBinder(Objects.requireNonNull(query));
        BindingArgs args = (BindingArgs)resultHolder.value;
        int n = args.types.length;
        // Binds each argument by its recorded type; slot 0 is skipped.
        int n2 = 1;
        while (n2 < n) {
            // The codes are 1 for long, 2 for double, 3 for string, 4 for blob and 5 for null, and
            // any other code leaves the slot unbound; for example, types {0, 3, 1} binds a string
            // at 1 and a long at 2.
            switch (args.types[n2]) {
                case 5: {
                    binder.bindNull(n2);
                    break;
                }
                case 4: {
                    byte[] byArray = args.blobValues[n2];
                    // A blob or string code whose value is null throws NullPointerException here
                    // instead of binding.
                    Objects.requireNonNull(byArray);
                    binder.bindBlob(n2, byArray);
                    break;
                }
                case 3: {
                    String string = args.stringValues[n2];
                    Objects.requireNonNull(string);
                    binder.bindString(n2, string);
                    break;
                }
                case 2: {
                    double d = args.doubleValues[n2];
                    // bindDouble takes the value first and the index second, the reverse of the
                    // other bind calls.
                    binder.bindDouble(d, n2);
                    break;
                }
                case 1: {
                    long l = args.longValues[n2];
                    binder.bindLong(n2, l);
                }
            }
            ++n2;
        }
        return new SQLiteCursor(sQLiteCursorDriver, string2, query);
    }
}
