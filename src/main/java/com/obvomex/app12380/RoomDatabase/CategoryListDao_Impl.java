/*
 * Stores and reads CategoryListData rows in category_items, using DataConverter to turn the
 * entity's data field to and from a TEXT column. The constructor prepares insert, delete and
 * update adapters and a shared delete-all statement, all bound to the given RoomDatabase. Each
 * write method wraps its work in a transaction on that database, so a batch is applied whole or
 * not at all.
 */
package com.obvomex.app12380.RoomDatabase;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvomex.app12380.ModelClasses.GenericFilter.CategoryListData;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoryListDao_Impl implements CategoryListDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCategoryListData;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCategoryListData;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCategoryListData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final DataConverter __dataConverter = new DataConverter();

  public CategoryListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategoryListData = new EntityInsertionAdapter<CategoryListData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a DATABASE_ID of 0 into NULL so SQLite assigns the next autoincrement
        // key. For example, an entity with id 0 gets a new row, while one with id 5 replaces row 5
        // through OR REPLACE.
        return "INSERT OR REPLACE INTO `category_items`(`DATABASE_ID`,`data`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryListData value) {
        stmt.bindLong(1, value.getDATABASE_ID());
        final String _tmp;
        // When the converter returns null, the value is bound as SQL NULL rather than as a string.
        _tmp = __dataConverter.fromDataContent(value.getData());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.__deletionAdapterOfCategoryListData = new EntityDeletionOrUpdateAdapter<CategoryListData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `category_items` WHERE `DATABASE_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryListData value) {
        stmt.bindLong(1, value.getDATABASE_ID());
      }
    };
    this.__updateAdapterOfCategoryListData = new EntityDeletionOrUpdateAdapter<CategoryListData>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, as the new value and in WHERE, so the row keeps its key. OR ABORT
        // fails the statement on a constraint violation, and endTransaction then rolls the batch
        // back.
        return "UPDATE OR ABORT `category_items` SET `DATABASE_ID` = ?,`data` = ? WHERE `DATABASE_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryListData value) {
        stmt.bindLong(1, value.getDATABASE_ID());
        final String _tmp;
        _tmp = __dataConverter.fromDataContent(value.getData());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.getDATABASE_ID());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM category_items";
        return _query;
      }
    };
  }

  @Override
  public void insert(CategoryListData... categoryListData) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategoryListData.insert(categoryListData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CategoryListData... categoryListData) {
    __db.beginTransaction();
    try {
      // The delete runs once for each entity, matched only by DATABASE_ID; entities whose id has
      // no row change nothing.
      __deletionAdapterOfCategoryListData.handleMultiple(categoryListData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(CategoryListData... categoryListData) {
    __db.beginTransaction();
    try {
      __updateAdapterOfCategoryListData.handleMultiple(categoryListData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released in finally after it
    // ends, so it is returned for reuse even when the delete throws.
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

  // Only the first row is read: when the table holds several rows, the rest are ignored, and an
  // empty table returns null. Columns are looked up by name, so the column order of SELECT * does
  // not matter. The cursor and the pooled query are released in finally.
  @Override
  public CategoryListData getCategorydata() {
    final String _sql = "Select * FROM category_items";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfDATABASEID = _cursor.getColumnIndexOrThrow("DATABASE_ID");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final CategoryListData _result;
      if(_cursor.moveToFirst()) {
        _result = new CategoryListData();
        _result.setDATABASE_ID(_cursor.getInt(_cursorIndexOfDATABASEID));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfData);
        _result.setData(__dataConverter.toDataContent(_tmp));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
