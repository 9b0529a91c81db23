/*
 * Implements the OrderDao interface on a Room database, storing FD_Order objects as rows of the
 * FD_Order table. The constructor builds three entity adapters (insert or replace, delete by
 * orderID, update by orderID) and two shared delete statements, all bound to the same
 * RoomDatabase. Every write method runs inside a begin, set-successful, end transaction, so an
 * exception before setTransactionSuccessful rolls the change back. Every read binds its arguments
 * into a pooled RoomSQLiteQuery, runs it with DBUtil.query, copies each cursor row field by field
 * into a new FD_Order, and closes the cursor and releases the query in finally. Null string
 * arguments are bound as SQL NULL rather than rejected.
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

/**
 * Holds no order data itself. Each method goes straight to the database, and the only state is the
 * adapters and shared statements created once in the constructor.
 */
public final class OrderDao_Impl implements OrderDao{
  /**
   * The database that every adapter, shared statement and query below is tied to; it also provides
   * the transaction calls that wrap each write.
   */
  private final RoomDatabase db;

  /**
   * Used by Insert and InsertMany. Because the SQL is INSERT OR REPLACE, inserting an order whose
   * key already exists overwrites the stored row instead of failing.
   */
  private final EntityInsertionAdapter<FD_Order> __insertionAdapterOfFDOrder;

  /**
   * Used by Delete(FD_Order). It matches on orderID alone, so the other fields of the passed order
   * play no part in which row goes.
   */
  private final EntityDeletionOrUpdateAdapter<FD_Order> __deletionAdapterOfFDOrder;

  /**
   * Used by Update. It rewrites all nine columns of the row whose orderID equals the passed
   * order's orderID.
   */
  private final EntityDeletionOrUpdateAdapter<FD_Order> __updateAdapterOfFDOrder;

