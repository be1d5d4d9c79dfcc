package app.dao;

import com.briteto.parent.login.model.UserConfigModel;

/**
 * Contract for per-user configuration and key-based settings. Some lookups are keyed by userId and
 * others by userName, so callers must pass the matching identifier.
 */
public interface UserConfigDao {

    void saveUserConfig(UserConfigModel config);

    UserConfigModel loadUserConfig(String userId);

    String getAccount(String userName);

    String getPassword(String userName);

    String getUserType(String userName);

    String getToken(String userId);

    String getUserName(String userId);

    void setUserName(String userId, String userName);

    void setAccount(String userId, String account);

    void setPassword(String userId, String password);

    void setToken(String userId, String token);

    /**
     * Writes several settings for one user in a single call. Many parameters are adjacent
     * booleans, so callers must keep this exact order.
     */
    void saveAllSettings(
            String userId,
            String account,
            boolean rememberPassword,
            boolean autoLogin,
            boolean enableNotifications,
            boolean enableVibrate,
            boolean enableSound,
            String token,
            boolean isPushMessages,
            boolean isLock
    );

    String getSetting(String key);

    void updateSetting(String key, String value);

    String getValue(String key);

    void setValue(String key, String value);

    /**
     * Boolean is a boxed return type, so an implementation may return null. Callers that unbox it
     * must handle that case.
     */
    Boolean getFlag(String key);

    void putSetting(String key, String value);

    Boolean hasSetting(String key);

    String getStringSetting(String key);

    String getConfigValue(String key);

    Boolean getBooleanSetting(String key);

    void setBooleanSetting(String key, boolean value);

    void setStringSetting(String key, String value);

    int getIntSetting(String key);

    Boolean isEnabled(String key);
}
