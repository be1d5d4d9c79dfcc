package app.dao;

import com.briteto.parent.log.uselog.DeviceUseTable;

import java.util.List;

/**
 * The deviceuse table: the child's use log, kept by user and day.
 */
public interface DeviceUseDao {
    void insert(DeviceUseTable item);

    void deleteByUserDateValue(String userId, String date, String value);

    void deleteBefore(long timeStamp);

    List<DeviceUseTable> getByUserAndDay(String userId, String day);
}
