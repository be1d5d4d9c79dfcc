/*
 * Declares access to the paydata table. It can upsert one record, list a user's records for one
 * timeDay string, delete one user's record at an exact timeMillis, or delete every user's records
 * older than a cutoff.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.briteto.parent.data.model.PayDataModel;

import java.util.List;

@Dao
public interface PayDataDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PayDataModel pay);

    @Query("SELECT * FROM paydata WHERE userId = :userId AND timeDay = :timeDay")
    List<PayDataModel> getByUserAndDay(String userId, String timeDay);

    @Query("DELETE FROM paydata WHERE userId = :userId AND timeMillis = :timeMillis")
    void deleteByUserAndTime(String userId, long timeMillis);

    @Query("DELETE FROM paydata WHERE timeMillis < :timeMillis")
    void deleteOlderThan(long timeMillis);
}
