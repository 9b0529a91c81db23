/*
 * Implements ExAddressDao over a RoomDatabase by holding one reusable adapter or shared statement
 * per write query, each built once in the constructor and bound on every call. Every write method
 * asserts it is not inside a suspending transaction and opens a transaction. It marks the
 * transaction successful only after the statement runs and ends it in finally, so an exception
 * rolls the write back. Read methods take a pooled RoomSQLiteQuery and run it through DBUtil. They
 * map each cursor row into a new FD_ExAddress by column name, then close the cursor and release
 * the query in finally.
 */
package com.example.epor.base.bs_room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ExAddressDao_Impl implements ExAddressDao {
  // Every adapter and shared statement below uses this database, and every transaction in this
  // class begins and ends on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FD_ExAddress> __insertionAdapterOfFD_ExAddress;

  private final EntityDeletionOrUpdateAdapter<FD_ExAddress> __deletionAdapterOfFD_ExAddress;

  private final EntityDeletionOrUpdateAdapter<FD_ExAddress> __updateAdapterOfFD_ExAddress;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ExAddressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the five columns in the order the INSERT lists them. Nullable strings go through
    // bindNull, and the int fields type and price are bound as longs. Because of OR REPLACE,
    // inserting an id that already exists removes the old row and writes the new one instead of
    // failing.
    this.__insertionAdapterOfFD_ExAddress = new EntityInsertionAdapter<FD_ExAddress>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FD_ExAddress` (`id`,`shopID`,`type`,`address`,`price`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_ExAddress value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.shopID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.shopID);
        }
        stmt.bindLong(3, value.type);
        if (value.address == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.address);
        }
        stmt.bindLong(5, value.price);
      }
    };
    // Matches on the primary key only, so no field other than id affects which row is removed.
    this.__deletionAdapterOfFD_ExAddress = new EntityDeletionOrUpdateAdapter<FD_ExAddress>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FD_ExAddress` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_ExAddress value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    // Binds id twice: parameter 1 sets the new id and parameter 6 selects the row, so an unchanged
    // id rewrites the row in place. If no row has that id, nothing changes and the reported count
    // is 0.
    this.__updateAdapterOfFD_ExAddress = new EntityDeletionOrUpdateAdapter<FD_ExAddress>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `FD_ExAddress` SET `id` = ?,`shopID` = ?,`type` = ?,`address` = ?,`price` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_ExAddress value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.shopID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.shopID);
        }
        stmt.bindLong(3, value.type);
        if (value.address == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.address);
        }
        stmt.bindLong(5, value.price);
        if (value.id == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.id);
        }
      }
    };
    // SharedSQLiteStatement hands out one compiled statement for reuse, and each acquire must be
    // paired with a release.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FD_ExAddress where shopID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from fd_exaddress";
        return _query;
      }
    };
  }

  // Inserts or replaces a single row inside its own transaction. endTransaction in finally commits
  // only if setTransactionSuccessful was reached.
  @Override
  public void Insert(final FD_ExAddress exAddress) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFD_ExAddress.insert(exAddress);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The whole list goes in one transaction, so if any insert throws, none of the list is kept. An
  // empty list runs no inserts.
  @Override
  public void InsertMany(final List<FD_ExAddress> exAddresses) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFD_ExAddress.insert(exAddresses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // handle runs the id-keyed delete. An entity whose id is not in the table deletes nothing and
  // raises no error.
  @Override
  public void Delete(final FD_ExAddress exAddresses) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFD_ExAddress.handle(exAddresses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // handleMultiple deletes each element by id within this single transaction.
  @Override
  public void Delete(final List<FD_ExAddress> exAddresses) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFD_ExAddress.handleMultiple(exAddresses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // _total starts at 0 and receives the updated-row count from handle. Returning inside try still
  // runs finally, so the transaction ends after the value is computed. For example, an entity with
  // an existing id returns 1 and an unknown id returns 0.
  @Override
  public int Update(final FD_ExAddress exAddress) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfFD_ExAddress.handle(exAddress);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void Delete(final String shopID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null shopID is bound as SQL NULL, and since shopID = NULL is never true in SQL, that call
    // deletes nothing.
    if (shopID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, shopID);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally makes the shared statement available again even when execution
      // throws.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  // Empties the table with one statement inside a transaction.
  @Override
  public void DeleteAll() {
    __db.assertNotSuspendingTransaction();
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

  // The list is presized to the cursor's row count and keeps the cursor's order. An empty table
  // yields an empty list, not null.
  @Override
  public List<FD_ExAddress> GetALL() {
    final String _sql = "select * from FD_ExAddress";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once before the loop. getColumnIndexOrThrow throws if
      // any of the five columns is absent from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final List<FD_ExAddress> _result = new ArrayList<FD_ExAddress>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FD_ExAddress _item;
        _item = new FD_ExAddress();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        // type and price are read with getInt and no null check, unlike the three string columns.
        _item.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _item.address = null;
        } else {
          _item.address = _cursor.getString(_cursorIndexOfAddress);
        }
        _item.price = _cursor.getInt(_cursorIndexOfPrice);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Uses the same row mapping as GetALL but filters by shopID. A null argument is bound as SQL
  // NULL, matches no rows and gives an empty list.
  @Override
  public List<FD_ExAddress> GetShopALL(final String shopID) {
    final String _sql = "select * from FD_ExAddress where shopID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (shopID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shopID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final List<FD_ExAddress> _result = new ArrayList<FD_ExAddress>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FD_ExAddress _item;
        _item = new FD_ExAddress();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        _item.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _item.address = null;
        } else {
          _item.address = _cursor.getString(_cursorIndexOfAddress);
        }
        _item.price = _cursor.getInt(_cursorIndexOfPrice);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Because id is the primary key, at most one row can match.
  @Override
  public FD_ExAddress Get(final String id) {
    final String _sql = "select * from FD_ExAddress where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final FD_ExAddress _result;
      // A false moveToFirst means the result is empty, which is the only path to a null return.
      if(_cursor.moveToFirst()) {
        _result = new FD_ExAddress();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _result.shopID = null;
        } else {
          _result.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        _result.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _result.address = null;
        } else {
          _result.address = _cursor.getString(_cursorIndexOfAddress);
        }
        _result.price = _cursor.getInt(_cursorIndexOfPrice);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that this DAO needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
