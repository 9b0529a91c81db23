/*
 * Stores FD_LinksInShop rows in the FD_LinksInShop table behind the InShopLinkDao interface,
 * matching rows by shopID, linkKey and thisID, with upID as a value column. The constructor builds
 * one reusable statement per kind of write. Each write method runs its statement inside a
 * transaction on the shared RoomDatabase and commits only when setTransactionSuccessful is
 * reached. Each read takes a pooled RoomSQLiteQuery, binds its string arguments (a null argument
 * becomes SQL NULL), copies each cursor row into a new FD_LinksInShop, and releases the cursor and
 * query in finally. All four columns are mapped as nullable strings.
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
public final class InShopLinkDao_Impl implements InShopLinkDao {
  private final RoomDatabase __db;

  // Compiled once and shared by Insert and InsertMany, so inserting a row whose key already exists
  // overwrites that row instead of throwing.
  private final EntityInsertionAdapter<FD_LinksInShop> __insertionAdapterOfFD_LinksInShop;

  // Matches on the three key columns only, so the upID of the object passed in plays no part in
  // which row is removed.
  private final EntityDeletionOrUpdateAdapter<FD_LinksInShop> __deletionAdapterOfFD_LinksInShop;

  // Rewrites all four columns of the row found by the object's own key, so in practice only upID
  // can change.
  private final EntityDeletionOrUpdateAdapter<FD_LinksInShop> __updateAdapterOfFD_LinksInShop;

  // Handed out by acquire and returned by release, so repeated Delete(String, String) calls reuse
  // one compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public InShopLinkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFD_LinksInShop = new EntityInsertionAdapter<FD_LinksInShop>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order fixes the bind indexes below: 1 is shopID, 2 is linkKey, 3 is
        // thisID and 4 is upID.
        return "INSERT OR REPLACE INTO `FD_LinksInShop` (`shopID`,`linkKey`,`thisID`,`upID`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_LinksInShop value) {
        // Each nullable field binds SQL NULL instead of a string, because Android's bindString
        // rejects a null value.
        if (value.shopID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.shopID);
        }
        if (value.linkKey == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.linkKey);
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
    this.__deletionAdapterOfFD_LinksInShop = new EntityDeletionOrUpdateAdapter<FD_LinksInShop>(__db) {
      @Override
      public String createQuery() {
        // A null key field binds NULL, and `= NULL` is never true in SQL, so such an object
        // deletes nothing.
        return "DELETE FROM `FD_LinksInShop` WHERE `shopID` = ? AND `linkKey` = ? AND `thisID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_LinksInShop value) {
        if (value.shopID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.shopID);
        }
        if (value.linkKey == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.linkKey);
        }
        if (value.thisID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.thisID);
        }
      }
    };
    this.__updateAdapterOfFD_LinksInShop = new EntityDeletionOrUpdateAdapter<FD_LinksInShop>(__db) {
      @Override
      public String createQuery() {
        // The key columns appear twice: as new values at 1-3 and in the WHERE clause at 5-7. Both
        // sets come from the same object, so the key stays the same. OR REPLACE resolves any
        // constraint conflict by removing the conflicting row.
        return "UPDATE OR REPLACE `FD_LinksInShop` SET `shopID` = ?,`linkKey` = ?,`thisID` = ?,`upID` = ? WHERE `shopID` = ? AND `linkKey` = ? AND `thisID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_LinksInShop value) {
        if (value.shopID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.shopID);
        }
        if (value.linkKey == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.linkKey);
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
        // Positions 5-7 repeat the key for the WHERE clause. For example, shopID "S1", linkKey
        // "L", thisID "T" and upID "U2" set upID to "U2" on row (S1, L, T) only.
        if (value.shopID == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.shopID);
        }
        if (value.linkKey == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.linkKey);
        }
        if (value.thisID == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.thisID);
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FD_LinksInShop where shopID = ? and linkKey = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FD_LinksInShop";
        return _query;
      }
    };
  }

  // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the insert back
  // before the exception propagates.
  @Override
  public void Insert(final FD_LinksInShop linkItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFD_LinksInShop.insert(linkItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The whole list is written in one transaction, so if the third of five rows fails, none of them
  // are kept; an empty list commits with no change.
  @Override
  public void InsertMany(final List<FD_LinksInShop> linkItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFD_LinksInShop.insert(linkItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deleting a key that has no row is not an error; the transaction simply commits with nothing
  // removed.
  @Override
  public void Delete(final FD_LinksInShop fd_Shop_linkItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFD_LinksInShop.handle(fd_Shop_linkItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows changed: 1 when the key exists, 0 otherwise. If handle throws, the
  // exception propagates after the rollback.
  @Override
  public int Update(final FD_LinksInShop fd_Shop_linkItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfFD_LinksInShop.handle(fd_Shop_linkItem);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every row for the shop and link key whatever its thisID; for example, rows (S1, L, T1)
  // and (S1, L, T2) are both removed.
  @Override
  public void Delete(final String shopID, final String linkKey) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction opens, and the statement is released in finally
    // even when execution fails, so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    if (shopID == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, shopID);
    }
    if (linkKey == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, linkKey);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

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

  @Override
  public List<FD_LinksInShop> GetALL() {
    final String _sql = "select * from FD_LinksInShop";
    // The second argument is the number of bind placeholders, zero here; the pooled query object
    // goes back to the pool through release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once per call, and a missing column throws instead of
      // silently reading the wrong field.
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfLinkKey = CursorUtil.getColumnIndexOrThrow(_cursor, "linkKey");
      final int _cursorIndexOfThisID = CursorUtil.getColumnIndexOrThrow(_cursor, "thisID");
      final int _cursorIndexOfUpID = CursorUtil.getColumnIndexOrThrow(_cursor, "upID");
      // getCount presizes the list to the number of result rows.
      final List<FD_LinksInShop> _result = new ArrayList<FD_LinksInShop>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FD_LinksInShop _item;
        _item = new FD_LinksInShop();
        // isNull is checked before getString so that a NULL column stays null in the object.
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        if (_cursor.isNull(_cursorIndexOfLinkKey)) {
          _item.linkKey = null;
        } else {
          _item.linkKey = _cursor.getString(_cursorIndexOfLinkKey);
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

  @Override
  public List<FD_LinksInShop> Get(final String shopID, final String linkKey) {
    final String _sql = "select * from FD_LinksInShop where shopID = ? and linkKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (shopID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shopID);
    }
    _argIndex = 2;
    if (linkKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, linkKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfLinkKey = CursorUtil.getColumnIndexOrThrow(_cursor, "linkKey");
      final int _cursorIndexOfThisID = CursorUtil.getColumnIndexOrThrow(_cursor, "thisID");
      final int _cursorIndexOfUpID = CursorUtil.getColumnIndexOrThrow(_cursor, "upID");
      final List<FD_LinksInShop> _result = new ArrayList<FD_LinksInShop>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FD_LinksInShop _item;
        _item = new FD_LinksInShop();
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        if (_cursor.isNull(_cursorIndexOfLinkKey)) {
          _item.linkKey = null;
        } else {
          _item.linkKey = _cursor.getString(_cursorIndexOfLinkKey);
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

  @Override
  public FD_LinksInShop Get(final String shopID, final String linkKey, final String thisID) {
    final String _sql = "select * from FD_LinksInShop where shopID = ? and linkKey = ? and thisID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (shopID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shopID);
    }
    _argIndex = 2;
    if (linkKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, linkKey);
    }
    _argIndex = 3;
    if (thisID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, thisID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfLinkKey = CursorUtil.getColumnIndexOrThrow(_cursor, "linkKey");
      final int _cursorIndexOfThisID = CursorUtil.getColumnIndexOrThrow(_cursor, "thisID");
      final int _cursorIndexOfUpID = CursorUtil.getColumnIndexOrThrow(_cursor, "upID");
      final FD_LinksInShop _result;
      // Only the first row is read; any further rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new FD_LinksInShop();
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _result.shopID = null;
        } else {
          _result.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        if (_cursor.isNull(_cursorIndexOfLinkKey)) {
          _result.linkKey = null;
        } else {
          _result.linkKey = _cursor.getString(_cursorIndexOfLinkKey);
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

  // Lists the type converters this DAO needs; the list is empty because all four columns map
  // straight to String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
