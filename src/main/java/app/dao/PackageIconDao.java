/*
 * Declares access to the packageicon table: a batch write that replaces conflicting rows, and a
 * lookup returning one package's icon string or null.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.briteto.parent.login.model.PackageIconModel;

import java.util.List;

@Dao
public interface PackageIconDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<PackageIconModel> pkgIcons);

    @Query("SELECT PackageIcon FROM packageicon WHERE packageName = :pkgName")
    String getPackageIcon(String pkgName);

}
