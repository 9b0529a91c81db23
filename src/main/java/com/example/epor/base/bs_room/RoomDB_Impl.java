/*
 * Backs RoomDB with a concrete Room database: it creates nine tables and their indexes, checks on
 * open that an existing file still has exactly that shape, and hands out nine lazily built DAO
 * objects. Room calls createOpenHelper when the database is built. The RoomOpenHelper delegate
 * then runs createAllTables for a new file, dropAllTables followed by recreation on a destructive
 * migration, and onValidateSchema before the file is used. onOpen stores the open handle in the
 * inherited mDatabase and starts the invalidation tracker, which watches the nine table names
 * listed in createInvalidationTracker. The DAO getters use this instance both as their lock and as
 * the database each DAO runs against, while clearAllTables empties every table in one transaction.
 */
package com.example.epor.base.bs_room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Overrides the abstract DAO accessors of RoomDB and the schema hooks Room needs to open, create,
 * validate, track and clear the database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomDB_Impl extends RoomDB {
  // All nine DAO fields start null and are filled once by their getter. They are volatile so that
  // a thread seeing a non-null value on the unlocked fast path also sees the fully constructed
  // DAO.
  private volatile OrderDao _orderDao;

  private volatile ExAddressDao _exAddressDao;

  private volatile GoodsDao _goodsDao;

  private volatile GoodsGroupDao _goodsGroupDao;

  private volatile GroupGoodsDao _groupGoodsDao;

  private volatile InShopLinkDao _inShopLinkDao;

  private volatile InGoodsGroupLinkDao _inGoodsGroupLinkDao;

  private volatile QuestionnaireDao _questionnaireDao;

  private volatile SuggestDao _suggestDao;

  // Wires the delegate below into a SupportSQLiteOpenHelper. Nothing touches the file here; the
  // delegate's hooks run later, when the helper first opens the database.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built for schema version 1. The two hash strings passed at its end let
    // RoomOpenHelper tell whether the stored schema matches this one.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs only when the file has no schema yet, or after dropAllTables during a destructive
      // migration. IF NOT EXISTS keeps a repeated call from failing on tables that are already
      // present.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every FD_Suggest column is NOT NULL, and suggestID is the single-column primary key, so
        // inserting the same suggestID twice conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_Suggest` (`suggestID` TEXT NOT NULL, `customerPhone` TEXT NOT NULL, `customerName` TEXT NOT NULL, `shopID` TEXT NOT NULL, `date` TEXT NOT NULL, `content` TEXT NOT NULL, PRIMARY KEY(`suggestID`))");
        // The composite index serves lookups by shopID, or by shopID and date together. SQLite can
        // only use a composite index through its leading column, so date-only queries need the
        // separate index on the next line.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_Suggest_shopID_date` ON `FD_Suggest` (`shopID`, `date`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_Suggest_date` ON `FD_Suggest` (`date`)");
        // targetGoods is the only nullable column in FD_Questionnaire; onValidateSchema expects
        // exactly this, with notNull set to false for it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_Questionnaire` (`questionnaireID` TEXT NOT NULL, `shopID` TEXT NOT NULL, `type` INTEGER NOT NULL, `date` TEXT NOT NULL, `targetTime` TEXT NOT NULL, `targetGoods` TEXT, `questions` TEXT NOT NULL, PRIMARY KEY(`questionnaireID`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_Questionnaire_shopID_date` ON `FD_Questionnaire` (`shopID`, `date`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_Questionnaire_date` ON `FD_Questionnaire` (`date`)");
        // tips is the only nullable FD_Order column. totalPrice and state are stored as INTEGER,
        // and each has its own index kept apart from the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_Order` (`orderID` TEXT NOT NULL, `shopID` TEXT NOT NULL, `customerPhone` TEXT NOT NULL, `outNumber` TEXT NOT NULL, `goodsStr` TEXT NOT NULL, `dateTime` TEXT NOT NULL, `totalPrice` INTEGER NOT NULL, `state` INTEGER NOT NULL, `tips` TEXT, PRIMARY KEY(`orderID`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_Order_shopID` ON `FD_Order` (`shopID`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_Order_dateTime` ON `FD_Order` (`dateTime`)");
        // Each FD_ExAddress row is keyed by its own TEXT id, and the shopID index serves per-shop
        // lookups.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_ExAddress` (`id` TEXT NOT NULL, `shopID` TEXT NOT NULL, `type` INTEGER NOT NULL, `address` TEXT NOT NULL, `price` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_ExAddress_shopID` ON `FD_ExAddress` (`shopID`)");
        // FD_Goods has thirteen columns, all NOT NULL. The column count must equal the capacity
        // and entries built for FD_Goods in onValidateSchema, or validation fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_Goods` (`goodsID` TEXT NOT NULL, `version` TEXT NOT NULL, `shopID` TEXT NOT NULL, `state` INTEGER NOT NULL, `name` TEXT NOT NULL, `price` INTEGER NOT NULL, `bagPrice` INTEGER NOT NULL, `describe` TEXT NOT NULL, `material` TEXT NOT NULL, `taste` TEXT NOT NULL, `makeTime` INTEGER NOT NULL, `image` TEXT NOT NULL, `tags` TEXT NOT NULL, PRIMARY KEY(`goodsID`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_Goods_shopID` ON `FD_Goods` (`shopID`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_Goods_goodsID_shopID` ON `FD_Goods` (`goodsID`, `shopID`)");
        // FD_GoodsGroup is keyed by groupID alone, so the same groupID cannot appear under two
        // shops.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_GoodsGroup` (`groupID` TEXT NOT NULL, `shopID` TEXT NOT NULL, `version` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`groupID`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_GoodsGroup_shopID` ON `FD_GoodsGroup` (`shopID`)");
        // The three-column primary key lets one thisID appear under different shops or linkKeys.
        // Only an exact repeat of the (shopID, linkKey, thisID) triple conflicts; upID is a plain
        // NOT NULL value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_LinksInShop` (`shopID` TEXT NOT NULL, `linkKey` TEXT NOT NULL, `thisID` TEXT NOT NULL, `upID` TEXT NOT NULL, PRIMARY KEY(`shopID`, `linkKey`, `thisID`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_LinksInShop_shopID_linkKey` ON `FD_LinksInShop` (`shopID`, `linkKey`)");
        // Same shape as FD_LinksInShop, with goodsGroupID taking the place of linkKey in both the
        // primary key and the index.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_LinksInGoodsGroup` (`shopID` TEXT NOT NULL, `goodsGroupID` TEXT NOT NULL, `thisID` TEXT NOT NULL, `upID` TEXT NOT NULL, PRIMARY KEY(`shopID`, `goodsGroupID`, `thisID`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_LinksInGoodsGroup_shopID_goodsGroupID` ON `FD_LinksInGoodsGroup` (`shopID`, `goodsGroupID`)");
        // The primary key leads with name, so it cannot serve lookups by goodsID alone. The
        // goodsID index on the next line covers those.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_GroupGoods` (`name` TEXT NOT NULL, `goodsID` TEXT NOT NULL, PRIMARY KEY(`name`, `goodsID`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_GroupGoods_goodsID` ON `FD_GroupGoods` (`goodsID`)");
        // room_master_table sits outside the nine data tables. dropAllTables, clearAllTables and
        // the invalidation tracker all leave it out.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must stay identical to the first hash string passed to
        // RoomOpenHelper after this delegate, or the stored schema will not be recognised on the
        // next open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0af124548e69678f4dffdd0c1fa387ff')");
      }

      // Used when Room rebuilds the schema destructively. It removes all nine tables, and with
      // them all their data, then tells every registered callback so that it can react before the
      // tables are recreated.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `FD_Suggest`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_Questionnaire`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_Order`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_ExAddress`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_Goods`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_GoodsGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_LinksInShop`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_LinksInGoodsGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_GroupGoods`");
        // mCallbacks is inherited and may be null when the builder registered no callbacks, so
        // each loop over it is guarded. Iterating by index calls the callbacks in the order they
        // were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Reached only for a newly created file. It runs after the tables exist, so callbacks may
      // already insert seed rows here.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Order matters: mDatabase is set first so the inherited database object has a live handle
      // before the invalidation tracker initialises on it. Callbacks run last and see both ready.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes any FTS synchronisation triggers before migrations change the schema.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty; createInvalidationTracker declares no shadow tables, so there are no FTS
      // triggers to rebuild after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds an expected TableInfo for each table, reads the real one with TableInfo.read and
      // compares them with equals (name, columns, foreign keys and indices). Tables are checked in
      // creation order. The first mismatch returns a failed result with Expected and Found text,
      // which makes the open fail; success is returned only when all nine tables match.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map capacity is the column count. Each Column takes, in order: name, declared type,
        // notNull, the 1-based position in the primary key (0 when the column is not part of it),
        // and the default value, which is null here because no CREATE statement declares a
        // DEFAULT.
        final HashMap<String, TableInfo.Column> _columnsFDSuggest = new HashMap<String, TableInfo.Column>(6);
        _columnsFDSuggest.put("suggestID", new TableInfo.Column("suggestID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDSuggest.put("customerPhone", new TableInfo.Column("customerPhone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDSuggest.put("customerName", new TableInfo.Column("customerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDSuggest.put("shopID", new TableInfo.Column("shopID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDSuggest.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDSuggest.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty because no CREATE TABLE statement declares a foreign key; an existing table with
        // one would fail equals.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFDSuggest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFDSuggest = new HashSet<TableInfo.Index>(2);
        // false marks the index as non-unique, matching the plain CREATE INDEX statement. Column
        // order and the ASC orders must match the index as created.
        _indicesFDSuggest.add(new TableInfo.Index("index_FD_Suggest_shopID_date", false, Arrays.asList("shopID", "date"), Arrays.asList("ASC", "ASC")));
        _indicesFDSuggest.add(new TableInfo.Index("index_FD_Suggest_date", false, Arrays.asList("date"), Arrays.asList("ASC")));
        final TableInfo _infoFDSuggest = new TableInfo("FD_Suggest", _columnsFDSuggest, _foreignKeysFDSuggest, _indicesFDSuggest);
        final TableInfo _existingFDSuggest = TableInfo.read(_db, "FD_Suggest");
        // Any difference makes equals false, such as a missing column, a changed notNull flag or a
        // renamed index. The message names the table and its entity class and prints both
        // descriptions so the two can be compared.
        if (! _infoFDSuggest.equals(_existingFDSuggest)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_Suggest(com.example.epor.base.bs_room.FD_Suggest).\n"
                  + " Expected:\n" + _infoFDSuggest + "\n"
                  + " Found:\n" + _existingFDSuggest);
        }
        final HashMap<String, TableInfo.Column> _columnsFDQuestionnaire = new HashMap<String, TableInfo.Column>(7);
        _columnsFDQuestionnaire.put("questionnaireID", new TableInfo.Column("questionnaireID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDQuestionnaire.put("shopID", new TableInfo.Column("shopID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDQuestionnaire.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDQuestionnaire.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDQuestionnaire.put("targetTime", new TableInfo.Column("targetTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is false here, matching the one column created without NOT NULL. Flipping either
        // side alone would fail validation.
        _columnsFDQuestionnaire.put("targetGoods", new TableInfo.Column("targetGoods", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDQuestionnaire.put("questions", new TableInfo.Column("questions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFDQuestionnaire = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFDQuestionnaire = new HashSet<TableInfo.Index>(2);
        _indicesFDQuestionnaire.add(new TableInfo.Index("index_FD_Questionnaire_shopID_date", false, Arrays.asList("shopID", "date"), Arrays.asList("ASC", "ASC")));
        _indicesFDQuestionnaire.add(new TableInfo.Index("index_FD_Questionnaire_date", false, Arrays.asList("date"), Arrays.asList("ASC")));
        final TableInfo _infoFDQuestionnaire = new TableInfo("FD_Questionnaire", _columnsFDQuestionnaire, _foreignKeysFDQuestionnaire, _indicesFDQuestionnaire);
        final TableInfo _existingFDQuestionnaire = TableInfo.read(_db, "FD_Questionnaire");
        if (! _infoFDQuestionnaire.equals(_existingFDQuestionnaire)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_Questionnaire(com.example.epor.base.bs_room.FD_Questionnaire).\n"
                  + " Expected:\n" + _infoFDQuestionnaire + "\n"
                  + " Found:\n" + _existingFDQuestionnaire);
        }
        // Nine FD_Order columns are expected. Only orderID has primary key position 1.
        final HashMap<String, TableInfo.Column> _columnsFDOrder = new HashMap<String, TableInfo.Column>(9);
        _columnsFDOrder.put("orderID", new TableInfo.Column("orderID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDOrder.put("shopID", new TableInfo.Column("shopID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDOrder.put("customerPhone", new TableInfo.Column("customerPhone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDOrder.put("outNumber", new TableInfo.Column("outNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDOrder.put("goodsStr", new TableInfo.Column("goodsStr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDOrder.put("dateTime", new TableInfo.Column("dateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDOrder.put("totalPrice", new TableInfo.Column("totalPrice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDOrder.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Matches the nullable tips column in FD_Order's CREATE statement.
        _columnsFDOrder.put("tips", new TableInfo.Column("tips", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFDOrder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFDOrder = new HashSet<TableInfo.Index>(2);
        _indicesFDOrder.add(new TableInfo.Index("index_FD_Order_shopID", false, Arrays.asList("shopID"), Arrays.asList("ASC")));
        _indicesFDOrder.add(new TableInfo.Index("index_FD_Order_dateTime", false, Arrays.asList("dateTime"), Arrays.asList("ASC")));
        final TableInfo _infoFDOrder = new TableInfo("FD_Order", _columnsFDOrder, _foreignKeysFDOrder, _indicesFDOrder);
        final TableInfo _existingFDOrder = TableInfo.read(_db, "FD_Order");
        if (! _infoFDOrder.equals(_existingFDOrder)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_Order(com.example.epor.base.bs_room.FD_Order).\n"
                  + " Expected:\n" + _infoFDOrder + "\n"
                  + " Found:\n" + _existingFDOrder);
        }
        final HashMap<String, TableInfo.Column> _columnsFDExAddress = new HashMap<String, TableInfo.Column>(5);
        // id is position 1 of the primary key, the only key column in FD_ExAddress.
        _columnsFDExAddress.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDExAddress.put("shopID", new TableInfo.Column("shopID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDExAddress.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDExAddress.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDExAddress.put("price", new TableInfo.Column("price", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFDExAddress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFDExAddress = new HashSet<TableInfo.Index>(1);
        _indicesFDExAddress.add(new TableInfo.Index("index_FD_ExAddress_shopID", false, Arrays.asList("shopID"), Arrays.asList("ASC")));
        final TableInfo _infoFDExAddress = new TableInfo("FD_ExAddress", _columnsFDExAddress, _foreignKeysFDExAddress, _indicesFDExAddress);
        final TableInfo _existingFDExAddress = TableInfo.read(_db, "FD_ExAddress");
        if (! _infoFDExAddress.equals(_existingFDExAddress)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_ExAddress(com.example.epor.base.bs_room.FD_ExAddress).\n"
                  + " Expected:\n" + _infoFDExAddress + "\n"
                  + " Found:\n" + _existingFDExAddress);
        }
        // Capacity 13 matches the thirteen columns put below and the thirteen in the CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsFDGoods = new HashMap<String, TableInfo.Column>(13);
        _columnsFDGoods.put("goodsID", new TableInfo.Column("goodsID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGoods.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGoods.put("shopID", new TableInfo.Column("shopID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGoods.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGoods.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGoods.put("price", new TableInfo.Column("price", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGoods.put("bagPrice", new TableInfo.Column("bagPrice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGoods.put("describe", new TableInfo.Column("describe", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGoods.put("material", new TableInfo.Column("material", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGoods.put("taste", new TableInfo.Column("taste", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGoods.put("makeTime", new TableInfo.Column("makeTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGoods.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGoods.put("tags", new TableInfo.Column("tags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFDGoods = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFDGoods = new HashSet<TableInfo.Index>(2);
        _indicesFDGoods.add(new TableInfo.Index("index_FD_Goods_shopID", false, Arrays.asList("shopID"), Arrays.asList("ASC")));
        // Both FD_Goods indexes must be present with exactly these names and column orders, even
        // though goodsID also heads the primary key.
        _indicesFDGoods.add(new TableInfo.Index("index_FD_Goods_goodsID_shopID", false, Arrays.asList("goodsID", "shopID"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoFDGoods = new TableInfo("FD_Goods", _columnsFDGoods, _foreignKeysFDGoods, _indicesFDGoods);
        final TableInfo _existingFDGoods = TableInfo.read(_db, "FD_Goods");
        if (! _infoFDGoods.equals(_existingFDGoods)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_Goods(com.example.epor.base.bs_room.FD_Goods).\n"
                  + " Expected:\n" + _infoFDGoods + "\n"
                  + " Found:\n" + _existingFDGoods);
        }
        // FD_GoodsGroup expects four NOT NULL columns, with groupID as the sole primary key
        // column.
        final HashMap<String, TableInfo.Column> _columnsFDGoodsGroup = new HashMap<String, TableInfo.Column>(4);
        _columnsFDGoodsGroup.put("groupID", new TableInfo.Column("groupID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGoodsGroup.put("shopID", new TableInfo.Column("shopID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGoodsGroup.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGoodsGroup.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFDGoodsGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFDGoodsGroup = new HashSet<TableInfo.Index>(1);
        _indicesFDGoodsGroup.add(new TableInfo.Index("index_FD_GoodsGroup_shopID", false, Arrays.asList("shopID"), Arrays.asList("ASC")));
        final TableInfo _infoFDGoodsGroup = new TableInfo("FD_GoodsGroup", _columnsFDGoodsGroup, _foreignKeysFDGoodsGroup, _indicesFDGoodsGroup);
        final TableInfo _existingFDGoodsGroup = TableInfo.read(_db, "FD_GoodsGroup");
        if (! _infoFDGoodsGroup.equals(_existingFDGoodsGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_GoodsGroup(com.example.epor.base.bs_room.FD_GoodsGroup).\n"
                  + " Expected:\n" + _infoFDGoodsGroup + "\n"
                  + " Found:\n" + _existingFDGoodsGroup);
        }
        final HashMap<String, TableInfo.Column> _columnsFDLinksInShop = new HashMap<String, TableInfo.Column>(4);
        // Key positions 1, 2 and 3 must follow the PRIMARY KEY(shopID, linkKey, thisID) order.
        // upID has 0 because it is not a key column.
        _columnsFDLinksInShop.put("shopID", new TableInfo.Column("shopID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDLinksInShop.put("linkKey", new TableInfo.Column("linkKey", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDLinksInShop.put("thisID", new TableInfo.Column("thisID", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDLinksInShop.put("upID", new TableInfo.Column("upID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFDLinksInShop = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFDLinksInShop = new HashSet<TableInfo.Index>(1);
        _indicesFDLinksInShop.add(new TableInfo.Index("index_FD_LinksInShop_shopID_linkKey", false, Arrays.asList("shopID", "linkKey"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoFDLinksInShop = new TableInfo("FD_LinksInShop", _columnsFDLinksInShop, _foreignKeysFDLinksInShop, _indicesFDLinksInShop);
        final TableInfo _existingFDLinksInShop = TableInfo.read(_db, "FD_LinksInShop");
        if (! _infoFDLinksInShop.equals(_existingFDLinksInShop)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_LinksInShop(com.example.epor.base.bs_room.FD_LinksInShop).\n"
                  + " Expected:\n" + _infoFDLinksInShop + "\n"
                  + " Found:\n" + _existingFDLinksInShop);
        }
        final HashMap<String, TableInfo.Column> _columnsFDLinksInGoodsGroup = new HashMap<String, TableInfo.Column>(4);
        // Position 2 is goodsGroupID here, mirroring PRIMARY KEY(shopID, goodsGroupID, thisID).
        _columnsFDLinksInGoodsGroup.put("shopID", new TableInfo.Column("shopID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDLinksInGoodsGroup.put("goodsGroupID", new TableInfo.Column("goodsGroupID", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDLinksInGoodsGroup.put("thisID", new TableInfo.Column("thisID", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDLinksInGoodsGroup.put("upID", new TableInfo.Column("upID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFDLinksInGoodsGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFDLinksInGoodsGroup = new HashSet<TableInfo.Index>(1);
        _indicesFDLinksInGoodsGroup.add(new TableInfo.Index("index_FD_LinksInGoodsGroup_shopID_goodsGroupID", false, Arrays.asList("shopID", "goodsGroupID"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoFDLinksInGoodsGroup = new TableInfo("FD_LinksInGoodsGroup", _columnsFDLinksInGoodsGroup, _foreignKeysFDLinksInGoodsGroup, _indicesFDLinksInGoodsGroup);
        final TableInfo _existingFDLinksInGoodsGroup = TableInfo.read(_db, "FD_LinksInGoodsGroup");
        if (! _infoFDLinksInGoodsGroup.equals(_existingFDLinksInGoodsGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_LinksInGoodsGroup(com.example.epor.base.bs_room.FD_LinksInGoodsGroup).\n"
                  + " Expected:\n" + _infoFDLinksInGoodsGroup + "\n"
                  + " Found:\n" + _existingFDLinksInGoodsGroup);
        }
        final HashMap<String, TableInfo.Column> _columnsFDGroupGoods = new HashMap<String, TableInfo.Column>(2);
        // Both columns are key columns: name at position 1 and goodsID at position 2, which
        // together make the whole primary key.
        _columnsFDGroupGoods.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGroupGoods.put("goodsID", new TableInfo.Column("goodsID", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFDGroupGoods = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFDGroupGoods = new HashSet<TableInfo.Index>(1);
        _indicesFDGroupGoods.add(new TableInfo.Index("index_FD_GroupGoods_goodsID", false, Arrays.asList("goodsID"), Arrays.asList("ASC")));
        final TableInfo _infoFDGroupGoods = new TableInfo("FD_GroupGoods", _columnsFDGroupGoods, _foreignKeysFDGroupGoods, _indicesFDGroupGoods);
        final TableInfo _existingFDGroupGoods = TableInfo.read(_db, "FD_GroupGoods");
        if (! _infoFDGroupGoods.equals(_existingFDGroupGoods)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_GroupGoods(com.example.epor.base.bs_room.FD_GroupGoods).\n"
                  + " Expected:\n" + _infoFDGroupGoods + "\n"
                  + " Found:\n" + _existingFDGroupGoods);
        }
        // Reached only when none of the nine comparisons above returned early.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0af124548e69678f4dffdd0c1fa387ff", "a9d0f6fb6a61d2b74d069922a27582f4");
    // The file name comes from the builder's configuration, and the callback is the RoomOpenHelper
    // that runs the delegate's hooks.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory builds the helper. Room opens it later, and only then do the create,
    // migrate, validate and open hooks fire.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the nine data tables whose changes the tracker reports to observers. Both maps are empty
  // because there are no shadow tables and no views to map.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "FD_Suggest","FD_Questionnaire","FD_Order","FD_ExAddress","FD_Goods","FD_GoodsGroup","FD_LinksInShop","FD_LinksInGoodsGroup","FD_GroupGoods");
  }

  // Deletes every row but keeps all tables and indexes. It asserts it is not on the main thread,
  // then deletes inside one transaction, so either all nine tables are emptied or, if a DELETE
  // throws, none are.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FD_Suggest`");
      _db.execSQL("DELETE FROM `FD_Questionnaire`");
      _db.execSQL("DELETE FROM `FD_Order`");
      _db.execSQL("DELETE FROM `FD_ExAddress`");
      _db.execSQL("DELETE FROM `FD_Goods`");
      _db.execSQL("DELETE FROM `FD_GoodsGroup`");
      _db.execSQL("DELETE FROM `FD_LinksInShop`");
      _db.execSQL("DELETE FROM `FD_LinksInGoodsGroup`");
      _db.execSQL("DELETE FROM `FD_GroupGoods`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block always ends the transaction, rolling back if setTransactionSuccessful
      // was not reached, and still runs the checkpoint and VACUUM after a failure.
      super.endTransaction();
      // A full WAL checkpoint copies logged pages into the main file before VACUUM rebuilds it.
      // The returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If clearAllTables ran within an outer
      // transaction, endTransaction leaves that transaction open, so VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation asks for, so Room can
  // check that every one of them was supplied when the database was built.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(OrderDao.class, OrderDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ExAddressDao.class, ExAddressDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GoodsDao.class, GoodsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GoodsGroupDao.class, GoodsGroupDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GroupGoodsDao.class, GroupGoodsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InShopLinkDao.class, InShopLinkDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InGoodsGroupLinkDao.class, InGoodsGroupLinkDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QuestionnaireDao.class, QuestionnaireDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SuggestDao.class, SuggestDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Empty because no auto-migration needs a spec class.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns an empty list, so no automatic migrations exist for this schema; the map argument is
  // not read.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  // Double-checked lazy creation. The unlocked read returns a DAO that already exists. Otherwise,
  // under the lock, the field is checked again because another thread may have created it while
  // this one waited, so only one OrderDao_Impl is ever built per database. It receives this
  // database to run its queries against.
  @Override
  public OrderDao OrderDao() {
    if (_orderDao != null) {
      return _orderDao;
    } else {
      synchronized(this) {
        if(_orderDao == null) {
          _orderDao = new OrderDao_Impl(this);
        }
        return _orderDao;
      }
    }
  }

  // Same single-instance pattern as OrderDao(), guarding _exAddressDao.
  @Override
  public ExAddressDao ExAddressDao() {
    if (_exAddressDao != null) {
      return _exAddressDao;
    } else {
      synchronized(this) {
        if(_exAddressDao == null) {
          _exAddressDao = new ExAddressDao_Impl(this);
        }
        return _exAddressDao;
      }
    }
  }

  // Each call after the first returns the same GoodsDao_Impl instance.
  @Override
  public GoodsDao GoodsDao() {
    if (_goodsDao != null) {
      return _goodsDao;
    } else {
      synchronized(this) {
        if(_goodsDao == null) {
          _goodsDao = new GoodsDao_Impl(this);
        }
        return _goodsDao;
      }
    }
  }

  // Builds GoodsGroupDao_Impl at most once per database instance.
  @Override
  public GoodsGroupDao GoodsGroupDao() {
    if (_goodsGroupDao != null) {
      return _goodsGroupDao;
    } else {
      synchronized(this) {
        if(_goodsGroupDao == null) {
          _goodsGroupDao = new GoodsGroupDao_Impl(this);
        }
        return _goodsGroupDao;
      }
    }
  }

  // The name Group_GoodsDao, unlike the other getters, must match the abstract method in RoomDB
  // that it overrides; it returns the GroupGoodsDao_Impl kept in _groupGoodsDao.
  @Override
  public GroupGoodsDao Group_GoodsDao() {
    if (_groupGoodsDao != null) {
      return _groupGoodsDao;
    } else {
      synchronized(this) {
        if(_groupGoodsDao == null) {
          _groupGoodsDao = new GroupGoodsDao_Impl(this);
        }
        return _groupGoodsDao;
      }
    }
  }

  // Lazily builds and caches InShopLinkDao_Impl on this database.
  @Override
  public InShopLinkDao InShopLinkDao() {
    if (_inShopLinkDao != null) {
      return _inShopLinkDao;
    } else {
      synchronized(this) {
        if(_inShopLinkDao == null) {
          _inShopLinkDao = new InShopLinkDao_Impl(this);
        }
        return _inShopLinkDao;
      }
    }
  }

  // Lazily builds and caches InGoodsGroupLinkDao_Impl on this database.
  @Override
  public InGoodsGroupLinkDao InGoodsGroupLinkDao() {
    if (_inGoodsGroupLinkDao != null) {
      return _inGoodsGroupLinkDao;
    } else {
      synchronized(this) {
        if(_inGoodsGroupLinkDao == null) {
          _inGoodsGroupLinkDao = new InGoodsGroupLinkDao_Impl(this);
        }
        return _inGoodsGroupLinkDao;
      }
    }
  }

  // Lazily builds and caches QuestionnaireDao_Impl on this database.
  @Override
  public QuestionnaireDao QuestionnaireDao() {
    if (_questionnaireDao != null) {
      return _questionnaireDao;
    } else {
      synchronized(this) {
        if(_questionnaireDao == null) {
          _questionnaireDao = new QuestionnaireDao_Impl(this);
        }
        return _questionnaireDao;
      }
    }
  }

  // All nine getters lock on this same instance. First-time creations of different DAOs therefore
  // run one after another, and also wait on any other code that locks this database object.
  @Override
  public SuggestDao SuggestDao() {
    if (_suggestDao != null) {
      return _suggestDao;
    } else {
      synchronized(this) {
        if(_suggestDao == null) {
          _suggestDao = new SuggestDao_Impl(this);
        }
        return _suggestDao;
      }
    }
  }
}