  /**
   * Shared statement that removes every order of one shop. Each use must pair acquire with
   * release, as Delete(String) does.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Shared statement that empties the whole table. It takes no arguments.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only defines SQL text and bind logic here. Each query string is supplied through createQuery
   * and bound per call, so nothing runs against the database in the constructor.
   */
  public OrderDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfFDOrder = new EntityInsertionAdapter<FD_Order>(__db) {
      @Override
      public String createQuery() {
        // The nine placeholders are filled as 1 to 9 in bind below, in this same column order.
        // Adding or moving a column means changing both this list and every bind index.
        return "INSERT OR REPLACE INTO `FD_Order` (`orderID`,`shopID`,`customerPhone`,`outNumber`,`goodsStr`,`dateTime`,`totalPrice`,`state`,`tips`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_Order value) {
        // Each nullable String field is bound with bindNull when null, because the SQLite
        // bindString call does not accept a null value.
        if (value.orderID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.orderID);
        }
        if (value.shopID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.shopID);
        }
        if (value.customerPhone == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.customerPhone);
        }
        if (value.outNumber == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.outNumber);
        }
        if (value.goodsStr == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.goodsStr);
        }
        if (value.dateTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.dateTime);
        }
        // totalPrice and state are primitives, so they are always bound as numbers and can never
        // be written as NULL.
        stmt.bindLong(7, value.totalPrice);
        stmt.bindLong(8, value.state);
        if (value.tips == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.tips);
        }
      }
    };
    this.__deletionAdapterOfFDOrder = new EntityDeletionOrUpdateAdapter<FD_Order>(__db) {
      @Override
      public String createQuery() {
        // If the order's orderID is null, the bind below passes NULL, and `orderID = NULL` is
        // never true in SQL, so no row is deleted.
        return "DELETE FROM `FD_Order` WHERE `orderID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_Order value) {
        if (value.orderID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.orderID);
        }
      }
    };
    this.__updateAdapterOfFDOrder = new EntityDeletionOrUpdateAdapter<FD_Order>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR REPLACE means that if the new values clash with another row's uniqueness
        // constraint, SQLite removes that other row instead of failing the update. The row to
        // change is chosen by placeholder 10.
        return "UPDATE OR REPLACE `FD_Order` SET `orderID` = ?,`shopID` = ?,`customerPhone` = ?,`outNumber` = ?,`goodsStr` = ?,`dateTime` = ?,`totalPrice` = ?,`state` = ?,`tips` = ? WHERE `orderID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_Order value) {
        if (value.orderID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.orderID);
        }
        if (value.shopID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.shopID);
        }
        if (value.customerPhone == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.customerPhone);
        }
        if (value.outNumber == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.outNumber);
        }
        if (value.goodsStr == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.goodsStr);
        }
        if (value.dateTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.dateTime);
        }
        stmt.bindLong(7, value.totalPrice);
        stmt.bindLong(8, value.state);
        if (value.tips == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.tips);
        }
        // Placeholder 10 is the WHERE key and comes from the same orderID as placeholder 1. The
        // update therefore can only rewrite a row in place and never changes which key an order is
        // stored under.
        if (value.orderID == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.orderID);
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose shopID equals the single bound value.
        final String _query = "delete from FD_Order where shopID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row in the table.
        final String _query = "delete from FD_Order";
        return _query;
      }
    };
  }

  /**
   * Writes one order in its own transaction. If insert throws, setTransactionSuccessful is
   * skipped, and endTransaction in finally rolls the write back.
   */
  @Override
  public void Insert(final FD_Order FDOrder) {
    // Room's guard that rejects this blocking call while a suspending Room transaction is open;
    // the same check opens every method below.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfFDOrder.insert(FDOrder);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Writes the whole list in one transaction, so it is all or nothing. For example, with three
   * orders where the third insert throws, the first two are rolled back and zero rows remain. An
   * empty list commits with no rows written.
   */
  @Override
  public void InsertMany(final List<FD_Order> FDOrders) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfFDOrder.insert(FDOrders);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Deletes the row carrying this order's orderID. The handle result, the number of deleted rows,
   * is discarded, so a missing row goes unnoticed by the caller.
   */
  @Override
  public void Delete(final FD_Order FDOrder) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __deletionAdapterOfFDOrder.handle(FDOrder);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Returns the number of rows the update touched. That is 1 when a row with the order's orderID
   * exists and 0 when none does, since _total starts at 0 and adds a single handle result.
   */
  @Override
  public int Update(final FD_Order FDOrder) {
    db.assertNotSuspendingTransaction();
    int _total = 0;
    db.beginTransaction();
    try {
      _total += __updateAdapterOfFDOrder.handle(FDOrder);
      db.setTransactionSuccessful();
      // The count is returned from inside try, but endTransaction in finally still runs first, so
      // the update is committed before the caller receives the value.
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Deletes all orders of one shop and discards the row count. A null shopID binds NULL, and
   * `shopID = NULL` matches nothing, so no row is removed.
   */
  @Override
  public void Delete(final String shopID) {
    db.assertNotSuspendingTransaction();
    // Takes the shared prepared statement and binds it before the transaction opens; the binding
    // touches only the statement, not the database.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (shopID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, shopID);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Release comes after endTransaction and sits in finally, so the statement goes back to its
      // shared slot even when executeUpdateDelete throws. Without it, later calls would find it
      // still held and compile a fresh statement each time.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Empties the table in one transaction and reports no count.
   */
  @Override
  public void DeleteAll() {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Returns the shared statement in finally, so a failed delete does not leave it held.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Reads every stored order. The query has no ORDER BY, so rows come back in whatever order
   * SQLite yields them. An empty table gives an empty list, never null.
   */
  @Override
  public List<FD_Order> GetALL() {
    final String _sql = "select * from FD_Order";
    // Zero bind arguments, because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread. The cursor it returns must be closed, and the pooled
    // statement released, in the finally below.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the result lacks a column, so the table and the nine FD_Order fields must stay in step.
      final int _cursorIndexOfOrderID = CursorUtil.getColumnIndexOrThrow(_cursor, "orderID");
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "customerPhone");
      final int _cursorIndexOfOutNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "outNumber");
      final int _cursorIndexOfGoodsStr = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsStr");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfTotalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPrice");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfTips = CursorUtil.getColumnIndexOrThrow(_cursor, "tips");
      // Presized to the cursor's row count, so the loop adds rows without growing the list.
      final List<FD_Order> _result = new ArrayList<FD_Order>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FD_Order _item;
        _item = new FD_Order();
        // Each text column is checked for NULL first and kept as a null Java string. This mirrors
        // the write side, which stores null fields as NULL.
        if (_cursor.isNull(_cursorIndexOfOrderID)) {
          _item.orderID = null;
        } else {
          _item.orderID = _cursor.getString(_cursorIndexOfOrderID);
        }
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        if (_cursor.isNull(_cursorIndexOfCustomerPhone)) {
          _item.customerPhone = null;
        } else {
          _item.customerPhone = _cursor.getString(_cursorIndexOfCustomerPhone);
        }
        if (_cursor.isNull(_cursorIndexOfOutNumber)) {
          _item.outNumber = null;
        } else {
          _item.outNumber = _cursor.getString(_cursorIndexOfOutNumber);
        }
        if (_cursor.isNull(_cursorIndexOfGoodsStr)) {
          _item.goodsStr = null;
        } else {
          _item.goodsStr = _cursor.getString(_cursorIndexOfGoodsStr);
        }
        if (_cursor.isNull(_cursorIndexOfDateTime)) {
          _item.dateTime = null;
        } else {
          _item.dateTime = _cursor.getString(_cursorIndexOfDateTime);
        }
        // totalPrice and state are read with getInt and no NULL check, matching the primitive int
        // fields they fill.
        _item.totalPrice = _cursor.getInt(_cursorIndexOfTotalPrice);
        _item.state = _cursor.getInt(_cursorIndexOfState);
        if (_cursor.isNull(_cursorIndexOfTips)) {
          _item.tips = null;
        } else {
          _item.tips = _cursor.getString(_cursorIndexOfTips);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed, then the query is released back to RoomSQLiteQuery's pool. Both
      // happen in finally, so an exception while mapping rows still frees them.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first page of one shop's orders: at most limit rows, highest orderID first. A
   * limit of 0 gives an empty list, and in SQLite a negative LIMIT means no limit at all.
   */
  @Override
  public List<FD_Order> Get(final String shopID, final int limit) {
    // orderID is written from Java strings, so the descending sort compares text character by
    // character. For example, "9" ranks above "10", because '9' is greater than '1'.
    final String _sql = "select * from FD_Order where shopID = ? order by orderID desc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (shopID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shopID);
    }
    _argIndex = 2;
    // The int limit is widened to long for binding, so its value is unchanged.
    _statement.bindLong(_argIndex, limit);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfOrderID = CursorUtil.getColumnIndexOrThrow(_cursor, "orderID");
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "customerPhone");
      final int _cursorIndexOfOutNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "outNumber");
      final int _cursorIndexOfGoodsStr = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsStr");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfTotalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPrice");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfTips = CursorUtil.getColumnIndexOrThrow(_cursor, "tips");
      // The rows are mapped to FD_Order objects exactly as in GetALL, with the same column lookups
      // and NULL handling.
      final List<FD_Order> _result = new ArrayList<FD_Order>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FD_Order _item;
        _item = new FD_Order();
        if (_cursor.isNull(_cursorIndexOfOrderID)) {
          _item.orderID = null;
        } else {
          _item.orderID = _cursor.getString(_cursorIndexOfOrderID);
        }
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        if (_cursor.isNull(_cursorIndexOfCustomerPhone)) {
          _item.customerPhone = null;
        } else {
          _item.customerPhone = _cursor.getString(_cursorIndexOfCustomerPhone);
        }
        if (_cursor.isNull(_cursorIndexOfOutNumber)) {
          _item.outNumber = null;
        } else {
          _item.outNumber = _cursor.getString(_cursorIndexOfOutNumber);
        }
        if (_cursor.isNull(_cursorIndexOfGoodsStr)) {
          _item.goodsStr = null;
        } else {
          _item.goodsStr = _cursor.getString(_cursorIndexOfGoodsStr);
        }
        if (_cursor.isNull(_cursorIndexOfDateTime)) {
          _item.dateTime = null;
        } else {
          _item.dateTime = _cursor.getString(_cursorIndexOfDateTime);
        }
        _item.totalPrice = _cursor.getInt(_cursorIndexOfTotalPrice);
        _item.state = _cursor.getInt(_cursorIndexOfState);
        if (_cursor.isNull(_cursorIndexOfTips)) {
          _item.tips = null;
        } else {
          _item.tips = _cursor.getString(_cursorIndexOfTips);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the next page after a known order. These are rows of the shop whose orderID sorts
   * strictly below upID, highest first, at most limit of them. For example, if the previous page
   * ended with "1005", passing "1005" starts from the next lower ID, so no row repeats between
   * pages.
   */
  @Override
  public List<FD_Order> Get(final String shopID, final String upID, final int limit) {
    // The strict `<` excludes upID itself, and like the first-page query the comparison is on
    // text.
    final String _sql = "select * from FD_Order where shopID = ? and orderID < ? order by orderID desc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (shopID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shopID);
    }
    _argIndex = 2;
    // A null upID binds NULL, and `orderID < NULL` is never true, so the result is empty. The
    // first page comes from the two-argument Get instead.
    if (upID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, upID);
    }
    _argIndex = 3;
    // Placeholder 3 is the page size, with the same LIMIT rules as the first-page query.
    _statement.bindLong(_argIndex, limit);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfOrderID = CursorUtil.getColumnIndexOrThrow(_cursor, "orderID");
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "customerPhone");
      final int _cursorIndexOfOutNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "outNumber");
      final int _cursorIndexOfGoodsStr = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsStr");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfTotalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPrice");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfTips = CursorUtil.getColumnIndexOrThrow(_cursor, "tips");
      final List<FD_Order> _result = new ArrayList<FD_Order>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FD_Order _item;
        _item = new FD_Order();
        if (_cursor.isNull(_cursorIndexOfOrderID)) {
          _item.orderID = null;
        } else {
          _item.orderID = _cursor.getString(_cursorIndexOfOrderID);
        }
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        if (_cursor.isNull(_cursorIndexOfCustomerPhone)) {
          _item.customerPhone = null;
        } else {
          _item.customerPhone = _cursor.getString(_cursorIndexOfCustomerPhone);
        }
        if (_cursor.isNull(_cursorIndexOfOutNumber)) {
          _item.outNumber = null;
        } else {
          _item.outNumber = _cursor.getString(_cursorIndexOfOutNumber);
        }
        if (_cursor.isNull(_cursorIndexOfGoodsStr)) {
          _item.goodsStr = null;
        } else {
          _item.goodsStr = _cursor.getString(_cursorIndexOfGoodsStr);
        }
        if (_cursor.isNull(_cursorIndexOfDateTime)) {
          _item.dateTime = null;
        } else {
          _item.dateTime = _cursor.getString(_cursorIndexOfDateTime);
        }
        _item.totalPrice = _cursor.getInt(_cursorIndexOfTotalPrice);
        _item.state = _cursor.getInt(_cursorIndexOfState);
        if (_cursor.isNull(_cursorIndexOfTips)) {
          _item.tips = null;
        } else {
          _item.tips = _cursor.getString(_cursorIndexOfTips);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one order by orderID. It returns null when none matches, including when orderID is
   * null, because `= NULL` never matches.
   */
  @Override
  public FD_Order Get(final String orderID) {
    final String _sql = "select * from FD_Order where orderID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (orderID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderID);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfOrderID = CursorUtil.getColumnIndexOrThrow(_cursor, "orderID");
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "customerPhone");
      final int _cursorIndexOfOutNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "outNumber");
      final int _cursorIndexOfGoodsStr = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsStr");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfTotalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPrice");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfTips = CursorUtil.getColumnIndexOrThrow(_cursor, "tips");
      final FD_Order _result;
      // Only the first row is mapped. moveToFirst returns false for an empty result, and the
      // method then returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        _result = new FD_Order();
        if (_cursor.isNull(_cursorIndexOfOrderID)) {
          _result.orderID = null;
        } else {
          _result.orderID = _cursor.getString(_cursorIndexOfOrderID);
        }
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _result.shopID = null;
        } else {
          _result.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        if (_cursor.isNull(_cursorIndexOfCustomerPhone)) {
          _result.customerPhone = null;
        } else {
          _result.customerPhone = _cursor.getString(_cursorIndexOfCustomerPhone);
        }
        if (_cursor.isNull(_cursorIndexOfOutNumber)) {
          _result.outNumber = null;
        } else {
          _result.outNumber = _cursor.getString(_cursorIndexOfOutNumber);
        }
        if (_cursor.isNull(_cursorIndexOfGoodsStr)) {
          _result.goodsStr = null;
        } else {
          _result.goodsStr = _cursor.getString(_cursorIndexOfGoodsStr);
        }
        if (_cursor.isNull(_cursorIndexOfDateTime)) {
          _result.dateTime = null;
        } else {
          _result.dateTime = _cursor.getString(_cursorIndexOfDateTime);
        }
        _result.totalPrice = _cursor.getInt(_cursorIndexOfTotalPrice);
        _result.state = _cursor.getInt(_cursorIndexOfState);
        if (_cursor.isNull(_cursorIndexOfTips)) {
          _result.tips = null;
        } else {
          _result.tips = _cursor.getString(_cursorIndexOfTips);
        }
      } else {
        _result = null;
      }
      // _result is either a fully filled order or null, never a partly filled object.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every order of one shop, or an empty list when the shop has none or shopID is null.
   */
  @Override
  public List<FD_Order> GetShopALL(final String shopID) {
    final String _sql = "select * from FD_Order where shopID = ? ORDER BY cast(shopID as UNSIGNED)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (shopID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shopID);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfOrderID = CursorUtil.getColumnIndexOrThrow(_cursor, "orderID");
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "customerPhone");
      final int _cursorIndexOfOutNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "outNumber");
      final int _cursorIndexOfGoodsStr = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsStr");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfTotalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPrice");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfTips = CursorUtil.getColumnIndexOrThrow(_cursor, "tips");
      // The list is sized to the cursor's row count and filled with the same per-row mapping as
      // GetALL.
      final List<FD_Order> _result = new ArrayList<FD_Order>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FD_Order _item;
        _item = new FD_Order();
        if (_cursor.isNull(_cursorIndexOfOrderID)) {
          _item.orderID = null;
        } else {
          _item.orderID = _cursor.getString(_cursorIndexOfOrderID);
        }
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        if (_cursor.isNull(_cursorIndexOfCustomerPhone)) {
          _item.customerPhone = null;
        } else {
          _item.customerPhone = _cursor.getString(_cursorIndexOfCustomerPhone);
        }
        if (_cursor.isNull(_cursorIndexOfOutNumber)) {
          _item.outNumber = null;
        } else {
          _item.outNumber = _cursor.getString(_cursorIndexOfOutNumber);
        }
        if (_cursor.isNull(_cursorIndexOfGoodsStr)) {
          _item.goodsStr = null;
        } else {
          _item.goodsStr = _cursor.getString(_cursorIndexOfGoodsStr);
        }
        if (_cursor.isNull(_cursorIndexOfDateTime)) {
          _item.dateTime = null;
        } else {
          _item.dateTime = _cursor.getString(_cursorIndexOfDateTime);
        }
        _item.totalPrice = _cursor.getInt(_cursorIndexOfTotalPrice);
        _item.state = _cursor.getInt(_cursorIndexOfState);
        if (_cursor.isNull(_cursorIndexOfTips)) {
          _item.tips = null;
        } else {
          _item.tips = _cursor.getString(_cursorIndexOfTips);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one shop's orders whose dateTime string exactly equals the argument. The test is plain
   * text equality, so a stored value with any extra or different characters, such as trailing text
   * after the argument's value, does not match. A null for either argument gives an empty list.
   */
  @Override
  public List<FD_Order> GetShopOneDayALL(final String shopID, final String dateTime) {
    final String _sql = "select * from FD_Order where shopID = ? and dateTime = ? ORDER BY cast(shopID as UNSIGNED)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (shopID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shopID);
    }
    _argIndex = 2;
    if (dateTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      // Placeholder 2 is the dateTime bound for exact equality.
      _statement.bindString(_argIndex, dateTime);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfOrderID = CursorUtil.getColumnIndexOrThrow(_cursor, "orderID");
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "customerPhone");
      final int _cursorIndexOfOutNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "outNumber");
      final int _cursorIndexOfGoodsStr = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsStr");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfTotalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPrice");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfTips = CursorUtil.getColumnIndexOrThrow(_cursor, "tips");
      final List<FD_Order> _result = new ArrayList<FD_Order>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FD_Order _item;
        _item = new FD_Order();
        if (_cursor.isNull(_cursorIndexOfOrderID)) {
          _item.orderID = null;
        } else {
          _item.orderID = _cursor.getString(_cursorIndexOfOrderID);
        }
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        if (_cursor.isNull(_cursorIndexOfCustomerPhone)) {
          _item.customerPhone = null;
        } else {
          _item.customerPhone = _cursor.getString(_cursorIndexOfCustomerPhone);
        }
        if (_cursor.isNull(_cursorIndexOfOutNumber)) {
          _item.outNumber = null;
        } else {
          _item.outNumber = _cursor.getString(_cursorIndexOfOutNumber);
        }
        if (_cursor.isNull(_cursorIndexOfGoodsStr)) {
          _item.goodsStr = null;
        } else {
          _item.goodsStr = _cursor.getString(_cursorIndexOfGoodsStr);
        }
        if (_cursor.isNull(_cursorIndexOfDateTime)) {
          _item.dateTime = null;
        } else {
          _item.dateTime = _cursor.getString(_cursorIndexOfDateTime);
        }
        _item.totalPrice = _cursor.getInt(_cursorIndexOfTotalPrice);
        _item.state = _cursor.getInt(_cursorIndexOfState);
        if (_cursor.isNull(_cursorIndexOfTips)) {
          _item.tips = null;
        } else {
          _item.tips = _cursor.getString(_cursorIndexOfTips);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one shop's orders whose dateTime lies strictly between startDate and endDate. Both
   * bounds are exclusive, so a row whose dateTime equals either bound is left out.
   */
  @Override
  public List<FD_Order> GetShopDateRange(final String shopID, final String startDate,
      final String endDate) {
    // Both comparisons are on text, character by character. The range is meaningful only if stored
    // dateTime strings sort in time order, for example fixed-width digit fields with the largest
    // unit first.
    final String _sql = "select * from FD_Order where shopID = ? and dateTime > ? and dateTime < ? ORDER BY cast(shopID as UNSIGNED)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (shopID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shopID);
    }
    _argIndex = 2;
    if (startDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDate);
    }
    _argIndex = 3;
    // A null startDate or endDate binds NULL, and any comparison with NULL is never true, so the
    // result is an empty list.
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfOrderID = CursorUtil.getColumnIndexOrThrow(_cursor, "orderID");
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "customerPhone");
      final int _cursorIndexOfOutNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "outNumber");
      final int _cursorIndexOfGoodsStr = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsStr");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfTotalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPrice");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfTips = CursorUtil.getColumnIndexOrThrow(_cursor, "tips");
      // The rows are mapped to FD_Order objects as in the other list queries, one new object per
      // row.
      final List<FD_Order> _result = new ArrayList<FD_Order>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FD_Order _item;
        _item = new FD_Order();
        if (_cursor.isNull(_cursorIndexOfOrderID)) {
          _item.orderID = null;
        } else {
          _item.orderID = _cursor.getString(_cursorIndexOfOrderID);
        }
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        if (_cursor.isNull(_cursorIndexOfCustomerPhone)) {
          _item.customerPhone = null;
        } else {
          _item.customerPhone = _cursor.getString(_cursorIndexOfCustomerPhone);
        }
        if (_cursor.isNull(_cursorIndexOfOutNumber)) {
          _item.outNumber = null;
        } else {
          _item.outNumber = _cursor.getString(_cursorIndexOfOutNumber);
        }
        if (_cursor.isNull(_cursorIndexOfGoodsStr)) {
          _item.goodsStr = null;
        } else {
          _item.goodsStr = _cursor.getString(_cursorIndexOfGoodsStr);
        }
        if (_cursor.isNull(_cursorIndexOfDateTime)) {
          _item.dateTime = null;
        } else {
          _item.dateTime = _cursor.getString(_cursorIndexOfDateTime);
        }
        _item.totalPrice = _cursor.getInt(_cursorIndexOfTotalPrice);
        _item.state = _cursor.getInt(_cursorIndexOfState);
        if (_cursor.isNull(_cursorIndexOfTips)) {
          _item.tips = null;
        } else {
          _item.tips = _cursor.getString(_cursorIndexOfTips);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists the type converter classes this DAO depends on. The list is empty because every column
   * maps directly to a String or int field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
