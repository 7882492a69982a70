/*
 * Room's database implementation for StatDatabase. It builds the open helper that creates and
 * checks the single table_stat_event table, the invalidation tracker that watches that table, and
 * the lazily created StatDao. When the database opens, onValidateSchema compares the table in the
 * file with the Stat column list, and any mismatch fails the open.
 */
package com.talratra.guang.statistics.cache.repository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.StatDao;
import unnamed.StatDao_Impl;

/**
 * Room implementation of StatDatabase (one table, table_stat_event of Stat), written in the shape of
 * Room's generated code since no annotation processor runs in this build; Room.databaseBuilder finds it by name.
 */
public final class StatDatabase_Impl extends StatDatabase {
    /**
     * volatile, so the double-checked creation in statDao() hands other threads a fully built
     * StatDao_Impl.
     */
    private volatile StatDao _statDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) carries schema version 1, matching @Database(version = 1). The identity
        // hashes passed after the delegate are stored in the database file and checked against it
        // on open.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The constraints mirror Stat: session_id is the NOT NULL primary key, the two int
                // fields are NOT NULL because a Java int cannot be null, and the String columns
                // allow null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `table_stat_event` (`session_id` TEXT NOT NULL, `event_name` TEXT, `data` TEXT, `is_upload` INTEGER NOT NULL, `uploaded` INTEGER NOT NULL, PRIMARY KEY(`session_id`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `table_stat_event`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The open database is kept before the invalidation tracker starts, because the
                // tracker works on it.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column gives the name, the SQL type, the not-null flag, the position in the
                // primary key (1 for session_id, 0 for the rest) and the default value.
                final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(5);
                _columns.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("event_name", new TableInfo.Column("event_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("is_upload", new TableInfo.Column("is_upload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("uploaded", new TableInfo.Column("uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _info = new TableInfo("table_stat_event", _columns,
                        new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                // Any difference in a column's type, nullability or key position, for example
                // is_upload stored as TEXT, makes the comparison fail, and the open reports both
                // shapes.
                final TableInfo _existing = TableInfo.read(_db, "table_stat_event");
                if (!_info.equals(_existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "table_stat_event(Stat).\n Expected:\n"
                            + _info + "\n Found:\n" + _existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "stat_event_1", "stat_event_1");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "table_stat_event");
    }

    @Override
    public void clearAllTables() {
        // Calling this on the main thread throws, so callers must run it on a worker thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction. After the transaction ends, the WAL checkpoint
            // moves the changes into the main file, and VACUUM, which is allowed only outside a
            // transaction, shrinks the file.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `table_stat_event`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public StatDao statDao() {
        // Once the DAO exists this returns without locking; the re-check under the lock makes two
        // threads racing on the first call create only one StatDao_Impl.
        if (_statDao != null) {
            return _statDao;
        }
        synchronized (this) {
            if (_statDao == null) {
                _statDao = new StatDao_Impl(this);
            }
            return _statDao;
        }
    }
}
