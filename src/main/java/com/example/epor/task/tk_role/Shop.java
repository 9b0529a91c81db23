/*
 * Holds one shop's profile and its in-memory collections: goods, goods groups, delivery addresses,
 * orders, questionnaires and suggestions. These are filled from string maps and JSON arrays.
 * Profile fields come from a key/value map in the second constructor and are patched selectively
 * by Modify. Collections stay null until an Init, Relink or Add call, and the size methods for
 * groups, addresses, orders, questionnaires and suggestions report 0 while null. Every assignment
 * that replaces allGoods also rebuilds goodsGroupForALL, which doubles as the fallback for group
 * lookups. Order batches are merged by comparing string IDs at the list ends.
 */
package com.example.epor.task.tk_role;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IMap;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

// 店铺
public class Shop {
    // 状态：店铺未建立
    public static final int ST_BUILDING = 0;
    // 状态：店铺休息
    public static final int ST_RESTING = 100;
    // 状态：店铺营业
    public static final int ST_OPENING = 200;

    /** * 本地 **/
    int state; // 店铺状态 @ref {ST_*}
    /**
     * Kept within 1 to 3 when set through SetCatchNumber. The minimal constructor defaults it to
     * 3, the map constructor defaults a missing "CatchNumber" to 1, and Modify stores any parsed
     * integer.
     */
    int catchNumber; // 叫号规则 {1,2,3}
    String iconStamp; // 图标时间戳
    /**
     * Read as a flag: GetExAddressEnable reports true for any value above 0, while
     * SetExAddressEnable writes only 1 or 0.
     */
    int exAddressEnable; // 快递是否启用
    /**
     * Null until InitGoods or RelinkGoods runs, and IsGoodsInit tests exactly this. GoodsSize,
     * GetGoods, AddGoods, MoveGoods and DeleteGoods dereference it without a check.
     */
    IMap<String, Goods> allGoods; // 全部商品
    /**
     * Built over the current allGoods map, so every assignment that replaces allGoods is followed
     * by a new instance. Group lookups also return it when an index or ID does not match.
     */
    GoodsGroupForALL goodsGroupForALL; // 全部商品的默认分组
    IMap<String, GoodsGroup> goodsGroups; // 商品分组列表
    /**
     * Null until loaded. Size, position and lookup methods treat null as empty, but
     * DeleteExAddress, MoveExAddress, RelinkExAddress and ModifyExAddressList need it loaded.
     */
    IMap<String, ExAddress> allExAddresses; // 快递地址
    /**
     * Null until loaded, or until the first AddOrder or a non-empty MergeOrderList batch creates
     * it.
     */
    IMap<String, Order> orders; // 订单信息
    IMap<String, Questionnaire> questionnaires; // 消费者的问卷调查
    IMap<String, Suggest> suggests; // 消费者的意见

    /** * JSON对象 ***/
    String shopID;

    //店铺版本
    String version;
    //订单基准
    String orderOpHead;
    //快递地址基准
    String exaddress_op_head;
    //问卷调查基准
    String question_op_head;
    //意见基准
    String suggest_op_head;

    String shopName; // 店铺名称
    String telephone; // 店铺电话
    String cityStreet; // 街道名称
    String position; // 位置名称
    /**
     * Parsed by IsOpening as "HH:MM - HH:MM", with single spaces around the dash.
     */
    String openTime; // 营业时间
    String announcement; // 店铺公告

    double latitude; // 位置地址
    double longitude; // 位置地址

    /**
     * 最小数据初始化
     * @param shopID
     * @param shopName
     */
    public Shop(String shopID, String shopName) {
        // The minimal constructor leaves every collection null, so the Init methods must run
        // before goods or group calls that dereference them.
        state = ST_BUILDING; // 设定为开始态
        catchNumber = 3; // 默认编号3
        iconStamp = ""; // 图标时间戳
        exAddressEnable = 0; // 不可配送
        allGoods = null; // 全部商品
        goodsGroupForALL = null; // 全部商品分组
        goodsGroups = null; // 商品分组列表
        allExAddresses = null; // 全部配送地址
        orders = null; // 订单列表
        questionnaires = null; // 调查问卷
        suggests = null; // 意见列表
        // ***
        this.shopID = shopID; // 店铺ID
        this.shopName = shopName; // 店铺名称
        // exaddress_op_head, question_op_head and suggest_op_head are not assigned here and keep
        // Java's default null, unlike orderOpHead, which starts empty.
        version = ""; // 版本
        orderOpHead = ""; // 订单基准
        telephone = null; // 店铺电话
        cityStreet = null; // 街道名称
        position = null; // 位置名称
        openTime = null; // 营业时间
        announcement = null; // 店铺公告
        latitude = 0; // 位置地址
        longitude = 0; // 位置地址
    }

