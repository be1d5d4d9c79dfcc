package app.dao;

/**
 * The appUseHistoryTable table: app use periods of the children's devices.
 */
public interface AppUseHistoryDao {
    /** Deletes the periods that started before the given time. */
    void deleteBefore(long startTimeStamp);
}
