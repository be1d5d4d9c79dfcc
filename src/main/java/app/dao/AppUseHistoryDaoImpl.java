package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.briteto.parent.dashboard.model.AppUseHistoryTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppUseHistoryDaoImpl implements AppUseHistoryDao {
    public final RoomDatabase __db;

    public final SharedSQLiteStatement __preparedStmtOfDeleteBefore;

    public final EntityInsertionAdapter<AppUseHistoryTable> __insertionAdapterOfAppUseHistoryTable;

    private static final String[] COLUMNS = {"TimePackageKey", "StartTimeStamp", "EndTimeStamp", "Duration", "CreateTime",
            "DeviceId", "UserId", "PackageName", "PackageIcon", "ClassName", "PackageLabel", "VersionCode", "VersionName",
            "Start", "End", "UseType"};

    public AppUseHistoryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAppUseHistoryTable = new EntityInsertionAdapter<AppUseHistoryTable>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `appUseHistoryTable` (`" + String.join("`,`", COLUMNS) + "`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AppUseHistoryTable entity) {
                Object[] values = {entity.getTimePackageKey(), entity.getStartTimeStamp(), entity.getEndTimeStamp(),
                        entity.getDuration(), entity.getCreateTime(), entity.getDeviceId(), entity.getUserId(),
                        entity.getPackageName(), entity.getPackageIcon(), entity.getClassName(), entity.getPackageLabel(),
                        entity.getVersionCode(), entity.getVersionName(), entity.getStart(), entity.getEnd(), entity.getUseType()};
                for (int i = 0; i < values.length; i++) {
                    if (values[i] == null) statement.bindNull(i + 1);
                    else if (values[i] instanceof Long) statement.bindLong(i + 1, (Long) values[i]);
                    else statement.bindString(i + 1, (String) values[i]);
                }
            }
        };
        this.__preparedStmtOfDeleteBefore = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM appUseHistoryTable WHERE StartTimeStamp < ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void deleteBefore(final long startTimeStamp) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBefore.acquire();
        _stmt.bindLong(1, startTimeStamp);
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
    public void insertAll(final List<AppUseHistoryTable> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfAppUseHistoryTable.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<AppUseHistoryTable> queryAppUseHistory(final String userId, final long start, final long end) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
                "SELECT * FROM appUseHistoryTable WHERE UserId = ? AND StartTimeStamp BETWEEN ? AND ? ORDER BY StartTimeStamp", 3);
        if (userId == null) _statement.bindNull(1);
        else _statement.bindString(1, userId);
        _statement.bindLong(2, start);
        _statement.bindLong(3, end);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<AppUseHistoryTable> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AppUseHistoryTable _item = new AppUseHistoryTable();
                _item.setTimePackageKey(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "TimePackageKey")));
                _item.setStartTimeStamp(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "StartTimeStamp")));
                _item.setEndTimeStamp(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "EndTimeStamp")));
                _item.setDuration(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "Duration")));
                _item.setUserId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "UserId")));
                _item.setPackageName(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "PackageName")));
                _item.setPackageIcon(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "PackageIcon")));
                _item.setPackageLabel(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "PackageLabel")));
                _item.setUseType(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "UseType")));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