    /**
     * 构建新店铺
     * @param shopID 店铺ID
     * @param field 店铺数据编码
     */
    public Shop(String shopID, Map<String, String> field) {
        // Collections are not assigned here either, so they stay null until an Init, Relink or Add
        // call.
        this.shopID = shopID; // 店铺ID
        // Missing keys fall back to defaults: "0" for state, "1" for the catch rule and empty
        // strings for text. A present but non-numeric value for State, CatchNumber,
        // ExAddressEnable, Latitude or Longitude makes Integer.valueOf or Double.valueOf throw
        // NumberFormatException.
        state = Integer.valueOf(field.getOrDefault("State", "0")); // 状态
        shopName = field.getOrDefault("ShopName", ""); // 店铺名称
        version = field.getOrDefault("Version", ""); // 版本
        catchNumber = Integer.valueOf(field.getOrDefault("CatchNumber", "1")); // 叫号规则
        iconStamp = field.getOrDefault("IconStamp", ""); // 图标时间戳
        exaddress_op_head = field.getOrDefault("ExAddressOpHead", ""); // 快递地址基准
        orderOpHead = field.getOrDefault("OrderOpHead", ""); // 订单基准
        question_op_head = field.getOrDefault("QuestionnaireOpHead", ""); // 问卷调查基准
        suggest_op_head = field.getOrDefault("SuggestOpHead", ""); // 意见基准
        telephone = field.getOrDefault("Telephone", ""); // 店铺电话
        cityStreet = field.getOrDefault("CityStreet", ""); // 街道名称
        position = field.getOrDefault("Position", ""); // 位置名称
        openTime = field.getOrDefault("OpenTime", ""); // 营业时间 "09:00 - 10:00"
        announcement = field.getOrDefault("Announcement", ""); // 店铺公告
        // Looked up with a null default, so an absent key leaves exAddressEnable at its field
        // default 0 instead of parsing anything.
        String exAddressEnable_str = field.getOrDefault("ExAddressEnable", null);
        if (exAddressEnable_str!=null)
            exAddressEnable = Integer.valueOf(exAddressEnable_str); // 启用快递

        // Same pattern for coordinates: an absent key keeps 0.0.
        String lat = field.getOrDefault("Latitude", null); // 纬度
        String lng = field.getOrDefault("Longitude", null); // 经度
        if (lat!=null) latitude = Double.valueOf(lat);
        if (lng!=null) longitude = Double.valueOf(lng);
    }

    /**
     * 商家修改店铺信息以后
     * @param field
     */
    public void Modify(Map<String, String> field) {
        // Only keys present with a non-null value overwrite a field; absent keys keep the current
        // value, so an empty map changes nothing. Version and the op-head fields are never touched
        // here.
        String st;
        st = field.getOrDefault("State", null); // 状态
        // Stored as parsed, without the 0/100/200 filter that SetState applies. For example,
        // "State":"150" leaves state at 150, which IsOpening then treats as not open.
        if (st!=null) state = Integer.valueOf(st);

        st = field.getOrDefault("CatchNumber", null); // 叫号规则
        // Likewise, any integer is accepted here, not just 1 to 3.
        if (st!=null) catchNumber = Integer.valueOf(st);

        st = field.getOrDefault("ShopName", null); // 店铺名称
        if (st!=null) shopName = st;

        st = field.getOrDefault("IconStamp", null); // 图标时间戳
        if (st!=null) iconStamp = st; // 头像

        st = field.getOrDefault("Telephone", null); // 店铺电话
        if (st!=null) telephone = st;

        st = field.getOrDefault("OpenTime", null); // 营业时间 "09:00 - 18:00"
        if (st!=null) openTime = st;

        st = field.getOrDefault("CityStreet", null); // 街道名称
        if (st!=null) cityStreet = st;

        st = field.getOrDefault("Position", null); // 位置名称
        if (st!=null) position = st;

        st = field.getOrDefault("Announcement", null); // 店铺公告
        if (st!=null) announcement = st;

        st = field.getOrDefault("Latitude", null); // 纬度
        // A non-numeric value throws NumberFormatException partway through, and the fields
        // assigned above it stay changed.
        if (st!=null) latitude = Double.valueOf(st);
        st = field.getOrDefault("Longitude", null); // 经度
        if (st!=null) longitude = Double.valueOf(st);


        st = field.getOrDefault("ExAddressEnable", null); // 启用快递
        if (st!=null) exAddressEnable = Integer.valueOf(st);

    }

    /**
     * 是否初始过商品列表
     * @return
     */
    public boolean IsGoodsInit() {
        // True after InitGoods or any RelinkGoods call, even one that leaves an empty list; false
        // after either constructor until then.
        return allGoods!=null;
    }
    /**
     * 载入全店商品
     * @param iJson 商品码
     */
    public void InitGoods(IMap<String, Goods> iJson) {
        // The map is stored as given, and the all-goods group is rebuilt over it so both views
        // refer to this same map.
        allGoods = iJson;
        // 关联全部分区
        goodsGroupForALL = new GoodsGroupForALL(shopID, allGoods);
    }

