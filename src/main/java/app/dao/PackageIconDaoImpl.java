/*
 * Implements the packageicon store declared by PackageIconDao. The constructor prepares an INSERT
 * OR REPLACE adapter, which insertAll runs over a whole list inside one transaction.
 * getPackageIcon binds the package name into a pooled one-argument query and reads the single
 * selected column of the first matching row.
 */
package app.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.briteto.parent.login.model.PackageIconModel;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class PackageIconDaoImpl implements PackageIconDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<PackageIconModel> __insertionAdapterOfPackageIconModel;

  public PackageIconDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPackageIconModel = new EntityInsertionAdapter<PackageIconModel>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // These column names start with a capital P, while the lookup filters on packageName.
        // SQLite matches column names without regard to case, so both refer to the same column.
        return "INSERT OR REPLACE INTO `packageicon` (`PackageName`,`PackageIcon`) VALUES (?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PackageIconModel entity) {
        // Slot 1 takes the package name and slot 2 the icon string. Each binds SQL NULL when the
        // field is null.
        if (entity.getPackageName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPackageName());
        }
        if (entity.getPackageIcon() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPackageIcon());
        }
      }
    };
  }

  @Override
  public void insertAll(final List<PackageIconModel> pkgIcons) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows of the list commit together. If any insert throws, endTransaction rolls back the
      // rows of this batch already written.
      __insertionAdapterOfPackageIconModel.insert(pkgIcons);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public String getPackageIcon(final String pkgName) {
    final String _sql = "SELECT PackageIcon FROM packageicon WHERE packageName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, which never equals any value in SQL, so the method then returns
    // null.
    if (pkgName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pkgName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Index 0 is read directly because the query selects only the PackageIcon column. Null is
      // returned both when no row matches and when the matching row stores NULL, so callers cannot
      // tell those cases apart.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and pooled query are released even if reading the column throws.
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
