/*
 * Room database implementation that builds the SQLite open helper, checks the stored schema and
 * hands out two DAOs. createOpenHelper wraps a version-1 RoomOpenHelper delegate whose hooks
 * create or drop the tables and forward lifecycle events to the registered callbacks. Its
 * onValidateSchema compares the expected layout of two tables with what the file contains. The
 * resulting configuration goes to the configured factory. onOpen must store the connection before
 * the invalidation tracker is set up. Each DAO getter lazily creates its DAO once per database
 * instance and shares this object's lock with the other getter.
 */
package com.dalritro.pipi.wallpaper.widget_new.db;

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

import unnamed.AppWidgetDao;
import unnamed.BaseDao;
import unnamed.RecordDao;
import unnamed.RecordDao2;
import unnamed.StringDecoder;

public final class AppWidgetDatabase_Impl extends AppWidgetDatabase {
    private volatile AppWidgetDao widgetDao;

    private volatile BaseDao widgetStateDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The version 1 passed to the delegate is compared with the stored version to decide
        // between create, migrate or drop. The two strings passed after the delegate are the
        // identity hashes that RoomOpenHelper checks against the file to detect a schema change
        // made without a version bump.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL(StringDecoder.decode(""));
                _db.execSQL(StringDecoder.decode(""));
                _db.execSQL(StringDecoder.decode(""));
                _db.execSQL(StringDecoder.decode(""));
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL(StringDecoder.decode(""));
                _db.execSQL(StringDecoder.decode(""));
                // Callbacks are told of the destructive migration only after both drop statements
                // have run, so they see the emptied database.
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The tracker reads mDatabase, so the connection must be stored before
                // internalInitInvalidationTracker runs; user callbacks come last so they see a
                // ready tracker.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Sync triggers are dropped before migrations run, and onPostMigrate below has no
                // steps.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The expected columns for the first table: the capacity of 7 matches the seven
                // puts. Only the first column has primary-key position 1, and all seven are
                // not-null with no default.
                HashMap<String, TableInfo.Column> _columnsPhoneHoldApp = new HashMap<String, TableInfo.Column>(7);
                _columnsPhoneHoldApp.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 1, null, 1));
                _columnsPhoneHoldApp.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, 1));
                _columnsPhoneHoldApp.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, 1));
                _columnsPhoneHoldApp.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, 1));
                _columnsPhoneHoldApp.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, 1));
                _columnsPhoneHoldApp.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, 1));
                _columnsPhoneHoldApp.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysPhoneHoldApp = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> _indicesPhoneHoldApp = new HashSet<TableInfo.Index>(0);
                TableInfo _infoPhoneHoldApp = new TableInfo(StringDecoder.decode(""), _columnsPhoneHoldApp, _foreignKeysPhoneHoldApp, _indicesPhoneHoldApp);
                TableInfo _existingPhoneHoldApp = TableInfo.read(_db, StringDecoder.decode(""));
                // TableInfo equality covers the columns, foreign keys and indices. On a mismatch
                // the check stops here with a message built from the expected and found layouts,
                // and the second table is not examined. RoomOpenHelper turns an invalid result
                // into an IllegalStateException.
                if (!_infoPhoneHoldApp.equals(_existingPhoneHoldApp)) {
                    return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("")
                            + _infoPhoneHoldApp + StringDecoder.decode("")
                            + _existingPhoneHoldApp);
                }
                // The second table is checked the same way, with three not-null columns and a
                // single-column primary key.
                HashMap<String, TableInfo.Column> _columnsTrivialConfig = new HashMap<String, TableInfo.Column>(3);
                _columnsTrivialConfig.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 1, null, 1));
                _columnsTrivialConfig.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, 1));
                _columnsTrivialConfig.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysTrivialConfig = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> _indicesTrivialConfig = new HashSet<TableInfo.Index>(0);
                TableInfo _infoTrivialConfig = new TableInfo(StringDecoder.decode(""), _columnsTrivialConfig, _foreignKeysTrivialConfig, _indicesTrivialConfig);
                TableInfo _existingTrivialConfig = TableInfo.read(_db, StringDecoder.decode(""));
                if (!_infoTrivialConfig.equals(_existingTrivialConfig)) {
                    return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("")
                            + _infoTrivialConfig + StringDecoder.decode("")
                            + _existingTrivialConfig);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, StringDecoder.decode(""), StringDecoder.decode(""));
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // With no shadow tables or views, the tracker watches only the two table names passed to
        // it.
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the deletes below block on disk I/O.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so if either fails, endTransaction in the
            // finally block rolls both back.
            super.beginTransaction();
            _db.execSQL(StringDecoder.decode(""));
            _db.execSQL(StringDecoder.decode(""));
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The cursor is closed at once because only the statement's side effect is used.
            _db.query(StringDecoder.decode("")).close();
            // Skipped while an outer transaction opened by the caller is still active after
            // endTransaction.
            if (!_db.inTransaction()) {
                _db.execSQL(StringDecoder.decode(""));
            }
        }
    }

    @Override
    public AppWidgetDao getWidgetDao() {
        // Double-checked locking: the volatile field lets the fast path skip the lock once the DAO
        // exists, and the second null check inside the lock stops two threads from each building
        // one.
        if (widgetDao != null) {
            return widgetDao;
        } else {
            synchronized (this) {
                if (widgetDao == null) {
                    widgetDao = new RecordDao(this);
                }
                return widgetDao;
            }
        }
    }

    @Override
    public BaseDao getWidgetConfigDao() {
        // Same lazy pattern as getWidgetDao, using the same monitor, so the two getters never
        // build DAOs concurrently.
        if (widgetStateDao != null) {
            return widgetStateDao;
        } else {
            synchronized (this) {
                if (widgetStateDao == null) {
                    widgetStateDao = new RecordDao2(this);
                }
                return widgetStateDao;
            }
        }
    }
}
