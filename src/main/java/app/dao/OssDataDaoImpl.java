/*
 * Stores and fetches rows of the ossdata table, each holding a string objectKey, a compressed byte
 * payload and a long dataVersion. The constructor builds one insertion adapter that both insert
 * methods share, so single and batch writes use the same INSERT OR REPLACE statement and the same
 * binding. Each write wraps the adapter call in its own transaction. getByKey runs a pooled query
 * outside any transaction and maps at most one row back into an OssDataModel.
 */
package app.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.briteto.parent.login.model.OssDataModel;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class OssDataDaoImpl implements OssDataDao {
  public final RoomDatabase __db;

  /**
   * Built once in the constructor and shared by insert and insertAll, so both paths write with the
   * same SQL and the same column binding.
   */
  public final EntityInsertionAdapter<OssDataModel> __insertionAdapterOfOssDataModel;

  public OssDataDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOssDataModel = new EntityInsertionAdapter<OssDataModel>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With OR REPLACE, a new row that collides with an existing row on a unique or primary key
        // removes that row instead of failing. If objectKey is that key, writing the same key
        // again overwrites the stored payload and version.
        return "INSERT OR REPLACE INTO `ossdata` (`objectKey`,`dataCompressValue`,`dataVersion`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final OssDataModel entity) {
        // Placeholders are 1-based and follow the column list in createQuery: 1 objectKey, 2
        // dataCompressValue, 3 dataVersion. Null object fields bind SQL NULL instead of throwing.
        if (entity.getObjectKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getObjectKey());
        }
        if (entity.getDataCompressValue() == null) {
          statement.bindNull(2);
        } else {
          statement.bindBlob(2, entity.getDataCompressValue());
        }
        // dataVersion has no null branch and is bound directly as an integer.
        statement.bindLong(3, entity.getDataVersion());
      }
    };
  }

  @Override
  public void insert(final OssDataModel ossDataModel) {
    // Room's guard that this blocking call is not made from inside a coroutine-based transaction
    // on the same database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOssDataModel.insert(ossDataModel);
      // Marking success before endTransaction makes the write commit. If the insert throws, this
      // line is skipped and endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<OssDataModel> ossDataList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes through one transaction. A failure on any element rolls back the
      // elements already written in the same call, and an empty list commits nothing.
      __insertionAdapterOfOssDataModel.insert(ossDataList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public OssDataModel getByKey(final String objectKey) {
    final String _sql = "SELECT * FROM ossdata WHERE objectKey = ?";
    // Borrows a pooled query object with one argument slot. It must go back through release in the
    // finally block, or the pool entry is lost.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds SQL NULL, and objectKey = NULL is never true in SQL. A null key therefore
    // always returns null, even if a row stores a null key.
    if (objectKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, objectKey);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * gives no fixed column order, so each index is resolved by name. A missing column
      // throws before any row is read.
      final int _cursorIndexOfObjectKey = CursorUtil.getColumnIndexOrThrow(_cursor, "objectKey");
      final int _cursorIndexOfDataCompressValue = CursorUtil.getColumnIndexOrThrow(_cursor, "dataCompressValue");
      final int _cursorIndexOfDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "dataVersion");
      final OssDataModel _result;
      // Only the first matching row is mapped. Zero rows gives null, and any further rows are
      // ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpObjectKey;
        if (_cursor.isNull(_cursorIndexOfObjectKey)) {
          _tmpObjectKey = null;
        } else {
          _tmpObjectKey = _cursor.getString(_cursorIndexOfObjectKey);
        }
        // objectKey is passed through the constructor, while payload and version are filled in
        // afterwards through setters.
        _result = new OssDataModel(_tmpObjectKey);
        final byte[] _tmpDataCompressValue;
        if (_cursor.isNull(_cursorIndexOfDataCompressValue)) {
          _tmpDataCompressValue = null;
        } else {
          _tmpDataCompressValue = _cursor.getBlob(_cursorIndexOfDataCompressValue);
        }
        _result.setDataCompressValue(_tmpDataCompressValue);
        final long _tmpDataVersion;
        _tmpDataVersion = _cursor.getLong(_cursorIndexOfDataVersion);
        _result.setDataVersion(_tmpDataVersion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are released on every exit path, including an
      // exception thrown while mapping the row.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a shared immutable empty list, so callers cannot add to it.
   */
  public static List<Class<?>> getEmptyList() {
    return Collections.emptyList();
  }
}
