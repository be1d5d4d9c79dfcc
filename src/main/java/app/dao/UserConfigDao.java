package app.dao;

import com.briteto.parent.login.model.UserConfigModel;

/**
 * The userconfig table: one row per child (userId = deviceUserId) holding the child's synced state
 * as JSON strings and the control state computed from it.
 */
public interface UserConfigDao {

    void insert(UserConfigModel config);

    UserConfigModel loadUserConfig(String userId);

    int countByUserId(String userId);

    /**
     * Writes the computed control state of one child. Many parameters are adjacent booleans, so
     * callers must keep this exact order.
     */
    void update(
            String userId,
            String controlModel,
            boolean isSuspensionOfControl,
            boolean isScreenLock,
            boolean isTimeScreenLock,
            boolean isDurationScreenLock,
            boolean isSuspendTime,
            String keepAppName,
            boolean isHubOnLine,
            boolean isShowControlManagerInstall
    );

    void updateDeviceState(String userId, String value);

    void updateIosMdmDeviceState(String userId, String value);

    void updateLocationInfo(String userId, String value);

    void updateApplicationTablesString(String userId, String value);

    void updateApplyApplicationTablesString(String userId, String value);

    void updateSettings(String userId, String value);

    void updateStrategiesString(String userId, String value);

    void updateUserAppTablesString(String userId, String value);

    String getDeviceState(String userId);

    String getIosMdmDeviceState(String userId);

    String getAppLocation(String userId);

    String getApplicationTablesString(String userId);

    /**
     * Boolean is a boxed return type: null when the child has no row yet.
     */
    Boolean getOnlineStatus(String userId);
}
