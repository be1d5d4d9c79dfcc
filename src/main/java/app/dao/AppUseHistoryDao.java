package app.dao;

import com.briteto.parent.dashboard.model.AppUseHistoryTable;

import java.util.List;

/**
 * The appUseHistoryTable table: app use periods of the children's devices.
 */
public interface AppUseHistoryDao {
    /** Deletes the periods that started before the given time. */
    void deleteBefore(long startTimeStamp);

    /** Stores the periods; a period with the same TimePackageKey replaces the stored one. */
    void insertAll(List<AppUseHistoryTable> list);

    /** The user's periods that started in [start, end], oldest first. */
    List<AppUseHistoryTable> queryAppUseHistory(String userId, long start, long end);
}
