/*
 * Stores, changes, deletes and reads rows of the FD_Goods table through a RoomDatabase, copying
 * each of its 13 columns to and from the matching FD_Goods field. The constructor prepares four
 * reusable statements on the one shared database: insert-or-replace, delete by goodsID, update by
 * goodsID, and delete-all. Each write method runs its statement in a transaction that commits only
 * if no exception escapes. Each public read builds its query per call, walks the cursor and closes
 * it and releases the query in finally. getGoodsWithGroups makes two passes over the goods rows:
 * it collects goodsIDs, loads the linked FD_GoodsGroup rows in batches of at most 999 keys, then
 * pairs each goods row with its list.
 */
package com.example.epor.base.bs_room;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GoodsDao_Impl implements GoodsDao {
  // Single database that every statement, query and transaction in this class runs against; all
  // adapters below are built on it.
  private final RoomDatabase __db;

  // Writes a whole FD_Goods with INSERT OR REPLACE, so on a uniqueness conflict SQLite removes the
  // conflicting row and inserts the new one instead of failing.
  private final EntityInsertionAdapter<FD_Goods> __insertionAdapterOfFDGoods;

  // Deletes by goodsID alone; every other field of the passed object is ignored.
  private final EntityDeletionOrUpdateAdapter<FD_Goods> __deletionAdapterOfFDGoods;

  // Rewrites all 13 columns of the row whose goodsID matches the object's goodsID; OR REPLACE
  // makes a conflict during the update remove the conflicting row rather than abort.
  private final EntityDeletionOrUpdateAdapter<FD_Goods> __updateAdapterOfFDGoods;

  // Parameterless delete-all statement, taken with acquire and given back with release on each
  // DeleteAll call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only wires the adapters to the database; no SQL runs until a DAO method is called.
  public GoodsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFDGoods = new EntityInsertionAdapter<FD_Goods>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder indexes used in bind below: goodsID is 1,
        // state is 4, price is 6, tags is 13. Adding or reordering a column means changing both
        // together.
        return "INSERT OR REPLACE INTO `FD_Goods` (`goodsID`,`version`,`shopID`,`state`,`name`,`price`,`bagPrice`,`describe`,`material`,`taste`,`makeTime`,`image`,`tags`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_Goods value) {
        // Null strings are bound as SQL NULL explicitly because Android's SQLite bindString
        // rejects a null value with IllegalArgumentException.
        if (value.goodsID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.goodsID);
        }
        if (value.version == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.version);
        }
        if (value.shopID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.shopID);
        }
        // state, price, bagPrice and makeTime are bound with bindLong and no null branch, so this
        // adapter always writes them as integers.
        stmt.bindLong(4, value.state);
        if (value.name == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.name);
        }
        stmt.bindLong(6, value.price);
        stmt.bindLong(7, value.bagPrice);
        if (value.describe == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.describe);
        }
        if (value.material == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.material);
        }
        if (value.taste == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.taste);
        }
        stmt.bindLong(11, value.makeTime);
        if (value.image == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.image);
        }
        if (value.tags == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.tags);
        }
      }
    };
    this.__deletionAdapterOfFDGoods = new EntityDeletionOrUpdateAdapter<FD_Goods>(__db) {
      @Override
      public String createQuery() {
        // With a null goodsID this binds NULL, and goodsID = NULL is never true in SQL, so such an
        // object deletes nothing.
        return "DELETE FROM `FD_Goods` WHERE `goodsID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_Goods value) {
        if (value.goodsID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.goodsID);
        }
      }
    };
    this.__updateAdapterOfFDGoods = new EntityDeletionOrUpdateAdapter<FD_Goods>(__db) {
      @Override
      public String createQuery() {
        // Fourteen placeholders: 1 to 13 are the new values and 14 is the WHERE key. Both the key
        // and the new goodsID come from the same object, so this statement cannot move a row to a
        // different ID.
        return "UPDATE OR REPLACE `FD_Goods` SET `goodsID` = ?,`version` = ?,`shopID` = ?,`state` = ?,`name` = ?,`price` = ?,`bagPrice` = ?,`describe` = ?,`material` = ?,`taste` = ?,`makeTime` = ?,`image` = ?,`tags` = ? WHERE `goodsID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_Goods value) {
        if (value.goodsID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.goodsID);
        }
        if (value.version == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.version);
        }
        if (value.shopID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.shopID);
        }
        stmt.bindLong(4, value.state);
        if (value.name == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.name);
        }
        stmt.bindLong(6, value.price);
        stmt.bindLong(7, value.bagPrice);
        if (value.describe == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.describe);
        }
        if (value.material == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.material);
        }
        if (value.taste == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.taste);
        }
        stmt.bindLong(11, value.makeTime);
        if (value.image == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.image);
        }
        if (value.tags == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.tags);
        }
        // Index 14 repeats goodsID as the WHERE key. A null goodsID matches no row, so Update
        // returns 0.
        if (value.goodsID == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.goodsID);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every FD_Goods row is removed; the statement touches only this
        // table.
        String _query = "delete from FD_Goods";
        return _query;
      }
    };
  }

  // A single insert still runs inside begin/end. If the adapter throws, setTransactionSuccessful
  // is skipped and endTransaction rolls the insert back.
  @Override
  public void Insert(final FD_Goods FDGoods) {
    // Fails fast if a suspending Room transaction is active, since these blocking calls do not
    // join one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFDGoods.insert(FDGoods);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The whole list shares one transaction. If the third of five inserts throws, the first two are
  // rolled back as well and nothing is stored.
  @Override
  public void InsertMany(final List<FD_Goods> FDGoods) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFDGoods.insert(FDGoods);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns no count, so deleting an object whose goodsID is absent is silently a no-op.
  @Override
  public void Delete(final FD_Goods FDGoods) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFDGoods.handle(FDGoods);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The result is the number of rows the update changed: 1 when a row with that goodsID exists, 0
  // when none does. The return inside try still lets finally run endTransaction, which commits
  // because the transaction was already marked successful.
  @Override
  public int Update(final FD_Goods FDGoods) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfFDGoods.handle(FDGoods);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void DeleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction opens and released in finally after it ends,
    // so the shared statement is returned even if the delete throws.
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

  // Runs without a transaction. Returns an empty list, never null, when the table has no rows.
  @Override
  public List<FD_Goods> GetALL() {
    final String _sql = "select * from FD_Goods";
    // Zero bound arguments because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name once per query, so the column order of select * does not matter.
      // A missing column throws instead of yielding -1.
      final int _cursorIndexOfGoodsID = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsID");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfBagPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "bagPrice");
      final int _cursorIndexOfDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "describe");
      final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "material");
      final int _cursorIndexOfTaste = CursorUtil.getColumnIndexOrThrow(_cursor, "taste");
      final int _cursorIndexOfMakeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "makeTime");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      // getCount only sizes the list up front; rows are added one by one in the loop.
      final List<FD_Goods> _result = new ArrayList<FD_Goods>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FD_Goods _item;
        _item = new FD_Goods();
        // A NULL column becomes a null field. The integer columns below are read with getInt and
        // have no such branch.
        if (_cursor.isNull(_cursorIndexOfGoodsID)) {
          _item.goodsID = null;
        } else {
          _item.goodsID = _cursor.getString(_cursorIndexOfGoodsID);
        }
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _item.version = null;
        } else {
          _item.version = _cursor.getString(_cursorIndexOfVersion);
        }
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        _item.state = _cursor.getInt(_cursorIndexOfState);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        _item.price = _cursor.getInt(_cursorIndexOfPrice);
        _item.bagPrice = _cursor.getInt(_cursorIndexOfBagPrice);
        if (_cursor.isNull(_cursorIndexOfDescribe)) {
          _item.describe = null;
        } else {
          _item.describe = _cursor.getString(_cursorIndexOfDescribe);
        }
        if (_cursor.isNull(_cursorIndexOfMaterial)) {
          _item.material = null;
        } else {
          _item.material = _cursor.getString(_cursorIndexOfMaterial);
        }
        if (_cursor.isNull(_cursorIndexOfTaste)) {
          _item.taste = null;
        } else {
          _item.taste = _cursor.getString(_cursorIndexOfTaste);
        }
        _item.makeTime = _cursor.getInt(_cursorIndexOfMakeTime);
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _item.image = null;
        } else {
          _item.image = _cursor.getString(_cursorIndexOfImage);
        }
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _item.tags = null;
        } else {
          _item.tags = _cursor.getString(_cursorIndexOfTags);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first and the query is then released back to Room's pool; both happen
      // even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // A null shopID is bound as NULL, and shopID = NULL matches nothing, so the result is an empty
  // list rather than the rows with no shop.
  @Override
  public List<FD_Goods> GetShopALL(final String shopID) {
    final String _sql = "select * from FD_Goods where shopID = ?";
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
      final int _cursorIndexOfGoodsID = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsID");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfBagPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "bagPrice");
      final int _cursorIndexOfDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "describe");
      final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "material");
      final int _cursorIndexOfTaste = CursorUtil.getColumnIndexOrThrow(_cursor, "taste");
      final int _cursorIndexOfMakeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "makeTime");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final List<FD_Goods> _result = new ArrayList<FD_Goods>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FD_Goods _item;
        _item = new FD_Goods();
        if (_cursor.isNull(_cursorIndexOfGoodsID)) {
          _item.goodsID = null;
        } else {
          _item.goodsID = _cursor.getString(_cursorIndexOfGoodsID);
        }
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _item.version = null;
        } else {
          _item.version = _cursor.getString(_cursorIndexOfVersion);
        }
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        _item.state = _cursor.getInt(_cursorIndexOfState);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        _item.price = _cursor.getInt(_cursorIndexOfPrice);
        _item.bagPrice = _cursor.getInt(_cursorIndexOfBagPrice);
        if (_cursor.isNull(_cursorIndexOfDescribe)) {
          _item.describe = null;
        } else {
          _item.describe = _cursor.getString(_cursorIndexOfDescribe);
        }
        if (_cursor.isNull(_cursorIndexOfMaterial)) {
          _item.material = null;
        } else {
          _item.material = _cursor.getString(_cursorIndexOfMaterial);
        }
        if (_cursor.isNull(_cursorIndexOfTaste)) {
          _item.taste = null;
        } else {
          _item.taste = _cursor.getString(_cursorIndexOfTaste);
        }
        _item.makeTime = _cursor.getInt(_cursorIndexOfMakeTime);
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _item.image = null;
        } else {
          _item.image = _cursor.getString(_cursorIndexOfImage);
        }
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _item.tags = null;
        } else {
          _item.tags = _cursor.getString(_cursorIndexOfTags);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first matching row or null. A null goodsID or an unknown ID both give null, and if
  // several rows matched only the first would be mapped.
  @Override
  public FD_Goods Get(final String goodsID) {
    final String _sql = "select * from FD_Goods where goodsID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (goodsID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, goodsID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGoodsID = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsID");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfBagPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "bagPrice");
      final int _cursorIndexOfDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "describe");
      final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "material");
      final int _cursorIndexOfTaste = CursorUtil.getColumnIndexOrThrow(_cursor, "taste");
      final int _cursorIndexOfMakeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "makeTime");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final FD_Goods _result;
      // moveToFirst is false on an empty cursor, which selects the null result below.
      if(_cursor.moveToFirst()) {
        _result = new FD_Goods();
        if (_cursor.isNull(_cursorIndexOfGoodsID)) {
          _result.goodsID = null;
        } else {
          _result.goodsID = _cursor.getString(_cursorIndexOfGoodsID);
        }
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _result.version = null;
        } else {
          _result.version = _cursor.getString(_cursorIndexOfVersion);
        }
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _result.shopID = null;
        } else {
          _result.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        _result.state = _cursor.getInt(_cursorIndexOfState);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        _result.price = _cursor.getInt(_cursorIndexOfPrice);
        _result.bagPrice = _cursor.getInt(_cursorIndexOfBagPrice);
        if (_cursor.isNull(_cursorIndexOfDescribe)) {
          _result.describe = null;
        } else {
          _result.describe = _cursor.getString(_cursorIndexOfDescribe);
        }
        if (_cursor.isNull(_cursorIndexOfMaterial)) {
          _result.material = null;
        } else {
          _result.material = _cursor.getString(_cursorIndexOfMaterial);
        }
        if (_cursor.isNull(_cursorIndexOfTaste)) {
          _result.taste = null;
        } else {
          _result.taste = _cursor.getString(_cursorIndexOfTaste);
        }
        _result.makeTime = _cursor.getInt(_cursorIndexOfMakeTime);
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _result.image = null;
        } else {
          _result.image = _cursor.getString(_cursorIndexOfImage);
        }
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _result.tags = null;
        } else {
          _result.tags = _cursor.getString(_cursorIndexOfTags);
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

  // Wraps both queries, the goods rows and the linked group rows, in one transaction so they are
  // read from the same database state. Nothing is written.
  @Override
  public List<GoodsWithGroups> getGoodsWithGroups() {
    final String _sql = "select * from FD_Goods";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Unlike the other reads this passes true as the third DBUtil.query argument, because the
      // cursor is walked twice and must stay readable for the second pass.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfGoodsID = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsID");
        final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
        final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
        final int _cursorIndexOfBagPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "bagPrice");
        final int _cursorIndexOfDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "describe");
        final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "material");
        final int _cursorIndexOfTaste = CursorUtil.getColumnIndexOrThrow(_cursor, "taste");
        final int _cursorIndexOfMakeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "makeTime");
        final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
        final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
        // Maps each goodsID to the list that will hold its groups. Keys are unique, so duplicate
        // goodsIDs share one list.
        final ArrayMap<String, ArrayList<FD_GoodsGroup>> _collectionFDGroups = new ArrayMap<String, ArrayList<FD_GoodsGroup>>();
        while (_cursor.moveToNext()) {
          // Rows with a NULL goodsID get no map entry; the second pass gives them an empty list.
          if (!_cursor.isNull(_cursorIndexOfGoodsID)) {
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfGoodsID);
            ArrayList<FD_GoodsGroup> _tmpFDGroupsCollection = _collectionFDGroups.get(_tmpKey);
            if (_tmpFDGroupsCollection == null) {
              _tmpFDGroupsCollection = new ArrayList<FD_GoodsGroup>();
              _collectionFDGroups.put(_tmpKey, _tmpFDGroupsCollection);
            }
          }
        }
        // Rewinds to before the first row so the second loop's moveToNext starts again at row 0.
        _cursor.moveToPosition(-1);
        // Fills the lists already stored in the map in place; the map's keys and list objects stay
        // the same.
        __fetchRelationshipFDGoodsGroupAsFDGoodsGroup(_collectionFDGroups);
        final List<GoodsWithGroups> _result = new ArrayList<GoodsWithGroups>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final GoodsWithGroups _item;
          final FD_Goods _tmpFDGoods;
          // FDGoods is left null only when every one of the 13 columns is NULL; otherwise a full
          // FD_Goods is built.
          if (_cursor.isNull(_cursorIndexOfGoodsID) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfShopID) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfBagPrice) && _cursor.isNull(_cursorIndexOfDescribe) && _cursor.isNull(_cursorIndexOfMaterial) && _cursor.isNull(_cursorIndexOfTaste) && _cursor.isNull(_cursorIndexOfMakeTime) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfTags)) {
            _tmpFDGoods = null;
          } else {
            _tmpFDGoods = new FD_Goods();
            if (_cursor.isNull(_cursorIndexOfGoodsID)) {
              _tmpFDGoods.goodsID = null;
            } else {
              _tmpFDGoods.goodsID = _cursor.getString(_cursorIndexOfGoodsID);
            }
            if (_cursor.isNull(_cursorIndexOfVersion)) {
              _tmpFDGoods.version = null;
            } else {
              _tmpFDGoods.version = _cursor.getString(_cursorIndexOfVersion);
            }
            if (_cursor.isNull(_cursorIndexOfShopID)) {
              _tmpFDGoods.shopID = null;
            } else {
              _tmpFDGoods.shopID = _cursor.getString(_cursorIndexOfShopID);
            }
            _tmpFDGoods.state = _cursor.getInt(_cursorIndexOfState);
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpFDGoods.name = null;
            } else {
              _tmpFDGoods.name = _cursor.getString(_cursorIndexOfName);
            }
            _tmpFDGoods.price = _cursor.getInt(_cursorIndexOfPrice);
            _tmpFDGoods.bagPrice = _cursor.getInt(_cursorIndexOfBagPrice);
            if (_cursor.isNull(_cursorIndexOfDescribe)) {
              _tmpFDGoods.describe = null;
            } else {
              _tmpFDGoods.describe = _cursor.getString(_cursorIndexOfDescribe);
            }
            if (_cursor.isNull(_cursorIndexOfMaterial)) {
              _tmpFDGoods.material = null;
            } else {
              _tmpFDGoods.material = _cursor.getString(_cursorIndexOfMaterial);
            }
            if (_cursor.isNull(_cursorIndexOfTaste)) {
              _tmpFDGoods.taste = null;
            } else {
              _tmpFDGoods.taste = _cursor.getString(_cursorIndexOfTaste);
            }
            _tmpFDGoods.makeTime = _cursor.getInt(_cursorIndexOfMakeTime);
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpFDGoods.image = null;
            } else {
              _tmpFDGoods.image = _cursor.getString(_cursorIndexOfImage);
            }
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _tmpFDGoods.tags = null;
            } else {
              _tmpFDGoods.tags = _cursor.getString(_cursorIndexOfTags);
            }
          }
          final ArrayList<FD_GoodsGroup> _tmpFDGroupsCollection_1;
          // Reuses the very list the fetch step filled for this goodsID, so two rows with the same
          // ID point at the same list.
          if (!_cursor.isNull(_cursorIndexOfGoodsID)) {
            final String _tmpKey_1;
            _tmpKey_1 = _cursor.getString(_cursorIndexOfGoodsID);
            _tmpFDGroupsCollection_1 = _collectionFDGroups.get(_tmpKey_1);
          } else {
            _tmpFDGroupsCollection_1 = null;
          }
          ArrayList<FD_GoodsGroup> _tmpFDGroups;
          // Falls back to a fresh empty list so FDGroups is never null, even for a NULL goodsID.
          if (_tmpFDGroupsCollection_1 == null) {
            _tmpFDGroups = new ArrayList<FD_GoodsGroup>();
          } else {
            _tmpFDGroups = _tmpFDGroupsCollection_1;
          }
          _item = new GoodsWithGroups();
          _item.FDGoods = _tmpFDGoods;
          _item.FDGroups = _tmpFDGroups;
          _result.add(_item);
        }
        // Marks the read-only transaction successful so endTransaction commits instead of rolling
        // back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Returns an empty list because every column here is read and written as a plain string or
  // integer, with no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Loads FD_GoodsGroup rows for every goodsID key in _map and appends each one to that key's
  // list. Key sets above 999 are split and handled recursively: for 2,500 keys this runs queries
  // of 999, 999 and 502 keys.
  private void __fetchRelationshipFDGoodsGroupAsFDGoodsGroup(
      final ArrayMap<String, ArrayList<FD_GoodsGroup>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // No keys means no query is built at all.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // 999 matches the bound-parameter limit long used by SQLite builds, and each key takes one
    // placeholder in the IN list.
    if (_map.size() > 999) {
      final ArrayMap<String, ArrayList<FD_GoodsGroup>> _tmpInnerMap = new ArrayMap<String, ArrayList<FD_GoodsGroup>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The inner map holds the same list objects as the outer map, so groups added during a
        // batch land in the caller's lists; clear only drops the inner references.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full batch of 999 keys is queried at once, and the counter resets for the next batch.
        if (_tmpIndex == 999) {
          __fetchRelationshipFDGoodsGroupAsFDGoodsGroup(_tmpInnerMap);
          _tmpInnerMap.clear();
          _tmpIndex = 0;
        }
      }
      // Queries the leftover keys of the last partial batch; with exactly 1,998 keys nothing is
      // left and this is skipped.
      if (_tmpIndex > 0) {
        __fetchRelationshipFDGoodsGroupAsFDGoodsGroup(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Joins the junction table to FD_GoodsGroup on name, not on groupID, so a junction row matches
    // every group that has that name. The junction's goodsID is selected as the fifth column to
    // route each row back to its key.
    _stringBuilder.append("SELECT `FD_GoodsGroup`.`groupID` AS `groupID`,`FD_GoodsGroup`.`shopID` AS `shopID`,`FD_GoodsGroup`.`version` AS `version`,`FD_GoodsGroup`.`name` AS `name`,_junction.`goodsID` FROM `FD_GroupGoods` AS _junction INNER JOIN `FD_GoodsGroup` ON (_junction.`name` = `FD_GoodsGroup`.`name`) WHERE _junction.`goodsID` IN (");
    final int _inputSize = __mapKeySet.size();
    // Appends one comma-separated ? per key, for example three placeholders for three keys.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument per key; the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in key-set iteration order; any order works because they only fill an IN
    // list.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // _junction.goodsID;
      final int _itemKeyIndex = 4;
      // Fixed positions follow the SELECT list order above, so that list and these indexes must
      // change together.
      final int _cursorIndexOfGroupID = 0;
      final int _cursorIndexOfShopID = 1;
      final int _cursorIndexOfVersion = 2;
      final int _cursorIndexOfName = 3;
      while(_cursor.moveToNext()) {
        final String _tmpKey;
        // Junction rows with a NULL goodsID belong to no key and are skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = _cursor.getString(_itemKeyIndex);
          final ArrayList<FD_GoodsGroup> _tmpRelation = _map.get(_tmpKey);
          // Only keys present in this map receive rows; a goodsID outside the current batch is
          // ignored.
          if (_tmpRelation != null) {
            final FD_GoodsGroup _item_1;
            _item_1 = new FD_GoodsGroup();
            if (_cursor.isNull(_cursorIndexOfGroupID)) {
              _item_1.groupID = null;
            } else {
              _item_1.groupID = _cursor.getString(_cursorIndexOfGroupID);
            }
            if (_cursor.isNull(_cursorIndexOfShopID)) {
              _item_1.shopID = null;
            } else {
              _item_1.shopID = _cursor.getString(_cursorIndexOfShopID);
            }
            if (_cursor.isNull(_cursorIndexOfVersion)) {
              _item_1.version = null;
            } else {
              _item_1.version = _cursor.getString(_cursorIndexOfVersion);
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item_1.name = null;
            } else {
              _item_1.name = _cursor.getString(_cursorIndexOfName);
            }
            // Rows are appended without deduplication, so duplicate junction rows give the same
            // group twice in the list.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Only the cursor is closed here.
      _cursor.close();
    }
  }
}
