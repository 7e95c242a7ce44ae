/*
 * Configures the SQLite store for logged events. The constructor takes the table name from the
 * config name and WindowUtils.suffix(), and takes the table map from the DbFamily. Creation and
 * upgrade both walk that map: creation hands it to EventTableHelper, and an upgrade from a version
 * below 2 adds a cypher_type column to each table. Readable and writable handles come from the
 * helper that qva() returns. On configure, write-ahead-logging databases are switched to NORMAL
 * sync.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.ConcurrentHashMap;

public final class AppLoggerDbHelper extends com.bytedance.sdk.component.agm.ez
                              implements EventStoreHelper {

    public final String tableName;

    public final boolean enabled;

    public final ConcurrentHashMap tables;

    public AppLoggerDbHelper(final Context context, final DbFamily dbFamily,
                             final LoggerConfig config) {
        super(context);
        final var prefix = "events_" + config.name();
        final int version = EventTableHelper.version;
        this.tableName = PrefsHelper.builderOf(prefix, "_")
                               .append(WindowUtils.suffix())
                               .toString();
        this.enabled = config.isEnabled();
        // This is the DbFamily's map, not a fresh one, so tables added to it later are also
        // covered by creation and upgrade.
        this.tables = dbFamily.tables;
    }

    @Override
    public final int agm() {
        // Returns 2, the same threshold the upgrade method tests; raising it without a matching
        // upgrade step leaves newer columns missing.
        return 2;
    }

    @Override
    public final boolean egr() {
        return enabled;
    }

    @Override
    public final void ez(final SQLiteDatabase db, final int oldVersion,
                         final int newVersion) {
        // Only databases at version 0 or 1 lack cypher_type, so upgrades from 2 onward do nothing;
        // DEFAULT 0 gives existing rows the value 0.
        if (oldVersion < 2) {
            final var entries = tables.values();
            final var iterator = entries.iterator();
            while (iterator.hasNext()) {
                // Any map value that is not an EventTable throws ClassCastException here and
                // aborts the upgrade.
                final EventTable table = (EventTable) iterator.next();
                db.execSQL("ALTER TABLE " + table.schema.tableName()
                        + " ADD COLUMN cypher_type INTEGER DEFAULT 0;");
            }
        }
    }

    @Override
    public final String ez() {
        return "AppLoggerDBOpenHelperV2";
    }

    @Override
    public final SQLiteDatabase getReadableDatabase() {
        final var helper = qva();
        return helper.getReadableDatabase();
    }

    @Override
    public final SQLiteDatabase getWritableDatabase() {
        final var helper = qva();
        return helper.getWritableDatabase();
    }

    @Override
    public final String hxw() {
        return tableName;
    }

    @Override
    public final void wuh(final SQLiteDatabase db) {
        EventTableHelper.createTables(db, tables);
    }

    @Override
    public final String wuh() {
        return tableName;
    }

    @Override
    public final void ez(final SQLiteDatabase db) {
        final int version = EventTableHelper.version;
        // Any failure here is swallowed, so opening continues with the default sync mode.
        try {
            if (db.isWriteAheadLoggingEnabled()) {
                db.execSQL("PRAGMA synchronous = NORMAL;");
            }
        } catch (final Exception ignored) {
        }
    }
}
