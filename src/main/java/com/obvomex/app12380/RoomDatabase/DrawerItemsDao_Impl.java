/*
 * Keeps the drawer data as rows of drawer_items, and getDrawer reads back a single row. The
 * constructor prepares insert, delete, update and clear-table statements. insert, update and
 * delete run their adapter inside one transaction per call, so several items are written together
 * or not at all. bindColumns serves both insert and update. The DataConverter turns the main
 * category list, the data array, the banners and the share content into text for storage, and back
 * into objects when read. The image flag is kept as an integer column.
 */
package com.obvomex.app12380.RoomDatabase;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvomex.app12380.ModelClasses.GenericDrawer.DrawerItems;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DrawerItemsDao_Impl implements DrawerItemsDao {
  // The database that every statement and query here runs on; it also owns the transactions opened
  // by the write methods.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDrawerItems;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDrawerItems;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDrawerItems;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // One converter serves both binding and reading, so each from method used in bindColumns is
  // paired with the matching to method in getDrawer.
  private final DataConverter __dataConverter = new DataConverter();

  public DrawerItemsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // nullif binds an id of 0 as NULL, so a new item is not stored under the key 0.
    this.__insertionAdapterOfDrawerItems = new EntityInsertionAdapter<DrawerItems>(__db) {
      @Override
      public String createQuery() {
        // Plain @Insert: a row whose DATABASE_ID already exists makes the insert fail.
        return "INSERT OR ABORT INTO `drawer_items`(`DATABASE_ID`,`error`,`mainCategory`,`data`,`msg`,`success`,`banners`,`shareAppData`,`isImagesAttached`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DrawerItems value) {
        bindColumns(stmt, value);
      }
    };
    // Rows are matched by DATABASE_ID only, and the other fields of the item are ignored. An id
    // that is not in the table removes nothing.
    this.__deletionAdapterOfDrawerItems = new EntityDeletionOrUpdateAdapter<DrawerItems>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `drawer_items` WHERE `DATABASE_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DrawerItems value) {
        stmt.bindLong(1, value.getDATABASE_ID());
      }
    };
    this.__updateAdapterOfDrawerItems = new EntityDeletionOrUpdateAdapter<DrawerItems>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `drawer_items` SET `DATABASE_ID` = ?,`error` = ?,`mainCategory` = ?,`data` = ?,`msg` = ?,`success` = ?,`banners` = ?,`shareAppData` = ?,`isImagesAttached` = ? WHERE `DATABASE_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DrawerItems value) {
        bindColumns(stmt, value);
        // Placeholder 10 is the WHERE id. bindColumns fills 1 to 9, and the row to change is found
        // by the item's current DATABASE_ID.
        stmt.bindLong(10, value.getDATABASE_ID());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from drawer_items";
        return _query;
      }
    };
  }

  // Binds the nine columns in table order; the converters write the lists and the array as JSON
  // text, and a null from them is bound as SQL NULL.
  private void bindColumns(SupportSQLiteStatement stmt, DrawerItems value) {
    // Column order here must match the placeholder order of both the INSERT and the UPDATE,
    // because both use this method.
    stmt.bindLong(1, value.getDATABASE_ID());
    bindText(stmt, 2, value.getError());
    bindText(stmt, 3, __dataConverter.fromMainCategoriesArraylist(value.getMainCategory()));
    bindText(stmt, 4, __dataConverter.fromDataArray(value.getData()));
    bindText(stmt, 5, value.getMsg());
    bindText(stmt, 6, value.getSuccess());
    bindText(stmt, 7, __dataConverter.fromBanners(value.getBanners()));
    bindText(stmt, 8, __dataConverter.fromShareContent(value.getShareAppData()));
    // Stored as 1 or 0, and getDrawer reads any non-zero value back as true.
    stmt.bindLong(9, value.isImagesAttached() ? 1 : 0);
  }

  // bindString does not take null, so a null field or a null converter result is written as SQL
  // NULL instead.
  private static void bindText(SupportSQLiteStatement stmt, int index, String text) {
    if (text == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, text);
    }
  }

  @Override
  public void insert(DrawerItems... address) {
    __db.beginTransaction();
    try {
      // A duplicate DATABASE_ID throws here, so setTransactionSuccessful is skipped.
      // endTransaction then rolls back any items of the same call that were already inserted.
      __insertionAdapterOfDrawerItems.insert(address);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(DrawerItems... address) {
    __db.beginTransaction();
    try {
      // Items whose id matches no row are skipped without error. A constraint failure under OR
      // ABORT throws and undoes the whole call.
      __updateAdapterOfDrawerItems.handleMultiple(address);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(DrawerItems... address) {
    __db.beginTransaction();
    try {
      // handleMultiple issues one DELETE per item, all inside this transaction, and its row count
      // is not returned.
      __deletionAdapterOfDrawerItems.handleMultiple(address);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared compiled DELETE is borrowed here and released in finally, after the transaction
    // ends, so later calls reuse it even when this one throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public DrawerItems getDrawer() {
    // Only the first row is read. An empty table returns null.
    final String _sql = "Select * from drawer_items";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // A missing column makes getColumnIndexOrThrow throw. The finally block still closes the
      // cursor and releases the query.
      final int _cursorIndexOfDATABASEID = _cursor.getColumnIndexOrThrow("DATABASE_ID");
      final int _cursorIndexOfError = _cursor.getColumnIndexOrThrow("error");
      final int _cursorIndexOfMainCategory = _cursor.getColumnIndexOrThrow("mainCategory");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
      final int _cursorIndexOfSuccess = _cursor.getColumnIndexOrThrow("success");
      final int _cursorIndexOfBanners = _cursor.getColumnIndexOrThrow("banners");
      final int _cursorIndexOfShareAppData = _cursor.getColumnIndexOrThrow("shareAppData");
      final int _cursorIndexOfIsImagesAttached = _cursor.getColumnIndexOrThrow("isImagesAttached");
      final DrawerItems _result;
      if(_cursor.moveToFirst()) {
        _result = new DrawerItems();
        _result.setDATABASE_ID(_cursor.getInt(_cursorIndexOfDATABASEID));
        _result.setError(_cursor.getString(_cursorIndexOfError));
        // A column bound as NULL comes back from getString as null, and it is passed to the
        // converter as null.
        _result.setMainCategory(__dataConverter.toMainCategoriesArrayList(_cursor.getString(_cursorIndexOfMainCategory)));
        _result.setData(__dataConverter.toDataArray(_cursor.getString(_cursorIndexOfData)));
        _result.setMsg(_cursor.getString(_cursorIndexOfMsg));
        _result.setSuccess(_cursor.getString(_cursorIndexOfSuccess));
        _result.setBanners(__dataConverter.toBanners(_cursor.getString(_cursorIndexOfBanners)));
        _result.setShareAppData(__dataConverter.toShareContent(_cursor.getString(_cursorIndexOfShareAppData)));
        // A stored 1 reads as true and a stored 0 as false.
        _result.setImagesAttached(_cursor.getInt(_cursorIndexOfIsImagesAttached) != 0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The query object goes back to Room's pool here, so it must not be used after release.
      _statement.release();
    }
  }
}