    /**
     * 是否初始过商品分组
     * @return
     */
    public boolean IsGoodsGroupInit() {
        return goodsGroups!=null;
    }
    /**
     * 载入店铺商品分组表
     * @param iJson
     */
    public void InitGoodsGroup(IMap<String, GoodsGroup> iJson) {
        // Stored as given. GetGoodsGroup, AddGoodsGroup, DeleteGoodsGroup and MoveGoodsGroup
        // dereference it without a null check.
        goodsGroups = iJson;
    }

    /**
     * 设定快递地址库
     * @param iJson
     */
    public void InitExAddress(IMap<String, ExAddress> iJson) {
        allExAddresses = iJson;
    }


    /**
     * 按新的ID顺序重新关联商品
     * @param set
     */
    public void RelinkGoods(JSONArray set) {
        // Rebuilds allGoods in the order of the ID array. Existing Goods objects are reused by ID,
        // unknown IDs get a new Goods holding only its ID, and goods not listed are dropped.
        // Example: current [a, b, c] with set ["c","a","d"] gives [c, a, d], where d is a
        // placeholder and b is removed.
        IMap<String, Goods> sindex = new IMap<>();

        int size = set.length();

        // 尚未初始化时先建立空列表
        if (size>0&&allGoods==null) {
            allGoods = new IMap<>();
            goodsGroupForALL = new GoodsGroupForALL(shopID, allGoods);
        }

        for (int i=0;i<size;i++) {
            String goodsID = GongJu.JsonGetString(set, i);
            Goods info = allGoods.GetV(goodsID);
            // 商品不存在，只能创建新的商品，这个仅仅只提供商品ID
            if (info == null)
                info = new Goods(goodsID);

            sindex.PushBack(goodsID, info);
        }

        // 最终绑定的列表
        allGoods = sindex;
        // Rebuilt after the swap because the previous instance was built over the old map.
        goodsGroupForALL = new GoodsGroupForALL(shopID, allGoods);
    }
    /**
     * Same rebuild as RelinkGoods but for groups: existing groups are kept by ID, unknown IDs
     * become new GoodsGroup placeholders and unlisted groups are dropped. There is no all-goods
     * group to refresh here.
     */
    public void RelinkGoodsGroup(JSONArray set) {
        // 按新的ID顺序重新关联商品分组
        IMap<String, GoodsGroup> sindex = new IMap<>();

        int size = set.length();

        // 尚未初始化时先建立空列表
        if (size>0&&goodsGroups==null)
            goodsGroups = new IMap<>();

        for (int i=0;i<size;i++) {
            String goodsGroupID = GongJu.JsonGetString(set, i);
            GoodsGroup info = goodsGroups.GetV(goodsGroupID);
            // 分组不存在，只能创建新的分组，这个仅仅只提供分组ID
            if (info == null)
                info = new GoodsGroup(goodsGroupID);

            sindex.PushBack(goodsGroupID, info);
        }

        // 最终绑定的列表
        goodsGroups = sindex;
    }
    /**
     * 是否开放营业
     * @return
     */
    public boolean IsOpening() {
        // Open only when state is ST_OPENING and the current hour and minute fall inside openTime,
        // with both ends inclusive to the minute.
        if (state!=ST_OPENING)
            return false;
        if (this.openTime==null)
            return false;
        // {起始时间} - {结束时间}
        String[] r = this.openTime.split(" ");
        if (r.length<3)
            return false;

        String t[] = r[0].split(":");
        String dt[] = r[2].split(":");
        if (t.length<2||dt.length<2)
            return false;

        // compare
        int hour;
        int minutes;

        int shour;
        int sminutes;

        try {
            shour = Integer.valueOf(t[0]);
            sminutes = Integer.valueOf(t[1]);

            hour = Integer.valueOf(dt[0]);
            minutes = Integer.valueOf(dt[1]);
        }catch (Exception e){
            return false;
        }

        // Uses the JVM's default time zone and ignores seconds.
        Calendar cd = Calendar.getInstance();
        int n_hour = cd.get(Calendar.HOUR_OF_DAY);
        int n_minute = cd.get(Calendar.MINUTE);

        // 起始时间</结束时间
        if (n_hour>=shour&&n_hour<=hour) {
            if (n_hour==shour&&n_minute<sminutes)
                return false;
            if (n_hour==hour&&n_minute>minutes)
                return false;
            return true;
        }
        return false;
    }


    /* ShopID *********************************************************************** */
    public String GetID() {
        return shopID;
    }
    public void SetID(String id) {
        shopID = id;
    }


    /* OPEN *********************************************************************** */
    // 获取状态
    public int GetState() {
        return state;
    }
    public void SetState(int st) {
        // Only the three ST_* values are accepted; any other number leaves the state unchanged.
        switch (st) {
            case 0:
                state = ST_BUILDING;
                break;
            case 100:
                state = ST_RESTING;
                break;
            case 200:
                state = ST_OPENING;
                break;
        }
    }

