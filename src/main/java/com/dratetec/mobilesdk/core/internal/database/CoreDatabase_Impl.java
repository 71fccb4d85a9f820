/*
 * Room database implementation backing two tables, session_token and install_id. createOpenHelper
 * wires a RoomOpenHelper delegate that creates, drops and validates both tables and installs the
 * open hooks. createInvalidationTracker watches the same two tables for change notifications.
 * clearAllTables empties both in one transaction, and the two DAO getters each build their DAO
 * lazily, once per database instance, with double-checked locking on volatile fields.
 */
package com.dratetec.mobilesdk.core.internal.database;

import com.dratetec.mobilesdk.core.internal.SessionTokenDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.DatabaseConfiguration;
import androidx.room.util.DBUtil;
import androidx.room.InvalidationTracker;
import androidx.room.migration.Migration;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.util.TableInfo;

@SuppressWarnings("unchecked")
public final class CoreDatabase_Impl extends CoreDatabase {
  /**
   * Stays null until the first getSdkConfigurationDao call; volatile so the lock-free read in that
   * getter sees a fully built DAO.
   */
  private volatile SessionTokenDao _sessionTokenDao;

  /**
   * Same lazy, volatile pattern, filled by getInstallIdDao.
   */
  private volatile InstallIdDao _installIdDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 2 passed to the delegate is the schema version. Room compares it, and the identity hash
    // passed below, with what the database file holds to decide between create, migrate and plain
    // open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // id has no AUTOINCREMENT, so rows are keyed by whatever id the caller writes; every
        // column is NOT NULL, matching the notNull flags checked in onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `session_token` (`id` INTEGER NOT NULL, `companyId` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `driverId` TEXT NOT NULL, `accessToken` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `extraFields` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // AUTOINCREMENT makes SQLite assign ids that are never reused, even after rows are
        // deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `install_id` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `installId` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row holding the identity hash, the same
        // string passed as the first hash to RoomOpenHelper below.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cd3170970aeaf7f1708774475dd7777e')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Only the two data tables are dropped, and callbacks hear of the destructive migration
        // after both drops complete.
        db.execSQL("DROP TABLE IF EXISTS `session_token`");
        db.execSQL("DROP TABLE IF EXISTS `install_id`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // mCallbacks may be null, so each callback loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is set before the invalidation tracker is initialised and before callbacks
        // run, so both already see the opened database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Room's FTS sync triggers are dropped before any migration runs; onPostMigrate adds no
        // matching step afterwards.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Expected columns are listed with type, notNull and primary-key position (1 for id, 0 for
        // the rest), then compared with what TableInfo.read finds in the file.
        final HashMap<String, TableInfo.Column> _columnsSessionToken = new HashMap<String, TableInfo.Column>(7);
        _columnsSessionToken.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionToken.put("companyId", new TableInfo.Column("companyId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionToken.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionToken.put("driverId", new TableInfo.Column("driverId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionToken.put("accessToken", new TableInfo.Column("accessToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionToken.put("refreshToken", new TableInfo.Column("refreshToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionToken.put("extraFields", new TableInfo.Column("extraFields", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSessionToken = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSessionToken = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSessionToken = new TableInfo("session_token", _columnsSessionToken, _foreignKeysSessionToken, _indicesSessionToken);
        final TableInfo _existingSessionToken = TableInfo.read(db, "session_token");
        // The first mismatching table ends validation with an Expected/Found message, so
        // install_id is not checked when session_token fails.
        if (!_infoSessionToken.equals(_existingSessionToken)) {
          return new RoomOpenHelper.ValidationResult(false, "session_token(com.dratetec.mobilesdk.core.internal.database.model.SessionTokenEntity).\n"
                  + " Expected:\n" + _infoSessionToken + "\n"
                  + " Found:\n" + _existingSessionToken);
        }
        final HashMap<String, TableInfo.Column> _columnsInstallId = new HashMap<String, TableInfo.Column>(2);
        _columnsInstallId.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstallId.put("installId", new TableInfo.Column("installId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInstallId = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInstallId = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInstallId = new TableInfo("install_id", _columnsInstallId, _foreignKeysInstallId, _indicesInstallId);
        final TableInfo _existingInstallId = TableInfo.read(db, "install_id");
        if (!_infoInstallId.equals(_existingInstallId)) {
          return new RoomOpenHelper.ValidationResult(false, "install_id(com.dratetec.mobilesdk.core.internal.database.model.InstallIdEntity).\n"
                  + " Expected:\n" + _infoInstallId + "\n"
                  + " Found:\n" + _existingInstallId);
        }
        // Reached only when both tables match their entities exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "cd3170970aeaf7f1708774475dd7777e", "0d444fba8e2d080620e03d9b6e880ba9");
    // The helper is only configured here, with the name, context and callback; no database is
    // opened until one is first requested from it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so both maps stay empty and the tracker observes just the
    // two named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "session_token","install_id");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread (unless the database allows main-thread queries),
    // because the work below blocks.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs share one transaction, so a failure leaves neither table half cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `session_token`");
      _db.execSQL("DELETE FROM `install_id`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction is always ended, then a full WAL checkpoint runs; VACUUM runs only outside
      // any enclosing transaction, because SQLite rejects it inside one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Neither DAO needs type converters, so each maps to an empty list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SessionTokenDao.class, Collections.emptyList());
    _typeConvertersMap.put(InstallIdDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, and getAutoMigrations returns an empty list to match.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public SessionTokenDao getSdkConfigurationDao() {
    // The fast path reads the volatile field without locking; the null re-check inside
    // synchronized stops two racing threads from creating two DAOs.
    if (_sessionTokenDao != null) {
      return _sessionTokenDao;
    } else {
      synchronized(this) {
        if(_sessionTokenDao == null) {
          _sessionTokenDao = new SessionTokenDaoImpl(this);
        }
        return _sessionTokenDao;
      }
    }
  }

  @Override
  public InstallIdDao getInstallIdDao() {
    // Same double-checked locking as getSdkConfigurationDao, on the same monitor.
    if (_installIdDao != null) {
      return _installIdDao;
    } else {
      synchronized(this) {
        if(_installIdDao == null) {
          _installIdDao = new InstallIdDao_Impl(this);
        }
        return _installIdDao;
      }
    }
  }
}
