/*
 * Defines the Room database behind AppDb, with nine tables for user configuration, stored blobs,
 * package icons, notifications, geocoded locations, device-use records, app-open events, payment
 * records and app-use history. createOpenHelper wraps a RoomOpenHelper delegate in a
 * SupportSQLiteOpenHelper. When the file is first opened, Room calls that delegate to create the
 * tables and record the identity hash, or to migrate. It then checks every table against the
 * expected layout and starts invalidation tracking. The same nine table names are repeated in the
 * CREATE, DROP, validation, tracker and DELETE steps, so a table added or renamed in one of these
 * must be changed in all of them. Each DAO is built lazily by its getter and then cached in a
 * volatile field.
 */
package com.briteto.parent.login.manager;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.dao.AppUseHistoryDao;
import app.dao.AppUseHistoryDaoImpl;
import app.dao.AppUseOpenInfoDao;
import app.dao.AppUseOpenInfoDaoImpl;
import app.dao.DeviceUseDao;
import app.dao.DeviceUseDaoImpl;
import app.dao.LocationGeoDao;
import app.dao.LocationGeoDaoImpl;
import app.dao.NotificationInfoDao;
import app.dao.NotificationInfoDaoImpl;
import app.dao.OssDataDao;
import app.dao.OssDataDaoImpl;
import app.dao.PackageIconDao;
import app.dao.PackageIconDaoImpl;
import app.dao.PayDataDao;
import app.dao.PayDataDaoImpl;
import app.dao.UserConfigDao;
import app.dao.UserConfigDaoImpl;

/**
 * Concrete AppDb that Room's builder instantiates. All state beyond what RoomDatabase holds lives
 * in the nine cached DAO fields below.
 */
public final class AppDb_Impl extends AppDb {
  /**
   * Each DAO field stays null until its getter first runs and is then reused. They are volatile so
   * that a thread reading one outside the lock sees a fully constructed instance, not a partly
   * initialised one.
   */
  public volatile UserConfigDao userConfigDao;

  public volatile OssDataDao ossDataDao;

  public volatile PackageIconDao packageIconDao;

  public volatile NotificationInfoDao notificationInfoDao;

  public volatile LocationGeoDao locationGeoDao;

  public volatile DeviceUseDao deviceUseDao;

  public volatile AppUseOpenInfoDao appUseOpenInfoDao;

  public volatile PayDataDao payDataDao;

