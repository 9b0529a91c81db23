/*
 * Stores and reads FD_Questionnaire rows in a SQLite table through Room, implementing
 * QuestionnaireDao. The constructor builds four reusable statements on the shared database: an
 * insert-or-replace, a delete by questionnaireID, a delete by shopID and a delete of every row.
 * Each write runs inside its own transaction on the calling thread, so a failure part way rolls
 * back the whole call. Each read binds its arguments, runs the query, copies each row column by
 * column into a new FD_Questionnaire, and returns the list in descending questionnaireID order,
 * closing the cursor and releasing the query in a finally block.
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
public final class QuestionnaireDao_Impl implements QuestionnaireDao {
  // Database every statement and query runs against; the transactions opened in the write methods
  // are opened on it.
  private final RoomDatabase __db;

  // Writes one or many FD_Questionnaire objects with INSERT OR REPLACE, so a row that clashes on a
  // unique key is replaced instead of making the insert fail.
  private final EntityInsertionAdapter<FD_Questionnaire> __insertionAdapterOfFD_Questionnaire;

  // Deletes the row whose questionnaireID equals the given object's; no other field of the object
  // is used.
  private final EntityDeletionOrUpdateAdapter<FD_Questionnaire> __deletionAdapterOfFD_Questionnaire;

  // Reusable statement deleting every row of one shop; it is acquired before use and released
  // afterwards so later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Reusable statement that empties the table, following the same acquire and release rule as the
  // per-shop delete.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public QuestionnaireDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFD_Questionnaire = new EntityInsertionAdapter<FD_Questionnaire>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FD_Questionnaire` (`questionnaireID`,`shopID`,`type`,`date`,`targetTime`,`targetGoods`,`questions`) VALUES (?,?,?,?,?,?,?)";
      }

      // Placeholders 1 to 7 follow the column order written in the INSERT text, so moving a column
      // in that SQL means moving its bind index here too.
      @Override
      public void bind(SupportSQLiteStatement stmt, FD_Questionnaire value) {
        // bindString is only given non-null values; each null String field is bound as SQL NULL
        // instead.
        if (value.questionnaireID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.questionnaireID);
        }
        if (value.shopID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.shopID);
        }
        // type is a primitive int, so it is always bound as an integer and never as NULL.
        stmt.bindLong(3, value.type);
        if (value.date == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.date);
        }
        if (value.targetTime == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.targetTime);
        }
        if (value.targetGoods == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.targetGoods);
        }
        if (value.questions == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.questions);
        }
      }
    };
    this.__deletionAdapterOfFD_Questionnaire = new EntityDeletionOrUpdateAdapter<FD_Questionnaire>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FD_Questionnaire` WHERE `questionnaireID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_Questionnaire value) {
        // With a null questionnaireID the clause becomes = NULL, which SQL never treats as true,
        // so nothing is deleted.
        if (value.questionnaireID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.questionnaireID);
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names are not case-sensitive, so fd_questionnaire here and FD_Questionnaire
        // above name the same table.
        final String _query = "delete from fd_questionnaire where shopID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from fd_questionnaire";
        return _query;
      }
    };
  }

  @Override
  public void Insert(final FD_Questionnaire FDOrder) {
    // Stops this blocking method from running inside a Room suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFD_Questionnaire.insert(FDOrder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void InsertMany(final List<FD_Questionnaire> FDOrders) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in under one transaction: if the third of five rows fails, the first two are
      // rolled back as well.
      __insertionAdapterOfFD_Questionnaire.insert(FDOrders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void Delete(final FD_Questionnaire fd_questionnaire) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows were deleted; the count is dropped, so deleting a row that
      // does not exist is silent.
      __deletionAdapterOfFD_Questionnaire.handle(fd_questionnaire);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void Delete(final String shopID) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction begins and released only in the
    // finally block after it ends, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null shopID binds NULL, and shopID = NULL matches no row, so nothing is deleted.
    if (shopID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, shopID);
    }
    __db.beginTransaction();
    try {
      // The number of deleted rows is returned by executeUpdateDelete but not used.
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
      // Removes every row but leaves the table itself in place.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<FD_Questionnaire> GetALL() {
    // Descending order puts the greatest questionnaireID first.
    final String _sql = "select * from FD_Questionnaire order by questionnaireID desc";
    // The SQL has no placeholders, so nothing is bound before running it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal; the cursor it returns must be closed, which the
    // finally block does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; because the query uses select
      // *, a column missing from the table throws here rather than during the row copy.
      final int _cursorIndexOfQuestionnaireID = CursorUtil.getColumnIndexOrThrow(_cursor, "questionnaireID");
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTargetTime = CursorUtil.getColumnIndexOrThrow(_cursor, "targetTime");
      final int _cursorIndexOfTargetGoods = CursorUtil.getColumnIndexOrThrow(_cursor, "targetGoods");
      final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
      // The list is sized to the row count; an empty table gives an empty list, never null.
      final List<FD_Questionnaire> _result = new ArrayList<FD_Questionnaire>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FD_Questionnaire _item;
        _item = new FD_Questionnaire();
        // Each nullable column is tested with isNull first and mapped to a null field.
        if (_cursor.isNull(_cursorIndexOfQuestionnaireID)) {
          _item.questionnaireID = null;
        } else {
          _item.questionnaireID = _cursor.getString(_cursorIndexOfQuestionnaireID);
        }
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        // type is read with getInt and no null check, matching its primitive field.
        _item.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfTargetTime)) {
          _item.targetTime = null;
        } else {
          _item.targetTime = _cursor.getString(_cursorIndexOfTargetTime);
        }
        if (_cursor.isNull(_cursorIndexOfTargetGoods)) {
          _item.targetGoods = null;
        } else {
          _item.targetGoods = _cursor.getString(_cursorIndexOfTargetGoods);
        }
        if (_cursor.isNull(_cursorIndexOfQuestions)) {
          _item.questions = null;
        } else {
          _item.questions = _cursor.getString(_cursorIndexOfQuestions);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even if a column lookup throws; after
      // release the query object must not be used again.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FD_Questionnaire> Get(final String shopID, final int limit) {
    // First page of one shop's questionnaires: at most limit rows with the greatest IDs. The last
    // ID of this page is the upID to pass to the three-argument Get for the next page.
    final String _sql = "select * from FD_Questionnaire where shopID = ? order by questionnaireID desc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (shopID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shopID);
    }
    _argIndex = 2;
    // SQLite treats a negative LIMIT as no limit and a LIMIT of 0 as no rows; limit 20 returns at
    // most 20 rows.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionnaireID = CursorUtil.getColumnIndexOrThrow(_cursor, "questionnaireID");
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTargetTime = CursorUtil.getColumnIndexOrThrow(_cursor, "targetTime");
      final int _cursorIndexOfTargetGoods = CursorUtil.getColumnIndexOrThrow(_cursor, "targetGoods");
      final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
      final List<FD_Questionnaire> _result = new ArrayList<FD_Questionnaire>(_cursor.getCount());
      // Rows are copied exactly as in GetALL.
      while (_cursor.moveToNext()) {
        final FD_Questionnaire _item;
        _item = new FD_Questionnaire();
        if (_cursor.isNull(_cursorIndexOfQuestionnaireID)) {
          _item.questionnaireID = null;
        } else {
          _item.questionnaireID = _cursor.getString(_cursorIndexOfQuestionnaireID);
        }
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        _item.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfTargetTime)) {
          _item.targetTime = null;
        } else {
          _item.targetTime = _cursor.getString(_cursorIndexOfTargetTime);
        }
        if (_cursor.isNull(_cursorIndexOfTargetGoods)) {
          _item.targetGoods = null;
        } else {
          _item.targetGoods = _cursor.getString(_cursorIndexOfTargetGoods);
        }
        if (_cursor.isNull(_cursorIndexOfQuestions)) {
          _item.questions = null;
        } else {
          _item.questions = _cursor.getString(_cursorIndexOfQuestions);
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
  public List<FD_Questionnaire> Get(final String shopID, final String upID, final int limit) {
    // Keyset paging: the shop's rows whose questionnaireID is strictly below upID, greatest first.
    // Example with IDs 5, 4, 3, 2, 1 and limit 2: Get(shop, 2) gives 5 and 4; Get(shop, "4", 2)
    // gives 3 and 2; Get(shop, "2", 2) gives 1.
    final String _sql = "select * from FD_Questionnaire where shopID = ? and questionnaireID < ?"
        + " order by questionnaireID desc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (shopID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shopID);
    }
    _argIndex = 2;
    // A null upID makes the comparison NULL, so the query returns no rows rather than the first
    // page.
    if (upID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, upID);
    }
    _argIndex = 3;
    // The limit is bound last because it fills the third placeholder, after shopID and upID.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionnaireID = CursorUtil.getColumnIndexOrThrow(_cursor, "questionnaireID");
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTargetTime = CursorUtil.getColumnIndexOrThrow(_cursor, "targetTime");
      final int _cursorIndexOfTargetGoods = CursorUtil.getColumnIndexOrThrow(_cursor, "targetGoods");
      final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
      final List<FD_Questionnaire> _result = new ArrayList<FD_Questionnaire>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FD_Questionnaire _item;
        _item = new FD_Questionnaire();
        if (_cursor.isNull(_cursorIndexOfQuestionnaireID)) {
          _item.questionnaireID = null;
        } else {
          _item.questionnaireID = _cursor.getString(_cursorIndexOfQuestionnaireID);
        }
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        _item.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfTargetTime)) {
          _item.targetTime = null;
        } else {
          _item.targetTime = _cursor.getString(_cursorIndexOfTargetTime);
        }
        if (_cursor.isNull(_cursorIndexOfTargetGoods)) {
          _item.targetGoods = null;
        } else {
          _item.targetGoods = _cursor.getString(_cursorIndexOfTargetGoods);
        }
        if (_cursor.isNull(_cursorIndexOfQuestions)) {
          _item.questions = null;
        } else {
          _item.questions = _cursor.getString(_cursorIndexOfQuestions);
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
  public List<FD_Questionnaire> GetShopALL(final String shopID) {
    // Every questionnaire of one shop, with no limit, greatest ID first.
    final String _sql = "select * from fd_questionnaire where shopID = ? order by questionnaireID desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in the other shop queries, a null shopID matches no row and yields an empty list.
    if (shopID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shopID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionnaireID = CursorUtil.getColumnIndexOrThrow(_cursor, "questionnaireID");
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTargetTime = CursorUtil.getColumnIndexOrThrow(_cursor, "targetTime");
      final int _cursorIndexOfTargetGoods = CursorUtil.getColumnIndexOrThrow(_cursor, "targetGoods");
      final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
      final List<FD_Questionnaire> _result = new ArrayList<FD_Questionnaire>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FD_Questionnaire _item;
        _item = new FD_Questionnaire();
        if (_cursor.isNull(_cursorIndexOfQuestionnaireID)) {
          _item.questionnaireID = null;
        } else {
          _item.questionnaireID = _cursor.getString(_cursorIndexOfQuestionnaireID);
        }
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        _item.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfTargetTime)) {
          _item.targetTime = null;
        } else {
          _item.targetTime = _cursor.getString(_cursorIndexOfTargetTime);
        }
        if (_cursor.isNull(_cursorIndexOfTargetGoods)) {
          _item.targetGoods = null;
        } else {
          _item.targetGoods = _cursor.getString(_cursorIndexOfTargetGoods);
        }
        if (_cursor.isNull(_cursorIndexOfQuestions)) {
          _item.questions = null;
        } else {
          _item.questions = _cursor.getString(_cursorIndexOfQuestions);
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
  public List<FD_Questionnaire> GetShopALL(final String shopID, final String beginDate,
      final String endDate) {
    // BETWEEN includes both ends, so rows dated exactly beginDate or endDate are returned; if
    // beginDate compares greater than endDate, nothing matches.
    final String _sql = "select * from fd_questionnaire where shopID = ? and date between ? and ? order by questionnaireID desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Placeholders are filled in the order they appear in the SQL: shopID, then beginDate, then
    // endDate.
    int _argIndex = 1;
    if (shopID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shopID);
    }
    _argIndex = 2;
    if (beginDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, beginDate);
    }
    _argIndex = 3;
    // A null bound makes the BETWEEN test unknown for every row, so no rows are returned.
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionnaireID = CursorUtil.getColumnIndexOrThrow(_cursor, "questionnaireID");
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTargetTime = CursorUtil.getColumnIndexOrThrow(_cursor, "targetTime");
      final int _cursorIndexOfTargetGoods = CursorUtil.getColumnIndexOrThrow(_cursor, "targetGoods");
      final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
      final List<FD_Questionnaire> _result = new ArrayList<FD_Questionnaire>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FD_Questionnaire _item;
        _item = new FD_Questionnaire();
        if (_cursor.isNull(_cursorIndexOfQuestionnaireID)) {
          _item.questionnaireID = null;
        } else {
          _item.questionnaireID = _cursor.getString(_cursorIndexOfQuestionnaireID);
        }
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        _item.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfTargetTime)) {
          _item.targetTime = null;
        } else {
          _item.targetTime = _cursor.getString(_cursorIndexOfTargetTime);
        }
        if (_cursor.isNull(_cursorIndexOfTargetGoods)) {
          _item.targetGoods = null;
        } else {
          _item.targetGoods = _cursor.getString(_cursorIndexOfTargetGoods);
        }
        if (_cursor.isNull(_cursorIndexOfQuestions)) {
          _item.questions = null;
        } else {
          _item.questions = _cursor.getString(_cursorIndexOfQuestions);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list: every column maps to String or int, so no type converter is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
