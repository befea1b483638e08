/*
 * Stores dashboard items in the dashboard_items table through Room and reads them back. The
 * constructor builds one insert, one delete, one update and one clear-table statement against the
 * given database. insert, delete and update each hand their items to the matching adapter inside a
 * single transaction, so a call with several items writes all of them or none. Insert and update
 * both bind the seven columns through bindColumns. The DataConverter turns style and value into
 * text on the way in, and getDashboardArrayList turns that text back into objects.
 */
package com.obvomex.app12380.RoomDatabase;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvomex.app12380.ModelClasses.DashboardModel.DashboardItems;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DashboardItemsDao_Impl implements DashboardItemsDao {
  // The database that every statement and query of this DAO runs on; the transactions opened below
  // belong to it as well.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDashboardItems;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDashboardItems;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDashboardItems;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // One converter serves the whole DAO, both when binding and when reading. Text written by
  // fromStyle or fromValue is therefore read back by toStyle or toValue of the same class.
  private final DataConverter __dataConverter = new DataConverter();

  public DashboardItemsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDashboardItems = new EntityInsertionAdapter<DashboardItems>(__db) {
      @Override
      public String createQuery() {
        // Items parsed from the server have DATABASE_ID 0, which nullif turns into a new row.
        return "INSERT OR REPLACE INTO `dashboard_items`(`DATABASE_ID`,`style`,`name`,`label`,`position`,`enable`,`value`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DashboardItems value) {
        bindColumns(stmt, value);
      }
    };
    // Rows are matched by DATABASE_ID alone and no other field of the item is bound. An item whose
    // id is not in the table deletes nothing.
    this.__deletionAdapterOfDashboardItems = new EntityDeletionOrUpdateAdapter<DashboardItems>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `dashboard_items` WHERE `DATABASE_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DashboardItems value) {
        stmt.bindLong(1, value.getDATABASE_ID());
      }
    };
    // With UPDATE OR ABORT, a constraint failure throws. The transaction in update then ends
    // without being marked successful, so items already updated earlier in that call are rolled
    // back.
    this.__updateAdapterOfDashboardItems = new EntityDeletionOrUpdateAdapter<DashboardItems>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `dashboard_items` SET `DATABASE_ID` = ?,`style` = ?,`name` = ?,`label` = ?,`position` = ?,`enable` = ?,`value` = ? WHERE `DATABASE_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DashboardItems value) {
        bindColumns(stmt, value);
        // Placeholder 8 is the WHERE clause, so the row is found by the item's own DATABASE_ID.
        // The SET list writes that same id back, so the key does not change. An id that matches no
        // row updates nothing and raises no error.
        stmt.bindLong(8, value.getDATABASE_ID());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from dashboard_items";
        return _query;
      }
    };
  }

  // Binds the seven columns in table order; style and value go through the converters as JSON
  // text, and a null is bound as SQL NULL.
  private void bindColumns(SupportSQLiteStatement stmt, DashboardItems value) {
    stmt.bindLong(1, value.getDATABASE_ID());
    bindText(stmt, 2, __dataConverter.fromStyle(value.getStyle()));
    bindText(stmt, 3, value.getName());
    bindText(stmt, 4, value.getLabel());
    bindText(stmt, 5, value.getPosition());
    stmt.bindLong(6, value.getEnable());
    bindText(stmt, 7, __dataConverter.fromValue(value.getValue()));
  }

  // bindString does not take null, so every nullable text goes through here and a null becomes SQL
  // NULL.
  private static void bindText(SupportSQLiteStatement stmt, int index, String text) {
    if (text == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, text);
    }
  }

  @Override
  public void insert(DashboardItems... address) {
    // setTransactionSuccessful runs only if the adapter returns without throwing. endTransaction
    // in finally then either commits or rolls back every row written in this call.
    __db.beginTransaction();
    try {
      // Under OR REPLACE, an item whose non-zero DATABASE_ID already exists replaces that row
      // instead of failing.
      __insertionAdapterOfDashboardItems.insert(address);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<DashboardItems> address) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once for each list item, and the count of removed rows it
      // returns is dropped.
      __deletionAdapterOfDashboardItems.handleMultiple(address);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(DashboardItems... address) {
    __db.beginTransaction();
    try {
      __updateAdapterOfDashboardItems.handleMultiple(address);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The compiled DELETE is borrowed from the shared statement and handed back in finally, after
    // the transaction ends. The next deleteAll can then reuse it, even if this one threw.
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
  public List<DashboardItems> getDashboardArrayList() {
    // Every row, in table order; an empty table gives an empty list.
    final String _sql = "select * from dashboard_items";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws if the table lacks one of these columns. The finally block
      // still closes the cursor and releases the query.
      final int _cursorIndexOfDATABASEID = _cursor.getColumnIndexOrThrow("DATABASE_ID");
      final int _cursorIndexOfStyle = _cursor.getColumnIndexOrThrow("style");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfEnable = _cursor.getColumnIndexOrThrow("enable");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      // The list is sized to the row count up front. With no rows the loop never runs, and the
      // empty list is returned.
      final List<DashboardItems> _result = new ArrayList<DashboardItems>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DashboardItems _item = new DashboardItems();
        _item.setDATABASE_ID(_cursor.getInt(_cursorIndexOfDATABASEID));
        // getString gives null for a NULL column, and that null is passed on to the converter as
        // it is.
        _item.setStyle(__dataConverter.toStyle(_cursor.getString(_cursorIndexOfStyle)));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setLabel(_cursor.getString(_cursorIndexOfLabel));
        _item.setPosition(_cursor.getString(_cursorIndexOfPosition));
        _item.setEnable(_cursor.getInt(_cursorIndexOfEnable));
        _item.setValue(__dataConverter.toValue(_cursor.getString(_cursorIndexOfValue)));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // release returns the query object to Room's pool, so it must not be touched after this.
      _statement.release();
    }
  }
}
