/*
 * Operations on NotificationInfoTable records: insert, deletion by user, create time and key,
 * deletion before a timestamp, and listing by user and day.
 */
package app.dao;

import com.briteto.parent.dashboard.model.NotificationInfoTable;

import java.util.List;

public interface NotificationInfoDao {
    void insert(NotificationInfoTable item);

    void deleteByUserCreateKey(String userId, String createTime, String keyStr);

    void deleteBefore(long timeStamp);

    List<NotificationInfoTable> getByUserAndDay(String userId, String day);
}
