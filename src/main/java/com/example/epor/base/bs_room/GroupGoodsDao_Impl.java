/*
 * Implements GroupGoodsDao on a RoomDatabase, storing FD_GroupGoods link rows made of two string
 * columns, name and goodsID. The constructor prepares two insert adapters that differ only in
 * conflict handling, plus delete and update adapters and a shared delete-all statement. Each write
 * runs in its own transaction that commits only if the statement finishes. Each read maps cursor
 * rows into new FD_GroupGoods objects, then closes the cursor and releases the query.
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
public final class GroupGoodsDao_Impl implements GroupGoodsDao {
  private final RoomDatabase __db;

  // Used only by the single-row Insert; INSERT OR IGNORE skips a row whose key already exists and
  // leaves the stored row unchanged.
  private final EntityInsertionAdapter<FD_GroupGoods> __insertionAdapterOfFD_GroupGoods;

  // Used by both list inserts; INSERT OR ABORT throws on a duplicate key, and the surrounding
  // transaction then rolls back every row from that call.
  private final EntityInsertionAdapter<FD_GroupGoods> __insertionAdapterOfFD_GroupGoods_1;

  private final EntityDeletionOrUpdateAdapter<FD_GroupGoods> __deletionAdapterOfFD_GroupGoods;

  private final EntityDeletionOrUpdateAdapter<FD_GroupGoods> __updateAdapterOfFD_GroupGoods;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public GroupGoodsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFD_GroupGoods = new EntityInsertionAdapter<FD_GroupGoods>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `FD_GroupGoods` (`name`,`goodsID`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_GroupGoods value) {
        // A null field binds NULL because bindString rejects null; position 1 is name and position
        // 2 is goodsID, as in the column list.
        if (value.name == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.name);
        }
        if (value.goodsID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.goodsID);
        }
      }
    };
    this.__insertionAdapterOfFD_GroupGoods_1 = new EntityInsertionAdapter<FD_GroupGoods>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `FD_GroupGoods` (`name`,`goodsID`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_GroupGoods value) {
        if (value.name == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.name);
        }
        if (value.goodsID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.goodsID);
        }
      }
    };
    this.__deletionAdapterOfFD_GroupGoods = new EntityDeletionOrUpdateAdapter<FD_GroupGoods>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on both key columns, so an entity with the same name but a different
        // goodsID deletes nothing.
        return "DELETE FROM `FD_GroupGoods` WHERE `name` = ? AND `goodsID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_GroupGoods value) {
        if (value.name == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.name);
        }
        if (value.goodsID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.goodsID);
        }
      }
    };
    this.__updateAdapterOfFD_GroupGoods = new EntityDeletionOrUpdateAdapter<FD_GroupGoods>(__db) {
      @Override
      public String createQuery() {
        // The same name and goodsID are bound as the new values and as the WHERE key; for
        // ("A","7") the A/7 row is rewritten with its own values.
        return "UPDATE OR REPLACE `FD_GroupGoods` SET `name` = ?,`goodsID` = ? WHERE `name` = ? AND `goodsID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_GroupGoods value) {
        if (value.name == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.name);
        }
        if (value.goodsID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.goodsID);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.goodsID == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.goodsID);
        }
      }
    };
    // The DELETE text is fixed, so one compiled statement is reused across DeleteAll calls.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FD_GroupGoods";
        return _query;
      }
    };
  }

  @Override
  public void Insert(final FD_GroupGoods gg) {
    // Throws if a suspending transaction is active, since this blocking call must not run inside
    // it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An ignored duplicate still completes normally, so the transaction commits with no change.
      __insertionAdapterOfFD_GroupGoods.insert(gg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void Insert(final List<FD_GroupGoods> gg) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the same adapter as InsertMany; for [A/7, A/7] the second row aborts and neither row
      // is kept.
      __insertionAdapterOfFD_GroupGoods_1.insert(gg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void InsertMany(final List<FD_GroupGoods> gg) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFD_GroupGoods_1.insert(gg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void Delete(final FD_GroupGoods groupGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFD_GroupGoods.handle(groupGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void Delete(final List<FD_GroupGoods> gg) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once for each element inside this one transaction; elements
      // with no matching row delete nothing.
      __deletionAdapterOfFD_GroupGoods.handleMultiple(gg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int Update(final FD_GroupGoods groupGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // _total is 1 when the key pair exists and 0 otherwise.
      _total += __updateAdapterOfFD_GroupGoods.handle(groupGroup);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void DeleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after it in finally, so the shared statement is
    // freed even on failure.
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
  public List<FD_GroupGoods> GetALL() {
    final String _sql = "select * from FD_GroupGoods";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied and gets no cancellation signal; it is closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once; a missing column throws rather than returning
      // -1.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGoodsID = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsID");
      // Presized from the row count; an empty table yields an empty list.
      final List<FD_GroupGoods> _result = new ArrayList<FD_GroupGoods>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FD_GroupGoods _item;
        _item = new FD_GroupGoods();
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfGoodsID)) {
          _item.goodsID = null;
        } else {
          _item.goodsID = _cursor.getString(_cursorIndexOfGoodsID);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FD_GroupGoods Get(final String name, final String goodsID) {
    final String _sql = "select * from FD_GroupGoods where name = ? and goodsID = ?";
    // Two bind slots, filled in query order: name at 1 and goodsID at 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument binds NULL, which equals nothing in SQL, so Get then returns null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (goodsID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, goodsID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGoodsID = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsID");
      final FD_GroupGoods _result;
      // Only the first matching row is read; if no row matches, the result is null.
      if(_cursor.moveToFirst()) {
        _result = new FD_GroupGoods();
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfGoodsID)) {
          _result.goodsID = null;
        } else {
          _result.goodsID = _cursor.getString(_cursorIndexOfGoodsID);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed because both columns are strings.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
