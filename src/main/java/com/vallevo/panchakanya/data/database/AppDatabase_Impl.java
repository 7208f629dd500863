/*
 * Room-side implementation of AppDatabase that creates, opens and empties the five tables and
 * builds each DAO on first request. createOpenHelper wires a RoomOpenHelper delegate into the
 * configured SQLite open helper, so table creation, the open callbacks and the schema identity
 * check run when the file is opened. The invalidation tracker watches the same five tables, and
 * each DAO receives this object, so their queries and transactions go through one open helper.
 */
package com.vallevo.panchakanya.data.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public class AppDatabase_Impl extends AppDatabase {
  // Each DAO is made lazily; volatile lets the unsynchronized first check see an instance that
  // another thread has fully built.
  private volatile NewsDao _newsDao;
  private volatile BannerDao _bannerDao;
  private volatile CategoryDao _categoryDao;
  private volatile ProductDao _productDao;
  private volatile SavedProductDao _savedProductDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 must match the version in the @Database annotation; the two strings
    // after the delegate are the identity hashes that RoomOpenHelper compares with the one saved
    // in room_master_table when an existing file opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names and order follow the entities and the SQL of the DAO implementations.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `News` (`newsId` INTEGER NOT NULL, `title` TEXT, `summary` TEXT, `description` TEXT, `imageName` TEXT, `newsDate` TEXT, `isActive` INTEGER NOT NULL, PRIMARY KEY(`newsId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Banner` (`bannerId` INTEGER NOT NULL, `imageName` TEXT, `isActive` INTEGER NOT NULL, PRIMARY KEY(`bannerId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Category` (`categoryId` INTEGER NOT NULL, `name` TEXT, `imageName` TEXT, PRIMARY KEY(`categoryId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Product` (`productId` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `categoryName` TEXT, `name` TEXT, `subCategoryName` TEXT, `rate` REAL NOT NULL, `imageName` TEXT, `unit` TEXT, PRIMARY KEY(`productId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SavedProduct` (`productId` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `categoryName` TEXT, `name` TEXT, `subCategoryName` TEXT, `rate` REAL NOT NULL, `imageName` TEXT, `unit` TEXT, `quantity` INTEGER NOT NULL, `amount` REAL NOT NULL, `bitmapByte` BLOB, PRIMARY KEY(`productId`))");
        // room_master_table keeps the identity hash written on the next line, which later opens
        // read back to detect a schema that no longer matches the entities.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"3f8a2c1d6b0e4f7a9c5d2e8b1a6f0c43\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Room calls this when no migration path exists and destructive fallback is allowed;
        // room_master_table is not dropped here.
        _db.execSQL("DROP TABLE IF EXISTS `News`");
        _db.execSQL("DROP TABLE IF EXISTS `Banner`");
        _db.execSQL("DROP TABLE IF EXISTS `Category`");
        _db.execSQL("DROP TABLE IF EXISTS `Product`");
        _db.execSQL("DROP TABLE IF EXISTS `SavedProduct`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks registered on the database builder run after createAllTables, in the order
        // they were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialized before user callbacks run, so
        // any query they issue is tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Version 1 only: there is no migration to check.
      }
    }, "3f8a2c1d6b0e4f7a9c5d2e8b1a6f0c43", "5b1e7d9c3a2f4e6b8d0c1a9f7e5d3b21");
    // The SQLite file name comes from the builder configuration, that is, the name passed to
    // Room.databaseBuilder.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the CREATE statements; writes to these tables notify observers
    // registered with the tracker.
    return new InvalidationTracker(this, "News","Banner","Category","Product","SavedProduct");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, so callers must run this on a background thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes share one transaction: if any fails, endTransaction without
      // setTransactionSuccessful rolls every table back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `News`");
      _db.execSQL("DELETE FROM `Banner`");
      _db.execSQL("DELETE FROM `Category`");
      _db.execSQL("DELETE FROM `Product`");
      _db.execSQL("DELETE FROM `SavedProduct`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public NewsDao newsDao() {
    // Fast path without locking once the DAO exists; the second null check inside the lock stops
    // two threads that both saw null from building two DAOs.
    if (_newsDao != null) {
      return _newsDao;
    } else {
      synchronized(this) {
        if(_newsDao == null) {
          _newsDao = new NewsDao_Impl(this);
        }
        return _newsDao;
      }
    }
  }

  @Override
  public BannerDao bannerDao() {
    if (_bannerDao != null) {
      return _bannerDao;
    } else {
      synchronized(this) {
        if(_bannerDao == null) {
          _bannerDao = new BannerDao_Impl(this);
        }
        return _bannerDao;
      }
    }
  }

  @Override
  public CategoryDao categoryDao() {
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDao_Impl(this);
        }
        return _categoryDao;
      }
    }
  }

  @Override
  public ProductDao productDao() {
    if (_productDao != null) {
      return _productDao;
    } else {
      synchronized(this) {
        if(_productDao == null) {
          _productDao = new ProductDao_Impl(this);
        }
        return _productDao;
      }
    }
  }

  @Override
  public SavedProductDao savedProductDao() {
    if (_savedProductDao != null) {
      return _savedProductDao;
    } else {
      synchronized(this) {
        if(_savedProductDao == null) {
          _savedProductDao = new SavedProductDao_Impl(this);
        }
        return _savedProductDao;
      }
    }
  }
}
