/*
 * Stores the app's local data and gives static read and write methods over it. Small settings go
 * to SharedPreferences files: one app-wide file, one for the owner and one per shop, named by the
 * shop ID. Goods, groups, orders, ExAddress records, questionnaires and suggestions go to a Room
 * database through DAOs held in static fields. Init has to run before any DAO, App or Owner call,
 * because it builds the database, fills those fields and opens the app and owner files. Sequences
 * are stored as rows that pair an item (thisID) with its predecessor (upID), closed by an "End"
 * row, so an edit rewrites only the rows around the change.
 */
package com.example.epor.task.tk_role;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.room.Room;

import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_room.ExAddressDao;
import com.example.epor.base.bs_room.FD_ExAddress;
import com.example.epor.base.bs_room.FD_Goods;
import com.example.epor.base.bs_room.FD_GoodsGroup;
import com.example.epor.base.bs_room.FD_LinksInGoodsGroup;
import com.example.epor.base.bs_room.FD_LinksInShop;
import com.example.epor.base.bs_room.FD_Order;
import com.example.epor.base.bs_room.FD_Questionnaire;
import com.example.epor.base.bs_room.FD_Suggest;
import com.example.epor.base.bs_room.GoodsDao;
import com.example.epor.base.bs_room.GoodsGroupDao;
import com.example.epor.base.bs_room.InGoodsGroupLinkDao;
import com.example.epor.base.bs_room.InShopLinkDao;
import com.example.epor.base.bs_room.OrderDao;
import com.example.epor.base.bs_room.QuestionnaireDao;
import com.example.epor.base.bs_room.RoomDB;
import com.example.epor.base.bs_room.SuggestDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关于所有数据的增删改查
 */
public class FD
{
    /**
     * Database and DAO handles shared by every nested class. They stay null until Init runs, so
     * any DAO-backed method called before Init fails with a NullPointerException.
     */
    static RoomDB _roomDB;
    static GoodsGroupDao _goodsGroupDao;
    static InGoodsGroupLinkDao _In_goodsGroupLinkDao;
    static GoodsDao _goodsDao;
    static OrderDao _orderDao;
    static InShopLinkDao _In_shopLinkDao;
    static ExAddressDao _exAddressDao;
    static QuestionnaireDao _questionnaireDao;
    static SuggestDao _suggestDao;

    /**
     * Builds the database first, then the DAO fields, then the two preference stores. App.It() and
     * Owner.Init() must come after the database because App.Clear and every Owner getter or setter
     * rely on the objects they create. Calling Init a second time builds another database instance
     * and replaces every handle.
     */
    public static void Init()
    {
        GongJu.Log("FD.Init...");
        // fallbackToDestructiveMigration lets Room drop and recreate the tables when the schema
        // version changes and no migration exists, so local rows are lost instead of the open
        // failing. allowMainThreadQueries lets the synchronous DAO calls in this class run on
        // whichever thread calls them, including the UI thread.
        _roomDB = Room.databaseBuilder(com.example.epor.task.tk_role.App.Context(), RoomDB.class, "RoomDB")
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build();

        _goodsGroupDao = _roomDB.GoodsGroupDao();
        _goodsDao = _roomDB.GoodsDao();
        _orderDao = _roomDB.OrderDao();
        _exAddressDao = _roomDB.ExAddressDao();
        _questionnaireDao = _roomDB.QuestionnaireDao();
        _suggestDao = _roomDB.SuggestDao();

        _In_shopLinkDao = _roomDB.InShopLinkDao();
        _In_goodsGroupLinkDao = _roomDB.InGoodsGroupLinkDao();

        // Creates the App singleton now, so that later static calls such as App.Clear find a
        // non-null _Instance.
        App.It();
        Owner.Init();
    }

    /**
     * The order of these calls matters. Shop.Clear reads the shop ID from the owner file to find
     * the shop's preference file, so it must run before Owner.Clear erases that ID. App.Clear
     * dereferences the singleton, so Init must have run. The suggestion table is not among those
     * Shop.Clear empties; Suggest.ClearALL removes those rows.
     */
    public static void Clear()
    {
        Shop.Clear();
        Owner.Clear();
        App.Clear();
    }

    //App s//////////////////////////////////////////
    public static class App
    {
        /**
         * Private, so instances come from It(). The constructor opens the "DB.App" preference file
         * once and keeps the handle for every getter and setter.
         */
        private App()
        {
            _appPre = com.example.epor.task.tk_role.App.Context().getSharedPreferences("DB.App", Context.MODE_PRIVATE);
        }

        SharedPreferences _appPre;
        /**
         * Created on the first It() call. The null check and the assignment are not synchronized.
         */
        static App _Instance = null;
        public static App It()
        {
            if (_Instance == null)
                _Instance = new App();
            return _Instance;
        }

        /**
         * Static, but it reaches the file through _Instance, so It() must have been called first
         * or this throws a NullPointerException. commit() writes synchronously, so the file is
         * empty when this returns.
         */
        public static void Clear()
        {
            _Instance._appPre.edit().clear().commit();
        }

        /**
         * When a key has never been written, the getters fall back to "" for Version, false for
         * the two flags and null for PrinterAddress. Each setter writes one key through
         * GongJu.EditPreferences.
         */
        public String GetVersion() { return _appPre.getString("Version", ""); }
        public void SetVersion(String newVersion) { GongJu.EditPreferences("Version", newVersion, _appPre); }
        public boolean GetPrivacyPolicy() { return _appPre.getBoolean("PrivacyPolicy", false); }
        public void SetPrivacyPolicy(boolean isAgree) { GongJu.EditPreferences("PrivacyPolicy", isAgree, _appPre); }
        public String GetPrinterAddress() { return _appPre.getString("PrinterAddress", null); }
        public void SetPrinterAddress(String oldAddress) { GongJu.EditPreferences("PrinterAddress", oldAddress, _appPre); }
        public boolean IsHadRequestLocationPermission() { return _appPre.getBoolean("HasRequestLocationPermission", false); }
        public void SetHadRequestLocationPermission(boolean had) { GongJu.EditPreferences("HasRequestLocationPermission", had, _appPre); }
    }
    //App e//////////////////////////////////////////

    //Owner s///////////////////////////////////////
    public static class Owner
    {
        /**
         * Handle to the "Owner" preference file. It is null until Init, so every Owner method
         * needs FD.Init to have run first.
         */
        static SharedPreferences spOwner;

        public static void Init()
        {
            // MODE_PRIVATE limits the file to this app. The handle is fetched once here and reused
            // by every Owner method.
            spOwner = com.example.epor.task.tk_role.App.Context().getSharedPreferences("Owner", Context.MODE_PRIVATE);
        }

        public static void Clear()
        {
            spOwner.edit().clear().commit();
        }

        /**
         * Copies every entry of the owner file into a new TreeMap. Keys come back sorted, and each
         * value, numeric or boolean included, is turned into its toString text. An empty file
         * yields an empty map. Editing the returned map does not change the stored preferences.
         */
        public static Map<String, String> GetOwner()
        {
            Map<String, String> d = new TreeMap<>();
            for (Map.Entry<String, ?> entry : spOwner.getAll().entrySet())
                d.put(entry.getKey(), entry.getValue().toString());
            return d;
        }

        public static void SetID(String id)  { GongJu.EditPreferences("OwnerID", id, spOwner); }
        /**
         * ID, phone, version and icon stamp default to "" when unset. Name, Signature and ShopID
         * default to null, so callers test null for those three and an empty string for the
         * others.
         */
        public static String GetID()  { return spOwner.getString("OwnerID", ""); }
        public static void SetPhone(String phone) { GongJu.EditPreferences("Phone", phone, spOwner); }
        public static void SetPassword(String password) { GongJu.EditPreferences("Password", password, spOwner); }
        public static String GetPhone() { return spOwner.getString("Phone", ""); }
        /**
         * This "Version" key lives in the owner file. It is separate from App's "Version" in
         * "DB.App" and from the "Version" key each shop file holds.
         */
        public static String GetVersion() { return spOwner.getString("Version", ""); }
        public static void SetVersion(String v) { GongJu.EditPreferences("Version", v, spOwner); }
        public static String GetIconStamp() { return spOwner.getString("IconStamp", ""); }
        public static void SetIconStamp(String s) { GongJu.EditPreferences("IconStamp", s, spOwner); }
        public static String GetName() { return spOwner.getString("Name", null); }
        public static void SetName(String name) { GongJu.EditPreferences("Name", name, spOwner); }
        public static void SetSignature(String str) { GongJu.EditPreferences("Signature", str, spOwner); }
        public static String GetSignature() { return spOwner.getString("Signature", null); }
        /**
         * The shop ID stored for the owner. Shop.Clear uses it to find which per-shop preference
         * file to erase, which is why FD.Clear clears the shop before the owner.
         */
        public static String GetShopID() { return spOwner.getString("ShopID", null); }
        public static void SetShopID(String shopID) { GongJu.EditPreferences("ShopID", shopID, spOwner); }

        /**
         * 获得此店主最近一次保存的销量热度曲线.
         */
        public static String GetHotCurve()
        {
            // Returns null when no curve has been saved. In this class both this key and
            // "HotCurveDate" are written only by SetHotCurve, so the two are present or absent
            // together unless the file is edited elsewhere.
            return spOwner.getString("HotCurve", null);
        }

        public static String GetHotCurveDate()
        {
            return spOwner.getString("HotCurveDate", null);
        }
        /**
         * Stores the curve text as given, then stamps the date through a second EditPreferences
         * call. The date is computed at save time, not taken from the curve.
         */
        public static void SetHotCurve(String v)
        {
            GongJu.EditPreferences("HotCurve", v, spOwner);

            // 曲线日期记为昨天
            Calendar calendar = Calendar.getInstance();
            // Calendar.add rolls across month and year boundaries, so a save on the first day of a
            // month records the last day of the previous month. The text layout comes from
            // Code.Format.DateString.
            calendar.add(Calendar.DATE, -1);
            GongJu.EditPreferences("HotCurveDate", Code.Format.DateString(calendar), spOwner);
        }
    }
    //Owner e///////////////////////////////////////