    /* GET *********************************************************************** */
    // 设置叫号规则
    public void SetCatchNumber(int cn) {
        // Values outside 1 to 3 are ignored, keeping the previous rule.
        switch (cn) {
            case 1:
                catchNumber = 1;
                break;
            case 2:
                catchNumber = 2;
                break;
            case 3:
                catchNumber = 3;
                break;
        }
    }
    public int GetCatchNumber() {
        return catchNumber;
    }

    // 设置店铺名称
    public void SetName(String name) { shopName = name; }
    public String GetName() {
        return shopName;
    }

    // 图标时间戳
    public String GetIconStamp() {
        return iconStamp;
    }
    public void SetIconStamp(String ist) {
        iconStamp = ist;
    }

    // 设置联系电话
    public String GetTelephone() {
        return telephone;
    }
    public void SetTelephone(String t) {
        telephone = t;
    }

    // 设置营业时间
    public String GetOpenTime() { return openTime; }
    public void SetOpenTime(String ot) { openTime = ot; }

    // 街道名称
    public String GetCityStreet() { return cityStreet; }
    public void SetCityStreet(String sc) { cityStreet = sc; }

    // 位置名称
    public String GetPosition() { return position; }
    public void SetPosition(String p) { position = p; }

    // 店铺公告
    public String GetAnnouncement() { return announcement; }
    public void SetAnnouncement(String a) { announcement = a; }

    // 获取版本
    public String GetVersion() {
        return version;
    }
    public void SetVersion(String v) { version = v; }
    // 获取订单基准
    public String GetOrderOpHead(){ return orderOpHead; }
    public void SetOrderOpHead(String v) {
        orderOpHead = v;
    }
    // 获取快递地址基准
    public String GetExAddressOpHead() {
        return exaddress_op_head;
    }
    public void SetExAddressOpHead(String v) {
        exaddress_op_head = v;
    }
    // 获取问卷调查基准
    public String GetQuestionnaireOpHead() {
        return question_op_head;
    }
    public void SetQuestionnaireOpHead(String v) {
        question_op_head = v;
    }
    // 获取意见基准
    public String GetSuggestOpHead() {
        return suggest_op_head;
    }
    public void SetSuggestOpHead(String v) {
        suggest_op_head = v;
    }

    //获取纬度
    public double GetLatitude() {
        return latitude;
    }
    //获取经度
    public double GetLongitude() {
        return longitude;
    }
    // 设置纬度
    public void SetLatitude(double lat) { latitude=lat; }
    // 设置经度
    public void SetLongitude(double lng) { longitude=lng; }

    // 获取配送状态
    public boolean GetExAddressEnable() {
        // Any positive stored value counts as enabled, since Modify and the map constructor can
        // store numbers other than 1.
        return exAddressEnable > 0;
    }
    // 配送状态
    public void SetExAddressEnable(boolean isWork) {
        if (isWork)
            exAddressEnable = 1;
        else
            exAddressEnable = 0;
    }

    // 取得全部商品的大小
    public int GoodsSize() {
        // Throws NullPointerException while goods are unloaded, so check IsGoodsInit first.
        return allGoods.Size();
    }
    // 获取某一件商品
    public Goods GetGoods(int pos) {
        // Out-of-range positions return null before reaching the map, but the goods list itself
        // must be loaded.
        if (pos<0||pos>=allGoods.Size())
            return null;
        return allGoods.GetV(pos);
    }
    public Goods GetGoods(String id) {
        return allGoods.GetV(id);
    }
    public int GetGoodsIndex(String GoodsID) {
        return allGoods.GetI(GoodsID);
    }
    // 获取所有的商品分组
    public int GoodsGroupSize() {
        if (goodsGroups==null)
            return 0;
        return goodsGroups.Size();
    }
    public int ExAddressSize() {
        if (allExAddresses==null)
            return 0;
        return allExAddresses.Size();
    }
    // 查找商品分组
    public GoodsGroup GetGoodsGroup(int pos) {
        // Any position outside the group list, including -1, returns the all-goods group, so -1
        // works as a selector for it. goodsGroups must be loaded, because the range check
        // dereferences it.
        if (pos<0 || pos>=goodsGroups.Size())
            return goodsGroupForALL;
        return goodsGroups.GetV(pos);
    }
    public ExAddress GetExAddress(int pos) {
        // A missing list, a negative position and a position past the end all give null.
        if (allExAddresses==null)
            return null;
        if (pos<0)
            return null;
        if (pos>=allExAddresses.Size())
            return null;
        return allExAddresses.GetV(pos);
    }

    // 取出某一个快递
    public ExAddress GetExAddress(String addressID) {
        if (allExAddresses==null)
            return null;
        return allExAddresses.GetV(addressID);
    }
    // 取出某一个快递ID的位置
    public int GetExAddressPosition(String addressID){
        if (allExAddresses==null)
            return -1;
        // Any negative result from GetI is normalised to -1, which is also returned when no list
        // is loaded.
        int re = allExAddresses.GetI(addressID);
        if (re<0)
            return -1;
        return re;
    }