  public volatile AppUseHistoryDao appUseHistoryDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 28 passed to the Delegate is the schema version. RoomOpenHelper compares it with the
    // version stored in the file to choose between creating, migrating or just opening. The two
    // hash strings passed after the delegate are compared with the hash stored in
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(28) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Primary key is userId, so there is one row per user. Every column is NOT NULL, so the
        // entity fields must never hold null when written. The Is-prefixed INTEGER columns hold
        // booleans as 0 or 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `userconfig` (`userId` TEXT NOT NULL, `deviceStateString` TEXT NOT NULL, `iosMDMDeviceStateString` TEXT NOT NULL, `locationInfoString` TEXT NOT NULL, `isHubOnLine` INTEGER NOT NULL, `controlModel` TEXT NOT NULL, `isSuspensionOfControl` INTEGER NOT NULL, `isScreenLock` INTEGER NOT NULL, `isTimeScreenLock` INTEGER NOT NULL, `isDurationScreenLock` INTEGER NOT NULL, `isSuspendTime` INTEGER NOT NULL, `keepAppName` TEXT NOT NULL, `isShowControlManagerInstall` INTEGER NOT NULL, `applicationTablesString` TEXT NOT NULL, `mApplyApplicationTablesString` TEXT NOT NULL, `mApplyWebsiteString` TEXT NOT NULL, `userAppTablesString` TEXT NOT NULL, `settingsString` TEXT NOT NULL, `strategiesString` TEXT NOT NULL, PRIMARY KEY(`userId`))");
        // Keyed by objectKey, with the payload in a BLOB column. Writing an existing key conflicts
        // on the primary key, and what then happens depends on the DAO's insert strategy.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ossdata` (`objectKey` TEXT NOT NULL, `dataCompressValue` BLOB NOT NULL, `dataVersion` INTEGER NOT NULL, PRIMARY KEY(`objectKey`))");
        // One icon string per package name. PackageName is the primary key, so a package cannot
        // appear twice.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `packageicon` (`PackageName` TEXT NOT NULL, `PackageIcon` TEXT NOT NULL, PRIMARY KEY(`PackageName`))");
        // Id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns ids and never reuses one,
        // even after rows are deleted. Nothing else is unique, so identical notifications can be
        // stored as separate rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notificationInfo` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `CreateTime` TEXT NOT NULL, `TimeStamp` INTEGER NOT NULL, `TimeDay` TEXT NOT NULL, `PackageName` TEXT NOT NULL, `PackageIcon` TEXT NOT NULL, `PackageLabel` TEXT NOT NULL, `VersionName` TEXT NOT NULL, `VersionCode` INTEGER NOT NULL, `NoticeTitle` TEXT NOT NULL, `NoticeMessage` TEXT NOT NULL, `KeyStr` TEXT NOT NULL, `ChannelId` TEXT NOT NULL, `Clearable` INTEGER NOT NULL, `Cleared` INTEGER NOT NULL, `DeviceId` TEXT NOT NULL, `UserId` TEXT NOT NULL, `sameNoticeCount` INTEGER NOT NULL, `lastTimeStamp` INTEGER NOT NULL)");
        // Keyed by the location string, so each distinct location string caches one geocoded
        // result along with its addTime.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `locationgeo` (`locationString` TEXT NOT NULL, `aoiName` TEXT NOT NULL, `address` TEXT NOT NULL, `addTime` INTEGER NOT NULL, PRIMARY KEY(`locationString`))");
        // Auto-incremented Id with no other unique column. Every inserted record becomes a new
        // row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `deviceuse` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `UserId` TEXT NOT NULL, `Level` INTEGER NOT NULL, `Date` TEXT NOT NULL, `TimeStamp` INTEGER NOT NULL, `UseType` TEXT NOT NULL, `Value` TEXT NOT NULL, `Msg` TEXT NOT NULL, `TimeDay` TEXT NOT NULL)");
        // Like deviceuse, each open event gets a fresh auto-incremented Id, so repeated events for
        // the same package are all kept.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `appuseopeninfo` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TimeDay` TEXT NOT NULL, `Timestamp` INTEGER NOT NULL, `UserId` TEXT NOT NULL, `PackageName` TEXT NOT NULL, `PackageLabel` TEXT NOT NULL, `OpenType` TEXT NOT NULL)");
        // The primary key is a caller-supplied text id, not an autoincrement. amount is REAL, so
        // values are stored as floating point, not as exact decimals.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `paydata` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `timeMillis` INTEGER NOT NULL, `transactionType` TEXT NOT NULL, `payType` TEXT NOT NULL, `function` TEXT NOT NULL, `payee` TEXT NOT NULL, `payeeAccount` TEXT NOT NULL, `status` TEXT NOT NULL, `amount` REAL NOT NULL, `remarks` TEXT NOT NULL, `timeDay` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by the text TimePackageKey. Two usage records with the same key collide on the
        // primary key instead of both being stored.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `appUseHistoryTable` (`TimePackageKey` TEXT NOT NULL, `CreateTime` TEXT NOT NULL, `DeviceId` TEXT NOT NULL, `UserId` TEXT NOT NULL, `PackageName` TEXT NOT NULL, `PackageIcon` TEXT NOT NULL, `ClassName` TEXT NOT NULL, `PackageLabel` TEXT NOT NULL, `VersionName` TEXT NOT NULL, `VersionCode` INTEGER NOT NULL, `Start` TEXT NOT NULL, `StartTimeStamp` INTEGER NOT NULL, `End` TEXT NOT NULL, `EndTimeStamp` INTEGER NOT NULL, `Duration` INTEGER NOT NULL, `UseType` TEXT NOT NULL, PRIMARY KEY(`TimePackageKey`))");
        // The master table holds a single row at a fixed id. INSERT OR REPLACE overwrites that row
        // on re-creation instead of failing on the duplicate key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored hash must equal the identity hash given to RoomOpenHelper. If the table
        // definitions here change without a version bump, the hashes differ on the next open and
        // Room refuses to use the database.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd499f42f11ea7970a6f634162a26926b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs during a destructive migration, when no migration path is available and the builder
        // allows a destructive fallback. room_master_table is not dropped; createAllTables
        // replaces its row afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `userconfig`");
        _db.execSQL("DROP TABLE IF EXISTS `ossdata`");
        _db.execSQL("DROP TABLE IF EXISTS `packageicon`");
        _db.execSQL("DROP TABLE IF EXISTS `notificationInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `locationgeo`");
        _db.execSQL("DROP TABLE IF EXISTS `deviceuse`");
        _db.execSQL("DROP TABLE IF EXISTS `appuseopeninfo`");
        _db.execSQL("DROP TABLE IF EXISTS `paydata`");
        _db.execSQL("DROP TABLE IF EXISTS `appUseHistoryTable`");
        // Callbacks are told only after all nine tables are gone. mCallbacks is null when no
        // callback was added to the builder, hence the guard.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // RoomOpenHelper calls createAllTables before this, so callbacks receive a database whose
        // tables already exist and can insert seed rows.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first so the invalidation tracker and any onOpen callback that queries
        // through Room find an open database. The tracker's own triggers and tables are set up
        // before the user callbacks run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops any triggers Room made to sync FTS content tables so a migration can alter tables
        // freely. None of the tables here is an FTS table, so in practice there is usually nothing
        // to drop.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing to rebuild after migration, because there are no FTS tables or views whose
      // triggers would need re-creating.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the tables in a fixed order and returns at the first mismatch, so one result
      // reports at most one table. Each Column is given a name, an SQL type, a not-null flag, a
      // primary-key position (1 for the first key column, 0 if not in the key) and a null default.
      // If a migration leaves a column out, TableInfo.read lacks it, equals is false, and Room
      // fails the open with the Expected/Found text.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity 19 equals the number of columns put below; it only sizes the map.
        final HashMap<String, TableInfo.Column> _columnsUserconfig = new HashMap<String, TableInfo.Column>(19);
        // Position 1 marks userId as the sole key column, which matches PRIMARY KEY(`userId`) in
        // the CREATE statement.
        _columnsUserconfig.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserconfig.put("deviceStateString", new TableInfo.Column("deviceStateString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserconfig.put("iosMDMDeviceStateString", new TableInfo.Column("iosMDMDeviceStateString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserconfig.put("locationInfoString", new TableInfo.Column("locationInfoString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserconfig.put("isHubOnLine", new TableInfo.Column("isHubOnLine", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserconfig.put("controlModel", new TableInfo.Column("controlModel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserconfig.put("isSuspensionOfControl", new TableInfo.Column("isSuspensionOfControl", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserconfig.put("isScreenLock", new TableInfo.Column("isScreenLock", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserconfig.put("isTimeScreenLock", new TableInfo.Column("isTimeScreenLock", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserconfig.put("isDurationScreenLock", new TableInfo.Column("isDurationScreenLock", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserconfig.put("isSuspendTime", new TableInfo.Column("isSuspendTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserconfig.put("keepAppName", new TableInfo.Column("keepAppName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserconfig.put("isShowControlManagerInstall", new TableInfo.Column("isShowControlManagerInstall", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserconfig.put("applicationTablesString", new TableInfo.Column("applicationTablesString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserconfig.put("mApplyApplicationTablesString", new TableInfo.Column("mApplyApplicationTablesString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserconfig.put("mApplyWebsiteString", new TableInfo.Column("mApplyWebsiteString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserconfig.put("userAppTablesString", new TableInfo.Column("userAppTablesString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserconfig.put("settingsString", new TableInfo.Column("settingsString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserconfig.put("strategiesString", new TableInfo.Column("strategiesString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the table must have no foreign keys and no indices. An index created on
        // it by hand would show up in TableInfo.read and fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserconfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserconfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserconfig = new TableInfo("userconfig", _columnsUserconfig, _foreignKeysUserconfig, _indicesUserconfig);
        final TableInfo _existingUserconfig = TableInfo.read(_db, "userconfig");
        if (! _infoUserconfig.equals(_existingUserconfig)) {
          // The message names the table and its model class. Because of the early return, tables
          // after this one are not checked on this pass.
          return new RoomOpenHelper.ValidationResult(false, "userconfig(com.briteto.parent.login.model.UserConfigModel).\n"
                  + " Expected:\n" + _infoUserconfig + "\n"
                  + " Found:\n" + _existingUserconfig);
        }
        // Three columns. The BLOB type must match exactly, so storing the payload as TEXT in a
        // migration would fail here.
        final HashMap<String, TableInfo.Column> _columnsOssdata = new HashMap<String, TableInfo.Column>(3);
        _columnsOssdata.put("objectKey", new TableInfo.Column("objectKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOssdata.put("dataCompressValue", new TableInfo.Column("dataCompressValue", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOssdata.put("dataVersion", new TableInfo.Column("dataVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOssdata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOssdata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOssdata = new TableInfo("ossdata", _columnsOssdata, _foreignKeysOssdata, _indicesOssdata);
        final TableInfo _existingOssdata = TableInfo.read(_db, "ossdata");
        if (! _infoOssdata.equals(_existingOssdata)) {
          return new RoomOpenHelper.ValidationResult(false, "ossdata(com.briteto.parent.login.model.OssDataModel).\n"
                  + " Expected:\n" + _infoOssdata + "\n"
                  + " Found:\n" + _existingOssdata);
        }
        // Two text columns, with PackageName as the key. Column names are compared
        // case-sensitively as written.
        final HashMap<String, TableInfo.Column> _columnsPackageicon = new HashMap<String, TableInfo.Column>(2);
        _columnsPackageicon.put("PackageName", new TableInfo.Column("PackageName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPackageicon.put("PackageIcon", new TableInfo.Column("PackageIcon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPackageicon = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPackageicon = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPackageicon = new TableInfo("packageicon", _columnsPackageicon, _foreignKeysPackageicon, _indicesPackageicon);
        final TableInfo _existingPackageicon = TableInfo.read(_db, "packageicon");
        if (! _infoPackageicon.equals(_existingPackageicon)) {
          return new RoomOpenHelper.ValidationResult(false, "packageicon(com.briteto.parent.login.model.PackageIconModel).\n"
                  + " Expected:\n" + _infoPackageicon + "\n"
                  + " Found:\n" + _existingPackageicon);
        }
        // Nineteen expected columns, matching the nineteen in the CREATE statement for
        // notificationInfo.
        final HashMap<String, TableInfo.Column> _columnsNotificationInfo = new HashMap<String, TableInfo.Column>(19);
        // Only type, nullability and key position are compared, so AUTOINCREMENT on Id is not what
        // this check verifies.
        _columnsNotificationInfo.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInfo.put("CreateTime", new TableInfo.Column("CreateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInfo.put("TimeStamp", new TableInfo.Column("TimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInfo.put("TimeDay", new TableInfo.Column("TimeDay", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInfo.put("PackageName", new TableInfo.Column("PackageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInfo.put("PackageIcon", new TableInfo.Column("PackageIcon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInfo.put("PackageLabel", new TableInfo.Column("PackageLabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInfo.put("VersionName", new TableInfo.Column("VersionName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInfo.put("VersionCode", new TableInfo.Column("VersionCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInfo.put("NoticeTitle", new TableInfo.Column("NoticeTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInfo.put("NoticeMessage", new TableInfo.Column("NoticeMessage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInfo.put("KeyStr", new TableInfo.Column("KeyStr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInfo.put("ChannelId", new TableInfo.Column("ChannelId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInfo.put("Clearable", new TableInfo.Column("Clearable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInfo.put("Cleared", new TableInfo.Column("Cleared", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInfo.put("DeviceId", new TableInfo.Column("DeviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInfo.put("UserId", new TableInfo.Column("UserId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInfo.put("sameNoticeCount", new TableInfo.Column("sameNoticeCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInfo.put("lastTimeStamp", new TableInfo.Column("lastTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationInfo = new TableInfo("notificationInfo", _columnsNotificationInfo, _foreignKeysNotificationInfo, _indicesNotificationInfo);
        final TableInfo _existingNotificationInfo = TableInfo.read(_db, "notificationInfo");
        if (! _infoNotificationInfo.equals(_existingNotificationInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "notificationInfo(com.briteto.parent.dashboard.model.NotificationInfoTable).\n"
                  + " Expected:\n" + _infoNotificationInfo + "\n"
                  + " Found:\n" + _existingNotificationInfo);
        }
        // locationString is the key column. The other three columns must exist, be NOT NULL and
        // have exactly these types.
        final HashMap<String, TableInfo.Column> _columnsLocationgeo = new HashMap<String, TableInfo.Column>(4);
        _columnsLocationgeo.put("locationString", new TableInfo.Column("locationString", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationgeo.put("aoiName", new TableInfo.Column("aoiName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationgeo.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationgeo.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocationgeo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocationgeo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocationgeo = new TableInfo("locationgeo", _columnsLocationgeo, _foreignKeysLocationgeo, _indicesLocationgeo);
        final TableInfo _existingLocationgeo = TableInfo.read(_db, "locationgeo");
        if (! _infoLocationgeo.equals(_existingLocationgeo)) {
          return new RoomOpenHelper.ValidationResult(false, "locationgeo(com.briteto.parent.location.model.LocationGeoModel).\n"
                  + " Expected:\n" + _infoLocationgeo + "\n"
                  + " Found:\n" + _existingLocationgeo);
        }
        // Nine columns. Id is the auto-incremented key and the rest are not part of it.
        final HashMap<String, TableInfo.Column> _columnsDeviceuse = new HashMap<String, TableInfo.Column>(9);
        _columnsDeviceuse.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceuse.put("UserId", new TableInfo.Column("UserId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceuse.put("Level", new TableInfo.Column("Level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceuse.put("Date", new TableInfo.Column("Date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceuse.put("TimeStamp", new TableInfo.Column("TimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceuse.put("UseType", new TableInfo.Column("UseType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceuse.put("Value", new TableInfo.Column("Value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceuse.put("Msg", new TableInfo.Column("Msg", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceuse.put("TimeDay", new TableInfo.Column("TimeDay", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceuse = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceuse = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceuse = new TableInfo("deviceuse", _columnsDeviceuse, _foreignKeysDeviceuse, _indicesDeviceuse);
        final TableInfo _existingDeviceuse = TableInfo.read(_db, "deviceuse");
        if (! _infoDeviceuse.equals(_existingDeviceuse)) {
          return new RoomOpenHelper.ValidationResult(false, "deviceuse(com.briteto.parent.log.uselog.DeviceUseTable).\n"
                  + " Expected:\n" + _infoDeviceuse + "\n"
                  + " Found:\n" + _existingDeviceuse);
        }
        // Seven columns. Note that this table spells Timestamp with a lowercase s, unlike the
        // TimeStamp column in notificationInfo and deviceuse.
        final HashMap<String, TableInfo.Column> _columnsAppuseopeninfo = new HashMap<String, TableInfo.Column>(7);
        _columnsAppuseopeninfo.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppuseopeninfo.put("TimeDay", new TableInfo.Column("TimeDay", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppuseopeninfo.put("Timestamp", new TableInfo.Column("Timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppuseopeninfo.put("UserId", new TableInfo.Column("UserId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppuseopeninfo.put("PackageName", new TableInfo.Column("PackageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppuseopeninfo.put("PackageLabel", new TableInfo.Column("PackageLabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppuseopeninfo.put("OpenType", new TableInfo.Column("OpenType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppuseopeninfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppuseopeninfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppuseopeninfo = new TableInfo("appuseopeninfo", _columnsAppuseopeninfo, _foreignKeysAppuseopeninfo, _indicesAppuseopeninfo);
        final TableInfo _existingAppuseopeninfo = TableInfo.read(_db, "appuseopeninfo");
        if (! _infoAppuseopeninfo.equals(_existingAppuseopeninfo)) {
          return new RoomOpenHelper.ValidationResult(false, "appuseopeninfo(com.briteto.parent.dashboard.model.AppUseOpenInfoModel).\n"
                  + " Expected:\n" + _infoAppuseopeninfo + "\n"
                  + " Found:\n" + _existingAppuseopeninfo);
        }
        // Twelve columns, keyed by the text id. amount must read back as REAL.
        final HashMap<String, TableInfo.Column> _columnsPaydata = new HashMap<String, TableInfo.Column>(12);
        _columnsPaydata.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaydata.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaydata.put("timeMillis", new TableInfo.Column("timeMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaydata.put("transactionType", new TableInfo.Column("transactionType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaydata.put("payType", new TableInfo.Column("payType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaydata.put("function", new TableInfo.Column("function", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaydata.put("payee", new TableInfo.Column("payee", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaydata.put("payeeAccount", new TableInfo.Column("payeeAccount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaydata.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // A REAL affinity is required here. Changing it to INTEGER or TEXT in the table would fail
        // validation.
        _columnsPaydata.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaydata.put("remarks", new TableInfo.Column("remarks", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaydata.put("timeDay", new TableInfo.Column("timeDay", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaydata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPaydata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPaydata = new TableInfo("paydata", _columnsPaydata, _foreignKeysPaydata, _indicesPaydata);
        final TableInfo _existingPaydata = TableInfo.read(_db, "paydata");
        if (! _infoPaydata.equals(_existingPaydata)) {
          return new RoomOpenHelper.ValidationResult(false, "paydata(com.briteto.parent.data.model.PayDataModel).\n"
                  + " Expected:\n" + _infoPaydata + "\n"
                  + " Found:\n" + _existingPaydata);
        }
        // Sixteen columns, keyed by TimePackageKey. The last table checked; reaching its end means
        // all nine matched.
        final HashMap<String, TableInfo.Column> _columnsAppUseHistoryTable = new HashMap<String, TableInfo.Column>(16);
        _columnsAppUseHistoryTable.put("TimePackageKey", new TableInfo.Column("TimePackageKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUseHistoryTable.put("CreateTime", new TableInfo.Column("CreateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUseHistoryTable.put("DeviceId", new TableInfo.Column("DeviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUseHistoryTable.put("UserId", new TableInfo.Column("UserId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUseHistoryTable.put("PackageName", new TableInfo.Column("PackageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUseHistoryTable.put("PackageIcon", new TableInfo.Column("PackageIcon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUseHistoryTable.put("ClassName", new TableInfo.Column("ClassName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUseHistoryTable.put("PackageLabel", new TableInfo.Column("PackageLabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUseHistoryTable.put("VersionName", new TableInfo.Column("VersionName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUseHistoryTable.put("VersionCode", new TableInfo.Column("VersionCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUseHistoryTable.put("Start", new TableInfo.Column("Start", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUseHistoryTable.put("StartTimeStamp", new TableInfo.Column("StartTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUseHistoryTable.put("End", new TableInfo.Column("End", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUseHistoryTable.put("EndTimeStamp", new TableInfo.Column("EndTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUseHistoryTable.put("Duration", new TableInfo.Column("Duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUseHistoryTable.put("UseType", new TableInfo.Column("UseType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppUseHistoryTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppUseHistoryTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppUseHistoryTable = new TableInfo("appUseHistoryTable", _columnsAppUseHistoryTable, _foreignKeysAppUseHistoryTable, _indicesAppUseHistoryTable);
        final TableInfo _existingAppUseHistoryTable = TableInfo.read(_db, "appUseHistoryTable");
        if (! _infoAppUseHistoryTable.equals(_existingAppUseHistoryTable)) {
          return new RoomOpenHelper.ValidationResult(false, "appUseHistoryTable(com.briteto.parent.dashboard.model.AppUseHistoryTable).\n"
                  + " Expected:\n" + _infoAppUseHistoryTable + "\n"
                  + " Found:\n" + _existingAppUseHistoryTable);
        }
        // Reached only when all nine tables matched. A null message is allowed on success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d499f42f11ea7970a6f634162a26926b", "a74cbc8942d331cc5d0f12d77215b0d4");
    // The database file name comes from the builder configuration. A null name gives an in-memory
    // database that disappears when closed.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Creating the helper does not open the file. The callback and its create, migrate and
    // validate steps run on the first call to getReadableDatabase or getWritableDatabase.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views to map back to base
    // tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers register by these exact names. A table missing from this list would never mark
    // queries on it as stale.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "userconfig","ossdata","packageicon","notificationInfo","locationgeo","deviceuse","appuseopeninfo","paydata","appUseHistoryTable");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, since
    // deleting nine tables and vacuuming can take a while.
    super.assertNotMainThread();
    // Getting the writable database can itself trigger creation, migration and schema validation
    // if the database is not yet open.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction goes through RoomDatabase instead of _db directly, so Room's own
      // bookkeeping and invalidation refresh run when it ends.
      super.beginTransaction();
      // DELETE empties rows but keeps the tables. For the AUTOINCREMENT tables the sqlite_sequence
      // counters are not reset, so if notificationInfo last used Id 120, the next insert gets 121.
      _db.execSQL("DELETE FROM `userconfig`");
      _db.execSQL("DELETE FROM `ossdata`");
      _db.execSQL("DELETE FROM `packageicon`");
      _db.execSQL("DELETE FROM `notificationInfo`");
      _db.execSQL("DELETE FROM `locationgeo`");
      _db.execSQL("DELETE FROM `deviceuse`");
      _db.execSQL("DELETE FROM `appuseopeninfo`");
      _db.execSQL("DELETE FROM `paydata`");
      _db.execSQL("DELETE FROM `appUseHistoryTable`");
      // If any DELETE throws, this is skipped and endTransaction rolls back every deletion, so the
      // tables are never left half cleared.
      super.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure, which ends the transaction and lets observers of the
      // nine tables be notified.
      super.endTransaction();
      // A FULL checkpoint writes the WAL contents back into the main file before VACUUM. The
      // returned cursor must be closed because query always yields one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller had an outer transaction open, the
      // file is not compacted this time.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports. Room checks
    // this against the converters given to the builder when the database is initialised.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserConfigDao.class, UserConfigDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(OssDataDao.class, OssDataDaoImpl.getEmptyList());
    _typeConvertersMap.put(PackageIconDao.class, PackageIconDaoImpl.getEmptyList());
    _typeConvertersMap.put(NotificationInfoDao.class, NotificationInfoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LocationGeoDao.class, LocationGeoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DeviceUseDao.class, DeviceUseDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AppUseOpenInfoDao.class, AppUseOpenInfoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PayDataDao.class, PayDataDaoImpl.getEmptyList());
    _typeConvertersMap.put(AppUseHistoryDao.class, AppUseHistoryDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are needed, so an empty set is returned.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // There are no auto-migrations. Any upgrade to version 28 must come from migrations added on
    // the builder or from a destructive fallback.
    return Arrays.asList();
  }

  /**
   * Double-checked locking. The unlocked read is the fast path once the DAO exists. The second
   * null check inside the lock covers two threads that both saw null: the first builds the DAO and
   * the second returns that same instance instead of building another.
   */
  @Override
  public UserConfigDao getUserConfigDao() {
    if (userConfigDao != null) {
      return userConfigDao;
    } else {
      // All getters lock on this same monitor, so the first creation of different DAOs on
      // different threads is briefly serialised.
      synchronized(this) {
        if(userConfigDao == null) {
          userConfigDao = new UserConfigDaoImpl(this);
        }
        return userConfigDao;
      }
    }
  }

  /**
   * Same lazy pattern as getUserConfigDao, for the ossdata table.
   */
  @Override
  public OssDataDao getOssDataDao() {
    if (ossDataDao != null) {
      return ossDataDao;
    } else {
      synchronized(this) {
        if(ossDataDao == null) {
          ossDataDao = new OssDataDaoImpl(this);
        }
        return ossDataDao;
      }
    }
  }

  /**
   * Lazily builds and caches the packageicon DAO. Later calls return the cached instance without
   * locking.
   */
  @Override
  public PackageIconDao getPackageIconDao() {
    if (packageIconDao != null) {
      return packageIconDao;
    } else {
      synchronized(this) {
        if(packageIconDao == null) {
          packageIconDao = new PackageIconDaoImpl(this);
        }
        return packageIconDao;
      }
    }
  }

  /**
   * Returns the single notificationInfo DAO, building it under the lock only when the volatile
   * field is still null.
   */
  @Override
  public NotificationInfoDao getNotificationInfoDao() {
    if (notificationInfoDao != null) {
      return notificationInfoDao;
    } else {
      synchronized(this) {
        if(notificationInfoDao == null) {
          notificationInfoDao = new NotificationInfoDaoImpl(this);
        }
        return notificationInfoDao;
      }
    }
  }

  /**
   * Same double-checked creation for the locationgeo DAO. The instance is kept for the life of
   * this database object.
   */
  @Override
  public LocationGeoDao getLocationGeoDao() {
    if (locationGeoDao != null) {
      return locationGeoDao;
    } else {
      synchronized(this) {
        if(locationGeoDao == null) {
          locationGeoDao = new LocationGeoDaoImpl(this);
        }
        return locationGeoDao;
      }
    }
  }

  /**
   * Lazily creates the deviceuse DAO once. Repeated and concurrent calls all get the same object.
   */
  @Override
  public DeviceUseDao getDeviceUseDao() {
    if (deviceUseDao != null) {
      return deviceUseDao;
    } else {
      synchronized(this) {
        if(deviceUseDao == null) {
          deviceUseDao = new DeviceUseDaoImpl(this);
        }
        return deviceUseDao;
      }
    }
  }

  /**
   * Cached creation of the appuseopeninfo DAO, following the same check, lock and recheck order as
   * the other getters.
   */
  @Override
  public AppUseOpenInfoDao getAppUseOpenInfoDao() {
    if (appUseOpenInfoDao != null) {
      return appUseOpenInfoDao;
    } else {
      synchronized(this) {
        if(appUseOpenInfoDao == null) {
          appUseOpenInfoDao = new AppUseOpenInfoDaoImpl(this);
        }
        return appUseOpenInfoDao;
      }
    }
  }

  /**
   * Builds the paydata DAO on first use. The recheck inside the lock prevents a second instance
   * when two threads race.
   */
  @Override
  public PayDataDao getPayDataDao() {
    if (payDataDao != null) {
      return payDataDao;
    } else {
      synchronized(this) {
        if(payDataDao == null) {
          payDataDao = new PayDataDaoImpl(this);
        }
        return payDataDao;
      }
    }
  }

  /**
   * Last of the lazy getters, for the appUseHistoryTable DAO. The object is created once and then
   * read from the volatile field.
   */
  @Override
  public AppUseHistoryDao getAppUseHistoryDao() {
    if (appUseHistoryDao != null) {
      return appUseHistoryDao;
    } else {
      synchronized(this) {
        if(appUseHistoryDao == null) {
          appUseHistoryDao = new AppUseHistoryDaoImpl(this);
        }
        return appUseHistoryDao;
      }
    }
  }
}