    //Shop s////////////////////////////////////////
    public static class Shop
    {
        /**
         * Clears the current shop's preference file, found through Owner.GetShopID, then calls
         * DeleteAll on the link, goods, group, group-link, ExAddress, order and questionnaire
         * DAOs. None of those DAO calls receives a shop ID.
         */
        public static void Clear()
        {
            String shopID = Owner.GetShopID();
            // The per-shop file is cleared, not removed. commit() blocks until the empty state is
            // written.
            com.example.epor.task.tk_role.App.Context().getSharedPreferences(shopID, Context.MODE_PRIVATE).edit().clear().commit();

            // These DAO calls run one after another without runInTransaction. An exception
            // part-way leaves the tables already processed empty and the rest untouched.
            _In_shopLinkDao.DeleteAll();
            _goodsDao.DeleteAll();
            _goodsGroupDao.DeleteAll();
            _In_goodsGroupLinkDao.DeleteAll();
            _exAddressDao.DeleteAll();
            _orderDao.DeleteAll();
            _questionnaireDao.DeleteAll();
        }

        /**
         * Debug dump. It logs the shop's preference entries, then the goods order rows and the
         * group order rows, each row prefixed by ">>". Rows are logged as the DAO returns them,
         * without following the upID links.
         */
        public static void Print(String shopID)
        {
            StringBuffer sb;
            GongJu.Log("Shop: " + shopID + "\n");
            GongJu.Log(GetShopInfo(shopID).toString());
            List<FD_LinksInShop> links = GetLinksInShop(shopID, "GoodsLink");
            GongJu.Log("GoodsLink: " + links.size() + "\n");
            sb = new StringBuffer();
            for (int i = 0; i < links.size(); i++)
            {
                sb.append(">>\n");
                sb.append(links.get(i).toString());
            }
            GongJu.Log(sb.toString());
            List<FD_LinksInShop> groupLinks = GetLinksInShop(shopID, "GoodsGroupLink");
            GongJu.Log("GoodsGroupLink: " + groupLinks.size() + "\n");
            sb = new StringBuffer();
            for (int i = 0; i < groupLinks.size(); i++)
            {
                sb.append(">>\n");
                sb.append(groupLinks.get(i).toString());
            }
            GongJu.Log(sb.toString());
        }

        /**
         * Opens the preference file named by shopID and writes the ID and the name into it. The
         * other shop keys are written later by the Set methods below.
         */
        public static void CreateShop(String shopID, String name)
        {
            SharedPreferences preferences = com.example.epor.task.tk_role.App.Context().getSharedPreferences(shopID, Context.MODE_PRIVATE);

            GongJu.EditPreferences("ShopID", shopID, preferences);
            GongJu.EditPreferences("ShopName", name, preferences);
        }

        /*
         * 获取店铺信息
         */
        public static Map<String, String> GetShopInfo(String shopID)
        {
            // Same copy as Owner.GetOwner, but over the shop's file. Keys are sorted and every
            // value passes through toString. A shop ID with no stored keys yields an empty map,
            // not null.
            Map<String, String> shopInfo = new TreeMap<>();

            SharedPreferences sp = com.example.epor.task.tk_role.App.Context().getSharedPreferences(shopID, Context.MODE_PRIVATE);
            for (Map.Entry<String, ?> entry : sp.getAll().entrySet())
                shopInfo.put(entry.getKey(), entry.getValue().toString());
            return shopInfo;
        }

        /**
         * Writes each entry of modifyItem as its own EditPreferences call, passing the value as a
         * String. Keys not in the map are left alone, and an empty map changes nothing.
         */
        public static void ModifyShopInfo(String shopID, Map<String, String> modifyItem)
        {
            SharedPreferences sp = com.example.epor.task.tk_role.App.Context().getSharedPreferences(shopID, Context.MODE_PRIVATE);
            for (Map.Entry<String, String> modifyEntry : modifyItem.entrySet())
            {
                GongJu.EditPreferences(modifyEntry.getKey(), modifyEntry.getValue(), sp);
            }
        }

        /**
         * Each getter and setter below reopens the shop's file by name; Android caches
         * SharedPreferences instances per name, so this does not reread the file. Version and the
         * four OpHead getters return "" for a shop that never stored them.
         */
        public static String GetShopVersion(String shopID)
        {
            SharedPreferences sp = com.example.epor.task.tk_role.App.Context().getSharedPreferences(shopID, Context.MODE_PRIVATE);
            return sp.getString("Version", "");
        }

        public static void SetShopVersion(String shopID, String version)
        {
            GongJu.EditPreferences("Version", version, com.example.epor.task.tk_role.App.Context().getSharedPreferences(shopID, Context.MODE_PRIVATE));
        }

        public static String GetShopOrderOpHead(String shopID)
        {
            SharedPreferences sp = com.example.epor.task.tk_role.App.Context().getSharedPreferences(shopID, Context.MODE_PRIVATE);
            return sp.getString("OrderOpHead", "");
        }

        public static void SetShopOrderOpHead(String shopID, String orderOpHead)
        {
            GongJu.EditPreferences("OrderOpHead", orderOpHead, com.example.epor.task.tk_role.App.Context().getSharedPreferences(shopID, Context.MODE_PRIVATE));
        }

        public static String GetShopExAddressOpHead(String shopID)
        {
            SharedPreferences sp = com.example.epor.task.tk_role.App.Context().getSharedPreferences(shopID, Context.MODE_PRIVATE);
            return sp.getString("ExAddressOpHead", "");
        }

        public static void SetShopExAddressOpHead(String shopID, String exAddressOpHead)
        {
            GongJu.EditPreferences("ExAddressOpHead", exAddressOpHead, com.example.epor.task.tk_role.App.Context().getSharedPreferences(shopID, Context.MODE_PRIVATE));
        }

        public static String GetShopQuestionnaireOpHead(String shopID)
        {
            SharedPreferences sp = com.example.epor.task.tk_role.App.Context().getSharedPreferences(shopID, Context.MODE_PRIVATE);
            return sp.getString("QuestionnaireOpHead", "");
        }

        public static void SetShopQuestionnaireOpHead(String shopID, String questionnaireOpHead)
        {
            GongJu.EditPreferences("QuestionnaireOpHead", questionnaireOpHead, com.example.epor.task.tk_role.App.Context().getSharedPreferences(shopID, Context.MODE_PRIVATE));
        }

        public static String GetShopSuggestOpHead(String shopID)
        {
            SharedPreferences sp = com.example.epor.task.tk_role.App.Context().getSharedPreferences(shopID, Context.MODE_PRIVATE);
            return sp.getString("SuggestOpHead", "");
        }

        public static void SetShopSuggestOpHead(String shopID, String suggestOpHead)
        {
            GongJu.EditPreferences("SuggestOpHead", suggestOpHead, com.example.epor.task.tk_role.App.Context().getSharedPreferences(shopID, Context.MODE_PRIVATE));
        }

        /**
         * State is passed as an int, while the neighbouring setters pass text. GetShopInfo still
         * returns it as text through toString.
         */
        public static void SetShopState(String shopID, int newState)
        {
            GongJu.EditPreferences("State", newState, com.example.epor.task.tk_role.App.Context().getSharedPreferences(shopID, Context.MODE_PRIVATE));
        }

        public static void SetShopName(String shopID, String name)
        {
            GongJu.EditPreferences("ShopName", name, com.example.epor.task.tk_role.App.Context().getSharedPreferences(shopID, Context.MODE_PRIVATE));
        }

        public static void SetShopIconStamp(String shopID, String iconStamp)
        {
            GongJu.EditPreferences("IconStamp", iconStamp, com.example.epor.task.tk_role.App.Context().getSharedPreferences(shopID, Context.MODE_PRIVATE));
        }

        public static void SetShopOpenTime(String shopID, String openTime)
        {
            GongJu.EditPreferences("OpenTime", openTime, com.example.epor.task.tk_role.App.Context().getSharedPreferences(shopID, Context.MODE_PRIVATE));
        }

        public static void SetShopPosition(String shopID, String position)
        {
            GongJu.EditPreferences("Position", position, com.example.epor.task.tk_role.App.Context().getSharedPreferences(shopID, Context.MODE_PRIVATE));
        }

        public static void SetShopAnnouncement(String shopID, String announcement)
        {
            GongJu.EditPreferences("Announcement", announcement, com.example.epor.task.tk_role.App.Context().getSharedPreferences(shopID, Context.MODE_PRIVATE));
        }

        /**
         * Stores both coordinates exactly as the text given, in two separate EditPreferences
         * calls. No parsing or range check is done here.
         */
        public static void SetLatLng(String shopID, String lat, String lng)
        {
            SharedPreferences sp = com.example.epor.task.tk_role.App.Context().getSharedPreferences(shopID, Context.MODE_PRIVATE);
            GongJu.EditPreferences("Latitude", lat, sp);
            GongJu.EditPreferences("Longitude", lng, sp);
        }

        /**
         * Reads the flag with getInt and a fallback of 0, so a shop that never set it reads as 0.
         * SetExAddressEnable writes an int, which getInt can read back.
         */
        public static int GetExAddressEnable(String shopID)
        {
            SharedPreferences sp = com.example.epor.task.tk_role.App.Context().getSharedPreferences(shopID, Context.MODE_PRIVATE);
            return sp.getInt("ExAddressEnable", 0);
        }

        public static void SetExAddressEnable(String shopID, int enable)
        {
            GongJu.EditPreferences("ExAddressEnable", enable, com.example.epor.task.tk_role.App.Context().getSharedPreferences(shopID, Context.MODE_PRIVATE));
        }