    // 删除一个可以配送的地址
    public ExAddress DeleteExAddress(String addressID) {
        // Needs a loaded list and returns whatever IMap.Delete yields for the ID.
        return allExAddresses.Delete(addressID);
    }
    // 移动快递地址位置
    public boolean MoveExAddress(int srcPos,int desPos) {
        return allExAddresses.Move(srcPos,desPos);
    }

    // 获取商品分组
    public GoodsGroup GetGoodsGroup(String id) {
        // A null or unmatched ID yields the all-goods group rather than null, as long as goods
        // were loaded so that group exists. A non-null ID needs goodsGroups loaded.
        if (id==null)
            return goodsGroupForALL;
        GoodsGroup ret = goodsGroups.GetV(id);
        if (ret==null)
            return goodsGroupForALL;
        return ret;
    }
    // 插入某一个类别
    public boolean AddGoodsGroup(GoodsGroup goodsGroup) {
        // Success is judged only by whether PushBack returns a non-null value.
        GoodsGroup d = goodsGroups.PushBack(goodsGroup.GetID(), goodsGroup);
        if (d==null)
            return false;
        return true;
    }
    public GoodsGroup DeleteGoodsGroup(String GoodsGroupID) {
        return goodsGroups.Delete(GoodsGroupID);
    }

    public boolean MoveGoodsGroup(int srcID, int desID) {
        return goodsGroups.Move(srcID, desID);
    }


    // 添加商品
    public boolean AddGoods(Goods g) {
        // Same contract as AddGoodsGroup; goods must be loaded.
        Goods go = allGoods.PushBack(g.GetID(), g);
        // 失败
        if (go==null)
            return false;
        // 成功
        return true;
    }
    // 转移商品位置
    public boolean MoveGoods(int srcID, int desID) {
        return allGoods.Move(srcID, desID);
    }
    public boolean DeleteGoods(String GoodsID) {
        // Reports false whenever IMap.Delete returns null.
        Goods go = allGoods.Delete(GoodsID);
        if (go==null)
            return false;
        return true;
    }


    /* *********************************************************************** */
    // 辅助
    public int OrderSize() {
        if (orders==null)
            return 0;
        return orders.Size();
    }
    public void ClearOrder() {
        // A null list stays null rather than becoming empty, and OrderSize returns 0 either way.
        if (orders==null)
            return;
        orders = new IMap<>();
    }
    public void ClearExAddress() {
        // Same rule as ClearOrder: only a loaded list is replaced with an empty one.
        if (allExAddresses==null)
            return;
        allExAddresses = new IMap<>();
    }


    /**
     * 初始化新快递
     * @param sortID
     * @param addrs
     */
    public void InitExAddress(JSONArray sortID, JSONArray addrs) {
        // Nothing changes when either array is null or the sort array is empty, so the previous
        // address list stays in place.
        if (addrs==null||sortID==null||sortID.length()<=0)
            return;

        // Addresses are first parsed into a TreeMap keyed by ID, so a repeated ID keeps the last
        // parsed entry. They are then emitted in the order of sortID.
        Map<String, ExAddress> es = new TreeMap<>();
        IMap<String, ExAddress> addressIMap = new IMap<>();

        // 解析快递地址
        for (int i=0;i<addrs.length();i++) {
            JSONObject addr = GongJu.JsonGetObject(addrs, i);
            // Parsing stops at the first entry that is not an object, and later entries are
            // skipped.
            if (addr==null)
                break;
            ExAddress exAddr = new ExAddress();
            exAddr.From(addr);
            es.put(exAddr.GetID(), exAddr);
        }

        // 按顺序构造
        for (int i=0;i<sortID.length();i++) {
            String addrID = GongJu.JsonGetString(sortID, i);
            // An ID in sortID with no parsed address gets null from the TreeMap, and that null is
            // pushed under the ID. Parsed addresses not named in sortID are left out of the new
            // list.
            ExAddress exAddr = es.get(addrID);
            addressIMap.PushBack(addrID, exAddr);
        }
        allExAddresses = addressIMap;
    }

    // ---
    public void RelinkExAddress(JSONArray rIdx) {
        // Reorders loaded addresses by the given IDs and drops those absent from rIdx. Unlike
        // RelinkGoods it makes no placeholder, so an unknown ID stores whatever GetV returns for
        // it. A loaded list is required.
        IMap<String, ExAddress> sindex = new IMap<>();

        for (int i=0;i<rIdx.length();i++) {
            String exAddressID = GongJu.JsonGetString(rIdx, i);
            ExAddress info = allExAddresses.GetV(exAddressID);

            sindex.PushBack(exAddressID, info);
        }

        // 最终绑定的列表
        allExAddresses = sindex;
    }

    /* 订单 ORDER *********************************************************************** */
    public Order GetOrder(int pos) { return orders.GetV(pos); }
    /**
     * Needs orders loaded; there is no null check, as with the position overload.
     */
    public Order GetOrder(String orderID) { return orders.GetV(orderID); }

