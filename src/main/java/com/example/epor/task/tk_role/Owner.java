/*
 * Holds the owner's profile, session, location and shops as one process-wide instance reached
 * through Er(), which creates it on first call. The constructor and ReInit read profile fields
 * from FD.Owner.GetOwner() with empty-string defaults. They then build the selected shop with
 * Part.NewShop, falling back to an empty placeholder shop, so the shop map holds exactly one entry
 * afterwards. SetShopID can later give that placeholder its real key, and AddShop adds shops by
 * ID. GoBackstage sets a one-minute deadline, and IsShouldPasswordLogin reports once it has
 * passed.
 */
package com.example.epor.task.tk_role;

import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IMap;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.task.tk_all.Part;
import com.example.epor.task.tk_motion.At;

import java.util.List;
import java.util.Map;

public class Owner {
    private static Owner _owner;

    /**
     * -1 means no deadline; otherwise it holds epoch milliseconds after which a password login is
     * due.
     */
    private long needLoginTimeStamp = -1;

    public static Owner Er() {
        if (_owner == null)
            _owner = new Owner();
        return _owner;
    }

    /**
     * Swaps in a fresh instance whose constructor rereads stored owner data. Callers still holding
     * the old Owner keep its old state.
     */
    public static void Clear() {
        _owner = new Owner();
    }

    private double latitude, longitude;
    private String sessionID = "";
    private String _id, name, signature, phone, password,
            version, iconStamp;
    private String selectedShopID;
    private IMap<String, Shop> all_shops = new IMap<>();

    /**
     * The shop is keyed by its own ID, so the placeholder sits under the empty string.
     */
    public Owner() {
        // 初始化自己的信息
        Map<String, String> ownerData = FD.Owner.GetOwner();
        _id = ownerData.getOrDefault("OwnerID", "");
        name = ownerData.getOrDefault("Name", "");
        signature = ownerData.getOrDefault("Signature", "");
        phone = ownerData.getOrDefault("Phone", "");
        password = ownerData.getOrDefault("Password", "");
        selectedShopID = ownerData.getOrDefault("ShopID", "");
        version = ownerData.getOrDefault("Version", "");
        iconStamp = ownerData.getOrDefault("IconStamp", "");
        GongJu.Log("Phone: " + phone);
        // 初始化所有商铺
        Map<String, String> shops_dm = FD.Shop.GetShopInfo(selectedShopID);
        Shop shop = Part.NewShop(selectedShopID, shops_dm);
        if (shop == null) shop = new Shop("", "");
        all_shops.PushBack(shop.GetID(), shop);
    }

    /**
     * Repeats the constructor's loading on this instance and rebuilds the shop map so it again
     * holds only the selected shop. Latitude, longitude, session ID and the login deadline keep
     * their values.
     */
    public void ReInit() {
        // 初始化自己的信息
        Map<String, String> ownerData = FD.Owner.GetOwner();
        _id = ownerData.getOrDefault("OwnerID", "");
        name = ownerData.getOrDefault("Name", "");
        signature = ownerData.getOrDefault("Signature", "");
        phone = ownerData.getOrDefault("Phone", "");
        password = ownerData.getOrDefault("Password", "");
        selectedShopID = ownerData.getOrDefault("ShopID", "");
        version = ownerData.getOrDefault("Version", "");
        iconStamp = ownerData.getOrDefault("IconStamp", "");
        GongJu.Log("Phone: " + phone);
        // 初始化所有商铺
        all_shops = new IMap<>();
        Map<String, String> shops_dm = FD.Shop.GetShopInfo(selectedShopID);
        Shop shop = Part.NewShop(selectedShopID, shops_dm);
        if (shop == null) shop = new Shop("", "");
        all_shops.PushBack(shop.GetID(), shop);
    }

    /**
     * Passes this owner and the callback to action.Doing; the two overloads differ only in
     * callback type.
     */
    public void Do(At action, IntStrCB compCB) {
        action.Doing(this, compCB);
    }

    public void Do(At action, JsonCB compCB) {
        action.Doing(this, compCB);
    }

    public String GetID() {
        return _id;
    }

    public void SetID(String id) {
        this._id = id;
    }

    public String GetName() {
        return name;
    }

    public void SetName(String v) {
        name = v;
    }

    public String GetSignature() {
        return signature;
    }

    public void SetSignature(String v) {
        signature = v;
    }

    public String GetPhone() {
        return phone;
    }

