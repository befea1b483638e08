/*
 * Persists the recently viewed products as a list in one column of recently_viewed_products, keyed
 * by id. Writes go through three adapters built in the constructor, each used inside a single
 * transaction per call. bindProducts turns the product list into text with DataConverter.fromValue
 * for both insert and update, and getRecentlyViewedProducts reads it back with toValue. Insert
 * uses OR ABORT, so writing an item whose non-zero id is already stored throws instead of
 * replacing the row. Changing a stored list therefore needs update, or deleteAll before the next
 * insert.
 */
package com.obvomex.app12380.RoomDatabase;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvomex.app12380.ModelClasses.RecentlyViewedProducts;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RecentlyViewedDao_Impl implements RecentlyViewedDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRecentlyViewedProducts;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRecentlyViewedProducts;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfRecentlyViewedProducts;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // The same converter writes the list in bindProducts and reads it in getRecentlyViewedProducts,
  // so both directions use one class.
  private final DataConverter __dataConverter = new DataConverter();

  public RecentlyViewedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecentlyViewedProducts = new EntityInsertionAdapter<RecentlyViewedProducts>(__db) {
      @Override
      public String createQuery() {
        // nullif binds an id of 0 as NULL rather than 0.
        return "INSERT OR ABORT INTO `recently_viewed_products`(`id`,`recentlyViewedProducts`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentlyViewedProducts value) {
        stmt.bindLong(1, value.getId());
        // Placeholder 2 receives the product list as converted text.
        bindProducts(stmt, 2, value);
      }
    };
    this.__deletionAdapterOfRecentlyViewedProducts = new EntityDeletionOrUpdateAdapter<RecentlyViewedProducts>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id only; the product list of the item plays no part in the delete.
        return "DELETE FROM `recently_viewed_products` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentlyViewedProducts value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfRecentlyViewedProducts = new EntityDeletionOrUpdateAdapter<RecentlyViewedProducts>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `recently_viewed_products` SET `id` = ?,`recentlyViewedProducts` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentlyViewedProducts value) {
        stmt.bindLong(1, value.getId());
        bindProducts(stmt, 2, value);
        // Placeholder 3 is the WHERE id. Placeholders 1 and 3 get the same id, so the key stays as
        // it was, and an id that matches no row updates nothing.
        stmt.bindLong(3, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from recently_viewed_products";
        return _query;
      }
    };
  }

  // The product list is stored as JSON text.
  private void bindProducts(SupportSQLiteStatement stmt, int index, RecentlyViewedProducts value) {
    final String _tmp;
    _tmp = __dataConverter.fromValue(value.getRecentlyViewedProducts());
    // fromValue can return null, and bindString would not take it, so a null list is written as
    // SQL NULL.
    if (_tmp == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, _tmp);
    }
  }

  @Override
  public void insert(RecentlyViewedProducts... address) {
    __db.beginTransaction();
    try {
      // A duplicate non-zero id throws under OR ABORT. setTransactionSuccessful is then skipped,
      // and the whole call is rolled back.
      __insertionAdapterOfRecentlyViewedProducts.insert(address);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(RecentlyViewedProducts... address) {
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if every item's UPDATE ran without throwing.
      // Otherwise endTransaction undoes the call.
      __updateAdapterOfRecentlyViewedProducts.handleMultiple(address);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(RecentlyViewedProducts... address) {
    __db.beginTransaction();
    try {
      // One DELETE runs per item inside this transaction, and the count of removed rows is
      // dropped.
      __deletionAdapterOfRecentlyViewedProducts.handleMultiple(address);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The compiled DELETE is borrowed from the shared statement and released in finally, after the
    // transaction ends, so it can be reused even after a failure.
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
  public RecentlyViewedProducts getRecentlyViewedProducts() {
    // Only the first row is read. An empty table returns null.
    final String _sql = "Select * from recently_viewed_products";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws if either column is missing. The finally block still closes
      // the cursor and releases the query.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRecentlyViewedProducts = _cursor.getColumnIndexOrThrow("recentlyViewedProducts");
      final RecentlyViewedProducts _result;
      if(_cursor.moveToFirst()) {
        _result = new RecentlyViewedProducts();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        // A NULL column reaches toValue as null from getString.
        _result.setRecentlyViewedProducts(__dataConverter.toValue(_cursor.getString(_cursorIndexOfRecentlyViewedProducts)));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The query object goes back to Room's pool, so it must not be used after this.
      _statement.release();
    }
  }
}