    public void InitOrder(JSONArray orderJsons) {
        // A null array keeps the current orders. Otherwise the list is fully replaced, and parsing
        // stops at the first non-object entry.
        if (orderJsons==null)
            return;

        IMap<String, Order> addressIMap = new IMap<>();
        // 解析订单
        for (int i=0;i<orderJsons.length();i++) {
            JSONObject addr = GongJu.JsonGetObject(orderJsons, i);
            if (addr==null)
                break;
            Order order = new Order(shopID);
            // Each order is created with the shop ID and then receives this shop while parsing its
            // JSON.
            order.From(this, addr);
            addressIMap.PushBack(order.GetID(), order);
        }
        orders = addressIMap;
    }
    /**
     * 初始化订单
     * @param iOrders 带有顺序
     */
    public void InitOrder(IMap<String, Order> iOrders) {
        orders = iOrders;
    }
    /**
     * Copies orders in the map's key iteration order, then pushes them in reverse. With a TreeMap
     * keyed "o1","o2","o3" the result is o3, o2, o1. Entries are keyed by each order's own GetID,
     * not by the map key.
     */
    public void InitOrder(Map<String, Order> jsonSort) {
        // 顺序存储
        List<Order> orderList = new ArrayList<>();
        for (Object rID : jsonSort.keySet()) {
            Order info = jsonSort.get(rID.toString());
            orderList.add(info);
        }

        // 倒序重建
        orders = new IMap<>();
        for (int i=orderList.size()-1;i>=0;i--) {
            Order info = orderList.get(i);
            orders.PushBack(info.GetID(), info);
        }
    }
    /* 唯一插入 *********************************************************************** */
    public boolean AddExAddress(ExAddress addr) {
        // A shop synced with no address yet has no list: the first added address creates it.
        if (allExAddresses==null)
            allExAddresses = new IMap<>();
        // True only when PushBack returns the very instance that was passed; any other returned
        // value, including null, reports false.
        ExAddress oaddr = allExAddresses.PushBack(addr.GetID(), addr);
        if (oaddr == addr)
            return true;
        return false;
    }


    /* *********************************************************************** */
    /**
     * 新增快递
     * @param exAddrs
     */
    public void AddNewExAddressList(JSONArray exAddrs) {
        // Parses the whole batch first, stopping at the first non-object entry, then merges it
        // into the stored list with a single PushBack call.
        IMap<String, ExAddress> addNodes = new IMap<>();

        for (int i=0;i<exAddrs.length();i++) {
            JSONObject addr = GongJu.JsonGetObject(exAddrs, i);
            if (addr==null)
                break;
            ExAddress exAddr = new ExAddress();
            exAddr.From(addr);
            addNodes.PushBack(exAddr.GetID(), exAddr);
        }

        // An empty batch returns before touching allExAddresses. A non-empty batch creates the
        // list when none is loaded yet.
        if (addNodes.Size()<=0)
            return;
        if (allExAddresses==null)
            allExAddresses = new IMap<>();
        allExAddresses.PushBack(addNodes, true);
    }
    /**
     * Creates the list lazily, so a first order works on a shop with none loaded.
     */
    public void AddOrder(Order order) {
        if (orders==null)
            orders = new IMap<>();

        orders.PushBack(order.GetID(), order);
    }
    /**
     * Merges a batch by comparing order IDs at both ends with String.compareTo, which is
     * lexicographic, so "o10" sorts before "o9". Parsing stops at the first non-object entry, and
     * an empty batch changes nothing.
     */
    public void MergeOrderList(JSONArray oinfos) {
        //---
        IMap<String, Order> orderIdxs = new IMap<>();
        // 解析订单
        for (int i=0;i<oinfos.length();i++) {
            JSONObject addr = GongJu.JsonGetObject(oinfos, i);
            if (addr==null)
                break;
            Order order = new Order(shopID);
            order.From(this, addr);
            orderIdxs.PushBack(order.GetID(), order);
        }

        if (orderIdxs.Size()<=0)
            return;

        //----
        // 比较新旧列表首尾订单ID，决定合并方式
        Order headID = orderIdxs.GetV(0);
        Order tailID = orderIdxs.GetV(orderIdxs.Size()-1);

        // A shop holding no order yet (its first order arrives) takes the batch as its list; else
        // both ends of the current list are compared below.
        if (orders==null || orders.Size()<=0) {
            orders = orderIdxs;
            return;
        }
        Order originHead = orders.GetV(0);
        Order originTail = orders.GetV(orders.Size()-1);


        // Example with current [o5, o3]. Batch [o7, o4] has a greater head and a tail not below
        // o3, so the current list is pushed onto the batch and the batch becomes the list. Batch
        // [o7, o1] has a greater head but a lower tail, so the batch alone replaces the list.
        // Batch [o4, o2] has a head not above o5, so it is pushed onto the current list.
        if (headID.GetID().compareTo(originHead.GetID())>0) {
            if (tailID.GetID().compareTo(originTail.GetID())>=0) {
                // 新列表在前，接上原列表
                orderIdxs.PushBack(orders, false);
                orders = orderIdxs;
            }
            else {
                // base
                orders = orderIdxs;
            }
        }else {
            // 追加到原列表
            orders.PushBack(orderIdxs, true);
        }
    }

