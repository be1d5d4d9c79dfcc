/*
 * Persists and queries payment records in the paydata table. The constructor builds one insertion
 * adapter and three reusable delete statements. insert and the two delete methods each bind their
 * arguments and then run in their own transaction, while getByUserAndDay maps every matching row
 * into a new PayDataModel. All filters are exact string or integer comparisons, so a timeDay
 * stored in a different text format never matches a lookup.
 */
package app.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.briteto.parent.data.model.PayDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-style implementation of PayDataDao for the paydata table. Writes run inside transactions,
 * and pooled statements are returned in finally blocks.
 */
@SuppressWarnings("unchecked")
public final class PayDataDaoImpl implements PayDataDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<PayDataModel> __insertionAdapterOfPayDataModel;

  /**
   * Compiled delete of one user's rows whose timeMillis is strictly below a bound.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByUserOlderThan;

  /**
   * Compiled delete of one user's rows at one exact timeMillis, acquired by deleteByUserAndTime.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByUserAndTime;

  /**
   * Compiled delete across all users by cutoff time, acquired by deleteOlderThan.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteOlderThan;

  public PayDataDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPayDataModel = new EntityInsertionAdapter<PayDataModel>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Twelve placeholders match the twelve listed columns in order, and bind must fill indices
        // 1 to 12 in that same order. With OR REPLACE, a record that collides with an existing row
        // on a unique or primary key replaces that row rather than failing.
        return "INSERT OR REPLACE INTO `paydata` (`id`,`userId`,`timeMillis`,`transactionType`,`payType`,`function`,`payee`,`payeeAccount`,`status`,`amount`,`remarks`,`timeDay`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PayDataModel entity) {
        // Each string field binds SQL NULL when it is null. timeMillis at slot 3 and amount at
        // slot 10 have no null branch and are bound as integer and real values.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
        statement.bindLong(3, entity.getTimeMillis());
        if (entity.getTransactionType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTransactionType());
        }
        if (entity.getPayType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPayType());
        }
        if (entity.getFunction() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getFunction());
        }
        if (entity.getPayee() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPayee());
        }
        if (entity.getPayeeAccount() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPayeeAccount());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getStatus());
        }
        statement.bindDouble(10, entity.getAmount());
        if (entity.getRemarks() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getRemarks());
        }
        if (entity.getTimeDay() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getTimeDay());
        }
      }
    };
    // A SharedSQLiteStatement compiles its SQL when first acquired and hands the same compiled
    // statement out again while it is not in use. If the cached one is busy, it creates a fresh
    // one.
    this.__preparedStmtOfDeleteByUserOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM paydata WHERE userId = ? AND timeMillis < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUserAndTime = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM paydata WHERE userId = ? AND timeMillis = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM paydata WHERE timeMillis < ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PayDataModel pay) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One record per call, each in its own transaction. Writing many records this way commits
      // once per record.
      __insertionAdapterOfPayDataModel.insert(pay);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUserAndTime(final String userId, final long timeMillis) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction begins. The statement is released only after
    // endTransaction, on both the success and the failure path.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserAndTime.acquire();
    int _argIndex = 1;
    // A null userId binds NULL, and userId = NULL never matches, so the call then deletes nothing.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // Exact equality on timeMillis: with 5000 passed, a record stored at 5000 is removed but one
    // at 5001 is kept.
    _stmt.bindLong(_argIndex, timeMillis);
    __db.beginTransaction();
    try {
      // The affected row count is discarded, so callers cannot learn whether anything was deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUserAndTime.release(_stmt);
    }
  }

  @Override
  public void deleteOlderThan(final long timeMillis) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlderThan.acquire();
    int _argIndex = 1;
    // Strict less-than with no userId filter: with a cutoff of 1000, rows at 999 are deleted for
    // every user, while rows at 1000 are kept.
    _stmt.bindLong(_argIndex, timeMillis);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOlderThan.release(_stmt);
    }
  }

  @Override
  public List<PayDataModel> getByUserAndDay(final String userId, final String timeDay) {
    final String _sql = "SELECT * FROM paydata WHERE userId = ? AND timeDay = ?";
    // Pooled query object with two argument slots, filled in order as userId and then timeDay.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // If either argument is null, its condition binds NULL and can never be true, so the result is
    // an empty list.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (timeDay == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, timeDay);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column index is resolved by name once, before the loop, and reused for each row. A
      // missing column throws before any row is mapped.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "timeMillis");
      final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionType");
      final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "payType");
      final int _cursorIndexOfFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "function");
      final int _cursorIndexOfPayee = CursorUtil.getColumnIndexOrThrow(_cursor, "payee");
      final int _cursorIndexOfPayeeAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "payeeAccount");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final int _cursorIndexOfTimeDay = CursorUtil.getColumnIndexOrThrow(_cursor, "timeDay");
      // Presized to the row count. When no row matches, the loop never runs and an empty, non-null
      // list is returned.
      final List<PayDataModel> _result = new ArrayList<PayDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PayDataModel _item;
        // Each row gets a fresh model from the no-argument constructor, filled one field at a time
        // through setters.
        _item = new PayDataModel();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final long _tmpTimeMillis;
        // timeMillis is read with getLong and has no null branch.
        _tmpTimeMillis = _cursor.getLong(_cursorIndexOfTimeMillis);
        _item.setTimeMillis(_tmpTimeMillis);
        final String _tmpTransactionType;
        if (_cursor.isNull(_cursorIndexOfTransactionType)) {
          _tmpTransactionType = null;
        } else {
          _tmpTransactionType = _cursor.getString(_cursorIndexOfTransactionType);
        }
        _item.setTransactionType(_tmpTransactionType);
        final String _tmpPayType;
        if (_cursor.isNull(_cursorIndexOfPayType)) {
          _tmpPayType = null;
        } else {
          _tmpPayType = _cursor.getString(_cursorIndexOfPayType);
        }
        _item.setPayType(_tmpPayType);
        final String _tmpFunction;
        if (_cursor.isNull(_cursorIndexOfFunction)) {
          _tmpFunction = null;
        } else {
          _tmpFunction = _cursor.getString(_cursorIndexOfFunction);
        }
        _item.setFunction(_tmpFunction);
        final String _tmpPayee;
        if (_cursor.isNull(_cursorIndexOfPayee)) {
          _tmpPayee = null;
        } else {
          _tmpPayee = _cursor.getString(_cursorIndexOfPayee);
        }
        _item.setPayee(_tmpPayee);
        final String _tmpPayeeAccount;
        if (_cursor.isNull(_cursorIndexOfPayeeAccount)) {
          _tmpPayeeAccount = null;
        } else {
          _tmpPayeeAccount = _cursor.getString(_cursorIndexOfPayeeAccount);
        }
        _item.setPayeeAccount(_tmpPayeeAccount);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final float _tmpAmount;
        // amount is read as a float with no null branch and passed to setAmount as a float.
        _tmpAmount = _cursor.getFloat(_cursorIndexOfAmount);
        _item.setAmount(_tmpAmount);
        final String _tmpRemarks;
        if (_cursor.isNull(_cursorIndexOfRemarks)) {
          _tmpRemarks = null;
        } else {
          _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
        }
        _item.setRemarks(_tmpRemarks);
        final String _tmpTimeDay;
        if (_cursor.isNull(_cursorIndexOfTimeDay)) {
          _tmpTimeDay = null;
        } else {
          _tmpTimeDay = _cursor.getString(_cursorIndexOfTimeDay);
        }
        _item.setTimeDay(_tmpTimeDay);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor closes and the query returns to the pool even when mapping a row throws partway
      // through the loop.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a shared immutable empty list.
   */
  public static List<Class<?>> getEmptyList() {
    return Collections.emptyList();
  }
}
