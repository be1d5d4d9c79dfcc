/*
 * Holds the app's single Room database "parent.db" at schema version 28 over nine entity tables,
 * built lazily by whichever companion DAO getter runs first. Every getter repeats the same
 * double-checked build under the class lock, so all callers share one instance, and that instance
 * allows main-thread queries. deleteExpiredData prunes old rows on a background coroutine and
 * widens the cursor window by reflection. The abstract getters at the bottom are the DAO accessors
 * Room generates, and the companion getters forward to them once the instance exists.
 */
package com.briteto.parent.login.manager

import android.annotation.SuppressLint
import android.database.CursorWindow
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.dao.AppUseHistoryDao
import app.dao.AppUseOpenInfoDao
import app.dao.DeviceUseDao
import app.dao.LocationGeoDao
import app.dao.NotificationInfoDao
import app.dao.OssDataDao
import app.dao.PackageIconDao
import app.dao.PayDataDao
import app.dao.UserConfigDao
import com.briteto.parent.AppApplication
import com.briteto.parent.dashboard.model.AppUseHistoryTable
import com.briteto.parent.dashboard.model.AppUseOpenInfoModel
import com.briteto.parent.dashboard.model.NotificationInfoTable
import com.briteto.parent.data.model.PayDataModel
import com.briteto.parent.location.model.LocationGeoModel
import com.briteto.parent.log.uselog.DeviceUseTable
import com.briteto.parent.login.model.OssDataModel
import com.briteto.parent.login.model.PackageIconModel
import com.briteto.parent.login.model.UserConfigModel
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * With exportSchema false no schema file is written, and raising the version without a matching
 * Migration falls back to the destructive rebuild set in the builder, which discards stored rows.
 */
@Database(entities = [
    UserConfigModel::class,
    OssDataModel::class,
    PackageIconModel::class,
    NotificationInfoTable::class,
    LocationGeoModel::class,
    DeviceUseTable::class,
    AppUseOpenInfoModel::class,
    PayDataModel::class,
    AppUseHistoryTable::class,
                   ], version = 28, exportSchema = false)
