/*
 * Implements InGoodsGroupLinkDao over a RoomDatabase by binding each FD_LinksInGoodsGroup field to
 * SQL placeholders and reading rows back column by column. The constructor builds four reusable
 * statement holders, all tied to the same database: an insert-or-replace adapter, delete and
 * update adapters that match on shopID, goodsGroupID and thisID, and a shared full-table delete.
 * Each write runs inside a transaction that is marked successful only after its statement runs, so
 * a thrown exception rolls it back. Each read acquires a pooled query, binds its arguments, maps
 * the cursor into new entities, then closes the cursor and releases the query.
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
public final class InGoodsGroupLinkDao_Impl implements InGoodsGroupLinkDao {
  // Database that every adapter, statement and query in this class runs against.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR REPLACE statement that Insert and InsertMany both use.
  private final EntityInsertionAdapter<FD_LinksInGoodsGroup> __insertionAdapterOfFD_LinksInGoodsGroup;

  // Delete and update adapters both match rows on shopID, goodsGroupID and thisID, the columns of
  // the entity's primary key.
  private final EntityDeletionOrUpdateAdapter<FD_LinksInGoodsGroup> __deletionAdapterOfFD_LinksInGoodsGroup;

  private final EntityDeletionOrUpdateAdapter<FD_LinksInGoodsGroup> __updateAdapterOfFD_LinksInGoodsGroup;

  // Reusable statement for DeleteAll; it is acquired and released on each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public InGoodsGroupLinkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFD_LinksInGoodsGroup = new EntityInsertionAdapter<FD_LinksInGoodsGroup>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes any existing row that collides on the key before the new row goes in.
        // So inserting the same shop, group and goods twice leaves one row holding the latest
        // upID.
        return "INSERT OR REPLACE INTO `FD_LinksInGoodsGroup` (`shopID`,`goodsGroupID`,`thisID`,`upID`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_LinksInGoodsGroup value) {
        // Placeholder positions follow the column list: 1 shopID, 2 goodsGroupID, 3 thisID, 4
        // upID. A null field is bound as SQL NULL, so every position is always filled.
        if (value.shopID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.shopID);
        }
        if (value.goodsGroupID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.goodsGroupID);
        }
        if (value.thisID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.thisID);
        }
        if (value.upID == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.upID);
        }
      }
    };
    this.__deletionAdapterOfFD_LinksInGoodsGroup = new EntityDeletionOrUpdateAdapter<FD_LinksInGoodsGroup>(__db) {
      @Override
      public String createQuery() {
        // SQL NULL never equals anything, so an entity with a null key field matches no row and
        // deletes nothing.
        return "DELETE FROM `FD_LinksInGoodsGroup` WHERE `shopID` = ? AND `goodsGroupID` = ? AND `thisID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_LinksInGoodsGroup value) {
        if (value.shopID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.shopID);
        }
        if (value.goodsGroupID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.goodsGroupID);
        }
        if (value.thisID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.thisID);
        }
      }
    };
    this.__updateAdapterOfFD_LinksInGoodsGroup = new EntityDeletionOrUpdateAdapter<FD_LinksInGoodsGroup>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets the update overwrite a different row that the new values would collide
        // with, instead of failing.
        return "UPDATE OR REPLACE `FD_LinksInGoodsGroup` SET `shopID` = ?,`goodsGroupID` = ?,`thisID` = ?,`upID` = ? WHERE `shopID` = ? AND `goodsGroupID` = ? AND `thisID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_LinksInGoodsGroup value) {
        if (value.shopID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.shopID);
        }
        if (value.goodsGroupID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.goodsGroupID);
        }
        if (value.thisID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.thisID);
        }
        if (value.upID == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.upID);
        }
        // Positions 5 to 7 rebind the same key fields for the WHERE clause, so the key columns are
        // set to their current values and in effect only upID changes. For example, entity (s1,
        // g1, t1, u9) rewrites upID to u9 on row s1/g1/t1.
        if (value.shopID == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.shopID);
        }
        if (value.goodsGroupID == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.goodsGroupID);
        }
        if (value.thisID == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.thisID);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FD_LinksInGoodsGroup";
        return _query;
      }
    };
  }

  @Override
  public void Insert(final FD_LinksInGoodsGroup linkItem) {
    // Room guard that runs before any database work in every method here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFD_LinksInGoodsGroup.insert(linkItem);
      // If the insert throws, this line is skipped and endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void InsertMany(final List<FD_LinksInGoodsGroup> linkItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items go in under one transaction, so if any row fails none are kept. An empty list
      // commits nothing.
      __insertionAdapterOfFD_LinksInGoodsGroup.insert(linkItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void Delete(final FD_LinksInGoodsGroup linkItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded; an entity that matches no row simply deletes
      // nothing, without error.
      __deletionAdapterOfFD_LinksInGoodsGroup.handle(linkItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int Update(final FD_LinksInGoodsGroup linkItem) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed: 1 when the key exists, 0 when it does not. That
      // count becomes the result, and the finally block commits before the caller receives it.
      _total +=__updateAdapterOfFD_LinksInGoodsGroup.handle(linkItem);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void DeleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired outside the try and released after endTransaction, so the statement goes back for
    // reuse even when the delete fails.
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
  public List<FD_LinksInGoodsGroup> GetALL() {
    final String _sql = "select * from FD_LinksInGoodsGroup";
    // No arguments to bind. The pooled query must be released only after the cursor is done with
    // it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first; null means no cancellation signal is
    // used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name. A missing column throws instead of reading the
      // wrong slot.
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfGoodsGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsGroupID");
      final int _cursorIndexOfThisID = CursorUtil.getColumnIndexOrThrow(_cursor, "thisID");
      final int _cursorIndexOfUpID = CursorUtil.getColumnIndexOrThrow(_cursor, "upID");
      // Presized with the row count. An empty table yields an empty list, never null.
      final List<FD_LinksInGoodsGroup> _result = new ArrayList<FD_LinksInGoodsGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FD_LinksInGoodsGroup _item;
        _item = new FD_LinksInGoodsGroup();
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        if (_cursor.isNull(_cursorIndexOfGoodsGroupID)) {
          _item.goodsGroupID = null;
        } else {
          _item.goodsGroupID = _cursor.getString(_cursorIndexOfGoodsGroupID);
        }
        if (_cursor.isNull(_cursorIndexOfThisID)) {
          _item.thisID = null;
        } else {
          _item.thisID = _cursor.getString(_cursorIndexOfThisID);
        }
        if (_cursor.isNull(_cursorIndexOfUpID)) {
          _item.upID = null;
        } else {
          _item.upID = _cursor.getString(_cursorIndexOfUpID);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, including when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FD_LinksInGoodsGroup Get(final String goodsGroupID, final String goodsID) {
    final String _sql = "select * from FD_LinksInGoodsGroup where goodsGroupID = ? and thisID = ?";
    // Two slots, for goodsGroupID and goodsID. A null argument is bound as SQL NULL, and because
    // "= NULL" is never true the method then returns null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (goodsGroupID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, goodsGroupID);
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
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfGoodsGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsGroupID");
      final int _cursorIndexOfThisID = CursorUtil.getColumnIndexOrThrow(_cursor, "thisID");
      final int _cursorIndexOfUpID = CursorUtil.getColumnIndexOrThrow(_cursor, "upID");
      final FD_LinksInGoodsGroup _result;
      // Only the first row is read. If several shops share this group and goods pair, the
      // remaining rows are ignored; if there are no rows, the result is null.
      if(_cursor.moveToFirst()) {
        _result = new FD_LinksInGoodsGroup();
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _result.shopID = null;
        } else {
          _result.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        if (_cursor.isNull(_cursorIndexOfGoodsGroupID)) {
          _result.goodsGroupID = null;
        } else {
          _result.goodsGroupID = _cursor.getString(_cursorIndexOfGoodsGroupID);
        }
        if (_cursor.isNull(_cursorIndexOfThisID)) {
          _result.thisID = null;
        } else {
          _result.thisID = _cursor.getString(_cursorIndexOfThisID);
        }
        if (_cursor.isNull(_cursorIndexOfUpID)) {
          _result.upID = null;
        } else {
          _result.upID = _cursor.getString(_cursorIndexOfUpID);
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

  @Override
  public List<FD_LinksInGoodsGroup> GetGoodsGroupALL(final String shopID, final String groupID) {
    final String _sql = "select * from FD_LinksInGoodsGroup where shopID = ? and goodsGroupID = ?";
    // Same null rule: a null shopID or groupID matches no rows and yields an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (shopID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shopID);
    }
    _argIndex = 2;
    if (groupID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfGoodsGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsGroupID");
      final int _cursorIndexOfThisID = CursorUtil.getColumnIndexOrThrow(_cursor, "thisID");
      final int _cursorIndexOfUpID = CursorUtil.getColumnIndexOrThrow(_cursor, "upID");
      final List<FD_LinksInGoodsGroup> _result = new ArrayList<FD_LinksInGoodsGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FD_LinksInGoodsGroup _item;
        _item = new FD_LinksInGoodsGroup();
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        if (_cursor.isNull(_cursorIndexOfGoodsGroupID)) {
          _item.goodsGroupID = null;
        } else {
          _item.goodsGroupID = _cursor.getString(_cursorIndexOfGoodsGroupID);
        }
        if (_cursor.isNull(_cursorIndexOfThisID)) {
          _item.thisID = null;
        } else {
          _item.thisID = _cursor.getString(_cursorIndexOfThisID);
        }
        if (_cursor.isNull(_cursorIndexOfUpID)) {
          _item.upID = null;
        } else {
          _item.upID = _cursor.getString(_cursorIndexOfUpID);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column is bound and read as a String, so no type converters are involved.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
