package app.dao;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

public final class AppUseOpenInfoDaoImpl implements AppUseOpenInfoDao {
    public final RoomDatabase __db;

    public AppUseOpenInfoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
