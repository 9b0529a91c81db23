/*
 * Implements GoodsGroupDao on a RoomDatabase by pairing each write method with a Room statement
 * adapter built once in the constructor, and by reading query results column by column into
 * FD_GoodsGroup objects. The insert, delete and update adapters bind an entity's fields to
 * positional parameters, and the delete-all statement is shared between calls. Each write runs in
 * its own transaction that is marked successful only after the statement completes, so a thrown
 * exception makes endTransaction roll it back. Each read acquires a pooled RoomSQLiteQuery, binds
 * any arguments, walks the cursor, and then closes the cursor and releases the query in a finally
 * block.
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
public final class GoodsGroupDao_Impl implements GoodsGroupDao {
  // Database that owns the connection and transactions; all adapters and queries below run against
  // it.
  private final RoomDatabase __db;

  // INSERT OR REPLACE removes any existing row with a clashing key before writing, matching the
  // REPLACE strategy declared on the interface.
  private final EntityInsertionAdapter<FD_GoodsGroup> __insertionAdapterOfFD_GoodsGroup;

  // Matches rows by groupID alone, so the other fields of the passed entity do not affect which
  // row is deleted.
  private final EntityDeletionOrUpdateAdapter<FD_GoodsGroup> __deletionAdapterOfFD_GoodsGroup;

  // Binds groupID twice, once as the new value and once in the WHERE clause, so an update cannot
  // move a row to a different groupID.
  private final EntityDeletionOrUpdateAdapter<FD_GoodsGroup> __updateAdapterOfFD_GoodsGroup;

  // Shared statement for wiping the table; each acquire must be paired with a release so the
  // statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public GoodsGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFD_GoodsGroup = new EntityInsertionAdapter<FD_GoodsGroup>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FD_GoodsGroup` (`groupID`,`shopID`,`version`,`name`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_GoodsGroup value) {
        // A null field binds NULL because bindString rejects null; positions 1 to 4 follow the
        // column order in the INSERT text.
        if (value.groupID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.groupID);
        }
        if (value.shopID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.shopID);
        }
        if (value.version == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.version);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
      }
    };
    this.__deletionAdapterOfFD_GoodsGroup = new EntityDeletionOrUpdateAdapter<FD_GoodsGroup>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FD_GoodsGroup` WHERE `groupID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_GoodsGroup value) {
        // Only the key is bound; a null groupID binds NULL, and NULL = NULL is never true in SQL,
        // so nothing is deleted.
        if (value.groupID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.groupID);
        }
      }
    };
    this.__updateAdapterOfFD_GoodsGroup = new EntityDeletionOrUpdateAdapter<FD_GoodsGroup>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, if the new values would clash with another row's unique key, that row
        // is removed instead of the update failing.
        return "UPDATE OR REPLACE `FD_GoodsGroup` SET `groupID` = ?,`shopID` = ?,`version` = ?,`name` = ? WHERE `groupID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_GoodsGroup value) {
        if (value.groupID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.groupID);
        }
        if (value.shopID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.shopID);
        }
        if (value.version == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.version);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        // Parameter 5 is the WHERE key; for groupID "g1", positions 1 and 5 both get "g1", so the
        // g1 row is rewritten in place.
        if (value.groupID == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.groupID);
        }
      }
    };
    // The DELETE text is fixed, so one compiled statement can be reused across DeleteAll calls.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FD_GoodsGroup";
        return _query;
      }
    };
  }

  @Override
  public void Insert(final FD_GoodsGroup fd_goodsGroup) {
    // Throws if a suspending transaction is active, since this blocking call must not run inside
    // it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFD_GoodsGroup.insert(fd_goodsGroup);
      // Marking success before endTransaction is what commits; if the insert throws, this line is
      // skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void InsertMany(final List<FD_GoodsGroup> fd_goodsGroups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a single failing row undoes every row
      // from this call.
      __insertionAdapterOfFD_GoodsGroup.insert(fd_goodsGroups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void Delete(final FD_GoodsGroup fd_goodsGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, but this method discards it.
      __deletionAdapterOfFD_GoodsGroup.handle(fd_goodsGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int Update(final FD_GoodsGroup fd_goodsGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // _total takes the affected-row count from handle: 1 when a row with that groupID exists, 0
      // when none does.
      _total += __updateAdapterOfFD_GoodsGroup.handle(fd_goodsGroup);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void DeleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after it in finally, so the statement returns
    // to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; the returned row count is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<FD_GoodsGroup> GetALL() {
    final String _sql = "select * from FD_GoodsGroup";
    // The second argument is the number of bind parameters, zero here because the query has none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Passing false means the cursor is not copied into memory first, and null gives no
    // cancellation signal; the cursor must still be closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if a column is missing instead of returning -1.
      final int _cursorIndexOfGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "groupID");
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // Sized from the row count, so an empty table gives an empty list, never null.
      final List<FD_GoodsGroup> _result = new ArrayList<FD_GoodsGroup>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FD_GoodsGroup _item;
        _item = new FD_GoodsGroup();
        // Each column is checked with isNull first so a database NULL becomes a null field.
        if (_cursor.isNull(_cursorIndexOfGroupID)) {
          _item.groupID = null;
        } else {
          _item.groupID = _cursor.getString(_cursorIndexOfGroupID);
        }
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _item.version = null;
        } else {
          _item.version = _cursor.getString(_cursorIndexOfVersion);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released back to the pool even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FD_GoodsGroup> GetShopALL(final String shopID) {
    final String _sql = "select * from FD_GoodsGroup where shopID = ?";
    // One bind slot for shopID; bind indexes start at 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null shopID binds NULL, and shopID = NULL matches no row, so the result is an empty list
    // rather than the rows that have no shop.
    if (shopID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shopID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "groupID");
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final List<FD_GoodsGroup> _result = new ArrayList<FD_GoodsGroup>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FD_GoodsGroup _item;
        _item = new FD_GoodsGroup();
        if (_cursor.isNull(_cursorIndexOfGroupID)) {
          _item.groupID = null;
        } else {
          _item.groupID = _cursor.getString(_cursorIndexOfGroupID);
        }
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _item.version = null;
        } else {
          _item.version = _cursor.getString(_cursorIndexOfVersion);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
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
  public FD_GoodsGroup Get(final String groupID) {
    final String _sql = "select * from FD_GoodsGroup where groupID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "groupID");
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final FD_GoodsGroup _result;
      // Only the first row is read; an empty cursor leaves _result null, so callers must check for
      // null when the groupID is absent.
      if(_cursor.moveToFirst()) {
        _result = new FD_GoodsGroup();
        if (_cursor.isNull(_cursorIndexOfGroupID)) {
          _result.groupID = null;
        } else {
          _result.groupID = _cursor.getString(_cursorIndexOfGroupID);
        }
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _result.shopID = null;
        } else {
          _result.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _result.version = null;
        } else {
          _result.version = _cursor.getString(_cursorIndexOfVersion);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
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

  // Returns no type converters because every FD_GoodsGroup column is a plain string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