    /* *********************************************************************** */
    public void ModifyExAddressList(JSONArray exAddrs) {
        // Passes each parsed address to ReValue under its ID, stopping at the first non-object
        // entry. Needs a loaded list.
        for (int i=0;i<exAddrs.length();i++) {
            JSONObject addr = GongJu.JsonGetObject(exAddrs, i);
            if (addr==null)
                break;
            ExAddress exAddr = new ExAddress();
            exAddr.From(addr);
            allExAddresses.ReValue(exAddr.GetID(), exAddr);
        }
    }
    /**
     * A freshly parsed Order is handed to ReValue under its ID, whereas ChangeSuggest updates the
     * existing object. Needs orders loaded and stops at the first non-object entry.
     */
    public void ModifyOrderList(JSONArray oinfos) {
        for (int i=0;i<oinfos.length();i++) {
            JSONObject addr = GongJu.JsonGetObject(oinfos, i);
            if (addr==null)
                break;
            Order order = new Order(shopID);
            order.From(this, addr);
            orders.ReValue(order.GetID(), order);
        }
    }


    /* 问卷调查 *********************************************************************** */
    public int QuestionnaireSize() {
        if (questionnaires==null)
            return 0;
        return questionnaires.Size();
    }
    // by position
    public Questionnaire GetQuestionnaire(int pos) { return questionnaires.GetV(pos); }
    // by ID
    public Questionnaire GetQuestionnaire(String id) { return questionnaires.GetV(id); }
    // 一个人提交了问卷调查
    public void AddQuestionnaire(Questionnaire questionnaire) {
        // Created lazily so a first submission works on a shop whose list was never loaded.
        if (questionnaires==null) {
            questionnaires = new IMap<>();
        }
        // 放入
        questionnaires.PushBack(questionnaire.GetID(), questionnaire);
    }
    // 放入多份问卷调查
    public void AddQuestionnaire(List<Questionnaire> questionAddList) {
        // Same lazy creation, after which entries are pushed in list order.
        if (this.questionnaires==null)
            this.questionnaires = new IMap<>();

        for (int i=0;i<questionAddList.size();i++) {
            Questionnaire info = questionAddList.get(i);
            this.questionnaires.PushBack(info.GetID(), info);
        }
    }
    // 唯一添加
    public void AddQuestionnaire(JSONArray infos) {
        // A null array is ignored. Entries are parsed in order and added together through the list
        // overload.
        if (infos==null)
            return;
        List<Questionnaire> setAssignList = new ArrayList<>();

        for (int i=0;i<infos.length();i++) {
            JSONObject jsonObject = GongJu.JsonGetObject(infos, i);
            Questionnaire info = new Questionnaire();
            info.From(jsonObject);

            setAssignList.add(info);
        }
        AddQuestionnaire(setAssignList);
    }

    // 排序
    public void ReSortQuestionnaire() {
        // Does nothing when no list is loaded; the ordering rule belongs to IMap.ReSort.
        if (questionnaires==null)
            return;
        questionnaires.ReSort();
    }
    // 绑定一份问卷调查列表
    public void InitQuestionnaire(JSONArray quIDLink) {
        // A null array sets the list to null, so QuestionnaireSize reports 0. Any other array
        // replaces the list fully rather than merging into it.
        if (quIDLink==null) {
            questionnaires = null;
            return;
        }
        IMap<String, Questionnaire> index = new IMap<>();

        for (int i=0;i<quIDLink.length();i++) {
            JSONObject jsonObject = GongJu.JsonGetObject(quIDLink, i);
            Questionnaire info = new Questionnaire();
            info.From(jsonObject);

            index.PushBack(info.GetID(), info);
        }
        questionnaires = index;
    }
    /**
     * 指向一个问卷调查的链表
     * @param index
     */
    public void InitQuestionnaire(IMap<String, Questionnaire> index) {
        this.questionnaires = index;
    }

    /* 意见 *********************************************************************** */
    public int SuggestSize() {
        if (suggests==null)
            return 0;
        return suggests.Size();
    }
    // by position
    public Suggest GetSuggest(int pos) { return suggests.GetV(pos); }
    // by ID
    public Suggest GetSuggest(String suggestID) { return suggests.GetV(suggestID); }


