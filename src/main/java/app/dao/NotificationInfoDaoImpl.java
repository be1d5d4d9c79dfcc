/*
 * Persists NotificationInfoTable records in the `notificationInfo` table through the Room database
 * passed to the constructor. The constructor prepares a 19-column insert-or-replace adapter and
 * two reusable delete statements, all bound to that database. insert and both deletes run their
 * write inside a transaction. getByUserAndDay binds a user and a day, runs a query and maps each
 * row back into a new NotificationInfoTable. The two boolean flags are stored as the integers 1 or
 * 0 and turned back into booleans on read, while every other column maps directly to a long, int
 * or string.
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

import com.briteto.parent.dashboard.model.NotificationInfoTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class NotificationInfoDaoImpl implements NotificationInfoDao {
    /**
     * Database shared by the adapter, both shared statements and the query in getByUserAndDay.
     */
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<NotificationInfoTable> __insertionAdapterOfNoticeInfoTable;

    /**
     * Compiled once and reused; every acquire must be matched by a release.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByUserCreateKey;

    public final SharedSQLiteStatement __preparedStmtOfDeleteBefore;

    public NotificationInfoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNoticeInfoTable = new EntityInsertionAdapter<NotificationInfoTable>(__db) {
            @Override
            public String createQuery() {
                // The 19 column names and the 19 positions filled in bind must stay in the same
                // order. nullif(?, 0) stores an Id of 0 as NULL, so a new object that still has Id
                // 0 is not written under key 0. OR REPLACE swaps out a row that clashes on a
                // unique or primary key instead of failing.
                return "INSERT OR REPLACE INTO `notificationInfo` (`Id`,`CreateTime`,`TimeStamp`,`TimeDay`,`PackageName`,`PackageIcon`,`PackageLabel`,`VersionName`,`VersionCode`,`NoticeTitle`,`NoticeMessage`,`KeyStr`,`ChannelId`,`Clearable`,`Cleared`,`DeviceId`,`UserId`,`sameNoticeCount`,`lastTimeStamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationInfoTable value) {
                // Position 1 is the Id that the nullif consumes; the strings that follow are
                // null-checked, so a missing value becomes SQL NULL.
                stmt.bindLong(1, value.getId());
                if (value.getCreateTime() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCreateTime());
                }
                stmt.bindLong(3, value.getTimeStamp());
                if (value.getTimeDay() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTimeDay());
                }
                if (value.getPackageName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPackageName());
                }
                if (value.getPackageIcon() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPackageIcon());
                }
                if (value.getPackageLabel() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPackageLabel());
                }
                if (value.getVersionName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getVersionName());
                }
                // VersionCode is bound as a long with no null check.
                stmt.bindLong(9, value.getVersionCode());
                if (value.getNoticeTitle() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getNoticeTitle());
                }
                if (value.getNoticeMessage() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getNoticeMessage());
                }
                if (value.getKeyStr() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getKeyStr());
                }
                if (value.getChannelId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getChannelId());
                }
                final int _tmp;
                // Booleans become integers: true binds 1 and false binds 0, which is mirrored by
                // the `!= 0` test in getByUserAndDay.
                _tmp = value.getClearable() ? 1 : 0;
                stmt.bindLong(14, _tmp);
                final int _tmp_1;
                _tmp_1 = value.getCleared() ? 1 : 0;
                stmt.bindLong(15, _tmp_1);
                if (value.getDeviceId() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getDeviceId());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getUserId());
                }
                // sameNoticeCount and lastTimeStamp are primitives, bound directly in the last two
                // positions.
                stmt.bindLong(18, value.getSameNoticeCount());
                stmt.bindLong(19, value.getLastTimeStamp());
            }
        };
        // A row is deleted only when UserId, CreateTime and KeyStr all equal the arguments.
        this.__preparedStmtOfDeleteByUserCreateKey = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM notificationInfo WHERE UserId = ? AND CreateTime = ? AND KeyStr = ?";
                return _query;
            }
        };
        // Strict less-than on TimeStamp; lastTimeStamp is not consulted, so a row is judged by its
        // TimeStamp alone.
        this.__preparedStmtOfDeleteBefore = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM notificationInfo WHERE TimeStamp < ?";
                return _query;
            }
        };
    }

    /**
     * No type converters are needed: the booleans are handled by hand as 0 or 1, and every other
     * field is a long, int or string.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

	@Override
    public void insert(final NotificationInfoTable item) {
        // The check runs before any transaction is opened, so a call from inside a suspending
        // transaction fails first.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfNoticeInfoTable.insert(item);
            // The write commits only if insert returns; on an exception this line is skipped and
            // endTransaction rolls back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

	@Override
    public void deleteByUserCreateKey(final String userId, final String createTime, final String keyStr) {
        __db.assertNotSuspendingTransaction();
        // Borrows the shared compiled statement; release in the finally hands it back.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserCreateKey.acquire();
        int _argIndex = 1;
        // A null argument binds NULL, and `= NULL` is never true in SQL, so any null among the
        // three arguments makes the delete remove nothing.
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (createTime == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, createTime);
        }
        _argIndex = 3;
        if (keyStr == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, keyStr);
        }
        __db.beginTransaction();
        try {
            // The affected-row count is discarded, so callers cannot tell whether a notification
            // matched.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release follows endTransaction and runs even when the delete throws.
            __preparedStmtOfDeleteByUserCreateKey.release(_stmt);
        }
    }

	@Override
    public void deleteBefore(final long time) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBefore.acquire();
        int _argIndex = 1;
        // The cutoff is bound with no check; for example a cutoff of 1000 deletes a row with
        // TimeStamp 999 and keeps one with 1000.
        _stmt.bindLong(_argIndex, time);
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
    public List<NotificationInfoTable> getByUserAndDay(final String userId, final String day) {
        // Selects by TimeDay, not by TimeStamp or CreateTime, so the day argument must equal the
        // stored TimeDay text exactly.
        final String _sql = "SELECT * FROM notificationInfo WHERE UserId = ? AND TimeDay = ?";
        // Pooled query object sized for two arguments, returned to the pool by release in the
        // finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null userId or day compares against NULL, so the result is an empty list.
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
        // Blocking query; the finally closes the cursor it returns.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each column position is found by name once, before the loop, so a missing column
            // throws here rather than partway through a row.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CreateTime");
            final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeStamp");
            final int _cursorIndexOfTimeDay = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeDay");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "PackageName");
            final int _cursorIndexOfPackageIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "PackageIcon");
            final int _cursorIndexOfPackageLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "PackageLabel");
            final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "VersionName");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "VersionCode");
            final int _cursorIndexOfNoticeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "NoticeTitle");
            final int _cursorIndexOfNoticeMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "NoticeMessage");
            final int _cursorIndexOfKeyStr = CursorUtil.getColumnIndexOrThrow(_cursor, "KeyStr");
            final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "ChannelId");
            final int _cursorIndexOfClearable = CursorUtil.getColumnIndexOrThrow(_cursor, "Clearable");
            final int _cursorIndexOfCleared = CursorUtil.getColumnIndexOrThrow(_cursor, "Cleared");
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "DeviceId");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "UserId");
            final int _cursorIndexOfSameNoticeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sameNoticeCount");
            final int _cursorIndexOfLastTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTimeStamp");
            // Sized to the row count; zero rows give an empty list, never null.
            final List<NotificationInfoTable> _result = new ArrayList<NotificationInfoTable>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NotificationInfoTable _item;
                _item = new NotificationInfoTable();
                final int _tmpId;
                // Numeric columns such as Id, TimeStamp and VersionCode are read without a null
                // check, so their primitive setters always get a number.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpCreateTime;
                if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                    _tmpCreateTime = null;
                } else {
                    _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                }
                _item.setCreateTime(_tmpCreateTime);
                final long _tmpTimeStamp;
                _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                _item.setTimeStamp(_tmpTimeStamp);
                final String _tmpTimeDay;
                if (_cursor.isNull(_cursorIndexOfTimeDay)) {
                    _tmpTimeDay = null;
                } else {
                    _tmpTimeDay = _cursor.getString(_cursorIndexOfTimeDay);
                }
                _item.setTimeDay(_tmpTimeDay);
                final String _tmpPackageName;
                if (_cursor.isNull(_cursorIndexOfPackageName)) {
                    _tmpPackageName = null;
                } else {
                    _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                }
                _item.setPackageName(_tmpPackageName);
                final String _tmpPackageIcon;
                if (_cursor.isNull(_cursorIndexOfPackageIcon)) {
                    _tmpPackageIcon = null;
                } else {
                    _tmpPackageIcon = _cursor.getString(_cursorIndexOfPackageIcon);
                }
                _item.setPackageIcon(_tmpPackageIcon);
                final String _tmpPackageLabel;
                if (_cursor.isNull(_cursorIndexOfPackageLabel)) {
                    _tmpPackageLabel = null;
                } else {
                    _tmpPackageLabel = _cursor.getString(_cursorIndexOfPackageLabel);
                }
                _item.setPackageLabel(_tmpPackageLabel);
                final String _tmpVersionName;
                if (_cursor.isNull(_cursorIndexOfVersionName)) {
                    _tmpVersionName = null;
                } else {
                    _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
                }
                _item.setVersionName(_tmpVersionName);
                final long _tmpVersionCode;
                _tmpVersionCode = _cursor.getLong(_cursorIndexOfVersionCode);
                _item.setVersionCode(_tmpVersionCode);
                final String _tmpNoticeTitle;
                if (_cursor.isNull(_cursorIndexOfNoticeTitle)) {
                    _tmpNoticeTitle = null;
                } else {
                    _tmpNoticeTitle = _cursor.getString(_cursorIndexOfNoticeTitle);
                }
                _item.setNoticeTitle(_tmpNoticeTitle);
                final String _tmpNoticeMessage;
                if (_cursor.isNull(_cursorIndexOfNoticeMessage)) {
                    _tmpNoticeMessage = null;
                } else {
                    _tmpNoticeMessage = _cursor.getString(_cursorIndexOfNoticeMessage);
                }
                _item.setNoticeMessage(_tmpNoticeMessage);
                final String _tmpKeyStr;
                if (_cursor.isNull(_cursorIndexOfKeyStr)) {
                    _tmpKeyStr = null;
                } else {
                    _tmpKeyStr = _cursor.getString(_cursorIndexOfKeyStr);
                }
                _item.setKeyStr(_tmpKeyStr);
                final String _tmpChannelId;
                if (_cursor.isNull(_cursorIndexOfChannelId)) {
                    _tmpChannelId = null;
                } else {
                    _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
                }
                _item.setChannelId(_tmpChannelId);
                final boolean _tmpClearable;
                final int _tmp;
                // Any non-zero stored value reads as true: 1 gives true, 0 gives false, and a
                // stored value such as 2 would also give true.
                _tmp = _cursor.getInt(_cursorIndexOfClearable);
                _tmpClearable = _tmp != 0;
                _item.setClearable(_tmpClearable);
                final boolean _tmpCleared;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfCleared);
                _tmpCleared = _tmp_1 != 0;
                _item.setCleared(_tmpCleared);
                final String _tmpDeviceId;
                if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                    _tmpDeviceId = null;
                } else {
                    _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
                }
                _item.setDeviceId(_tmpDeviceId);
                final String _tmpUserId;
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                }
                _item.setUserId(_tmpUserId);
                final int _tmpSameNoticeCount;
                // sameNoticeCount is read as an int, while lastTimeStamp, like TimeStamp, is read
                // as a long.
                _tmpSameNoticeCount = _cursor.getInt(_cursorIndexOfSameNoticeCount);
                _item.setSameNoticeCount(_tmpSameNoticeCount);
                final long _tmpLastTimeStamp;
                _tmpLastTimeStamp = _cursor.getLong(_cursorIndexOfLastTimeStamp);
                _item.setLastTimeStamp(_tmpLastTimeStamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query happen on every path, including when a
            // row fails to map.
            _cursor.close();
            _statement.release();
        }
    }
}
