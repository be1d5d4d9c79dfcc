package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;

import com.briteto.parent.login.model.UserConfigModel;

import java.util.Collections;
import java.util.List;

/**
 * Access to the userconfig table. Values are always bound as parameters; column names come only
 * from the constants below.
 */
public final class UserConfigDaoImpl implements UserConfigDao {
    public final RoomDatabase __db;

    public UserConfigDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final UserConfigModel c) {
        final ContentValues v = new ContentValues();
        v.put("userId", c.getUserId());
        v.put("deviceStateString", c.getDeviceStateString());
        v.put("iosMDMDeviceStateString", c.getIosMDMDeviceStateString());
        v.put("locationInfoString", c.getLocationInfoString());
        v.put("controlModel", c.getControlModel());
        v.put("keepAppName", c.getKeepAppName());
        v.put("isScreenLock", c.isScreenLock());
        v.put("isShowControlManagerInstall", c.isShowControlManagerInstall());
        v.put("isSuspensionOfControl", c.isSuspensionOfControl());
        v.put("isHubOnLine", c.isHubOnLine());
        v.put("isSuspendTime", c.isSuspendTime());
        v.put("isTimeScreenLock", c.isTimeScreenLock());
        v.put("isDurationScreenLock", c.isDurationScreenLock());
        v.put("applicationTablesString", c.getApplicationTablesString());
        v.put("mApplyApplicationTablesString", c.getMApplyApplicationTablesString());
        v.put("mApplyWebsiteString", c.getMApplyWebsiteString());
        v.put("userAppTablesString", c.getUserAppTablesString());
        v.put("settingsString", c.getSettingsString());
        v.put("strategiesString", c.getStrategiesString());
        __db.getOpenHelper().getWritableDatabase().insert("userconfig", SQLiteDatabase.CONFLICT_REPLACE, v);
    }

    @Override
    public UserConfigModel loadUserConfig(final String userId) {
        try (Cursor r = __db.query("SELECT * FROM userconfig WHERE userId = ?", new Object[]{userId})) {
            if (!r.moveToFirst()) {
                return null;
            }
            final UserConfigModel c = new UserConfigModel();
            c.setUserId(text(r, "userId"));
            c.setDeviceStateString(text(r, "deviceStateString"));
            c.setIosMDMDeviceStateString(text(r, "iosMDMDeviceStateString"));
            c.setLocationInfoString(text(r, "locationInfoString"));
            c.setControlModel(text(r, "controlModel"));
            c.setKeepAppName(text(r, "keepAppName"));
            c.setScreenLock(flag(r, "isScreenLock"));
            c.setShowControlManagerInstall(flag(r, "isShowControlManagerInstall"));
            c.setSuspensionOfControl(flag(r, "isSuspensionOfControl"));
            c.setHubOnLine(flag(r, "isHubOnLine"));
            c.setSuspendTime(flag(r, "isSuspendTime"));
            c.setTimeScreenLock(flag(r, "isTimeScreenLock"));
            c.setDurationScreenLock(flag(r, "isDurationScreenLock"));
            c.setApplicationTablesString(text(r, "applicationTablesString"));
            c.setMApplyApplicationTablesString(text(r, "mApplyApplicationTablesString"));
            c.setMApplyWebsiteString(text(r, "mApplyWebsiteString"));
            c.setUserAppTablesString(text(r, "userAppTablesString"));
            c.setSettingsString(text(r, "settingsString"));
            c.setStrategiesString(text(r, "strategiesString"));
            return c;
        }
    }

    @Override
    public int countByUserId(final String userId) {
        try (Cursor r = __db.query("SELECT COUNT(*) FROM userconfig WHERE userId = ?", new Object[]{userId})) {
            return r.moveToFirst() ? r.getInt(0) : 0;
        }
    }

    @Override
    public void update(String userId, String controlModel, boolean isSuspensionOfControl, boolean isScreenLock,
                       boolean isTimeScreenLock, boolean isDurationScreenLock, boolean isSuspendTime,
                       String keepAppName, boolean isHubOnLine, boolean isShowControlManagerInstall) {
        __db.getOpenHelper().getWritableDatabase().execSQL(
                "UPDATE userconfig SET controlModel = ?, isSuspensionOfControl = ?, isScreenLock = ?,"
                        + " isTimeScreenLock = ?, isDurationScreenLock = ?, isSuspendTime = ?, keepAppName = ?,"
                        + " isHubOnLine = ?, isShowControlManagerInstall = ? WHERE userId = ?",
                new Object[]{controlModel, isSuspensionOfControl ? 1 : 0, isScreenLock ? 1 : 0,
                        isTimeScreenLock ? 1 : 0, isDurationScreenLock ? 1 : 0, isSuspendTime ? 1 : 0, keepAppName,
                        isHubOnLine ? 1 : 0, isShowControlManagerInstall ? 1 : 0, userId});
    }

    @Override
    public void updateDeviceState(String userId, String value) {
        set("deviceStateString", userId, value);
    }

    @Override
    public void updateIosMdmDeviceState(String userId, String value) {
        set("iosMDMDeviceStateString", userId, value);
    }

    @Override
    public void updateLocationInfo(String userId, String value) {
        set("locationInfoString", userId, value);
    }

    @Override
    public void updateApplicationTablesString(String userId, String value) {
        set("applicationTablesString", userId, value);
    }

    @Override
    public void updateApplyApplicationTablesString(String userId, String value) {
        set("mApplyApplicationTablesString", userId, value);
    }

    @Override
    public void updateSettings(String userId, String value) {
        set("settingsString", userId, value);
    }

    @Override
    public void updateStrategiesString(String userId, String value) {
        set("strategiesString", userId, value);
    }

    @Override
    public void updateUserAppTablesString(String userId, String value) {
        set("userAppTablesString", userId, value);
    }

    @Override
    public String getDeviceState(String userId) {
        return get("deviceStateString", userId);
    }

    @Override
    public String getIosMdmDeviceState(String userId) {
        return get("iosMDMDeviceStateString", userId);
    }

    @Override
    public String getAppLocation(String userId) {
        return get("locationInfoString", userId);
    }

    @Override
    public String getApplicationTablesString(String userId) {
        return get("applicationTablesString", userId);
    }

    @Override
    public Boolean getOnlineStatus(String userId) {
        final String v = get("isHubOnLine", userId);
        return v == null ? null : !"0".equals(v);
    }

    private void set(String column, String userId, String value) {
        __db.getOpenHelper().getWritableDatabase().execSQL(
                "UPDATE userconfig SET " + column + " = ? WHERE userId = ?", new Object[]{value, userId});
    }

    private String get(String column, String userId) {
        try (Cursor r = __db.query("SELECT " + column + " FROM userconfig WHERE userId = ?", new Object[]{userId})) {
            return r.moveToFirst() && !r.isNull(0) ? r.getString(0) : null;
        }
    }

    private static String text(Cursor r, String column) {
        final int i = r.getColumnIndexOrThrow(column);
        return r.isNull(i) ? "" : r.getString(i);
    }

    private static boolean flag(Cursor r, String column) {
        return r.getInt(r.getColumnIndexOrThrow(column)) != 0;
    }
}
