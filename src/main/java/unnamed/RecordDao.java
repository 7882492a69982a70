/*
 * Maps WidgetUpdateParams onto the id, myWidgetId and updateTime columns of DesktopAppWidgetPo.
 * Writes run inside a transaction, through Room's insertion and deletion adapters or a shared
 * prepared statement. Reads acquire a RoomSQLiteQuery, run it through DBUtil.query and build
 * objects row by row with readRow. getAll, findByIds and findWidget release their query when done.
 * observeWidget keeps its query for the LiveData, which reruns it whenever the table changes.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of AppWidgetDao (the desktop widgets, table DesktopAppWidgetPo), written in the
 * shape of Room's generated code since no annotation processor runs in this build.
 */
public final class RecordDao extends AppWidgetDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WidgetUpdateParams> __insertionAdapterOfWidgetUpdateParams;

  private final EntityDeletionOrUpdateAdapter<WidgetUpdateParams> __deletionAdapterOfWidgetUpdateParams;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTime;

  public RecordDao(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWidgetUpdateParams = new EntityInsertionAdapter<WidgetUpdateParams>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE: a row that conflicts on a key is replaced instead of the insert
        // failing, so insert also overwrites an existing widget.
        return "INSERT OR REPLACE INTO `DesktopAppWidgetPo` (`id`,`myWidgetId`,`updateTime`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WidgetUpdateParams value) {
        // Bound in the column order: widget id into id, config id into myWidgetId, creation time
        // into updateTime.
        stmt.bindLong(1, value.getWidgetId());
        stmt.bindLong(2, value.getConfigId());
        stmt.bindLong(3, value.getCreatedAt());
      }
    };
    this.__deletionAdapterOfWidgetUpdateParams = new EntityDeletionOrUpdateAdapter<WidgetUpdateParams>(__db) {
      @Override
      public String createQuery() {
        // Deletes by id alone; of the object passed in, only its widget id is used.
        return "DELETE FROM `DesktopAppWidgetPo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WidgetUpdateParams value) {
        stmt.bindLong(1, value.getWidgetId());
      }
    };
    this.__preparedStmtOfUpdateTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on myWidgetId, not id, so every row holding that myWidgetId gets the new time.
        return "update DesktopAppWidgetPo set updateTime=? where myWidgetId=?";
      }
    };
  }

  @Override
  public void insert(final WidgetUpdateParams appWidget) {
    // Room throws here if this thread is inside a suspending transaction, since this call blocks
    // the calling thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWidgetUpdateParams.insert(appWidget);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteWidget(final WidgetUpdateParams appWidget) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfWidgetUpdateParams.handle(appWidget);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceWidgetCode(final int id, final String widgetCode) {
    __db.beginTransaction();
    try {
      // The superclass steps run inside this transaction, so they commit or roll back together.
      super.replaceWidgetCode(id, widgetCode);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTime(final int myWidgetId, final long updateTime) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is reused across calls, so it must go back through release before
    // another caller can acquire it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTime.acquire();
    _stmt.bindLong(1, updateTime);
    _stmt.bindLong(2, myWidgetId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even when the update throws.
      __preparedStmtOfUpdateTime.release(_stmt);
    }
  }

  @Override
  public List<WidgetUpdateParams> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from DesktopAppWidgetPo", 0);
    return queryList(_statement);
  }

  @Override
  public List<WidgetUpdateParams> findByIds(final List<Integer> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from DesktopAppWidgetPo where myWidgetId in (");
    final int _inputSize = ids.size();
    // One placeholder per id; an empty list leaves an empty IN list with no bound arguments.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null id is bound as SQL NULL, which never matches in an IN comparison, so it adds no
      // rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    return queryList(_statement);
  }

  @Override
  public LiveData<WidgetUpdateParams> observeWidget(final int appWidgetId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from DesktopAppWidgetPo where id = ?", 1);
    _statement.bindLong(1, appWidgetId);
    // The LiveData watches DesktopAppWidgetPo and reruns call() after each change to that table;
    // false means the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DesktopAppWidgetPo"}, false, new Callable<WidgetUpdateParams>() {
      @Override
      public WidgetUpdateParams call() {
        // release is false because this same statement runs again on every change; it is freed in
        // finalize instead.
        return queryOne(_statement, false);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public WidgetUpdateParams findWidget(final int appWidgetId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from DesktopAppWidgetPo where id = ?", 1);
    _statement.bindLong(1, appWidgetId);
    __db.assertNotSuspendingTransaction();
    // Single read, then the statement is released; gives null when no row has that id.
    return queryOne(_statement, true);
  }

  private List<WidgetUpdateParams> queryList(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized to the row count up front so the list does not regrow.
      final List<WidgetUpdateParams> _result = new ArrayList<WidgetUpdateParams>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(readRow(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads only the first row: further rows are ignored and an empty result gives null.
   */
  private WidgetUpdateParams queryOne(final RoomSQLiteQuery _statement, final boolean release) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? readRow(_cursor) : null;
    } finally {
      _cursor.close();
      if (release) {
        _statement.release();
      }
    }
  }

  /**
   * Column indexes are looked up by name for each row, and a missing column throws. id fills
   * widgetId, myWidgetId fills configId and updateTime fills createdAt, the reverse of insert's
   * bindings.
   */
  private static WidgetUpdateParams readRow(final Cursor _cursor) {
    final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "myWidgetId");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
    return new WidgetUpdateParams(_cursor.getInt(_cursorIndexOfWidgetId), _cursor.getInt(_cursorIndexOfConfigId),
        _cursor.getLong(_cursorIndexOfCreatedAt));
  }
}
