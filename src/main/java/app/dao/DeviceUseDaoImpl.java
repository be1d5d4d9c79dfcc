/*
 * Stores and reads device-use records in the `deviceuse` table through the Room database passed to
 * the constructor. The constructor builds one insertion adapter and two reusable delete
 * statements. insert, deleteByUserDateValue and deleteBefore each run their write inside a
 * transaction on that database. getByUserAndDay binds a user and a day, runs a pooled query and
 * maps each returned row into a new DeviceUseTable. All four methods are blocking calls that first
 * check they are not inside a suspending transaction.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.briteto.parent.log.uselog.DeviceUseTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DeviceUseDaoImpl implements DeviceUseDao {
    /**
     * Database shared by the adapter, both shared statements and the query; every transaction
     * below is opened on it.
     */
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<DeviceUseTable> __insertionAdapterOfDeviceUseTable;

    /**
     * Kept for the object's life so the delete is compiled once and reused; each acquire must be
     * matched by a release.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByUserDateValue;

    public final SharedSQLiteStatement __preparedStmtOfDeleteBefore;

    public DeviceUseDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The column list in createQuery and the positions filled in bind must stay in the same
        // order, because position n in bind fills the nth placeholder, so adding a column means
        // editing both.
        this.__insertionAdapterOfDeviceUseTable = new EntityInsertionAdapter<DeviceUseTable>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that clashes on a unique or primary key be replaced
                // rather than failing the insert. nullif(?, 0) turns an Id of 0 into NULL, so a
                // new object whose Id is still 0 is not stored under the literal key 0.
                return "INSERT OR REPLACE INTO `deviceuse` (`Id`,`UserId`,`Level`,`Date`,`TimeStamp`,`UseType`,`Value`,`Msg`,`TimeDay`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DeviceUseTable value) {
                stmt.bindLong(1, value.getId());
                // Each nullable string is checked, so a missing value is stored as SQL NULL.
                if (value.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserId());
                }
                stmt.bindLong(3, value.getLevel());
                if (value.getDate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDate());
                }
                stmt.bindLong(5, value.getTimeStamp());
                if (value.getUseType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getUseType());
                }
                if (value.getValue() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getValue());
                }
                if (value.getMsg() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getMsg());
                }
                if (value.getTimeDay() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getTimeDay());
                }
            }
        };
        // A row is removed only when UserId, Date and Value all equal the arguments.
        this.__preparedStmtOfDeleteByUserDateValue = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM deviceuse WHERE UserId = ? AND Date = ? AND Value = ?";
                return _query;
            }
        };
        // Strict less-than: with a cutoff of 1000, a row with TimeStamp 999 is deleted and one
        // with 1000 is kept.
        this.__preparedStmtOfDeleteBefore = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM deviceuse WHERE TimeStamp < ?";
                return _query;
            }
        };
    }

    /**
     * No type converters are needed because every field is bound and read as a long, int or
     * string.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

	@Override
    public void insert(final DeviceUseTable item) {
        // The check runs before any transaction is opened, so a call from a suspending transaction
        // fails without touching the database.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDeviceUseTable.insert(item);
            // Success is marked only if the insert returned; if it threw, this line is skipped and
            // endTransaction rolls the write back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

	@Override
    public void deleteByUserDateValue(final String userId, final String date, final String value) {
        __db.assertNotSuspendingTransaction();
        // Borrows the shared compiled statement; the finally below hands it back through release.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserDateValue.acquire();
        int _argIndex = 1;
        // A null argument binds SQL NULL, and `UserId = NULL` is never true in SQL, so any null
        // among the three arguments makes the delete match no rows.
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (date == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, date);
        }
        _argIndex = 3;
        if (value == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, value);
        }
        __db.beginTransaction();
        try {
            // The affected-row count is discarded, so callers cannot tell whether anything was
            // deleted.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after the transaction ends, and also when the delete throws, so the next
            // caller can acquire the statement.
            __preparedStmtOfDeleteByUserDateValue.release(_stmt);
        }
    }

	@Override
    public void deleteBefore(final long timeStamp) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBefore.acquire();
        int _argIndex = 1;
        // The cutoff is bound with no range check; for example a cutoff of 0 removes only rows
        // whose TimeStamp is negative.
        _stmt.bindLong(_argIndex, timeStamp);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteBefore.release(_stmt);
        }
    }

	@Override
    public List<DeviceUseTable> getByUserAndDay(final String userId, final String day) {
        // Filters on TimeDay, not Date, so the day argument must equal the stored TimeDay text
        // exactly.
        final String _sql = "SELECT * FROM deviceuse WHERE UserId = ? AND TimeDay = ?";
        // Takes a pooled query object sized for two arguments; release in the finally returns it
        // to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // As in the deletes, a null userId or day compares against NULL, so the result is an empty
        // list.
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (day == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, day);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop, and the lookup throws
            // if a column is missing, so `SELECT *` keeps working if the column order changes.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "UserId");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "Level");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
            final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeStamp");
            final int _cursorIndexOfUseType = CursorUtil.getColumnIndexOrThrow(_cursor, "UseType");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "Value");
            final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "Msg");
            final int _cursorIndexOfTimeDay = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeDay");
            // Sized to the row count; zero rows give an empty list, never null.
            final List<DeviceUseTable> _result = new ArrayList<DeviceUseTable>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DeviceUseTable _item;
                _item = new DeviceUseTable();
                final int _tmpId;
                // Numeric columns are read without a null check, so their primitive setters always
                // receive a number.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpUserId;
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                }
                _item.setUserId(_tmpUserId);
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                _item.setLevel(_tmpLevel);
                final String _tmpDate;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmpDate = null;
                } else {
                    _tmpDate = _cursor.getString(_cursorIndexOfDate);
                }
                _item.setDate(_tmpDate);
                final long _tmpTimeStamp;
                _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                _item.setTimeStamp(_tmpTimeStamp);
                final String _tmpUseType;
                if (_cursor.isNull(_cursorIndexOfUseType)) {
                    _tmpUseType = null;
                } else {
                    _tmpUseType = _cursor.getString(_cursorIndexOfUseType);
                }
                _item.setUseType(_tmpUseType);
                final String _tmpValue;
                if (_cursor.isNull(_cursorIndexOfValue)) {
                    _tmpValue = null;
                } else {
                    _tmpValue = _cursor.getString(_cursorIndexOfValue);
                }
                _item.setValue(_tmpValue);
                final String _tmpMsg;
                if (_cursor.isNull(_cursorIndexOfMsg)) {
                    _tmpMsg = null;
                } else {
                    _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
                }
                _item.setMsg(_tmpMsg);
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
            // Closing the cursor and releasing the query happen on every path, including when
            // mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