    public void SetPhone(String v) {
        phone = v;
    }

    public String GetPassword() {
        return password;
    }

    public void SetPassword(String v) {
        password = v;
    }

    public String GetVersion() {
        return version;
    }

    public void SetVersion(String v) {
        version = v;
    }

    public String GetIconStamp() {
        return iconStamp;
    }

    public void SetIconStamp(String v) {
        iconStamp = v;
    }

    public double GetLatitude() {
        return latitude;
    }

    public double GetLongitude() {
        return longitude;
    }

    public void SetLatitude(double v) {
        latitude = v;
    }

    public void SetLongitude(double v) {
        longitude = v;
    }

    public String GetShopID() {
        return selectedShopID;
    }

    /**
     * If no shop is selected yet and the map holds only the entry under the empty key, that entry
     * is re-keyed to v so GetShop(v) finds it.
     */
    public void SetShopID(String v) {
        if ((selectedShopID == null || selectedShopID.isEmpty())
                && all_shops.Size() == 1 && all_shops.GetK(0).isEmpty())
            all_shops.ReKey(0, v);
        selectedShopID = v;
    }

    public String GetSessionID() { return sessionID; }

    public void SetSessionID(String v) { sessionID = v; }

    public boolean IsHasShop() { return all_shops.Size() > 0; }
    /**
     * Returns the first shop in the map, which need not be the one under selectedShopID.
     */
    public Shop GetShop() { return all_shops.GetV(0); }
    public Shop GetShop(int index) { return all_shops.GetV(index); }
    public Shop GetShop(String ShopID) { return all_shops.GetV(ShopID); }
    public int ShopSize() { return all_shops.Size(); }
    /**
     * A shop under a key already held (the placeholder SetShopID re-keyed) replaces the one there.
     */
    public void AddShop(Shop shop) { all_shops.PushBack(shop.GetID(), shop, true); }

    public String GetHotCurve() {
        return FD.Owner.GetHotCurve();
    }

    public String GetHotCurveDate() {
        return FD.Owner.GetHotCurveDate();
    }

    public void SetHotCurve(String curve) {
        FD.Owner.SetHotCurve(curve);
    }

    /**
     * The list form is encoded as a JSON string before being handed to FD.Owner.SetHotCurve.
     */
    public void SetHotCurve(List<Integer> curve) {
        FD.Owner.SetHotCurve(Code.Data.JsonStringFromIntegerList(curve));
    }

    /**
     * Values are inserted unescaped. Lat, Lng and ShopSize are written as quoted strings, and the
     * selected shop's name follows its ID after a colon when the map holds that ID.
     */
    @Override
    public String toString() {
        StringBuffer res = new StringBuffer(1024);
        res.append("{");
        res.append(String.format("\"OwnerPhone\":\"%s\",", phone));
        res.append(String.format("\"Name\":\"%s\",", name));
        res.append(String.format("\"Signature\":\"%s\",", signature));
        res.append(String.format("\"Version\":\"%s\",", version));
        res.append(String.format("\"IconStamp\":\"%s\",", iconStamp));
        res.append(String.format("\"Lat\":\"%s\",", String.valueOf(latitude)));
        res.append(String.format("\"Lng\":\"%s\",", String.valueOf(longitude)));
        res.append(String.format("\"ShopSize\":\"%d\",", all_shops.Size()));
        res.append(String.format("\"SelectedShopID\":\"%s\",", all_shops.GetV(selectedShopID) != null ?
                selectedShopID + ":" + all_shops.GetV(selectedShopID).GetName() : selectedShopID));
        res.append(String.format("\"Password\":\"%s\",", password));
        res.append(String.format("\"SessionID\":\"%s\",", this.sessionID));
        res.append(String.format("\"OwnerID\":\"%s\",", this._id));
        if (res.charAt(res.length()-1) == ',')
            res.deleteCharAt(res.length()-1);
        res.append("}");
        return res.toString();
    }

    public void GoBackstage() {
        // Sets the deadline to 60000 ms, one minute, from now; calling again moves it later.
        needLoginTimeStamp = System.currentTimeMillis() + 60000;
    }

    /**
     * Stays true past the deadline until GoBackstage is called again. Zero or -1 means no
     * deadline.
     */
    public boolean IsShouldPasswordLogin() {
        if (needLoginTimeStamp <= 0) return false;
        return System.currentTimeMillis() > needLoginTimeStamp;
    }
}