        /* ########################################################################## */
        /* 店铺Table LinksInShop */
        /* ########################################################################## */
        public static boolean RecreateGoodsLink(String shopID, JSONArray goodsIDs)
        {
            // Replaces the shop's whole goods order with the order of goodsIDs. All rows are built
            // before the transaction, so if getString throws, nothing has been deleted yet and
            // false is returned. The delete of the old "GoodsLink" rows and the insert of the new
            // ones then run in one transaction, so either both apply or neither does. Example:
            // ["a","b","c"] becomes End←c, c←b, b←a, a←"null". An empty array returns false and
            // leaves the stored order as it was.
            try
            {
                List<FD_LinksInShop> fdLinksInShopList = new ArrayList<>();

                int linkCount = goodsIDs.length();
                if (linkCount < 1) return false;

                // 头节点
                FD_LinksInShop headLink = new FD_LinksInShop();
                headLink.shopID = shopID;
                headLink.linkKey = "GoodsLink";
                // "End" is a sentinel, not a goods ID. Its upID names the last goods, which is
                // where readers start walking the order backwards.
                headLink.thisID = "End";
                headLink.upID = goodsIDs.getString(linkCount - 1);
                fdLinksInShopList.add(headLink);

                // 中间节点
                for (int i = linkCount - 1; i > 0; i--)
                {
                    String thisID = goodsIDs.getString(i);
                    String upID = goodsIDs.getString(i - 1);
                    FD_LinksInShop linkInShop = new FD_LinksInShop();
                    linkInShop.shopID = shopID;
                    linkInShop.linkKey = "GoodsLink";
                    linkInShop.thisID = thisID;
                    linkInShop.upID = upID;
                    fdLinksInShopList.add(linkInShop);
                }

                // 尾节点
                FD_LinksInShop tailLink = new FD_LinksInShop();
                tailLink.shopID = shopID;
                tailLink.linkKey = "GoodsLink";
                tailLink.thisID = goodsIDs.getString(0);
                // The text "null", not a Java null, marks the first goods. GetExAddressLink stops
                // on the same marker when it walks its own key.
                tailLink.upID = "null";
                fdLinksInShopList.add(tailLink);

                _roomDB.runInTransaction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        _In_shopLinkDao.Delete(shopID, "GoodsLink");
                        _In_shopLinkDao.InsertMany(fdLinksInShopList);
                    }
                });
                return true;
            }
            catch (Exception e)
            {  }
            return false;
        }

        /**
         * Same rebuild as RecreateGoodsLink, applied to the order of groups under the
         * "GoodsGroupLink" key. The transaction's delete is called with this key only. Example:
         * ["g1","g2"] gives End←g2, g2←g1, g1←"null". An empty array returns false before any
         * write.
         */
        public static boolean RecreateGoodsGroupLink(String shopID, JSONArray groupIDs)
        {
            try
            {
                List<FD_LinksInShop> fdLinksInShopList = new ArrayList<>();

                int linkCount = groupIDs.length();
                if (linkCount < 1) return false;

                // 头节点
                FD_LinksInShop headLink = new FD_LinksInShop();
                headLink.shopID = shopID;
                headLink.linkKey = "GoodsGroupLink";
                headLink.thisID = "End";
                headLink.upID = groupIDs.getString(linkCount - 1);
                fdLinksInShopList.add(headLink);

                // 中间节点
                for (int i = linkCount - 1; i > 0; i--)
                {
                    String thisID = groupIDs.getString(i);
                    String upID = groupIDs.getString(i - 1);
                    FD_LinksInShop linkInShop = new FD_LinksInShop();
                    linkInShop.shopID = shopID;
                    linkInShop.linkKey = "GoodsGroupLink";
                    linkInShop.thisID = thisID;
                    linkInShop.upID = upID;
                    fdLinksInShopList.add(linkInShop);
                }

                // 尾节点
                FD_LinksInShop tailLink = new FD_LinksInShop();
                tailLink.shopID = shopID;
                tailLink.linkKey = "GoodsGroupLink";
                tailLink.thisID = groupIDs.getString(0);
                tailLink.upID = "null";
                fdLinksInShopList.add(tailLink);

                _roomDB.runInTransaction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        _In_shopLinkDao.Delete(shopID, "GoodsGroupLink");
                        _In_shopLinkDao.InsertMany(fdLinksInShopList);
                    }
                });
                return true;
            }
            catch (Exception e)
            { }
            return false;
        }

        /**
         * Returns the raw group-order rows. To get the sequence, the caller starts at the "End"
         * row and follows upID back to "null".
         */
        public static List<FD_LinksInShop> GetShopGroupLink(String shopID) { return _In_shopLinkDao.Get(shopID, "GoodsGroupLink"); }
        /* ########################################################################## */
        /* 店铺Table Goods */
        /* ########################################################################## */
        public static FD_Goods GetShopGoods(String goodsID) { return _goodsDao.Get(goodsID); }

        /**
         * 保存一个商品, 并将顺序表中那个空位转正.
         * @param shopID 要保存的商品属于哪个店铺.
         * @param goodID 要保存的商品的ID
         * @param args 构成一个商品的参数(字段名,值)
         * @param oldEndID 转正之前的末尾商品ID.
         * @return true保存成功, false保存失败
         */
        public static boolean CreateShopGoods(String shopID, String goodID, Map<String, Object> args, String oldEndID)
        {
            // Inserts the goods row and appends it to the shop's goods order in one transaction,
            // so a failure in any insert undoes all of them and returns false. Keys missing from
            // args take the defaults given here: "" for text except Describe, 0 for both prices
            // and "Tags:[]" for tags; Describe and MakeTime stay unset. A value of another type,
            // such as a Long price, is ignored. Example: order a,b (End←b) with oldEndID "b" and
            // goodID "c" writes c←b and End←c, giving a,b,c.
            try
            {
                _roomDB.runInTransaction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        /////////////////////////////////////////////////
                        FD_Goods fd_goods = new FD_Goods();
                        fd_goods.goodsID = goodID;
                        fd_goods.shopID = shopID;
                        // A new goods starts in state 0. ModifyShopGoods uses 100 for a row it has
                        // to create itself.
                        fd_goods.state = 0;

                        // getOrDefault returns the default only when the key is absent. A key
                        // mapped to null yields null, which fails the checks and leaves the field
                        // as constructed.
                        Object v_Version = args.getOrDefault("Version", "");
                        if (v_Version != null && v_Version instanceof String)
                            fd_goods.version = (String) v_Version;

                        Object v_GoodsName = args.getOrDefault("GoodsName", "");
                        if (v_GoodsName != null && v_GoodsName instanceof String)
                            fd_goods.name = (String) v_GoodsName;

                        Object v_Price = args.getOrDefault("Price", 0);
                        if (v_Price instanceof Integer)
                            fd_goods.price = (Integer) v_Price;

                        Object v_BagPrice = args.getOrDefault("BagPrice", 0);
                        if (v_BagPrice instanceof Integer)
                            fd_goods.bagPrice = (Integer) v_BagPrice;

                        Object v_Taste = args.getOrDefault("Taste", "");
                        if (v_Taste != null && v_Taste instanceof String)
                            fd_goods.taste = (String) v_Taste;

                        Object v_Material = args.getOrDefault("Material", "");
                        if (v_Material != null && v_Material instanceof String)
                            fd_goods.material = (String) v_Material;

                        Object v_Describe = args.getOrDefault("Describe", null);
                        if (v_Describe != null && v_Describe instanceof String)
                            fd_goods.describe = (String) v_Describe;

                        Object v_MakeTime = args.getOrDefault("MakeTime", null);
                        if (v_MakeTime instanceof Integer)
                            fd_goods.makeTime = (Integer) v_MakeTime;

                        Object v_IconStamp = args.getOrDefault("IconStamp", "");
                        if (v_IconStamp != null && v_IconStamp instanceof String)
                            fd_goods.image = (String) v_IconStamp;

                        Object v_Tags = args.getOrDefault("Tags", "Tags:[]");
                        if (v_Tags != null && v_Tags instanceof String)
                            fd_goods.tags = (String) v_Tags;

                        _goodsDao.Insert(fd_goods);

                        /////////////////////////////////////////////////
                        //新商品 设置可用 1.插入到老末尾(默认)
                        FD_LinksInShop goodsLink = new FD_LinksInShop();
                        goodsLink.shopID = shopID;
                        goodsLink.linkKey = "GoodsLink";
                        goodsLink.thisID = goodID;
                        goodsLink.upID = oldEndID;
                        _In_shopLinkDao.Insert(goodsLink);

                        //2.成为新end
                        goodsLink.thisID = "End";
                        goodsLink.upID = goodID;
                        _In_shopLinkDao.Insert(goodsLink);
                        /////////////////////////////////////////////////
                    }
                });
                return true;
            }
            catch (Exception e)
            { }
            return false;
        }

        /**
         * 更新一个商品
         * @param shopID 要保存的商品属于哪个店铺
         * @param goodsID 要保存的商品的ID
         * @param args 构成一个商品的参数(字段名,值)
         * @return true保存成功, false.
         */
        public static boolean ModifyShopGoods(String shopID, String goodsID, Map<String, Object> args)
        {
            // Reads the goods row, overlays only the keys present in args with the expected type,
            // and writes the row back with Insert, all in one transaction. Unlike CreateShopGoods,
            // every default here is null, so an absent key keeps the stored value. Only this
            // method applies a "State" key. A goods ID with no row is created with state 100 but
            // gets no link row, so it is missing from the shop's order until a link is written
            // elsewhere.
            try
            {
                _roomDB.runInTransaction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        FD_Goods fd_Goods = GetShopGoods(goodsID);
                        if (fd_Goods == null) //商品没有, 先创建
                        {
                            fd_Goods = new FD_Goods();
                            fd_Goods.goodsID = goodsID;
                            fd_Goods.shopID = shopID;
                            fd_Goods.state = 100;
                        }

                        Object v_Version = args.getOrDefault("Version", null);
                        if (v_Version != null && v_Version instanceof String)
                            fd_Goods.version = (String) v_Version;

                        Object v_State = args.getOrDefault("State", null);
                        // The instanceof check keeps a Long or String state from reaching the
                        // (int) unboxing cast, which would otherwise throw and roll the
                        // transaction back.
                        if (v_State != null && v_State instanceof Integer)
                            fd_Goods.state = (int) v_State;

                        Object v_GoodsName = args.getOrDefault("GoodsName", null);
                        if (v_GoodsName != null && v_GoodsName instanceof String)
                            fd_Goods.name = (String) v_GoodsName;

                        Object v_Price = args.getOrDefault("Price", null);
                        if (v_Price instanceof Integer)
                            fd_Goods.price = (int) v_Price;

                        Object v_BagPrice = args.getOrDefault("BagPrice", null);
                        if (v_BagPrice instanceof Integer)
                            fd_Goods.bagPrice = (int) v_BagPrice;

                        Object v_Taste = args.getOrDefault("Taste", null);
                        if (v_Taste != null && v_Taste instanceof String)
                            fd_Goods.taste = (String) v_Taste;

                        Object v_Material = args.getOrDefault("Material", null);
                        if (v_Material != null && v_Material instanceof String)
                            fd_Goods.material = (String) v_Material;

                        Object v_Describe = args.getOrDefault("Describe", null);
                        if (v_Describe != null && v_Describe instanceof String)
                            fd_Goods.describe = (String) v_Describe;

                        Object v_MakeTime = args.getOrDefault("MakeTime", null);
                        if (v_MakeTime instanceof Integer)
                            fd_Goods.makeTime = (int) v_MakeTime;

                        Object v_IconStamp = args.getOrDefault("IconStamp", null);
                        if (v_IconStamp != null && v_IconStamp instanceof String)
                            fd_Goods.image = (String) v_IconStamp;

                        Object v_Tags = args.getOrDefault("Tags", null);
                        if (v_Tags != null && v_Tags instanceof String)
                            fd_Goods.tags = (String) v_Tags;

                        _goodsDao.Insert(fd_Goods);
                    }
                });
                return true;
            }
            catch (Exception e)
            { }
            return false;
        }

        /**
         * 删除一个商品.
         * @param shopID 删除的Goods所属的店铺
         * @param goodsID 本商品的ID
         * @param upID （旧）上一个的ID
         * @param downID （旧）下一个的ID
         * @return true删除成功, false删除失败.
         */
        public static boolean DeleteShopGoods(String shopID, String goodsID, String upID, String downID)
        {
            // Removes the goods from the order and from the goods table in one transaction. downID
            // is written exactly as given: MoveShopGoods maps "null" to "End" but this method does
            // not, so for the last goods the caller passes "End". Example: order a,b,c, deleting b
            // with upID "a" and downID "c", deletes the b←a row and updates c's row to c←a, giving
            // a,c. Only goodsID is set on the entity passed to the goods delete.
            try
            {
                _roomDB.runInTransaction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        //删除节点
                        FD_LinksInShop goodsLink = new FD_LinksInShop();
                        goodsLink.shopID = shopID;
                        goodsLink.linkKey = "GoodsLink";
                        goodsLink.thisID = goodsID;
                        _In_shopLinkDao.Delete(goodsLink);

                        //重连顺序表
                        goodsLink.thisID = downID;
                        goodsLink.upID = upID;
                        _In_shopLinkDao.Update(goodsLink);

                        //删除商品属性表信息
                        FD_Goods goods = new FD_Goods();
                        goods.goodsID = goodsID;
                        _goodsDao.Delete(goods);
                    }
                });
                return true;
            }
            catch (Exception e)
            { }
            return false;
        }

        /**
         * @param shopID 这是哪个店铺的商品数据移动
         * @param thisID 要移动的商品ID
         * @param upID （旧）此商品的上一个ID
         * @param downID （旧）此商品的下一个ID
         * @param toUpID （新）将商品移动到此ID后面
         * @param toDownID （新）将商品移动到此ID前面, 一般情况就是toUpID的下一个.
         * @return true移动成功, false移动失败.
         */
        public static boolean MoveShopGoods(String shopID, String thisID, String upID, String downID, String toUpID, String toDownID)
        {
            try
            {
                _roomDB.runInTransaction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        FD_LinksInShop linksInShop = new FD_LinksInShop();
                        linksInShop.shopID = shopID;
                        linksInShop.linkKey = "GoodsLink";

                        //1.旧upID <== oldDown, 移除this商品
                        if (downID.equals("null"))
                            linksInShop.thisID = "End";
                        else
                            linksInShop.thisID = downID;
                        linksInShop.upID = upID;
                        _In_shopLinkDao.Update(linksInShop);

                        //2.toUp <== this
                        linksInShop.thisID = thisID;
                        linksInShop.upID = toUpID;
                        _In_shopLinkDao.Update(linksInShop);

                        //3.toDown <== this
                        if (toDownID.equals("null"))
                            linksInShop.thisID = "End";
                        else
                            linksInShop.thisID = toDownID;
                        linksInShop.upID = thisID;
                        _In_shopLinkDao.Update(linksInShop);
                    }
                });
                return true;
            }
            catch (Exception e)
            { }
            return false;
        }

        /**
         * Saves the group's attribute row and, when goodsIDList has at least one ID, replaces the
         * group's goods order, all in one transaction. With a null or empty list, only the
         * attribute row is written and the old order stays. A missing Version or GroupName becomes
         * "".
         */
        public static boolean ModifyShopGoodsGroup(String shopID, String goodsGroupID, Map<String, String> groupInfo, JSONArray goodsIDList)
        {
            try
            {
                _roomDB.runInTransaction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // 存储GoodsGroup属性数据
                        FD_GoodsGroup fd_GoodsGroup = new FD_GoodsGroup();
                        fd_GoodsGroup.shopID = shopID;
                        fd_GoodsGroup.groupID = goodsGroupID;
                        fd_GoodsGroup.version = groupInfo.getOrDefault("Version", "");
                        fd_GoodsGroup.name = groupInfo.getOrDefault("GroupName", "");
                        _goodsGroupDao.Insert(fd_GoodsGroup);

                        // 重新存储GoodsGroup顺序数据
                        if (goodsIDList != null && goodsIDList.length() > 0)
                        {
                            List<FD_LinksInGoodsGroup> fd_linksInShops = new LinkedList<>();
                            final int goodsCount = goodsIDList.length();

                            FD_LinksInGoodsGroup headNode = new FD_LinksInGoodsGroup();
                            String firstID = GongJu.JsonGetString(goodsIDList, 0);
                            headNode.shopID = shopID;
                            headNode.goodsGroupID = goodsGroupID;
                            headNode.upID = "null";
                            headNode.thisID = firstID;
                            fd_linksInShops.add(headNode);

                            for (int i = 1; i < goodsCount; i++)
                            {
                                String upID = GongJu.JsonGetString(goodsIDList, i - 1);
                                String thisID = GongJu.JsonGetString(goodsIDList, i);
                                FD_LinksInGoodsGroup linkNode = new FD_LinksInGoodsGroup();
                                linkNode.shopID = shopID;
                                linkNode.goodsGroupID = goodsGroupID;
                                linkNode.upID = upID;
                                linkNode.thisID = thisID;
                                fd_linksInShops.add(linkNode);
                            }

                            FD_LinksInGoodsGroup tailNode = new FD_LinksInGoodsGroup();
                            String lastID = GongJu.JsonGetString(goodsIDList, goodsCount - 1);
                            tailNode.shopID = shopID;
                            tailNode.goodsGroupID = goodsGroupID;
                            tailNode.upID = lastID;
                            tailNode.thisID = "End";
                            fd_linksInShops.add(tailNode);

                            // The old rows are fetched and deleted one at a time, after the new
                            // list is fully built. Because this runs inside the transaction, a
                            // failure during InsertMany restores them.
                            for (FD_LinksInGoodsGroup oldLink : _In_goodsGroupLinkDao.GetGoodsGroupALL(shopID, goodsGroupID))
                                _In_goodsGroupLinkDao.Delete(oldLink);
                            _In_goodsGroupLinkDao.InsertMany(fd_linksInShops);
                        }
                    }
                });
                return true;
            }
            catch (Exception e)
            { }
            return false;
        }

        /**
         * Example: groups g1,g2 (End←g2), adding g3 with oldEndGroupID "g2", writes g3←g2 and
         * End←g3, giving g1,g2,g3. Any exception inside the transaction rolls back both the group
         * row and the links, and false is returned.
         */
        public static boolean CreateShopGoodsGroup(String shopID, String groupID, String name, String oldEndGroupID)
        {
            // Same append pattern as CreateShopGoods, so oldEndGroupID must be the current last
            // group. The group's version is stored empty (the column takes no null), so the next
            // sync fetches the group.
            try
            {
                _roomDB.runInTransaction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        /////////////////////////////////////////////////
                        FD_GoodsGroup fd_goodsGroup = new FD_GoodsGroup();
                        fd_goodsGroup.groupID = groupID;
                        fd_goodsGroup.shopID = shopID;
                        fd_goodsGroup.name = name;
                        fd_goodsGroup.version = "";
                        _goodsGroupDao.Insert(fd_goodsGroup);

                        /////////////////////////////////////////////////
                        //新商品组 设置可用 1.插入到老末尾(默认)
                        FD_LinksInShop goodsLink = new FD_LinksInShop();
                        goodsLink.shopID = shopID;
                        goodsLink.linkKey = "GoodsGroupLink";
                        goodsLink.thisID = groupID;
                        goodsLink.upID = oldEndGroupID;
                        _In_shopLinkDao.Insert(goodsLink);

                        //2.成为新end
                        goodsLink.thisID = "End";
                        goodsLink.upID = groupID;
                        _In_shopLinkDao.Insert(goodsLink);
                        /////////////////////////////////////////////////
                    }
                });
                return true;
            }
            catch (Exception e)
            { }
            return false;
        }

        /**
         * Writes a whole group row built from the arguments instead of merging with the stored
         * one, so groupVersion must be the version to keep. There is no try block, so DAO
         * exceptions reach the caller, and true is returned on every path that does not throw. The
         * group's place in the order is not changed.
         */
        public static boolean RenameShopGoodsGroup(String shopID, String groupID, String newName, String groupVersion)
        {
            FD_GoodsGroup fd_goodsGroup = new FD_GoodsGroup();
            fd_goodsGroup.groupID = groupID;
            fd_goodsGroup.shopID = shopID;
            fd_goodsGroup.version = groupVersion;
            fd_goodsGroup.name = newName;
            _goodsGroupDao.Insert(fd_goodsGroup);
            return true;
        }

        /** 删除这个商品组, 还有在店铺顺序表里删除节点
         * @param shopID 删除分组的商品组在哪个店铺
         * @param groupID 删除的这个商品组的ID
         * @param upID （旧）这个商品组的上级ID
         * @param downID （旧）这个商品组的下级ID*/
        public static boolean DeleteShopGoodsGroup(String shopID, String groupID, String upID, String downID)
        {
            // Deletes the group row, with only groupID set on the entity, and its order row, then
            // links downID back to upID, all in one transaction. As in DeleteShopGoods, downID is
            // written unchanged, so for the last group the caller passes "End". Example: g1,g2,g3,
            // deleting g2 with upID g1 and downID g3, leaves g3←g1.
            try
            {
                _roomDB.runInTransaction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // 删除商品组
                        FD_GoodsGroup fd_goodsGroup = new FD_GoodsGroup();
                        fd_goodsGroup.groupID = groupID;
                        _goodsGroupDao.Delete(fd_goodsGroup);

                        // 删除商品组顺序节点
                        FD_LinksInShop fdLinksInShop = new FD_LinksInShop();
                        fdLinksInShop.shopID = shopID;
                        fdLinksInShop.linkKey = "GoodsGroupLink";
                        fdLinksInShop.thisID = groupID;
                        _In_shopLinkDao.Delete(fdLinksInShop);

                        // 重连商品组顺序节点
                        fdLinksInShop.thisID = downID;
                        fdLinksInShop.upID = upID;
                        _In_shopLinkDao.Update(fdLinksInShop);
                    }
                });
                return true;
            }
            catch (Exception e)
            { }
            return false;
        }

        public static boolean MoveShopGoodsGroup(String shopID, String thisID, String upID, String downID, String toUpID, String toDownID)
        {
            try
            {
                _roomDB.runInTransaction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        FD_LinksInShop linksInShop = new FD_LinksInShop();
                        linksInShop.shopID = shopID;
                        linksInShop.linkKey = "GoodsGroupLink";

                        //1.旧upID <== oldDown, 移除this商品
                        if (downID.equals("null"))
                            linksInShop.thisID = "End";
                        else
                            linksInShop.thisID = downID;
                        linksInShop.upID = upID;
                        _In_shopLinkDao.Update(linksInShop);

                        //2.toUp <== this
                        linksInShop.thisID = thisID;
                        linksInShop.upID = toUpID;
                        _In_shopLinkDao.Update(linksInShop);

                        //3.toDown <== this
                        if (toDownID.equals("null"))
                            linksInShop.thisID = "End";
                        else
                            linksInShop.thisID = toDownID;
                        linksInShop.upID = thisID;
                        _In_shopLinkDao.Update(linksInShop);
                    }
                });
                return true;
            }
            catch (Exception e)
            { }
            return false;
        }

        /**
         * Appends one goods to a group's order in one transaction: goodID←oEndGoodsID, then
         * End←goodID. oEndGoodsID must be the upID of the group's current End row. Example: group
         * x,y, adding z with oEndGoodsID "y", gives x,y,z. The group's attribute row and version
         * are not touched.
         */
        public static boolean ShopGoodsGroupAddGoods(String shopID, String groupID, String goodID, String oEndGoodsID)
        {
            try
            {
                _roomDB.runInTransaction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        //新商品 设置可用 1.插入到老末尾(默认)
                        FD_LinksInGoodsGroup fd_linksInGoodsGroup = new FD_LinksInGoodsGroup();
                        fd_linksInGoodsGroup.shopID = shopID;
                        fd_linksInGoodsGroup.goodsGroupID = groupID;
                        fd_linksInGoodsGroup.thisID = goodID;
                        fd_linksInGoodsGroup.upID = oEndGoodsID;
                        _In_goodsGroupLinkDao.Insert(fd_linksInGoodsGroup);

                        //2.成为新end
                        fd_linksInGoodsGroup.thisID = "End";
                        fd_linksInGoodsGroup.upID = goodID;
                        _In_goodsGroupLinkDao.Insert(fd_linksInGoodsGroup);
                    }
                });
                return true;
            }
            catch (Exception e)
            { }
            return false;
        }

        /**
         * Appends a whole list after oEndGoodsID with a single InsertMany. The first ID links to
         * oEndGoodsID, each next ID to the one before it, and End to the last. Example: current
         * end e with list [p,q] gives p←e, q←p, End←q.
         */
        public static boolean ShopGoodsGroupAddGoods(String shopID, String groupID, List<String> goodsIDList, String oEndGoodsID)
        {
            try
            {
                _roomDB.runInTransaction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // This return leaves run(), not the method, so an empty list writes
                        // nothing and the method still reports true.
                        int goodsCount = goodsIDList.size();
                        if (goodsCount < 1)
                            return;

                        List<FD_LinksInGoodsGroup> fd_linksInGoodsGroupList = new ArrayList<>();

                        //头节点, 接在原末尾商品后面
                        FD_LinksInGoodsGroup headNode = new FD_LinksInGoodsGroup();
                        headNode.shopID = shopID;
                        headNode.goodsGroupID = groupID;
                        headNode.thisID = goodsIDList.get(0);
                        headNode.upID = oEndGoodsID;
                        fd_linksInGoodsGroupList.add(headNode);

                        //中间连接
                        for (int i = 1; i < goodsCount; i++)
                        {
                            FD_LinksInGoodsGroup fd_linksInGoodsGroup = new FD_LinksInGoodsGroup();
                            fd_linksInGoodsGroup.shopID = shopID;
                            fd_linksInGoodsGroup.goodsGroupID = groupID;
                            fd_linksInGoodsGroup.thisID = goodsIDList.get(i);
                            fd_linksInGoodsGroup.upID = goodsIDList.get(i - 1);
                            fd_linksInGoodsGroupList.add(fd_linksInGoodsGroup);
                        }

                        // 尾连接
                        FD_LinksInGoodsGroup tailNode = new FD_LinksInGoodsGroup();
                        tailNode.shopID = shopID;
                        tailNode.goodsGroupID = groupID;
                        tailNode.thisID = "End";
                        tailNode.upID = goodsIDList.get(goodsCount - 1);
                        fd_linksInGoodsGroupList.add(tailNode);

                        // 一次性将所有顺序关系插入
                        _In_goodsGroupLinkDao.InsertMany(fd_linksInGoodsGroupList);
                    }
                });
                return true;
            }
            catch (Exception e)
            { }
            return false;
        }

        /**
         * Example: group order a,b,c, removing b (upID a, downID c), deletes the b row and writes
         * c←a. Removing the last item c (upID b, downID "null") deletes the c row and writes
         * End←b. Any exception rolls back both steps and returns false.
         */
        public static boolean ShopGoodsGroupDeleteGoods(String shopID, String groupID, String goodsID, String upID, String downID)
        {
            // Removes goodsID from the group's order and links downID back to upID. Unlike the
            // shop-level deletes, the new link is written with Insert. A Java null or the text
            // "null" for the down neighbour becomes "End", and a Java null up neighbour becomes
            // the text "null".
            try
            {
                _roomDB.runInTransaction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        FD_LinksInGoodsGroup linksInGoodsGroup = new FD_LinksInGoodsGroup();
                        linksInGoodsGroup.shopID = shopID;
                        linksInGoodsGroup.goodsGroupID = groupID;

                        //1.移除
                        linksInGoodsGroup.thisID = goodsID;
                        _In_goodsGroupLinkDao.Delete(linksInGoodsGroup);

                        //2. upID <== down
                        linksInGoodsGroup.thisID = downID;
                        if (linksInGoodsGroup.thisID == null || linksInGoodsGroup.thisID.equals("null"))
                            linksInGoodsGroup.thisID = "End";
                        linksInGoodsGroup.upID = upID;
                        if (linksInGoodsGroup.upID == null)
                            linksInGoodsGroup.upID = "null";
                        _In_goodsGroupLinkDao.Insert(linksInGoodsGroup);
                    }
                });
                return true;
            }
            catch (Exception e)
            { }
            return false;
        }

        /**
         * 将一个商品在组中移动到新的位置
         * @param shopID 商品和商品组属于哪个店铺
         * @param groupID 商品所在的商品组
         * @param goodsID 要移动的商品ID
         * @param upID （旧）此商品的上一个商品ID
         * @param downID （旧）此商品的下一个商品ID
         * @param toUpID （新）此商品将移动到此ID的后面, 一般toUp的后面就是toDown
         * @param toDownID （新）目标位置商品的ID
         * @param groupVersion （新）这个组的新版本
         * @return true移动成功, false移动失败.
         */
        public static boolean ShopGoodsGroupMoveGoods(String shopID, String groupID, String goodsID, String upID, String downID, String toUpID, String toDownID, String groupVersion)
        {
            // Applies the same three link updates as MoveShopGoods to the group's rows, then
            // replaces the group's version with groupVersion, all in one transaction. If Get
            // returns null for the group, the version assignment throws. That rolls back the three
            // link updates as well and returns false.
            try
            {
                _roomDB.runInTransaction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        FD_LinksInGoodsGroup linksInGoodsGroup = new FD_LinksInGoodsGroup();
                        linksInGoodsGroup.shopID = shopID;
                        linksInGoodsGroup.goodsGroupID = groupID;

                        //1.upID <== down, 移除this商品
                        if (downID.equals("null"))
                            linksInGoodsGroup.thisID = "End";
                        else
                            linksInGoodsGroup.thisID = downID;
                        linksInGoodsGroup.upID = upID;
                        _In_goodsGroupLinkDao.Update(linksInGoodsGroup);

                        //2.toUp <== this
                        linksInGoodsGroup.thisID = goodsID;
                        linksInGoodsGroup.upID = toUpID;
                        _In_goodsGroupLinkDao.Update(linksInGoodsGroup);

                        //3.toDown <== this
                        if (toDownID.equals("null"))
                            linksInGoodsGroup.thisID = "End";
                        else
                            linksInGoodsGroup.thisID = toDownID;
                        linksInGoodsGroup.upID = goodsID;
                        _In_goodsGroupLinkDao.Update(linksInGoodsGroup);

                        //4. 更新组的版本号
                        FD_GoodsGroup goodsGroup = _goodsGroupDao.Get(groupID);
                        goodsGroup.version = groupVersion;
                        _goodsGroupDao.Insert(goodsGroup);
                    }
                });
                return true;
            }
            catch (Exception e)
            { }
            return false;
        }

        /// <summary>
        /// 获取某个店铺的某个连接顺序
        /// </summary>
        /// <param name="shopID">要查找的店铺ID</param>
        /// <param name="linkKey">要获取的顺序</param>
        public static List<FD_LinksInShop> GetLinksInShop(String shopID, String linkKey) { return _In_shopLinkDao.Get(shopID, linkKey); }
        /**
         * Returns the raw order rows of one group. The caller rebuilds the sequence by following
         * upID from the "End" row.
         */
        public static List<FD_LinksInGoodsGroup> GetShopGroupGoods(String shopID, String groupID) { return _In_goodsGroupLinkDao.GetGoodsGroupALL(shopID, groupID); }
    }
    //Shop e////////////////////////////////////////

    //Order s////////////////////////////////////////
    public static class Order
    {
        /**
         * Logs the row count, then each row returned by GetALL, one log call per order.
         */
        public static void Print()
        {
            List<FD_Order> fdOrders = _orderDao.GetALL();
            GongJu.Log("FD_Order Count: " + fdOrders.size());
            for (int i = 0; i < fdOrders.size(); i++)
                GongJu.Log(fdOrders.get(i).toString());
        }

        /**
         * The filtering and limits live in OrderDao queries. These wrappers only give static
         * access to them.
         */
        public static List<FD_Order> GetALL(String shopID) { return _orderDao.GetShopALL(shopID); }
        public static List<FD_Order> Get(String shopID, int limit) { return _orderDao.Get(shopID, limit); }
        public static List<FD_Order> Get(String shopID, String upID, int limit) { return _orderDao.Get(shopID, upID, limit); }
        public static List<FD_Order> GetDayALL(String shopID, String dayUTC) { return _orderDao.GetShopOneDayALL(shopID, dayUTC); }
        public static List<FD_Order> GetDateRange(String shopID, String start, String end) { return _orderDao.GetShopDateRange(shopID, start, end); }

        /**
         * 保存一批在这家店铺的订单
         *
         * @param shopID     这批订单来自一个店铺
         * @param shopOrders 这批订单
         */
        public static boolean SaveShopOrders(String shopID, JSONArray shopOrders)
        {
            //FD_Order
            List<FD_Order> fdOrders = new ArrayList<>();
            // Converts each JSON order and saves the whole batch with one InsertMany at the end.
            // The helpers receive fallbacks of 1 for State, 0 for TotalPrice and "" for OutNumber
            // and DateTime. If JsonGetString gives null for "Goods", the method returns false
            // before the insert, so none of the batch is saved. There is no try block, so JSON or
            // DAO exceptions reach the caller. An empty array inserts an empty list and returns
            // true.
            for (int i = 0; i < shopOrders.length(); i++)
            {
                JSONObject order = GongJu.JsonGetObject(shopOrders, i);

                FD_Order fdOrder = new FD_Order();
                fdOrder.orderID = GongJu.JsonGetString(order, "_id");
                fdOrder.shopID = shopID;
                fdOrder.state = GongJu.JsonGetInt(order, "State", 1);
                fdOrder.customerPhone = GongJu.JsonGetString(order,"CustomerPhone");
                fdOrder.outNumber = GongJu.JsonGetString(order, "OutNumber", "");
                fdOrder.dateTime = GongJu.JsonGetString(order, "DateTime", "");
                fdOrder.totalPrice = GongJu.JsonGetInt(order, "TotalPrice", 0);
                fdOrder.goodsStr = GongJu.JsonGetString(order, "Goods");
                if (fdOrder.goodsStr == null)
                    return false;
                fdOrder.tips = GongJu.JsonGetString(order, "Tips");
                fdOrders.add(fdOrder);
            }
            _orderDao.InsertMany(fdOrders);
            return true;
        }

        /**
         * Reads the order, changes its state and re-inserts the whole row. There is no transaction
         * or try block, so if Get returns null for an unknown ID the assignment throws to the
         * caller. Every path that does not throw returns true.
         */
        public static boolean SetShopOrderState(String orderID, int newState)
        {
            FD_Order fdOrder = _orderDao.Get(orderID);
            fdOrder.state = newState;
            _orderDao.Insert(fdOrder);
            return true;
        }

        /**
         * Empties the order table through DeleteAll; no shop ID is passed.
         */
        public static void Clear()
        {
            _orderDao.DeleteAll();
        }
    }
    //Order e////////////////////////////////////////

    //GoodsGroup s////////////////////////////////////////
    public static class GoodsGroup
    {
        public static List<FD_GoodsGroup> GetShopALL(String shopID) { return _goodsGroupDao.GetShopALL(shopID); }

        /**
         * Logs the count, then every group row joined into one buffered log call.
         */
        public static void Print()
        {
            StringBuffer sb;

            List<FD_GoodsGroup> g_GoodsGroupList = _goodsGroupDao.GetALL();
            GongJu.Log("FD_GoodsGroup Count: " + g_GoodsGroupList.size());
            sb = new StringBuffer();
            for (int i = 0; i < g_GoodsGroupList.size(); i++)
            {
                sb.append(">>\n");
                sb.append(g_GoodsGroupList.get(i).toString());
            }
            GongJu.Log(sb.toString());
        }

        /**
         * Same dump for group order rows, logged as returned, without following the links.
         */
        public static void PrintLinks()
        {
            StringBuffer sb;
            List<FD_LinksInGoodsGroup> g_LinksInGoodsGroupList = _In_goodsGroupLinkDao.GetALL();
            GongJu.Log("FD_GoodsGroupLinks Count: " + g_LinksInGoodsGroupList.size());
            sb = new StringBuffer();
            for (int i = 0; i < g_LinksInGoodsGroupList.size(); i++)
            {
                sb.append(">>\n");
                sb.append(g_LinksInGoodsGroupList.get(i).toString());
            }
            GongJu.Log(sb.toString());
        }
    }
    //GoodsGroup e////////////////////////////////////////

    //Goods s////////////////////////////////////////
    public static class Goods
    {
        /**
         * Unlike the group dumps, each goods row is logged in its own call, followed by ",\n".
         */
        public static void Print()
        {
            List<FD_Goods> fdGoodsList = GetALL();
            GongJu.Log("FD_Goods Count: " + fdGoodsList.size() + "\n");

            for (int i = 0; i < fdGoodsList.size(); i++)
                GongJu.Log(fdGoodsList.get(i).toString() + ",\n");
        }
        public static List<FD_Goods> GetALL() { return _goodsDao.GetALL(); }
        public static List<FD_Goods> GetShopALL(String shopID) { return _goodsDao.GetShopALL(shopID); }
    }
    //Goods e////////////////////////////////////////

    /// <summary>
    /// 简单测试
    /// </summary>
    public static void FuncTest(Map<String, String> args)
    {
        // Inserts one fixed group row for shop "234". FuncTest2 logs the groups of that same shop,
        // so the pair shows whether a write can be read back.
        FD_GoodsGroup goodsGroup = new FD_GoodsGroup();
        goodsGroup.groupID = "123";
        goodsGroup.shopID = "234";
        goodsGroup.name = "haha";
        goodsGroup.version = "393";
        _goodsGroupDao.Insert(goodsGroup);
    }

    public static void FuncTest2()
    {
        List<FD_GoodsGroup> g_GoodsGroupList = _goodsGroupDao.GetShopALL("234");
        for (int i = 0; i < g_GoodsGroupList.size(); i++)
        {
            GongJu.Log(g_GoodsGroupList.get(i).toString());
        }
    }

    //ExAddress s////////////////////////////////////////
    public static class ExAddress
    {
        /**
         * Logs each ExAddress row as returned by GetALL, one call per row.
         */
        public static void Print()
        {
            List<FD_ExAddress> fdExAddressList = _exAddressDao.GetALL();
            for (int i = 0; i < fdExAddressList.size(); i++)
            {
                GongJu.Log(fdExAddressList.get(i).toString());
            }
        }

        /**
         * Removes the ExAddress rows of one shop. The shop's "ExAddressLink" order rows stay;
         * LinkInShop.ClearShopExAddress clears those.
         */
        public static void Clear(String shopID)
        {
            _exAddressDao.Delete(shopID);
        }

        /**
         * Saves one ExAddress row through Insert and reports any exception as false. No link row
         * is added here; LinkInShop.AddShopExAddress does that.
         */
        public static boolean SaveShopExAddress(String shopID, String exAddressID, int type, String address, int price)
        {
            try
            {
                FD_ExAddress fdExAddress = new FD_ExAddress();
                fdExAddress.id = exAddressID;
                fdExAddress.shopID = shopID;
                fdExAddress.type = type;
                fdExAddress.address = address;
                fdExAddress.price = price;
                _exAddressDao.Insert(fdExAddress);
                return true;
            }
            catch (Exception e)
            { }
            return false;
        }

        /**
         * Bulk variant. It reads "_id", "Type" (fallback 1), "Address" and "Price" (fallback 0)
         * from each object and inserts them all in one call. There is no try block, so failures
         * reach the caller, and the order rows are not touched.
         */
        public static boolean SaveShopExAddresses(String shopID, JSONArray exList)
        {
            List<FD_ExAddress> fdExAddressList = new ArrayList<>();
            for (int i = 0; i < exList.length(); i++)
            {
                JSONObject exAddress = GongJu.JsonGetObject(exList, i);

                FD_ExAddress fdExAddress = new FD_ExAddress();
                fdExAddress.id = GongJu.JsonGetString(exAddress, "_id");
                fdExAddress.shopID = shopID;
                fdExAddress.type = GongJu.JsonGetInt(exAddress, "Type", 1);
                fdExAddress.address = GongJu.JsonGetString(exAddress, "Address");
                fdExAddress.price = GongJu.JsonGetInt(exAddress, "Price", 0);
                fdExAddressList.add(fdExAddress);
            }
            _exAddressDao.InsertMany(fdExAddressList);
            return true;
        }

        /// <summary>
        /// 删除店铺的一个快递地址
        /// </summary>
        /// <param name="exAddressID">此快递地址ID</param>
        public static boolean DeleteShopExAddress(String exAddressID)
        {
            // Deletes by ID alone, since only id is set on the entity. Any ExAddressLink rows
            // naming this ID stay until LinkInShop.DeleteShopExAddress relinks them.
            try
            {
                _roomDB.runInTransaction(()->
                {
                    FD_ExAddress fdExAddress = new FD_ExAddress();
                    fdExAddress.id = exAddressID;
                    _exAddressDao.Delete(fdExAddress);
                });
                return true;
            }
            catch (Exception e)
            { }
            return false;
        }

        /// <summary>
        /// 删除店铺多个快递地址
        /// </summary>
        /// <param name="id_list">要删除的快递地址数组</param>
        public static boolean DeleteShopExAddresses(JSONArray id_list)
        {
            // Builds one ID-only entity per array element and removes them in a single DAO call.
            // An empty array passes an empty list and returns true.
            try
            {
                List<FD_ExAddress> shopExAddressList = new ArrayList<>();
                for (int i = 0; i < id_list.length(); i++)
                {
                    FD_ExAddress fdExAddress = new FD_ExAddress();
                    fdExAddress.id = GongJu.JsonGetString(id_list, i);
                    shopExAddressList.add(fdExAddress);
                }
                _exAddressDao.Delete(shopExAddressList);
                return true;
            }
            catch (Exception e)
            { }
            return false;
        }

        /**
         * Returns the ExAddress IDs in order, first to last, by starting at End and prepending
         * each predecessor. Besides the step cap, the loop stops at a missing predecessor, the
         * text "null", or a row whose upID is its own ID. Example: rows End←z, z←y, y←"null" (3
         * rows, cap 2) yield [y, z]. With no rows the cap is -1, End is absent and an empty list
         * is returned.
         */
        public static List<String> GetExAddressLink(String shopID)
        {
            List<FD_LinksInShop> fdLinksInShopList = _In_shopLinkDao.Get(shopID, "ExAddressLink");
            Map<String, String> linkID_map = new TreeMap<>();
            for(int i = 0; i < fdLinksInShopList.size(); i++)
            {
                FD_LinksInShop fdLinksInShop = fdLinksInShopList.get(i);
                // If two rows share a thisID, the TreeMap keeps the one that comes later in the
                // list.
                linkID_map.put(fdLinksInShop.thisID, fdLinksInShop.upID);
            }

            // 从End往前回溯, 步数有上限以防成环
            List<String> idList = new LinkedList<>();
            // For a well-formed chain of n items plus the End row, the cap is n, so the whole
            // chain is read.
            int maxCount = fdLinksInShopList.size() - 1;
            String nextItm = linkID_map.get("End");
            while(nextItm != null && maxCount > 0)
            {
                maxCount--;
                idList.add(0, nextItm);
                nextItm = linkID_map.get(nextItm);
                // Comparing with idList.get(0), the ID just added, catches a row that names itself
                // as its predecessor.
                if (nextItm == null || nextItm.equals(idList.get(0)) || nextItm.equals("null"))
                    break;
            }

            return idList;
        }

        /// <summary>
        /// 获取此店铺的全部快递地址
        /// </summary>
        /// <param name="shopID">查询哪个店铺的</param>
        public static List<FD_ExAddress> GetALL(String shopID)
        {
            return _exAddressDao.GetShopALL(shopID);
        }

        /**
         * 向此店铺的指定商家增加一串新的快递点
         *
         * @param shopID      在哪个店铺
         * @param oldUpID     找到这个商家并把新的快递点插入到它的后面
         * @param newExAdress 新的快递点数组
         * @return true成功, false失败.
         */
        public static boolean AddNewObjectExAddressLink(String shopID, String oldUpID, JSONArray newExAdress)
        {
            // Links a run of new ExAddress objects after oldUpID, in array order, using each
            // object's "_id" and a single InsertMany inside a transaction. End points at the last
            // new ID, each new ID at the one before it, and the first new ID at oldUpID. No
            // existing rows are deleted first, so oldUpID has to be the current last ID for the
            // order to stay one chain. Example: current end e and objects with _id m,n give End←n,
            // n←m, m←e. An empty array returns false.
            try
            {
                List<FD_LinksInShop> fdLinksInShopList = new ArrayList<>();
                int linkCount = newExAdress.length();
                if (linkCount < 1) return false;

                // 头节点
                FD_LinksInShop headLink = new FD_LinksInShop();
                headLink.shopID = shopID;
                headLink.linkKey = "ExAddressLink";
                headLink.thisID = "End";
                // The End row takes the last object's "_id", which makes the new run the tail of
                // the order.
                JSONObject goodsObj = GongJu.JsonGetObject(newExAdress, linkCount - 1);
                String goodsID = GongJu.JsonGetString(goodsObj, "_id");
                headLink.upID = goodsID;
                fdLinksInShopList.add(headLink);

                // 中间节点
                for (int i = linkCount - 1; i > 0; i--)
                {
                    JSONObject goodsObjThis = GongJu.JsonGetObject(newExAdress, i);
                    JSONObject goodsObjUp = GongJu.JsonGetObject(newExAdress, i - 1);
                    String thisID = GongJu.JsonGetString(goodsObjThis, "_id");
                    String upID = GongJu.JsonGetString(goodsObjUp, "_id");
                    FD_LinksInShop linkInShop = new FD_LinksInShop();
                    linkInShop.shopID = shopID;
                    linkInShop.linkKey = "ExAddressLink";
                    linkInShop.thisID = thisID;
                    linkInShop.upID = upID;
                    fdLinksInShopList.add(linkInShop);
                }

                // 尾节点
                FD_LinksInShop tailLink = new FD_LinksInShop();
                tailLink.shopID = shopID;
                tailLink.linkKey = "ExAddressLink";
                tailLink.thisID = GongJu.JsonGetString(GongJu.JsonGetObject(newExAdress, 0), "_id");
                tailLink.upID = oldUpID;
                fdLinksInShopList.add(tailLink);

                _roomDB.runInTransaction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        _In_shopLinkDao.InsertMany(fdLinksInShopList);
                    }
                });
                return true;
            }
            catch (Exception e)
            {}
            return false;
        }

        /**
         * 重建店铺的快递地址顺序
         *
         * @param shopID         哪一家店铺
         * @param exaddressLinkID 店铺快递地址ID的顺序
         * @return true成功, false失败.
         */
        public static boolean RecreateExAddressLink(String shopID, JSONArray exaddressLinkID)
        {
            // Same rebuild as RecreateGoodsLink over the "ExAddressLink" key. Rows are built from
            // the ID array, then the old rows for this key are deleted and the new ones inserted
            // in one transaction. The array holds plain ID strings, while
            // AddNewObjectExAddressLink reads "_id" from objects.
            try
            {
                List<FD_LinksInShop> fdLinksInShopList = new ArrayList<>();
                int linkCount = exaddressLinkID.length();
                if (linkCount < 1) return false;

                // 头节点
                FD_LinksInShop headLink = new FD_LinksInShop();
                headLink.shopID = shopID;
                headLink.linkKey = "ExAddressLink";
                headLink.thisID = "End";
                headLink.upID = exaddressLinkID.getString(linkCount - 1);
                fdLinksInShopList.add(headLink);

                // 中间节点
                for (int i = linkCount - 1; i > 0; i--)
                {
                    String thisID = exaddressLinkID.getString(i);
                    String upID = exaddressLinkID.getString(i - 1);
                    FD_LinksInShop linkInShop = new FD_LinksInShop();
                    linkInShop.shopID = shopID;
                    linkInShop.linkKey = "ExAddressLink";
                    linkInShop.thisID = thisID;
                    linkInShop.upID = upID;
                    fdLinksInShopList.add(linkInShop);
                }

                // 尾节点
                FD_LinksInShop tailLink = new FD_LinksInShop();
                tailLink.shopID = shopID;
                tailLink.linkKey = "ExAddressLink";
                tailLink.thisID = exaddressLinkID.getString(0);
                tailLink.upID = "null";
                fdLinksInShopList.add(tailLink);

                _roomDB.runInTransaction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        _In_shopLinkDao.Delete(shopID, "ExAddressLink");
                        _In_shopLinkDao.InsertMany(fdLinksInShopList);
                    }
                });
                return true;
            }
            catch (Exception e)
            { }
            return false;
        }
    }
    //ExAddress e////////////////////////////////////////

    //LinkInShop s////////////////////////////////////////
    public static class LinkInShop
    {
        /**
         * Debug dump of the ExAddress order rows for the shop ID given by the package-level Owner
         * class, not FD.Owner.
         */
        public static void PrintExAddressLinks()
        {
            String shopID = com.example.epor.task.tk_role.Owner.Er().GetShopID();
            List<FD_LinksInShop> list = _In_shopLinkDao.Get(shopID, "ExAddressLink");
            for (int i = 0; i < list.size(); i++)
            {
                GongJu.Log(list.get(i).toString());
            }
        }

        /// <summary>
        /// 向店铺快递地址顺序的最后位置添加一个新的快递地址.
        /// </summary>
        /// <param name="shopID">店铺ID</param>
        /// <param name="exAddressID">店铺新增的快递地址ID</param>
        /// <param name="endExAddressID">店铺最后的快递地址ID</param>
        /// <returns>true成功, false失败.</returns>
        public static boolean AddShopExAddress(String shopID, String exAddressID, String endExAddressID)
        {
            // Appends one ID to the ExAddress order with one InsertMany, outside runInTransaction:
            // exAddressID←endExAddressID, then End←exAddressID. A null or empty ID returns false
            // before any write. A null endExAddressID becomes the text "null", which makes the new
            // ID the first item. Example: current end k and new ID m give m←k and End←m.
            if (exAddressID == null || exAddressID.isEmpty())
                return false;
            try
            {
                List<FD_LinksInShop> fdLinksInShopList = new ArrayList<>();

                //新增链接End
                FD_LinksInShop linksInShop = new FD_LinksInShop();
                linksInShop.shopID = shopID;
                linksInShop.linkKey = "ExAddressLink";
                linksInShop.thisID = exAddressID;
                linksInShop.upID = endExAddressID;
                if (linksInShop.upID == null)
                    linksInShop.upID = "null";
                fdLinksInShopList.add(linksInShop);

                //后续链接End
                linksInShop = new FD_LinksInShop();
                linksInShop.shopID = shopID;
                linksInShop.linkKey = "ExAddressLink";
                linksInShop.thisID = "End";
                linksInShop.upID = exAddressID;
                fdLinksInShopList.add(linksInShop);

                _In_shopLinkDao.InsertMany(fdLinksInShopList);
                return true;
            }
            catch (Exception e)
            {}
            return false;
        }

        /*
         возвр. True == успешно, False == неудачно
         */
        public static boolean ClearShopExAddress(String shopID)
        {
            // Removes every ExAddressLink row of the shop and leaves the ExAddress rows
            // themselves. There is no try block, so true is the only value it returns.
            _In_shopLinkDao.Delete(shopID, "ExAddressLink");
            return true;
        }

        /**
         * 删除店铺的指定快递地址……
         *
         * @param shopID       要删除的店铺快递地址属于哪个店铺
         * @param deleteID     要删除的快递地址ID
         * @param deleteUpID   要删除的快递地址的上个快递地址ID
         * @param deleteDownID 要删除的快递地址的下个快递地址ID
         * @return true成功, false失败.
         */
        public static boolean DeleteShopExAddress(String shopID, String deleteID, String deleteUpID, String deleteDownID)
        {
            // Removes deleteID from the order and links deleteDownID back to deleteUpID in one
            // transaction. Java null marks the ends here: a null down neighbour becomes "End" and
            // a null up neighbour becomes the text "null". The text "null" passed as deleteDownID
            // is written as is. Example: order p,q,r, deleting r (up q, down null), deletes the r
            // row and updates End to End←q.
            try
            {
                _roomDB.runInTransaction(()->
                {
                    FD_LinksInShop linksInShop = new FD_LinksInShop();
                    linksInShop.shopID = shopID;
                    linksInShop.linkKey = "ExAddressLink";

                    //移除
                    linksInShop.thisID = deleteID;
                    _In_shopLinkDao.Delete(linksInShop);

                    //重连
                    linksInShop.thisID = deleteDownID;
                    if (linksInShop.thisID == null)
                        linksInShop.thisID = "End";
                    linksInShop.upID = deleteUpID;
                    if (linksInShop.upID == null)
                        linksInShop.upID = "null";
                    _In_shopLinkDao.Update(linksInShop);
                });
                return true;
            } catch (Exception e) {}
            return false;
        }

        /**
         * 移动店铺ExAddress的位置
         *
         * @param shopID       哪个店铺的移动
         * @param moveID       要移动的快递地址
         * @param moveUpID     要移动的快递地址的上级快递地址
         * @param moveDownID   要移动的快递地址的下级快递地址
         * @param targetUpID   目标位置的上级快递地址
         * @param targetDownID 目标位置的下级快递地址
         * @return true成功
         */
        public static boolean MoveShopExAddress(String shopID, String moveID, String moveUpID, String moveDownID, String targetUpID, String targetDownID)
        {
            // Same three updates as MoveShopGoods, but end positions are given as Java null
            // instead of the text "null". A null down or target-down ID becomes "End", and a null
            // up or target-up ID becomes "null". Example: p,q,r, moving p to the end (moveUp null,
            // moveDown q, targetUp r, targetDown null), writes q←"null", p←r, End←p and gives
            // q,r,p.
            try
            {
                _roomDB.runInTransaction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        FD_LinksInShop linksInShop = new FD_LinksInShop();
                        linksInShop.shopID = shopID;
                        linksInShop.linkKey = "ExAddressLink";

                        //1.旧upID <== oldDown, 移除this
                        linksInShop.thisID = moveDownID;
                        if (linksInShop.thisID == null)
                            linksInShop.thisID = "End";
                        linksInShop.upID = moveUpID;
                        if (linksInShop.upID == null)
                            linksInShop.upID = "null";
                        _In_shopLinkDao.Update(linksInShop);

                        //2.toUp <== this
                        linksInShop.thisID = moveID;
                        linksInShop.upID = targetUpID;
                        if (linksInShop.upID == null)
                            linksInShop.upID = "null";
                        _In_shopLinkDao.Update(linksInShop);

                        //3.toDown <== this
                        linksInShop.thisID = targetDownID;
                        if (linksInShop.thisID == null)
                            linksInShop.thisID = "End";
                        linksInShop.upID = moveID;
                        if (linksInShop.upID == null)
                            linksInShop.upID = "null";
                        _In_shopLinkDao.Update(linksInShop);
                    }
                });
                return true;
            }
            catch (Exception e)
            { }
            return false;
        }
    }
    //LinkInShop e////////////////////////////////////////

    //Questionnaire s////////////////////////////////////////
    public static class Questionnaire
    {
        public static void Print()
        {
            List<FD_Questionnaire> fdQuestionnaireList = _questionnaireDao.GetALL();
            for (int i = 0; i < fdQuestionnaireList.size(); i++)
            {
                GongJu.Log(fdQuestionnaireList.get(i).toString());
            }
        }

        /**
         * Empties the questionnaire table through the same DeleteAll call that Shop.Clear makes.
         */
        public static void ClearALL()
        {
            _questionnaireDao.DeleteAll();
        }

        public static List<FD_Questionnaire> Get(String shopID, int limit)
        {
            return _questionnaireDao.Get(shopID, limit);
        }

        public static List<FD_Questionnaire> Get(String shopID, String upID, int limit)
        {
            return _questionnaireDao.Get(shopID, upID, limit);
        }

        /**
         * 保存新的问卷
         * @param questionnaireID 问卷的ID
         * @param shopID 问卷属于哪个店铺
         * @param dateTime 问卷提交日期
         * @param targetTime 问卷的目标时间
         * @param targetGoods 问卷的目标商品
         * @param questions 问卷的问题
         */
        public static boolean AddQuestionnaire(String questionnaireID, String shopID, String dateTime, String targetTime, String targetGoods, String questions)
        {
            // Maps the arguments one to one onto a new row, with dateTime going to the date
            // column, and inserts it. True is returned whenever Insert does not throw.
            FD_Questionnaire fdQuestionnaire = new FD_Questionnaire();
            fdQuestionnaire.questionnaireID = questionnaireID;
            fdQuestionnaire.shopID = shopID;
            fdQuestionnaire.date = dateTime;
            fdQuestionnaire.targetTime = targetTime;
            fdQuestionnaire.targetGoods = targetGoods;
            fdQuestionnaire.questions = questions;
            _questionnaireDao.Insert(fdQuestionnaire);
            return true;
        }

        /**
         * A null list counts as success with nothing saved. Entries that are not objects, or that
         * FD_Questionnaire.From rejects, are skipped rather than treated as failure, so true comes
         * back unless something throws. InsertMany runs only when at least one entry was kept.
         */
        public static boolean SaveQuestionnaires(JSONArray questionnaireList)
        {
            if (questionnaireList == null)
                return true;

            //FD_Questionnaire
            List<FD_Questionnaire> fdQuestionnaires = new ArrayList<>();
            for (int i = 0; i < questionnaireList.length(); i++)
            {
                JSONObject questionnaire = GongJu.JsonGetObject(questionnaireList, i);
                if (questionnaire == null)
                    continue;

                FD_Questionnaire fdQuestionnaire = new FD_Questionnaire();
                if (!fdQuestionnaire.From(questionnaire))
                    continue;
                fdQuestionnaires.add(fdQuestionnaire);
            }

            if (fdQuestionnaires.size() > 0)
                _questionnaireDao.InsertMany(fdQuestionnaires);
            return true;
        }

        public static List<FD_Questionnaire> GetALL(String shopID)
        {
            return _questionnaireDao.GetShopALL(shopID);
        }
    }
    //Questionnaire e////////////////////////////////////////

    //Suggest s////////////////////////////////////////
    public static class Suggest
    {
        public static void Print()
        {
            List<FD_Suggest> fdSuggestList = _suggestDao.GetALL();
            for (int i = 0; i < fdSuggestList.size(); i++)
            {
                GongJu.Log(fdSuggestList.get(i).toString());
            }
        }

        /**
         * Empties the suggestion table. Shop.Clear does not call this DAO, so suggestions survive
         * FD.Clear unless this runs too.
         */
        public static void ClearALL()
        {
            _suggestDao.DeleteAll();
        }

        /**
         * Builds a row from the arguments and inserts it: name goes to customerName and dateTime
         * to date. Returns true whenever Insert does not throw.
         */
        public static boolean AddSuggest(String suggestID, String customerPhone, String shopID, String dateTime, String name, String content)
        {
            FD_Suggest fdSuggest = new FD_Suggest();
            fdSuggest.suggestID = suggestID;
            fdSuggest.customerPhone = customerPhone;
            fdSuggest.shopID = shopID;
            fdSuggest.date = dateTime;
            fdSuggest.customerName = name;
            fdSuggest.content = content;
            _suggestDao.Insert(fdSuggest);
            return true;
        }

        /**
         * Writes the same kind of row as AddSuggest, with the arguments in another order.
         * customerID is stored in the customerPhone column and contentFormat in content.
         */
        public static boolean SaveSuggest(String customerID, String suggestID, String shopID, String customerName, String dateTime, String contentFormat)
        {
            FD_Suggest fdSuggest = new FD_Suggest();
            fdSuggest.suggestID = suggestID;
            fdSuggest.customerPhone = customerID;
            fdSuggest.customerName = customerName;
            fdSuggest.shopID = shopID;
            fdSuggest.date = dateTime;
            fdSuggest.content = contentFormat;
            _suggestDao.Insert(fdSuggest);
            return true;
        }

        /**
         * Works like SaveQuestionnaires. A null list returns true, entries that are not objects or
         * that FD_Suggest.From rejects are skipped, and the remaining rows go in one InsertMany
         * only when at least one is left.
         */
        public static boolean SaveSuggests(JSONArray shopSuggestList)
        {
            if (shopSuggestList == null)
                return true;

            //FD_Suggest
            List<FD_Suggest> fdOrders = new ArrayList<>();
            for (int i = 0; i < shopSuggestList.length(); i++)
            {
                JSONObject suggest = GongJu.JsonGetObject(shopSuggestList, i);
                if (suggest == null)
                    continue;
                FD_Suggest fdSuggest = new FD_Suggest();
                if (fdSuggest.From(suggest))
                    fdOrders.add(fdSuggest);
            }
            if (fdOrders.size() > 0)
                _suggestDao.InsertMany(fdOrders);
            return true;
        }

        public static List<FD_Suggest> Get(String shopID, int limit)
        {
            return _suggestDao.Get(shopID, limit);
        }

        public static List<FD_Suggest> Get(String shopID, String upID, int limit)
        {
            return _suggestDao.Get(shopID, upID, limit);
        }

        public static List<FD_Suggest> GetALL(String shopID)
        {
            return _suggestDao.GetShopALL(shopID);
        }
    }
    //Suggest e////////////////////////////////////////
}
