/*
 * Maps rows of a single SQLite table to WidgetConfigEntity objects and back through Room, with
 * seven columns bound and read in one fixed order. The constructor builds four reusable statement
 * holders from the shared RoomDatabase: an insert adapter, an update adapter and two
 * single-purpose statements. Every read acquires a RoomSQLiteQuery, binds its arguments, runs it
 * through DBUtil.query and builds entities from the cursor, then closes the cursor and releases
 * the query in a finally block. Every write runs inside its own beginTransaction,
 * setTransactionSuccessful and endTransaction sequence, so a thrown exception leaves the
 * transaction unmarked and it is rolled back.
 */
package unnamed;

import android.database.Cursor;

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

public final class RecordDao2 extends BaseDao {
  /**
   * Shared by every method, both to run queries and to open the write transactions; also passed to
   * each statement holder built in the constructor.
   */
  private final RoomDatabase database;

  /**
   * Used only by insertRecord; its bind fills seven parameters per entity.
   */
  private final EntityInsertionAdapter<WidgetConfigEntity> insertionAdapter;

  /**
   * Used only by updateAll; its bind fills eight parameters per entity, one more than the insert
   * adapter.
   */
  private final EntityDeletionOrUpdateAdapter<WidgetConfigEntity> updateAdapter;

  /**
   * Used only by setName, which binds a name at position 1 and an id at position 2.
   */
  private final SharedSQLiteStatement setNameStatement;

  /**
   * Used only by deleteById, which binds a single id at position 1.
   */
  private final SharedSQLiteStatement deleteStatement;


