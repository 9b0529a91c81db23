/*
 * Rows go to the database through prepared SQL with 1-based bindings; every read funnels through
 * __query, which turns cursor rows back into FD_Suggest objects. Inserts and the entity delete use
 * Room adapters. The two bulk deletes use shared statements, which must be acquired, bound, run
 * and released in that order. Queries take a pooled RoomSQLiteQuery that __query releases. Writes
 * and reads both refuse to run inside a suspending Room transaction.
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
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for FD_Suggest rows, written by hand in the shape of the generated DAOs (SuggestDao
 * carries no Room annotations). Each write runs in its own transaction; reads return new lists,
 * newest suggestID first.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SuggestDao_Impl implements SuggestDao {
  // The database that every adapter, shared statement and query runs against and that owns the
  // transactions.
  private final RoomDatabase __db;

  // Holds the compiled INSERT OR REPLACE statement, reused for each insert call.
  private final EntityInsertionAdapter<FD_Suggest> __insertionAdapterOfFD_Suggest;

  private final EntityDeletionOrUpdateAdapter<FD_Suggest> __deletionAdapterOfFD_Suggest;

  // SharedSQLiteStatement hands out one reused compiled statement per acquire; it must be released
  // again after use.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only builds the adapters and statement holders; the SQL each one prepares comes from its
  // createQuery.
  public SuggestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFD_Suggest = new EntityInsertionAdapter<FD_Suggest>(__db) {
      @Override
      public String createQuery() {
        // A suggestion stored again replaces the old row with the same suggestID.
        return "INSERT OR REPLACE INTO `FD_Suggest` (`suggestID`,`customerPhone`,`customerName`,`shopID`,`date`,`content`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_Suggest value) {
        // Indexes 1 to 6 must follow the column order in createQuery above; reordering either side
        // stores values in the wrong columns.
        __bindString(stmt, 1, value.suggestID);
        __bindString(stmt, 2, value.customerPhone);
        __bindString(stmt, 3, value.customerName);
        __bindString(stmt, 4, value.shopID);
        __bindString(stmt, 5, value.date);
        __bindString(stmt, 6, value.content);
      }
    };
    this.__deletionAdapterOfFD_Suggest = new EntityDeletionOrUpdateAdapter<FD_Suggest>(__db) {
      @Override
      public String createQuery() {
        // Deletes by suggestID only.
        return "DELETE FROM `FD_Suggest` WHERE `suggestID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_Suggest value) {
        // Only the key is bound, so the other fields of the passed object are ignored.
        __bindString(stmt, 1, value.suggestID);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every suggestion of one shop.
        return "delete from FD_Suggest where shopID = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from FD_Suggest";
      }
    };
  }

  @Override
  public void Insert(final FD_Suggest fd_suggest) {
    // Room check that throws if a blocking DAO call is made while a suspending transaction is
    // open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFD_Suggest.insert(fd_suggest);
      // Marks the transaction to commit; if insert throws first, endTransaction in finally rolls
      // it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void InsertMany(final List<FD_Suggest> fd_suggests) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the whole list, so a failure part-way keeps none of the rows.
      __insertionAdapterOfFD_Suggest.insert(fd_suggests);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void Delete(final FD_Suggest fd_suggest) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows is ignored; an object whose suggestID is not stored deletes
      // nothing and does not fail.
      __deletionAdapterOfFD_Suggest.handle(fd_suggest);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void Delete(final String shopID) {
    __db.assertNotSuspendingTransaction();
    // Acquired before binding because the bindings live on the shared statement; the finally block
    // releases it so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __bindString(_stmt, 1, shopID);
    __db.beginTransaction();
    try {
      // Any number of rows, including none, may be removed; the count is not returned.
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
  public List<FD_Suggest> GetALL() {
    // The 0 is the number of arguments, which Room uses to pick a pooled query object of fitting
    // size; __query releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from FD_Suggest order by suggestID desc", 0);
    return __query(_statement);
  }

  @Override
  public List<FD_Suggest> Get(final String shopID, final int limit) {
    // The newest rows of one shop, by descending suggestID.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from FD_Suggest where shopID = ? order by suggestID desc limit ?", 2);
    __bindString(_statement, 1, shopID);
    // Example: limit 20 returns at most the 20 highest suggestIDs of the shop; in SQLite a
    // negative limit means no upper bound.
    _statement.bindLong(2, limit);
    return __query(_statement);
  }

  @Override
  public List<FD_Suggest> Get(final String shopID, final String upID, final int limit) {
    // Paging: upID is the last suggestID of the previous page; this returns the next, older page.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from FD_Suggest where shopID = ? and suggestID < ?"
        + " order by suggestID desc limit ?", 3);
    __bindString(_statement, 1, shopID);
    // The bound upID itself is excluded, so the row that closed the previous page is not returned
    // twice.
    __bindString(_statement, 2, upID);
    _statement.bindLong(3, limit);
    return __query(_statement);
  }

  @Override
  public List<FD_Suggest> GetShopALL(final String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from FD_Suggest where shopID = ? order by suggestID desc", 1);
    __bindString(_statement, 1, id);
    return __query(_statement);
  }

  @Override
  public List<FD_Suggest> GetShopALL(final String id, final String beginDate, final String endDate) {
    // BETWEEN includes both ends and compares the date texts.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from FD_Suggest where shopID = ? and date between ? and ? order by suggestID desc", 3);
    __bindString(_statement, 1, id);
    __bindString(_statement, 2, beginDate);
    // A null beginDate or endDate is bound as NULL, and a BETWEEN with NULL matches no row.
    __bindString(_statement, 3, endDate);
    return __query(_statement);
  }

  // bindString does not take null, so null is stored as SQL NULL.
  private static void __bindString(SupportSQLiteProgram stmt, int index, String value) {
    // Shared by the writes and the queries; both statement kinds implement SupportSQLiteProgram.
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  // Runs the query and maps every row; the cursor is closed and the pooled statement released
  // even when mapping throws.
  private List<FD_Suggest> __query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // false: the cursor is read directly rather than copied first; null: no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once per query, not per row; a missing column throws here
      // before any row is read.
      final int _cursorIndexOfSuggestID = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestID");
      final int _cursorIndexOfCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "customerPhone");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customerName");
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      // Presized from the row count; an empty result gives an empty list, never null.
      final List<FD_Suggest> _result = new ArrayList<FD_Suggest>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FD_Suggest _item = new FD_Suggest();
        // SQL NULL comes back as null, mirroring how __bindString stored it.
        _item.suggestID = _cursor.isNull(_cursorIndexOfSuggestID) ? null : _cursor.getString(_cursorIndexOfSuggestID);
        _item.customerPhone = _cursor.isNull(_cursorIndexOfCustomerPhone) ? null : _cursor.getString(_cursorIndexOfCustomerPhone);
        _item.customerName = _cursor.isNull(_cursorIndexOfCustomerName) ? null : _cursor.getString(_cursorIndexOfCustomerName);
        _item.shopID = _cursor.isNull(_cursorIndexOfShopID) ? null : _cursor.getString(_cursorIndexOfShopID);
        _item.date = _cursor.isNull(_cursorIndexOfDate) ? null : _cursor.getString(_cursorIndexOfDate);
        _item.content = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // All mapped fields are String, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    // Room calls this static method; the empty list means no converter is needed for this DAO.
    return Collections.emptyList();
  }
}