    // 一个人提交了意见
    public void AddSuggest(Suggest info) {
        // Same lazy creation as AddQuestionnaire.
        if (suggests==null) {
            suggests = new IMap<>();
        }
        // 放入
        suggests.PushBack(info.GetID(), info);
    }
    // 放入超过一个人的意见
    public void AddSuggest(List<Suggest> infos) {
        if (this.suggests==null)
            this.suggests = new IMap<>();

        for (int i=0;i<infos.size();i++) {
            Suggest info = infos.get(i);
            this.suggests.PushBack(info.GetID(), info);
        }
    }
    // 唯一添加
    public void AddSuggest(JSONArray infos) {
        // Unlike the questionnaire overload there is no null check here, so infos must be
        // non-null.
        List<Suggest> setAssignList = new ArrayList<>();
        for (int i=0;i<infos.length();i++) {
            JSONObject jsonObject = GongJu.JsonGetObject(infos, i);
            Suggest info = new Suggest();
            info.From(jsonObject);

            setAssignList.add(info);
        }
        AddSuggest(setAssignList);
    }

    /**
     * 改变了意见的状态
     * @param infos
     */
    public void ChangeSuggest(JSONArray infos) {
        // Updates only suggestions already held: entries without "_id", or with an ID not in the
        // list, are skipped. A match is refreshed in place through From, so other references to
        // that Suggest see the change. Needs suggests loaded.
        for (int i=0;i<infos.length();i++) {
            JSONObject jsonObject = GongJu.JsonGetObject(infos, i);
            String rID = GongJu.JsonGetString(jsonObject, "_id", null);
            if (rID==null)
                continue;

            Suggest oinfo = suggests.GetV(rID);
            if (oinfo==null)
                continue;

            oinfo.From(jsonObject);
        }
    }

    // 排序
    public void ReSortSuggest() {
        if (suggests==null)
            return;
        suggests.ReSort();
    }

    /**
     * 载入全部意见
     * @param jsons 顺序
     */
    public void InitSuggest(JSONArray jsons) {
        // Same rule as InitQuestionnaire: null clears the list to null, and any other array fully
        // replaces it.
        if (jsons==null) {
            suggests = null;
            return;
        }
        IMap<String, Suggest> index = new IMap<>();

        for (int i=0;i<jsons.length();i++) {
            JSONObject jsonObject = GongJu.JsonGetObject(jsons, i);
            Suggest info = new Suggest();
            info.From(jsonObject);

            index.PushBack(info.GetID(), info);
        }
        suggests = index;
    }
    /**
     * 初始化意见
     * @param iSuggests
     */
    public void InitSuggest(IMap<String, Suggest> iSuggests) {
        suggests = iSuggests;
    }

    /* *********************************************************************** */
    @Override
    public String toString() {
        // Builds a JSON-like summary in which every value, numbers included, is written as a
        // quoted string, e.g. "State":"200". Null text fields print as "null". QuestionVersion and
        // SuggestVersion carry the op heads, and the express-address op head is not written.
        StringBuffer sb = new StringBuffer(1024);
        sb.append("{");
        sb.append(String.format("\"ShopID\":\"%s\",", shopID));
        sb.append(String.format("\"Version\":\"%s\",", version));
        sb.append(String.format("\"State\":\"%d\",", state));
        sb.append(String.format("\"OrderOpHead\":\"%s\",", orderOpHead));
        sb.append(String.format("\"QuestionVersion\":\"%s\",", question_op_head));
        sb.append(String.format("\"SuggestVersion\":\"%s\",", suggest_op_head));
        sb.append(String.format("\"ShopName\":\"%s\",", shopName));
        sb.append(String.format("\"IconStamp\":\"%s\",", iconStamp));
        sb.append(String.format("\"Telephone\":\"%s\",", telephone));
        sb.append(String.format("\"OpenTime\":\"%s\",", openTime));
        sb.append(String.format("\"CityStreet\":\"%s\",", cityStreet));
        sb.append(String.format("\"Position\":\"%s\",", position));
        sb.append(String.format("\"Announcement\":\"%s\",", announcement));
        sb.append(String.format("\"Lat\":\"%s\",", String.valueOf(latitude)));
        sb.append(String.format("\"Lng\":\"%s\",", String.valueOf(longitude)));
        sb.append(String.format("\"ExAddressEnable\":\"%s\",", String.valueOf(exAddressEnable)));
        sb.append(String.format("\"CatchNumber\":\"%d\",", catchNumber));

        // 各列表大小
        sb.append(String.format("\"GroupSize\":\"%d\",", goodsGroups!=null?goodsGroups.Size():0));
        sb.append(String.format("\"GoodsSize\":\"%d\",", allGoods!=null?allGoods.Size():0));
        sb.append(String.format("\"OrderSize\":\"%d\",", orders!=null?orders.Size():0));
        // Group, goods and order sizes are always written, even as 0, while these two sizes appear
        // only when non-empty.
        if (questionnaires!=null&&questionnaires.Size()>0)
            sb.append(String.format("\"QuestionnaireSize\":\"%d\",", questionnaires.Size()));
        if (suggests!=null&&suggests.Size()>0)
            sb.append(String.format("\"SuggestSize\":\"%d\",", suggests.Size()));

        // 删除一个逗号
        if (sb.charAt(sb.length()-1)==',')
            sb.deleteCharAt(sb.length()-1);
        sb.append("}");
        return sb.toString();
    }
}