  /**
   * Only builds the holders here; as Room SharedSQLiteStatement subclasses, each compiles its
   * createQuery text when first acquired.
   */
  public RecordDao2(final RoomDatabase database) {
    super();
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<WidgetConfigEntity>(database) {
      @Override
      public String createQuery() {
        // The SQL text comes from StringDecoder and must declare seven parameters to match the
        // positions bound below.
        return StringDecoder.decode("");
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final WidgetConfigEntity entity) {
        // SQLite parameter positions start at 1: id, code, name, category, config JSON, then the
        // two int flags at 6 and 7.
        statement.bindLong(1, entity.getPrimaryId());
        // Each nullable string is bound explicitly as NULL, because the Android statement binding
        // rejects a null passed to bindString.
        if (entity.getWidgetCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getWidgetCode());
        }
        if (entity.getWidgetName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getWidgetName());
        }
        if (entity.getWidgetCategory() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getWidgetCategory());
        }
        if (entity.getConfigJson() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getConfigJson());
        }
        // The int getters widen to long for bindLong, so values keep their full range.
        statement.bindLong(6, entity.getVipStatus());
        statement.bindLong(7, entity.getDisplayStatus());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<WidgetConfigEntity>(database) {
      @Override
      public String createQuery() {
        // The decoded SQL here must declare eight parameters, matching bind below.
        return StringDecoder.decode("");
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final WidgetConfigEntity entity) {
        // Positions 1 to 7 repeat the insert layout exactly, so a column added to the entity has
        // to be added to both binds in the same order.
        statement.bindLong(1, entity.getPrimaryId());
        if (entity.getWidgetCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getWidgetCode());
        }
        if (entity.getWidgetName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getWidgetName());
        }
        if (entity.getWidgetCategory() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getWidgetCategory());
        }
        if (entity.getConfigJson() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getConfigJson());
        }
        statement.bindLong(6, entity.getVipStatus());
        statement.bindLong(7, entity.getDisplayStatus());
        // The primary id is bound a second time at position 8, after all seven column values.
        statement.bindLong(8, entity.getPrimaryId());
      }
    };
    // The query text this holder returns is compiled once and reused across setName calls until
    // the database closes.
    this.setNameStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        StringDecoder.decode("");
        return StringDecoder.decode("");
      }
    };
    // Reused across deleteById calls the same way as setNameStatement.
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        StringDecoder.decode("");
        return StringDecoder.decode("");
      }
    };
  }

  @Override
  public List<WidgetConfigEntity> getByIds(final List<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(StringDecoder.decode(""));
    _stringBuilder.append(StringDecoder.decode(""));
    _stringBuilder.append(StringDecoder.decode(""));
    final int _inputSize = ids.size();
    // Appends one placeholder per id; for three ids it writes three comma-separated placeholders,
    // and an empty list writes none.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(StringDecoder.decode(""));
    final String _sql = _stringBuilder.toString();
    // The only arguments are the ids, so for three ids the query is acquired with room for three
    // bindings at positions 1 to 3.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      // A null element is bound as SQL NULL rather than skipped, so positions stay aligned with
      // the placeholders.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Room's guard that throws if this blocking call runs inside a suspending (coroutine)
    // transaction.
    database.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal; the cursor stays open until the finally block
    // below.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // IllegalArgumentException instead of reading a wrong index.
      final int _cursorIndexOfPrimaryId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfWidgetCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfWidgetName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfWidgetCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfVipFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      // Sizes the list to the row count, so a query matching nothing returns an empty list, never
      // null.
      final List<WidgetConfigEntity> _result = new ArrayList<WidgetConfigEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WidgetConfigEntity _item_1;
        final int _tmpPrimaryId;
        // Integer columns are read with getInt, and the Android cursor returns 0 for a NULL value
        // there.
        _tmpPrimaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
        final String _tmpWidgetCode;
        _tmpWidgetCode = _cursor.getString(_cursorIndexOfWidgetCode);
        final String _tmpWidgetName;
        _tmpWidgetName = _cursor.getString(_cursorIndexOfWidgetName);
        final String _tmpWidgetCategory;
        _tmpWidgetCategory = _cursor.getString(_cursorIndexOfWidgetCategory);
        final String _tmpConfigJson;
        _tmpConfigJson = _cursor.getString(_cursorIndexOfConfigJson);
        final int _tmpVipFeatures;
        _tmpVipFeatures = _cursor.getInt(_cursorIndexOfVipFeatures);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        // Constructor argument order is id, code, name, category, config JSON, then the two flags,
        // the same order the adapters bind.
        _item_1 = new WidgetConfigEntity(_tmpPrimaryId,_tmpWidgetCode,_tmpWidgetName,_tmpWidgetCategory,_tmpConfigJson,_tmpVipFeatures,_tmpStatus);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed first, and only then is the query released back to Room's shared pool
      // for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WidgetConfigEntity> getAllByName(final String name) {
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfPrimaryId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfWidgetCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfWidgetName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfWidgetCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfVipFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final List<WidgetConfigEntity> _result = new ArrayList<WidgetConfigEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WidgetConfigEntity _item;
        final int _tmpPrimaryId;
        _tmpPrimaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
        final String _tmpWidgetCode;
        _tmpWidgetCode = _cursor.getString(_cursorIndexOfWidgetCode);
        final String _tmpWidgetName;
        _tmpWidgetName = _cursor.getString(_cursorIndexOfWidgetName);
        final String _tmpWidgetCategory;
        _tmpWidgetCategory = _cursor.getString(_cursorIndexOfWidgetCategory);
        final String _tmpConfigJson;
        _tmpConfigJson = _cursor.getString(_cursorIndexOfConfigJson);
        final int _tmpVipFeatures;
        _tmpVipFeatures = _cursor.getInt(_cursorIndexOfVipFeatures);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item = new WidgetConfigEntity(_tmpPrimaryId,_tmpWidgetCode,_tmpWidgetName,_tmpWidgetCategory,_tmpConfigJson,_tmpVipFeatures,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public WidgetConfigEntity getById(final int id) {
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id widens to long for binding; unlike the string lookups, there is no null case
    // here.
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfPrimaryId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfWidgetCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfWidgetName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfWidgetCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfVipFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final WidgetConfigEntity _result;
      // Only the first row is read; any further rows returned by the query are ignored.
      if (_cursor.moveToFirst()) {
        final int _tmpPrimaryId;
        _tmpPrimaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
        final String _tmpWidgetCode;
        _tmpWidgetCode = _cursor.getString(_cursorIndexOfWidgetCode);
        final String _tmpWidgetName;
        _tmpWidgetName = _cursor.getString(_cursorIndexOfWidgetName);
        final String _tmpWidgetCategory;
        _tmpWidgetCategory = _cursor.getString(_cursorIndexOfWidgetCategory);
        final String _tmpConfigJson;
        _tmpConfigJson = _cursor.getString(_cursorIndexOfConfigJson);
        final int _tmpVipFeatures;
        _tmpVipFeatures = _cursor.getInt(_cursorIndexOfVipFeatures);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result = new WidgetConfigEntity(_tmpPrimaryId,_tmpWidgetCode,_tmpWidgetName,_tmpWidgetCategory,_tmpConfigJson,_tmpVipFeatures,_tmpStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void setName(final int id, final String name) {
    // Checked before acquiring, so a call made inside a suspending transaction throws without
    // touching the shared statement.
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = setNameStatement.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    // The update runs in its own transaction; when called inside an outer transaction, this one
    // nests and commits only with the outer one.
    database.beginTransaction();
    try {
      // The affected row count is discarded, so a call for an id that matches nothing completes
      // silently.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Releasing after endTransaction returns the compiled statement so the next setName call can
      // reuse it.
      setNameStatement.release(_stmt);
    }
  }

  @Override
  public WidgetConfigEntity loadById(final int id) {
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfPrimaryId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfWidgetCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfWidgetName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfWidgetCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfVipFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final WidgetConfigEntity _result;
      if (_cursor.moveToFirst()) {
        final int _tmpPrimaryId;
        _tmpPrimaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
        final String _tmpWidgetCode;
        _tmpWidgetCode = _cursor.getString(_cursorIndexOfWidgetCode);
        final String _tmpWidgetName;
        _tmpWidgetName = _cursor.getString(_cursorIndexOfWidgetName);
        final String _tmpWidgetCategory;
        _tmpWidgetCategory = _cursor.getString(_cursorIndexOfWidgetCategory);
        final String _tmpConfigJson;
        _tmpConfigJson = _cursor.getString(_cursorIndexOfConfigJson);
        final int _tmpVipFeatures;
        _tmpVipFeatures = _cursor.getInt(_cursorIndexOfVipFeatures);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result = new WidgetConfigEntity(_tmpPrimaryId,_tmpWidgetCode,_tmpWidgetName,_tmpWidgetCategory,_tmpConfigJson,_tmpVipFeatures,_tmpStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteById(final int id) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteStatement.release(_stmt);
    }
  }

  @Override
  public WidgetConfigEntity getFirstByName(final String name) {
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfPrimaryId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfWidgetCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfWidgetName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfWidgetCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfVipFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final WidgetConfigEntity _result;
      if (_cursor.moveToFirst()) {
        final int _tmpPrimaryId;
        _tmpPrimaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
        final String _tmpWidgetCode;
        _tmpWidgetCode = _cursor.getString(_cursorIndexOfWidgetCode);
        final String _tmpWidgetName;
        _tmpWidgetName = _cursor.getString(_cursorIndexOfWidgetName);
        final String _tmpWidgetCategory;
        _tmpWidgetCategory = _cursor.getString(_cursorIndexOfWidgetCategory);
        final String _tmpConfigJson;
        _tmpConfigJson = _cursor.getString(_cursorIndexOfConfigJson);
        final int _tmpVipFeatures;
        _tmpVipFeatures = _cursor.getInt(_cursorIndexOfVipFeatures);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result = new WidgetConfigEntity(_tmpPrimaryId,_tmpWidgetCode,_tmpWidgetName,_tmpWidgetCategory,_tmpConfigJson,_tmpVipFeatures,_tmpStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WidgetConfigEntity> getAll() {
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfPrimaryId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfWidgetCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfWidgetName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfWidgetCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfVipFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final List<WidgetConfigEntity> _result = new ArrayList<WidgetConfigEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WidgetConfigEntity _item;
        final int _tmpPrimaryId;
        _tmpPrimaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
        final String _tmpWidgetCode;
        _tmpWidgetCode = _cursor.getString(_cursorIndexOfWidgetCode);
        final String _tmpWidgetName;
        _tmpWidgetName = _cursor.getString(_cursorIndexOfWidgetName);
        final String _tmpWidgetCategory;
        _tmpWidgetCategory = _cursor.getString(_cursorIndexOfWidgetCategory);
        final String _tmpConfigJson;
        _tmpConfigJson = _cursor.getString(_cursorIndexOfConfigJson);
        final int _tmpVipFeatures;
        _tmpVipFeatures = _cursor.getInt(_cursorIndexOfVipFeatures);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item = new WidgetConfigEntity(_tmpPrimaryId,_tmpWidgetCode,_tmpWidgetName,_tmpWidgetCategory,_tmpConfigJson,_tmpVipFeatures,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int updateAll(final WidgetConfigEntity... entities) {
    database.assertNotSuspendingTransaction();
    int _total = 0;
    database.beginTransaction();
    try {
      // handleMultiple binds and runs the update once per entity and returns the summed affected
      // row counts; an empty array gives 0.
      _total += updateAdapter.handleMultiple(entities);
      database.setTransactionSuccessful();
      // Returning inside try is fine here: finally still runs endTransaction after the success
      // mark is set.
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public long insertRecord(final WidgetConfigEntity walletEntity) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      long _result=insertionAdapter.insertAndReturnId(walletEntity);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<WidgetConfigEntity> getAllByKey(final String key) {
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfPrimaryId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfWidgetCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfWidgetName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfWidgetCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfVipFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final List<WidgetConfigEntity> _result = new ArrayList<WidgetConfigEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WidgetConfigEntity _item;
        final int _tmpPrimaryId;
        _tmpPrimaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
        final String _tmpWidgetCode;
        _tmpWidgetCode = _cursor.getString(_cursorIndexOfWidgetCode);
        final String _tmpWidgetName;
        _tmpWidgetName = _cursor.getString(_cursorIndexOfWidgetName);
        final String _tmpWidgetCategory;
        _tmpWidgetCategory = _cursor.getString(_cursorIndexOfWidgetCategory);
        final String _tmpConfigJson;
        _tmpConfigJson = _cursor.getString(_cursorIndexOfConfigJson);
        final int _tmpVipFeatures;
        _tmpVipFeatures = _cursor.getInt(_cursorIndexOfVipFeatures);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item = new WidgetConfigEntity(_tmpPrimaryId,_tmpWidgetCode,_tmpWidgetName,_tmpWidgetCategory,_tmpConfigJson,_tmpVipFeatures,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
