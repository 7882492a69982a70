/*
 * Stores statistics events in table_stat_event and tracks their upload with two 0/1 columns:
 * is_upload (picked for upload) and uploaded (accepted). getPendingStats reads rows not yet
 * picked, markAsUploading picks them by session id, and then markAsUploaded or resetUploadState
 * settles them. deleteUploaded removes accepted rows, and resetAllUploadState returns every picked
 * but unaccepted row to pending. Every write runs in its own transaction, and every method first
 * asserts it is not inside a suspending transaction.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of StatDao (table table_stat_event), written in the shape of Room's generated code
 * since no annotation processor runs in this build.
 */
public final class StatDao_Impl implements StatDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Stat> __insertionAdapterOfStat;

    private final SharedSQLiteStatement __preparedStmtOfResetAllUploadState;

    private final SharedSQLiteStatement __preparedStmtOfDeleteUploaded;

    public StatDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR REPLACE means a row that breaks a unique constraint on the table replaces the
        // stored row instead of failing the insert.
        this.__insertionAdapterOfStat = new EntityInsertionAdapter<Stat>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `table_stat_event` (`session_id`,`event_name`,`data`,`is_upload`,`uploaded`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Stat value) {
                // sessionId is bound without a null check, unlike the two columns after it, so it
                // must be non-null on insert.
                stmt.bindString(1, value.sessionId);
                if (value.eventName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.eventName);
                }
                if (value.data == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.data);
                }
                // The two flags are stored as integers; the update queries test them against 0 and
                // 1.
                stmt.bindLong(4, value.isUpload);
                stmt.bindLong(5, value.uploaded);
            }
        };
        this.__preparedStmtOfResetAllUploadState = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Rows already accepted (uploaded = 1) are left as they are; only picked but
                // unaccepted rows go back to pending.
                return "UPDATE table_stat_event SET is_upload = 0 WHERE is_upload = 1 AND uploaded = 0";
            }
        };
        this.__preparedStmtOfDeleteUploaded = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM table_stat_event WHERE uploaded = 1";
            }
        };
    }

    @Override
    public void insertStat(Stat stat) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The insert runs inside the transaction, so the row is committed only if
            // setTransactionSuccessful is reached.
            __insertionAdapterOfStat.insert(stat);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertStats(List<Stat> stats) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list goes in one transaction: if one insert throws, none of the rows is
            // committed.
            __insertionAdapterOfStat.insert(stats);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void markAsUploading(List<String> stats) {
        // This picks every row with a listed session id, not only the rows returned by the last
        // read.
        updateSessions("UPDATE table_stat_event SET is_upload = 1 WHERE session_id IN (", ")", stats);
    }

    @Override
    public void resetUploadState(List<String> stats) {
        // The extra conditions keep accepted rows accepted; only rows still picked and not
        // uploaded become pending again.
        updateSessions("UPDATE table_stat_event SET is_upload = 0 WHERE session_id IN (", ") AND is_upload = 1 AND uploaded = 0", stats);
    }

    @Override
    public void markAsUploaded(List<String> stats) {
        // Only uploaded changes, so a row picked earlier keeps is_upload = 1 and is not read as
        // pending again.
        updateSessions("UPDATE table_stat_event SET uploaded = 1 WHERE session_id IN (", ")", stats);
    }

    @Override
    public void resetAllUploadState() {
        execute(__preparedStmtOfResetAllUploadState);
    }

    @Override
    public void deleteUploaded() {
        execute(__preparedStmtOfDeleteUploaded);
    }

    @Override
    public List<Stat> getPendingStats() {
        // LIMIT 200 caps one batch, and no ORDER BY is given, so which 200 pending rows come back
        // is up to SQLite.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM table_stat_event WHERE is_upload = 0 LIMIT 200", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "event_name");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfIsUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_upload");
            final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
            // The list is sized from the cursor's row count, so it does not grow while rows are
            // read.
            final List<Stat> _result = new ArrayList<Stat>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Stat _item = new Stat();
                _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
                _item.eventName = _cursor.getString(_cursorIndexOfEventName);
                _item.data = _cursor.getString(_cursorIndexOfData);
                _item.isUpload = _cursor.getInt(_cursorIndexOfIsUpload);
                _item.uploaded = _cursor.getInt(_cursorIndexOfUploaded);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query in finally returns them even when
            // a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countNotUploaded() {
        // This counts rows not yet picked, whatever their uploaded value.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(*) From  table_stat_event WHERE is_upload = 0", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // An empty cursor gives 0 rather than throwing.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs a shared, precompiled statement in its own transaction. The statement is released after
     * endTransaction, in finally, so it can be reused even after a failure.
     */
    private void execute(SharedSQLiteStatement statement) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = statement.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            statement.release(_stmt);
        }
    }

    /**
     * Builds the statement from head, one placeholder per id and tail: three ids give "... IN
     * (?,?,?)" followed by the tail. It is compiled on each call because the number of
     * placeholders varies.
     */
    private void updateSessions(String head, String tail, List<String> stats) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append(head);
        StringUtil.appendPlaceholders(_stringBuilder, stats.size());
        _stringBuilder.append(tail);
        final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
        // SQLite bind indexes start at 1.
        int _argIndex = 1;
        for (String _item : stats) {
            if (_item == null) {
                // A null id is bound as NULL, and NULL never equals a session_id, so it matches no
                // row.
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
