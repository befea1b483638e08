/*
 * Opens and owns the SQLite database behind AppDataBase. It builds the open helper whose callback
 * creates, drops, checks and opens five app tables, registers those tables with an invalidation
 * tracker, and empties them on request. RoomOpenHelper calls createAllTables on a new file,
 * validateMigration after a version change and onOpen on every open. Because of that, the SQL in
 * createAllTables and the expected TableInfo in validateMigration must describe the same schema.
 * Each DAO accessor lazily builds one DAO implementation bound to this database and caches it in
 * its own volatile field.
 */
package com.obvomex.app12380.RoomDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  // Each of the five DAO fields starts null and is set at most once, inside synchronized(this);
  // volatile lets threads that read it without the lock see the fully built object.
  private volatile CategoryListDao _categoryListDao;

  private volatile CountryCodesDao _countryCodesDao;

  private volatile DashboardItemsDao _dashboardItemsDao;

  private volatile DrawerItemsDao _drawerItemsDao;

  private volatile RecentlyViewedDao _recentlyViewedDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 3 goes to the delegate. The first hash string equals the value written into
    // room_master_table by createAllTables, and RoomOpenHelper compares the stored value with it
    // on open, so changing one without the other makes opening the database fail.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every app table gets an AUTOINCREMENT integer key; apart from the key, isImagesAttached
        // is the only NOT NULL column in drawer_items.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `drawer_items` (`DATABASE_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `error` TEXT, `mainCategory` TEXT, `data` TEXT, `msg` TEXT, `success` TEXT, `banners` TEXT, `shareAppData` TEXT, `isImagesAttached` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CountryCodeArrayList` (`DATABASE_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `countryCodes` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dashboard_items` (`DATABASE_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `style` TEXT, `name` TEXT, `label` TEXT, `position` TEXT, `enable` INTEGER NOT NULL, `value` TEXT)");
        // This table is keyed on `id` rather than DATABASE_ID, and its payload column is NOT NULL,
        // so validateMigration expects both columns to be non-null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recently_viewed_products` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recentlyViewedProducts` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `category_items` (`DATABASE_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT NOT NULL)");
        // room_master_table keeps a single row with id 42; INSERT OR REPLACE keeps it at one row
        // even if this runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9f1a15e4c811cf3462b5d07f55d2eb6f\")");
      }

      // Only the five app tables are dropped; room_master_table survives, and createAllTables
      // overwrites its row with INSERT OR REPLACE.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `drawer_items`");
        _db.execSQL("DROP TABLE IF EXISTS `CountryCodeArrayList`");
        _db.execSQL("DROP TABLE IF EXISTS `dashboard_items`");
        _db.execSQL("DROP TABLE IF EXISTS `recently_viewed_products`");
        _db.execSQL("DROP TABLE IF EXISTS `category_items`");
      }

      // The tables already exist at this point; this method only forwards to registered callbacks,
      // and mCallbacks is null when none were added.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase must be set before internalInitInvalidationTracker so that the tracker and later
      // queries use this connection; callbacks run last so they see a ready database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Each block rebuilds the expected layout of one table and compares it with TableInfo.read
      // on the real file. The first mismatch throws IllegalStateException naming the table and
      // entity class, so later tables are not checked. Column arguments are name, type, notNull
      // and primary-key position: ("DATABASE_ID", "INTEGER", true, 1) is a non-null first key
      // column, and ("error", "TEXT", false, 0) is nullable and not part of the key.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsDrawerItems = new HashMap<String, TableInfo.Column>(9);
        _columnsDrawerItems.put("DATABASE_ID", new TableInfo.Column("DATABASE_ID", "INTEGER", true, 1));
        _columnsDrawerItems.put("error", new TableInfo.Column("error", "TEXT", false, 0));
        _columnsDrawerItems.put("mainCategory", new TableInfo.Column("mainCategory", "TEXT", false, 0));
        _columnsDrawerItems.put("data", new TableInfo.Column("data", "TEXT", false, 0));
        _columnsDrawerItems.put("msg", new TableInfo.Column("msg", "TEXT", false, 0));
        _columnsDrawerItems.put("success", new TableInfo.Column("success", "TEXT", false, 0));
        _columnsDrawerItems.put("banners", new TableInfo.Column("banners", "TEXT", false, 0));
        _columnsDrawerItems.put("shareAppData", new TableInfo.Column("shareAppData", "TEXT", false, 0));
        _columnsDrawerItems.put("isImagesAttached", new TableInfo.Column("isImagesAttached", "INTEGER", true, 0));
        // The foreign-key and index sets are empty, so an index or foreign key present on the real
        // table makes equals fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDrawerItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDrawerItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDrawerItems = new TableInfo("drawer_items", _columnsDrawerItems, _foreignKeysDrawerItems, _indicesDrawerItems);
        final TableInfo _existingDrawerItems = TableInfo.read(_db, "drawer_items");
        if (! _infoDrawerItems.equals(_existingDrawerItems)) {
          throw new IllegalStateException("Migration didn't properly handle drawer_items(com.obvomex.app12380.ModelClasses.GenericDrawer.DrawerItems).\n"
                  + " Expected:\n" + _infoDrawerItems + "\n"
                  + " Found:\n" + _existingDrawerItems);
        }
        // CountryCodeArrayList keeps its class-style name both here and in the tracker and clear
        // lists; the names must match the CREATE statement exactly.
        final HashMap<String, TableInfo.Column> _columnsCountryCodeArrayList = new HashMap<String, TableInfo.Column>(2);
        _columnsCountryCodeArrayList.put("DATABASE_ID", new TableInfo.Column("DATABASE_ID", "INTEGER", true, 1));
        _columnsCountryCodeArrayList.put("countryCodes", new TableInfo.Column("countryCodes", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCountryCodeArrayList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCountryCodeArrayList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCountryCodeArrayList = new TableInfo("CountryCodeArrayList", _columnsCountryCodeArrayList, _foreignKeysCountryCodeArrayList, _indicesCountryCodeArrayList);
        final TableInfo _existingCountryCodeArrayList = TableInfo.read(_db, "CountryCodeArrayList");
        if (! _infoCountryCodeArrayList.equals(_existingCountryCodeArrayList)) {
          throw new IllegalStateException("Migration didn't properly handle CountryCodeArrayList(com.obvomex.app12380.ModelClasses.CountryCodeArrayList).\n"
                  + " Expected:\n" + _infoCountryCodeArrayList + "\n"
                  + " Found:\n" + _existingCountryCodeArrayList);
        }
        final HashMap<String, TableInfo.Column> _columnsDashboardItems = new HashMap<String, TableInfo.Column>(7);
        _columnsDashboardItems.put("DATABASE_ID", new TableInfo.Column("DATABASE_ID", "INTEGER", true, 1));
        _columnsDashboardItems.put("style", new TableInfo.Column("style", "TEXT", false, 0));
        _columnsDashboardItems.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsDashboardItems.put("label", new TableInfo.Column("label", "TEXT", false, 0));
        _columnsDashboardItems.put("position", new TableInfo.Column("position", "TEXT", false, 0));
        _columnsDashboardItems.put("enable", new TableInfo.Column("enable", "INTEGER", true, 0));
        _columnsDashboardItems.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDashboardItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDashboardItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDashboardItems = new TableInfo("dashboard_items", _columnsDashboardItems, _foreignKeysDashboardItems, _indicesDashboardItems);
        final TableInfo _existingDashboardItems = TableInfo.read(_db, "dashboard_items");
        if (! _infoDashboardItems.equals(_existingDashboardItems)) {
          throw new IllegalStateException("Migration didn't properly handle dashboard_items(com.obvomex.app12380.ModelClasses.DashboardModel.DashboardItems).\n"
                  + " Expected:\n" + _infoDashboardItems + "\n"
                  + " Found:\n" + _existingDashboardItems);
        }
        final HashMap<String, TableInfo.Column> _columnsRecentlyViewedProducts = new HashMap<String, TableInfo.Column>(2);
        _columnsRecentlyViewedProducts.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // This column is non-null, which matches the TEXT NOT NULL in its CREATE statement.
        _columnsRecentlyViewedProducts.put("recentlyViewedProducts", new TableInfo.Column("recentlyViewedProducts", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecentlyViewedProducts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecentlyViewedProducts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentlyViewedProducts = new TableInfo("recently_viewed_products", _columnsRecentlyViewedProducts, _foreignKeysRecentlyViewedProducts, _indicesRecentlyViewedProducts);
        final TableInfo _existingRecentlyViewedProducts = TableInfo.read(_db, "recently_viewed_products");
        if (! _infoRecentlyViewedProducts.equals(_existingRecentlyViewedProducts)) {
          throw new IllegalStateException("Migration didn't properly handle recently_viewed_products(com.obvomex.app12380.ModelClasses.RecentlyViewedProducts).\n"
                  + " Expected:\n" + _infoRecentlyViewedProducts + "\n"
                  + " Found:\n" + _existingRecentlyViewedProducts);
        }
        final HashMap<String, TableInfo.Column> _columnsCategoryItems = new HashMap<String, TableInfo.Column>(2);
        _columnsCategoryItems.put("DATABASE_ID", new TableInfo.Column("DATABASE_ID", "INTEGER", true, 1));
        // Unlike drawer_items.data, category_items.data is NOT NULL, so its expected column has
        // notNull set to true.
        _columnsCategoryItems.put("data", new TableInfo.Column("data", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategoryItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategoryItems = new TableInfo("category_items", _columnsCategoryItems, _foreignKeysCategoryItems, _indicesCategoryItems);
        final TableInfo _existingCategoryItems = TableInfo.read(_db, "category_items");
        if (! _infoCategoryItems.equals(_existingCategoryItems)) {
          throw new IllegalStateException("Migration didn't properly handle category_items(com.obvomex.app12380.ModelClasses.GenericFilter.CategoryListData).\n"
                  + " Expected:\n" + _infoCategoryItems + "\n"
                  + " Found:\n" + _existingCategoryItems);
        }
      }
    }, "9f1a15e4c811cf3462b5d07f55d2eb6f", "94be706193dbfc14b82b26b9b2dcbc04");
    // The helper configuration carries the database name and the callback built above; the factory
    // taken from the Room configuration decides which concrete helper is returned.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only tables named here are watched for changes; a table left off this list would not notify
    // observers when its rows change.
    return new InvalidationTracker(this, "drawer_items","CountryCodeArrayList","dashboard_items","recently_viewed_products","category_items");
  }

  // Deletes every row of all five tables in one transaction; assertNotMainThread throws if it is
  // called on the main thread. After the transaction ends, a full WAL checkpoint runs, and then
  // VACUUM, which is skipped while an outer transaction is still open because SQLite rejects
  // VACUUM inside a transaction.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `drawer_items`");
      _db.execSQL("DELETE FROM `CountryCodeArrayList`");
      _db.execSQL("DELETE FROM `dashboard_items`");
      _db.execSQL("DELETE FROM `recently_viewed_products`");
      _db.execSQL("DELETE FROM `category_items`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // The fast path reads the volatile field without a lock. The slow path checks it again under
  // synchronized(this), so two threads racing on the first call both get the same instance.
  @Override
  public DrawerItemsDao drawerItemsDao() {
    if (_drawerItemsDao != null) {
      return _drawerItemsDao;
    } else {
      synchronized(this) {
        if(_drawerItemsDao == null) {
          _drawerItemsDao = new DrawerItemsDao_Impl(this);
        }
        return _drawerItemsDao;
      }
    }
  }

  // Follows the same lazy, locked pattern as drawerItemsDao, caching one CategoryListDao_Impl.
  @Override
  public CategoryListDao categorylist() {
    if (_categoryListDao != null) {
      return _categoryListDao;
    } else {
      synchronized(this) {
        if(_categoryListDao == null) {
          _categoryListDao = new CategoryListDao_Impl(this);
        }
        return _categoryListDao;
      }
    }
  }

  @Override
  public DashboardItemsDao dashboardItemsDao() {
    if (_dashboardItemsDao != null) {
      return _dashboardItemsDao;
    } else {
      synchronized(this) {
        if(_dashboardItemsDao == null) {
          _dashboardItemsDao = new DashboardItemsDao_Impl(this);
        }
        return _dashboardItemsDao;
      }
    }
  }

  @Override
  public CountryCodesDao countryCodesDao() {
    if (_countryCodesDao != null) {
      return _countryCodesDao;
    } else {
      synchronized(this) {
        if(_countryCodesDao == null) {
          _countryCodesDao = new CountryCodesDao_Impl(this);
        }
        return _countryCodesDao;
      }
    }
  }

  @Override
  public RecentlyViewedDao recentlyViewedDao() {
    if (_recentlyViewedDao != null) {
      return _recentlyViewedDao;
    } else {
      synchronized(this) {
        if(_recentlyViewedDao == null) {
          _recentlyViewedDao = new RecentlyViewedDao_Impl(this);
        }
        return _recentlyViewedDao;
      }
    }
  }
}
