/*
 * Caches LocationGeoModel rows in the `locationgeo` table, which are looked up and updated by
 * their locationString. The constructor prepares an insert-or-replace adapter plus reusable update
 * and delete statements. insert, updateAddTime and deleteBefore each run their write in a
 * transaction of its own. getByLocation returns the first matching row as a model, or null if no
 * row matches. Together, updateAddTime and deleteBefore let a caller refresh an entry's addTime
 * and later drop the entries whose addTime is older than a cutoff.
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

import com.briteto.parent.location.model.LocationGeoModel;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationGeoDaoImpl implements LocationGeoDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<LocationGeoModel> __insertionAdapterOfLocationGeoModel;

    public final SharedSQLiteStatement __preparedStmtOfUpdateAddTime;

    public final SharedSQLiteStatement __preparedStmtOfDeleteBefore;

    public LocationGeoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // There is no nullif here: locationString is bound exactly as the caller supplies it, and
        // OR REPLACE overwrites any existing row that clashes on a unique or primary key.
        this.__insertionAdapterOfLocationGeoModel = new EntityInsertionAdapter<LocationGeoModel>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `locationgeo` (`locationString`,`aoiName`,`address`,`addTime`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LocationGeoModel value) {
                if (value.getLocationString() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getLocationString());
                }
                if (value.getAoiName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAoiName());
                }
                if (value.getAddress() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAddress());
                }
                // addTime is a primitive long and is always bound as a number.
                stmt.bindLong(4, value.getAddTime());
            }
        };
        // Changes only addTime; the other fields of the matching row stay as they are.
        this.__preparedStmtOfUpdateAddTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE locationgeo SET addTime = ? WHERE locationString = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteBefore = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM locationgeo WHERE addTime < ?";
                return _query;
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

	@Override
    public void insert(final LocationGeoModel item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfLocationGeoModel.insert(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

	@Override
    public void updateAddTime(final long addTime, final String id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAddTime.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, addTime);
        _argIndex = 2;
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
            // An unknown location updates zero rows and raises no error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateAddTime.release(_stmt);
        }
    }

	@Override
    public void deleteBefore(final long addTime) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBefore.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, addTime);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The statement goes back to its shared slot even when the delete throws.
            __preparedStmtOfDeleteBefore.release(_stmt);
        }
    }

	@Override
    public LocationGeoModel getByLocation(final String string) {
        final String _sql = "SELECT * FROM locationgeo WHERE locationString = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (string == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, string);
        }
        __db.assertNotSuspendingTransaction();
        // Blocking query; the finally closes the cursor and releases the query object on every
        // path.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfLocationString = CursorUtil.getColumnIndexOrThrow(_cursor, "locationString");
            final int _cursorIndexOfAoiName = CursorUtil.getColumnIndexOrThrow(_cursor, "aoiName");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
            final LocationGeoModel _result;
            // Only the first row is read: if several rows share the location string the rest are
            // ignored, and no row at all gives null.
            if(_cursor.moveToFirst()) {
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfLocationString)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfLocationString);
                }
                // The location string goes in through the constructor, and the other three fields
                // are set afterwards.
                _result = new LocationGeoModel(_tmpId);
                final String _tmpAoiName;
                if (_cursor.isNull(_cursorIndexOfAoiName)) {
                    _tmpAoiName = null;
                } else {
                    _tmpAoiName = _cursor.getString(_cursorIndexOfAoiName);
                }
                _result.setAoiName(_tmpAoiName);
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                _result.setAddress(_tmpAddress);
                final long _tmpTs;
                // addTime is read without a null check, so the setter always receives a number.
                _tmpTs = _cursor.getLong(_cursorIndexOfAddTime);
                _result.setAddTime(_tmpTs);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

}
