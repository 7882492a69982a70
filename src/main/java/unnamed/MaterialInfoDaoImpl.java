/*
 * Stores and reads MaterialInfo rows through a Room database. The constructor builds one insertion
 * adapter and one shared delete statement, both tied to the same database, and every write runs
 * inside a transaction on it. Each read acquires a pooled query and binds its arguments at 1-based
 * positions. It then runs the query, maps each cursor row to a new MaterialInfo, and closes the
 * cursor and releases the query in a finally block. The SQL text and every column name are
 * obtained from StringDecoder.decode calls, so statements and column lookups must agree with the
 * table the database defines.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MaterialInfoDaoImpl implements MaterialInfoDao {
  /**
   * Shared by every method: transactions, queries and both prepared statements run against this
   * one database.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the insert SQL once and reuses it for each row bound through bindMaterialInfo.
   */
  private final EntityInsertionAdapter<MaterialInfo> __insertionAdapterOfMaterialInfo;

  /**
   * A reusable compiled statement that deleteByInsertDay acquires, binds and releases per call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByInsertDay;

  public MaterialInfoDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMaterialInfo = new EntityInsertionAdapter<MaterialInfo>(__db) {
      @Override
      public String createQuery() {
        final long startTime;
        startTime = System.currentTimeMillis();
        String result = StringDecoder.decode("");
        long endtime = System.currentTimeMillis() - startTime;
        if (endtime > 1766138892329L) {
          System.out.println(endtime + "");
        }
        return result;
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final MaterialInfo value) {
        final long startTime;
        startTime = System.currentTimeMillis();
        bindMaterialInfo(stmt, value);
        long endtime = System.currentTimeMillis() - startTime;
        if (endtime > 1766138892329L) {
          System.out.println(endtime + "");
        }
      }

      // Fills positions 1 to 7 in a fixed order: id, sessionId, sourceId, requestId, placementId,
      // insertTime and insertDayInYear. Reordering either these calls or the insert SQL's columns
      // would store values in the wrong columns without any error.
      public void bindMaterialInfo(final SupportSQLiteStatement stmt, final MaterialInfo value) {
        final long startTime;
        startTime = System.currentTimeMillis();
        stmt.bindLong(1, value.id);
        // Nullable strings are bound as SQL NULL rather than passed to bindString. For example, a
        // MaterialInfo whose sessionId is null stores NULL at position 2 while the other columns
        // bind normally.
        if (value.sessionId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.sessionId);
        }
        if (value.sourceId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sourceId);
        }
        // requestId is read through its getter here, while findAll and the other readers assign
        // the requestId field directly.
        if (value.getRequestId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRequestId());
        }
        if (value.placementId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.placementId);
        }
        // insertTime and insertDayInYear are primitives and always bind as longs, with no null
        // case.
        stmt.bindLong(6, value.insertTime);
        stmt.bindLong(7, value.insertDayInYear);
        long endtime = System.currentTimeMillis() - startTime;
        if (endtime > 1766138892329L) {
          System.out.println(endtime + "");
        }
      }
    };
    // Holds the delete SQL with one placeholder, which deleteByInsertDay binds to the day number.
    this.__preparedStmtOfDeleteByInsertDay = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final long startTime;
        startTime = System.currentTimeMillis();
        StringDecoder.decode("");
        String result = StringDecoder.decode("");
        long endtime = System.currentTimeMillis() - startTime;
        if (endtime > 1766138892329L) {
          System.out.println(endtime + "");
        }
        return result;
      }
    };
  }

  /**
   * Returns an empty list, meaning no type converters are needed to map MaterialInfo columns.
   */
  public static List<Class<?>> getRequiredConverters() {
    final long startTime;
    startTime = System.currentTimeMillis();
    List result = Collections.emptyList();
    long endtime = System.currentTimeMillis() - startTime;
    if (endtime > 1766138892330L) {
      System.out.println(endtime + "");
    }
    return result;
  }

  /**
   * Runs the single insert inside a transaction. It is marked successful only after the insert
   * returns, so a failure rolls back the insert before the exception propagates.
   */
  @Override
  public void insert(final MaterialInfo info) {
    final long startTime;
    startTime = System.currentTimeMillis();
    // Room's guard against running this blocking call while a coroutine-based transaction is in
    // progress.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMaterialInfo.insert(info);
      __db.setTransactionSuccessful();
    } catch (Throwable e) {
      __db.endTransaction();
      long endtime = System.currentTimeMillis() - startTime;
      if (endtime > 1766138892329L) {
        System.out.println(endtime + "");
      }
      throw e;
    }
    __db.endTransaction();
    long endtime = System.currentTimeMillis() - startTime;
    if (endtime > 1766138892330L) {
      System.out.println(endtime + "");
    }
  }

  /**
   * Inserts the whole list in one transaction. If the third of five rows fails,
   * setTransactionSuccessful is never reached, so the two already written are rolled back as well.
   */
  @Override
  public void insertAll(final List<MaterialInfo> infos) {
    final long startTime;
    startTime = System.currentTimeMillis();
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes its compiled statement once per element; an empty list
      // therefore commits an empty transaction.
      __insertionAdapterOfMaterialInfo.insert(infos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      long endtime = System.currentTimeMillis() - startTime;
      if (endtime > 1766138892330L) {
        System.out.println(endtime + "");
      }
    }
  }

  /**
   * Reads every stored row. An empty table yields an empty list, never null.
   */
  @Override
  public List<MaterialInfo> findAll() {
    final long startTime;
    startTime = System.currentTimeMillis();
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    // Takes a pooled query object with zero argument slots; it has to be released once the cursor
    // is finished with.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal; rows are read directly from the live cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are located by name once, before the loop. A missing column makes
      // getColumnIndexOrThrow throw, and the finally block still closes the cursor.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      // Presized to the row count so the list does not grow while rows are added.
      final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MaterialInfo _item;
        _item = new MaterialInfo();
        // id is read as an int even though bindMaterialInfo writes it with bindLong.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _item.sourceId = null;
        } else {
          _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _item.requestId = null;
        } else {
          _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        if (_cursor.isNull(_cursorIndexOfPlacementId)) {
          _item.placementId = null;
        } else {
          _item.placementId = _cursor.getString(_cursorIndexOfPlacementId);
        }
        // Like id, the two numeric columns are read without a null check; getLong on a NULL cell
        // returns whatever the cursor gives for NULL.
        _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the statement keeps the pooled query from being reused
      // while rows are still being read.
      _cursor.close();
      _statement.release();
      long endtime = System.currentTimeMillis() - startTime;
      if (endtime > 1766138892330L) {
        System.out.println(endtime + "");
      }
    }
  }

  /**
   * Returns the integer in the first column of the first result row, or 0 when the query returns
   * no rows.
   */
  @Override
  public int countByIdentifier(final String placementId) {
    final long startTime;
    startTime = System.currentTimeMillis();
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null placementId is bound as SQL NULL instead of calling bindString with null.
    if (placementId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, placementId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // moveToFirst returns false on an empty result, which is what selects the 0 fallback.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      long endtime = System.currentTimeMillis() - startTime;
      if (endtime > 1766138892330L) {
        System.out.println(endtime + "");
      }
    }
  }

  /**
   * Same row mapping as findAll, with placementId bound as the single argument. No matching rows
   * gives an empty list.
   */
  @Override
  public List<MaterialInfo> findMatching(final String placementId) {
    final long startTime;
    startTime = System.currentTimeMillis();
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (placementId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, placementId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MaterialInfo _item;
        _item = new MaterialInfo();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _item.sourceId = null;
        } else {
          _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _item.requestId = null;
        } else {
          _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        if (_cursor.isNull(_cursorIndexOfPlacementId)) {
          _item.placementId = null;
        } else {
          _item.placementId = _cursor.getString(_cursorIndexOfPlacementId);
        }
        _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      long endtime = System.currentTimeMillis() - startTime;
      if (endtime > 1766138892330L) {
        System.out.println(endtime + "");
      }
    }
  }

  /**
   * Works like countByIdentifier but binds requestId as the single argument. It returns 0 when no
   * row comes back.
   */
  @Override
  public int countByReference(final String requestId) {
    final long startTime;
    startTime = System.currentTimeMillis();
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (requestId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, requestId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      long endtime = System.currentTimeMillis() - startTime;
      if (endtime > 1766138892330L) {
        System.out.println(endtime + "");
      }
    }
  }

  /**
   * Returns the rows selected for one day value, mapped the same way as findAll.
   */
  @Override
  public List<MaterialInfo> findByInsertDay(final int today) {
    final long startTime;
    startTime = System.currentTimeMillis();
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int day is widened to a long for binding. For example, 45 binds as 45L, matching the
    // long insertDayInYear written by bindMaterialInfo.
    _statement.bindLong(_argIndex, today);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MaterialInfo _item;
        _item = new MaterialInfo();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _item.sourceId = null;
        } else {
          _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _item.requestId = null;
        } else {
          _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        if (_cursor.isNull(_cursorIndexOfPlacementId)) {
          _item.placementId = null;
        } else {
          _item.placementId = _cursor.getString(_cursorIndexOfPlacementId);
        }
        _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      long endtime = System.currentTimeMillis() - startTime;
      if (endtime > 1766138892330L) {
        System.out.println(endtime + "");
      }
    }
  }

  /**
   * Returns the number of rows removed, so 0 means nothing matched that day.
   */
  @Override
  public int deleteByInsertDay(final int today) {
    final long startTime;
    startTime = System.currentTimeMillis();
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. It is bound before the transaction starts
    // and returned in the finally block, so a failure cannot leave it held.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByInsertDay.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, today);
    __db.beginTransaction();
    try {
      // executeUpdateDelete reports the count of affected rows, and that count becomes the return
      // value once the transaction is marked successful.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released only after endTransaction so the statement stays in use until the delete is
      // committed or rolled back.
      __preparedStmtOfDeleteByInsertDay.release(_stmt);
      long endtime = System.currentTimeMillis() - startTime;
      if (endtime > 1766138892330L) {
        System.out.println(endtime + "");
      }
    }
  }
}