abstract class AppDb : RoomDatabase() {
    companion object {
        @Volatile
        private var instance: AppDb? = null

        @JvmStatic
        fun getInstance(): AppDb {
            // Called only for its side effect of building the database when needed; the returned
            // DAO is dropped, and the build is what lets the !! below hold.
            getOssDataDao()
            return instance!!
        }

        @SuppressLint("SoonBlockedPrivateApi")
        fun deleteExpiredData() {
            // Runs the deletions on the IO dispatcher, so the caller returns at once; the
            // reflection step below runs on the calling thread without waiting for this block.
            MainScope().launch(Dispatchers.IO) {
                try {
                    // 31 days in milliseconds is 31 × 24 × 60 × 60 × 1000 = 2,678,400,000, which
                    // exceeds Int.MAX_VALUE (2,147,483,647), so the Long literal 31L keeps the
                    // product from overflowing. The same cutoff goes to the four DAOs below.
                    val delTiem = System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000
                    getLocationGeoDao().deleteBefore(delTiem)
                    getNotificationInfoDao().deleteBefore(delTiem)
                    getDeviceUseDao().deleteBefore(delTiem)
                    getPayDataDao().deleteOlderThan(delTiem)
                    LogUtils.info("AppDb", "deleteExpiredData delete 31 Days Ago stime = ${delTiem} , ${DateUtils.formatIsoOrDash(delTiem)}")
                    //本机只保留一天数据
                    val tiemPackageOne = DateUtils.getTodayStart() - 86400000//一天的毫秒数
                    getAppUseHistoryDao().deleteBefore(tiemPackageOne)

                } catch (e: Throwable) {

                    // Any throwable is caught and only logged, including one from building the
                    // database. Once one deletion throws, the deletions after it in the block do
                    // not run.
                    LogUtils.info("AppDb", "deleteExpiredData delete 31 Days Ago Throwable = ${e}")
                }

            }
            // Reaches a private platform field by reflection; if the field is missing or access is
            // refused, the error is logged and the default window size stays.
            try {
                val field = CursorWindow::class.java.getDeclaredField("sCursorWindowSize")
                field.isAccessible = true
                // The field is static, hence the null receiver; 5 × 1024 × 1024 = 5,242,880 bytes.
                field.set(null, 5 * 1024 * 1024) //修改CursorWindow大小为5MB
            } catch (e: Throwable) {
                LogUtils.info("AppDb", "sCursorWindowSize Throwable = ${e}")

            }

        }

        /**
         * Registered with every builder; an upgrade from version 17 to 18 sets dataVersion to 1 on
         * each ossdata row and alters no columns.
         */
        val migration17To18 = object : Migration(17, 18) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("UPDATE ossdata SET dataVersion = 1")
            }
        }

        /**
         * Builds the shared database on first call with double-checked locking. The outer test
         * skips the lock once the instance exists, and the inner test stops a thread that waited
         * on the lock from building a second copy. Every other companion getter repeats this
         * block, so their name, file and options must stay identical or the first caller decides
         * them.
         */
        fun getOssDataDao(): OssDataDao {
            if (instance == null) {
                synchronized(AppDb::class.java) {
                    if (instance == null) {
                        // allowMainThreadQueries stops Room from throwing on UI-thread DAO calls.
                        // fallbackToDestructiveMigration recreates the tables when no registered
                        // migration path covers an upgrade.
                        instance =
                            Room.databaseBuilder(AppApplication.accessor.getContext(), AppDb::class.java, "parent.db")
                                .allowMainThreadQueries() //  在主线程执行
                                .fallbackToDestructiveMigration()
                                .addMigrations(migration17To18)
                                .build()
                    }
                }
            }

            // Non-null here because the block above either found the instance or built it.
            return instance!!.getOssDataDao()
        }

        /**
         * Same lazy build as getOssDataDao; deleteExpiredData uses this DAO's deleteOlderThan with
         * the 31-day cutoff.
         */
        fun getPayDataDao(): PayDataDao {
            if (instance == null) {
                synchronized(AppDb::class.java) {
                    if (instance == null) {
                        instance =
                            Room.databaseBuilder(AppApplication.accessor.getContext(), AppDb::class.java, "parent.db")
                                .allowMainThreadQueries() //  在主线程执行
                                .fallbackToDestructiveMigration()
                                .addMigrations(migration17To18)
                                .build()
                    }
                }
            }

            return instance!!.getPayDataDao()
        }
        /**
         * Same lazy build; deleteExpiredData prunes the history this DAO serves against the
         * one-day cutoff.
         */
        fun getAppUseHistoryDao(): AppUseHistoryDao {
            if (instance == null) {
                synchronized(AppDb::class.java) {
                    if (instance == null) {
                        instance =
                            Room.databaseBuilder(AppApplication.accessor.getContext(), AppDb::class.java, "parent.db")
                                .allowMainThreadQueries() //  在主线程执行
                                .fallbackToDestructiveMigration()
                                .addMigrations(migration17To18)
                                .build()
                    }
                }
            }

            return instance!!.getAppUseHistoryDao()
        }


        /**
         * Same lazy build as the other getters, then forwards to the generated accessor.
         */
        fun getUserConfigDao(): UserConfigDao {
            if (instance == null) {
                synchronized(AppDb::class.java) {
                    if (instance == null) {
                        instance =
                            Room.databaseBuilder(AppApplication.accessor.getContext(), AppDb::class.java, "parent.db")
                                .allowMainThreadQueries() //  在主线程执行
                                .fallbackToDestructiveMigration()
                                .addMigrations(migration17To18)
                                .build()
                    }
                }
            }

            return instance!!.getUserConfigDao()
        }

        fun getAppUseOpenInfoDao(): AppUseOpenInfoDao {
            if (instance == null) {
                synchronized(AppDb::class.java) {
                    if (instance == null) {
                        instance =
                            Room.databaseBuilder(AppApplication.accessor.getContext(), AppDb::class.java, "parent.db")
                                .allowMainThreadQueries() //  在主线程执行
                                .fallbackToDestructiveMigration()
                                .addMigrations(migration17To18)
                                .build()
                    }
                }
            }

            return instance!!.getAppUseOpenInfoDao()
        }

        /**
         * Same lazy build; deleteExpiredData calls this DAO with the 31-day cutoff.
         */
        fun getNotificationInfoDao(): NotificationInfoDao {
            if (instance == null) {
                synchronized(AppDb::class.java) {
                    if (instance == null) {
                        instance =
                            Room.databaseBuilder(AppApplication.accessor.getContext(), AppDb::class.java, "parent.db")
                                .allowMainThreadQueries() //  在主线程执行
                                .fallbackToDestructiveMigration()
                                .addMigrations(migration17To18)
                                .build()
                    }
                }
            }

            return instance!!.getNotificationInfoDao()
        }

        /**
         * Same lazy build; this DAO is the first one pruned in deleteExpiredData.
         */
        fun getLocationGeoDao(): LocationGeoDao {
            if (instance == null) {
                synchronized(AppDb::class.java) {
                    if (instance == null) {
                        instance =
                            Room.databaseBuilder(AppApplication.accessor.getContext(), AppDb::class.java, "parent.db")
                                .allowMainThreadQueries() //  在主线程执行
                                .fallbackToDestructiveMigration()
                                .addMigrations(migration17To18)
                                .build()
                    }
                }
            }

            return instance!!.getLocationGeoDao()
        }

        /**
         * Same lazy build; this DAO is pruned with the 31-day cutoff.
         */
        fun getDeviceUseDao(): DeviceUseDao {
            if (instance == null) {
                synchronized(AppDb::class.java) {
                    if (instance == null) {
                        instance =
                            Room.databaseBuilder(AppApplication.accessor.getContext(), AppDb::class.java, "parent.db")
                                .allowMainThreadQueries() //  在主线程执行
                                .fallbackToDestructiveMigration()
                                .addMigrations(migration17To18)
                                .build()
                    }
                }
            }

            return instance!!.getDeviceUseDao()
        }

        /**
         * Same lazy build; nothing in this class calls it.
         */
        fun getPackageIconDao(): PackageIconDao {
            if (instance == null) {
                synchronized(AppDb::class.java) {
                    if (instance == null) {
                        instance =
                            Room.databaseBuilder(AppApplication.accessor.getContext(), AppDb::class.java, "parent.db")
                                .allowMainThreadQueries() //  在主线程执行
                                .fallbackToDestructiveMigration()
                                .addMigrations(migration17To18)
                                .build()
                    }
                }
            }

            return instance!!.getPackageIconDao()
        }
    }

    /**
     * Implemented by Room's generated subclass; call through the companion getters when the
     * instance may not exist yet.
     */
    abstract fun getOssDataDao(): OssDataDao

    abstract fun getPayDataDao(): PayDataDao
     abstract fun getAppUseHistoryDao():AppUseHistoryDao

    abstract fun getUserConfigDao(): UserConfigDao

    abstract fun getAppUseOpenInfoDao(): AppUseOpenInfoDao

    abstract fun getLocationGeoDao(): LocationGeoDao

    abstract fun getDeviceUseDao(): DeviceUseDao

    abstract fun getPackageIconDao(): PackageIconDao

    abstract fun getNotificationInfoDao(): NotificationInfoDao

}
