/*
 * Reads and writes the CountryCodeArrayList table for Room. The constructor builds the insert,
 * delete and update adapters and a shared delete-all statement against the database it is given.
 * Every write runs inside its own transaction. The country code list goes into one column as JSON
 * text through DataConverter and comes back through it on read.
 */
package com.obvomex.app12380.RoomDatabase;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvomex.app12380.ModelClasses.CountryCodeArrayList;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CountryCodesDao_Impl implements CountryCodesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCountryCodeArrayList;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCountryCodeArrayList;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCountryCodeArrayList;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // One converter serves both directions: fromCountryCodes when binding and toCountryCodeArrayList
  // when reading.
  private final DataConverter __dataConverter = new DataConverter();

  public CountryCodesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCountryCodeArrayList = new EntityInsertionAdapter<CountryCodeArrayList>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so the database picks the key. Inserting two entities
        // with id 0 therefore adds two rows, while an existing nonzero id is replaced.
        return "INSERT OR REPLACE INTO `CountryCodeArrayList`(`DATABASE_ID`,`countryCodes`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CountryCodeArrayList value) {
        stmt.bindLong(1, value.getDATABASE_ID());
        bindCountryCodes(stmt, 2, value);
      }
    };
    this.__deletionAdapterOfCountryCodeArrayList = new EntityDeletionOrUpdateAdapter<CountryCodeArrayList>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by DATABASE_ID alone; the list column plays no part.
        return "DELETE FROM `CountryCodeArrayList` WHERE `DATABASE_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CountryCodeArrayList value) {
        stmt.bindLong(1, value.getDATABASE_ID());
      }
    };
    this.__updateAdapterOfCountryCodeArrayList = new EntityDeletionOrUpdateAdapter<CountryCodeArrayList>(__db) {
      @Override
      public String createQuery() {
        // If no row has the given id, nothing changes. A constraint conflict aborts the statement
        // instead of replacing a row.
        return "UPDATE OR ABORT `CountryCodeArrayList` SET `DATABASE_ID` = ?,`countryCodes` = ? WHERE `DATABASE_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CountryCodeArrayList value) {
        stmt.bindLong(1, value.getDATABASE_ID());
        bindCountryCodes(stmt, 2, value);
        // The same id is bound in both SET and WHERE, so an update never moves a row to another
        // key.
        stmt.bindLong(3, value.getDATABASE_ID());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This removes every row, not only the first one that getCountryCodeArrayList returns.
        final String _query = "delete from CountryCodeArrayList";
        return _query;
      }
    };
  }

  // The list is stored as JSON text; null is bound as SQL NULL.
  private void bindCountryCodes(SupportSQLiteStatement stmt, int index, CountryCodeArrayList value) {
    final String _tmp;
    _tmp = __dataConverter.fromCountryCodes(value.getCountryCodes());
    if (_tmp == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, _tmp);
    }
  }

  @Override
  public void insert(CountryCodeArrayList... address) {
    // When several entities are passed and one fails, setTransactionSuccessful is skipped and
    // endTransaction rolls the whole batch back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCountryCodeArrayList.insert(address);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CountryCodeArrayList... address) {
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the delete statement once per entity.
      __deletionAdapterOfCountryCodeArrayList.handleMultiple(address);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(CountryCodeArrayList... address) {
    __db.beginTransaction();
    try {
      __updateAdapterOfCountryCodeArrayList.handleMultiple(address);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is released in the finally block, so it goes back to the pool even when
    // the delete throws.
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
  public CountryCodeArrayList getCountryCodeArrayList() {
    // Only the first row is read. An empty table returns null.
    final String _sql = "select * from CountryCodeArrayList";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // This throws if the table lacks the column, instead of reading a wrong index.
      final int _cursorIndexOfDATABASEID = _cursor.getColumnIndexOrThrow("DATABASE_ID");
      final int _cursorIndexOfCountryCodes = _cursor.getColumnIndexOrThrow("countryCodes");
      final CountryCodeArrayList _result;
      // Only the first row is turned into an entity; any later rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new CountryCodeArrayList();
        _result.setDATABASE_ID(_cursor.getInt(_cursorIndexOfDATABASEID));
        _result.setCountryCodes(__dataConverter.toCountryCodeArrayList(_cursor.getString(_cursorIndexOfCountryCodes)));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
