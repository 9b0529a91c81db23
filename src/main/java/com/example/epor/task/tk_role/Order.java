/*
 * Holds one shop order: header fields, the goods lines it contains and a running integer total.
 * From rebuilds an order from a JSON object, or from an FD_Order whose goods arrive as JSON array
 * text. It copies each catalogue item found through the Shop, sets its quantity and tag
 * selections, and adds base and option prices times quantity to totalPrice. AddGoods and
 * MinusGoods edit lines one unit at a time and keep totalPrice in step. toString writes the order
 * back out as JSON-shaped text. Throughout, a goods copy's state field serves as its quantity.
 */
package com.example.epor.task.tk_role;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_room.FD_Order;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Order
{
    /*******************************************************************
     * 定义
     *******************************************************************/
    public static final int ST_BUILDING       = 0;
    /**
     * Stage codes step up by hundreds. The -100, -200, -300 and -700 codes are the negated twins
     * of 100, 200, 300 and 700, marked by the OVER suffix.
     */
    public static final int ST_TO_PAY         = 100; // 等待顾客支付
    public static final int ST_TO_PAY_OVER    = -100;
    public static final int ST_PAYED_TO_ACCEPT= 200; // 顾客已支付，店家待接单
    public static final int ST_TO_ACCEPT_OVER = -200;
    public static final int ST_TO_COMPLETE    = 300; // 店家已接单，待制作完成
    public static final int ST_TO_COMPLETE_OVER= -300;
    public static final int ST_HAS_COMMPLETED = 500; // 店家已完成制作，待顾客获取
    public static final int ST_HAS_RECEIVED   = 600; // 顾客已获取商品
    public static final int ST_REFUNDING      = 700; // 顾客申请退款
    public static final int ST_REFUNDING_OVER = -700;
    public static final int ST_HAS_REFUNDED   = 800;

    public static final int OPERATE_ADD = 1;
    public static final int OPERATE_REMOVE = 2;
    public static final int OPERATE_CHANGE = 3;

    /*******************************************************************
     * 成员
     *******************************************************************/
    private List<Goods> allTempGoods = new ArrayList<>();
    String shopID;
    String orderID;
    /**
     * Integer sum, in price units, of every line's base price and chosen-option prices times its
     * quantity. GetTotalPrice widens it to double.
     */
    int totalPrice = 0;
    String customerPhone;
    int state = 0;
    String outNumber;
    String dateTime;
    String tips;

    private List<OrderBag> allBags_unused = null;

    public Order(String shopID) { this.shopID = shopID; }
    /**
     * Appends goods and adds to totalPrice without resetting either, so it expects a fresh order.
     * Entries that aren't objects, or whose GoodsID the shop doesn't return, are skipped. The shop
     * must be non-null here.
     */
    public void From(Shop shop, JSONObject jo)
    {
        orderID        = GongJu.JsonGetString(jo, "_id");
        shopID         = GongJu.JsonGetString(jo, "ShopID");
        state          = GongJu.JsonGetInt(jo, "State", 0);
        outNumber      = GongJu.JsonGetString(jo, "OutNumber", null);
        dateTime       = GongJu.JsonGetString(jo, "DateTime", null);
        customerPhone  = GongJu.JsonGetString(jo, "CustomerPhone");
        JSONArray allGoods = GongJu.JsonGetArray(jo, "Goods");
        if (allGoods != null)
        {
            for (int i=0; i<allGoods.length(); ++i)
            {
                JSONObject go = GongJu.JsonGetObject(allGoods, i);
                if (go == null) continue;

                String goodsID          = GongJu.JsonGetString(go, "GoodsID", "");
                JSONArray allTags       = GongJu.JsonGetArray(go, "Tags");
                // Count must be a decimal integer string, because Integer.valueOf throws
                // NumberFormatException on the "" default or any other text, and that stops the
                // parse.
                String count            = GongJu.JsonGetString(go, "Count", "");
                Goods goods             = shop.GetGoods(goodsID);
                if (goods == null) continue;
                // Working on a copy keeps this order's quantity and tag choices off the shop's
                // catalogue object.
                Goods tempGoods         = goods.Copy();
                tempGoods.SetState(Integer.valueOf(count));
                if (allTags != null)
                {
                    // Tags pair up by position: JSON tag j is applied to the copy's tag j only
                    // when its SoTag or SmTag title equals that tag's title. JSON tags past
                    // TagSize are ignored.
                    for (int j=0; j<tempGoods.TagSize(); ++j)
                    {
                        STag tag = tempGoods.GetTag(j);
                        JSONObject tgjo = GongJu.JsonGetObject(allTags, j);
                        if (tgjo == null) continue;

                        // 处理单选标签
                        if (tag.GetType() == 2)
                        {
                            SoTag stag = (SoTag)tag;
                            String soTag = GongJu.JsonGetString(tgjo, "SoTag", "");
                            if (!soTag.equals(stag.GetTitle())) continue;
                            int dft = GongJu.JsonGetInt(tgjo, "Default");
                            // Integer.MIN_VALUE is taken as no usable Default, and the tag is left
                            // as copied.
                            if (dft == Integer.MIN_VALUE) continue;
                            stag.SetChecked(dft);
                            // A negative index is still stored as the selection but adds no price.
                            // Example: quantity 3 with a chosen option priced 2 adds 6.
                            if (dft >= 0) {
                                int uPrice = stag.GetPrice(dft);
                                totalPrice += uPrice * tempGoods.GetState();
                            }
                        }
                        // 处理多选标签
                        else if (tag.GetType() == 3)
                        {
                            SmTag stag = (SmTag)tag;
                            String smTag = GongJu.JsonGetString(tgjo, "SmTag", "");
                            if (!smTag.equals(stag.GetTitle())) continue;
                            JSONArray allUnits = GongJu.JsonGetArray(tgjo, "Units");
                            if (allUnits == null) continue;
                            for (int k=0; k<stag.Size(); ++k)
                            {
                                SmUt unit = stag.GetUnit(k);
                                // Units is read in step with the tag's units. A value above zero
                                // checks unit k, and any other value unchecks it, whatever the
                                // catalogue copy held.
                                unit.checked = GongJu.JsonGetInt(allUnits, k) > 0;
                                if (unit.checked) {
                                    // unit.price is held as a decimal string and is parsed for
                                    // each checked unit.
                                    int uPrice = Integer.valueOf(unit.price);
                                    totalPrice += uPrice * tempGoods.GetState();
                                }
                            }
                        }
                    }
                }
                allTempGoods.add(tempGoods);
                // The base price is added after the options. Example: base 10, one option priced
                // 2, quantity 3 adds 6 and then 30, so 36 for the line.
                totalPrice += tempGoods.GetPrice() * tempGoods.GetState();
            }
        }
    }

    /**
     * Same parse as the JSON overload, but the goods come from the goodsStr JSON array text. With
     * a null shop only orderID, shopID, state, outNumber and dateTime are set, and customerPhone,
     * goods and total stay as they were.
     */
    public void From(Shop shop, FD_Order fOrder)
    {
        orderID        = fOrder.orderID;
        shopID         = fOrder.shopID;
        state          = fOrder.state;
        outNumber      = fOrder.outNumber;
        dateTime       = fOrder.dateTime;
        if (shop == null) return;
        customerPhone  = fOrder.customerPhone;
        JSONArray allGoods = GongJu.JsonParseArrayString(fOrder.goodsStr);
        if (allGoods != null)
        {
            for (int i=0; i<allGoods.length(); ++i)
            {
                JSONObject go = GongJu.JsonGetObject(allGoods, i);
                if (go == null) continue;

                String goodsID          = GongJu.JsonGetString(go, "GoodsID", "");
                JSONArray allTags       = GongJu.JsonGetArray(go, "Tags");
                String count            = GongJu.JsonGetString(go, "Count", "");
                Goods goods             = shop.GetGoods(goodsID);
                if (goods == null) continue;
                Goods tempGoods         = goods.Copy();
                tempGoods.SetState(Integer.valueOf(count));
                if (allTags != null)
                {
                    for (int j=0; j<tempGoods.TagSize(); ++j)
                    {
                        STag tag = tempGoods.GetTag(j);
                        JSONObject tgjo = GongJu.JsonGetObject(allTags, j);
                        if (tgjo == null) continue;

                        // 处理单选标签
                        if (tag.GetType() == 2)
                        {
                            SoTag stag = (SoTag)tag;
                            String soTag = GongJu.JsonGetString(tgjo, "SoTag", "");
                            if (!soTag.equals(stag.GetTitle())) continue;
                            int dft = GongJu.JsonGetInt(tgjo, "Default");
                            if (dft == Integer.MIN_VALUE) continue;
                            stag.SetChecked(dft);
                            if (dft >= 0) {
                                int uPrice = stag.GetPrice(dft);
                                totalPrice += uPrice * tempGoods.GetState();
                            }
                        }
                        // 处理多选标签
                        else if (tag.GetType() == 3)
                        {
                            SmTag stag = (SmTag)tag;
                            String smTag = GongJu.JsonGetString(tgjo, "SmTag", "");
                            if (!smTag.equals(stag.GetTitle())) continue;
                            JSONArray allUnits = GongJu.JsonGetArray(tgjo, "Units");
                            if (allUnits == null) continue;
                            for (int k=0; k<stag.Size(); ++k)
                            {
                                SmUt unit = stag.GetUnit(k);
                                unit.checked = GongJu.JsonGetInt(allUnits, k) > 0;
                                if (unit.checked) {
                                    int uPrice = Integer.valueOf(unit.price);
                                    totalPrice += uPrice * tempGoods.GetState();
                                }
                            }
                        }
                    }
                }
                allTempGoods.add(tempGoods);
                totalPrice += tempGoods.GetPrice() * tempGoods.GetState();
            }
        }
    }

    public String GetID() { return orderID; }
    public void   SetID(String v) { orderID = v; }
    public String GetCustomerPhone() { return customerPhone; }
    public void SetCustomerPhone(String v) { customerPhone = v; }
    public int      GoodsSize() { return allTempGoods.size(); }
    public Goods GetGoods(int index) { return allTempGoods.get(index); }
    public String GetTips() { return tips; }
    public void   SetTips(String v) { tips = v; }
    public double    GetTotalPrice() { return totalPrice; }
    /**
     * Adds one unit of tempGoods. The scan raises the quantity of the first same-ID line whose
     * tags match. Otherwise it stops at the first line after that ID's run and inserts there, or
     * appends when the ID is new. Example: [A(x), A(y), B] plus A(z) inserts at index 2, giving
     * [A(x), A(y), A(z), B]. The inserted object is tempGoods itself with quantity set to 1.
     * Returns true on every path.
     */
    public boolean AddGoods(Goods tempGoods)
    {
        Goods targetGoods = null;
        int i=0;
        for (; i<allTempGoods.size(); ++i)
        {
            if (allTempGoods.get(i).GetID().equals(tempGoods.GetID()))
            {
                targetGoods = allTempGoods.get(i);
                if (targetGoods.CompareTags(tempGoods))
                {
                    targetGoods.SetState(targetGoods.GetState() + 1);
                    // Only one unit's price is added, whatever the line's quantity.
                    totalPrice += targetGoods.GetPrice();
                    return true;
                }
            }
            else if (targetGoods != null) { break; }
        }
        allTempGoods.add(i, tempGoods);
        tempGoods.SetState(1);
        totalPrice += tempGoods.GetPrice();
        return true;
    }

    /**
     * Takes one unit from the same-ID line whose tags match, and drops the line once its quantity
     * reaches zero. Returns false if the ID is absent or no line in its run matches. Ending the
     * search at the run's end relies on AddGoods keeping one ID's lines contiguous.
     */
    public boolean MinusGoods(Goods tempGoods)
    {
        Goods targetGoods = null;
        for (int i=0; i<allTempGoods.size(); ++i)
        {
            if (allTempGoods.get(i).GetID().equals(tempGoods.GetID()))
            {
                targetGoods = allTempGoods.get(i);
                if (targetGoods.CompareTags(tempGoods))
                {
                    targetGoods.SetState(targetGoods.GetState() - 1);
                    if (targetGoods.GetState() <= 0)
                        allTempGoods.remove(targetGoods);
                    // Runs after a possible removal from the list; targetGoods still gives its
                    // unit price, so exactly one unit is subtracted.
                    totalPrice -= targetGoods.GetPrice();
                    return true;
                }
            }
            else if (targetGoods != null) { return false; }
        }
        return false;
    }

    public int GetState() { return state; }
    public void SetState(int v) { state = v; }
    public String GetOutNumber() { return outNumber; }
    public void SetOutNumber(String v) { outNumber = v; }
    public String GetDateTIme() { return dateTime; }
    /**
     * Only the goods list is replaced; totalPrice and the header fields keep their values.
     */
    public void Clear() { allTempGoods = new ArrayList<>(); }

    /**
     * Goods lines are copied one by one through Goods.Copy. Of the header fields, only shopID,
     * totalPrice, state, outNumber, dateTime and tips are carried over, so the copy's orderID and
     * customerPhone are left null.
     */
    public Order Copy()
    {
        Order copy = new Order(shopID);
        copy.totalPrice         = totalPrice;
        copy.state              = state;
        copy.outNumber          = outNumber;
        copy.dateTime           = dateTime;
        copy.tips               = tips;
        for (int i=0; i<allTempGoods.size(); ++i)
        {
            Goods og = allTempGoods.get(i);
            copy.allTempGoods.add(og.Copy());
        }
        allBags_unused = null;
        return copy;
    }

    @Override
    public String toString()
    {
        // Builds JSON text by hand. String fields pass through %s unescaped, and a null field
        // prints as the quoted word null; only tips is escaped, by JSONObject.quote.
        StringBuffer res = new StringBuffer(1024);
        res.append("{");
        res.append(String.format("\"OrderID\":\"%s\",", orderID));
        res.append(String.format("\"State\":%d,", state));
        res.append(String.format("\"ShopID\":\"%s\",", shopID));
        res.append(String.format("\"CustomerPhone\":\"%s\",", customerPhone));
        res.append(String.format("\"OutNumber\":\"%s\",", outNumber));
        res.append(String.format("\"DateTime\":\"%s\",", dateTime));
        res.append(String.format("\"Goods\":["));
        for (int i=0; i<allTempGoods.size(); ++i)
        {
            Goods g = allTempGoods.get(i);
            res.append(g.toOrderString());
            res.append(',');
        }
        // Removes the comma after the last goods entry. With no goods the last character is '[',
        // and nothing is removed.
        if (res.charAt(res.length()-1) == ',')
            res.deleteCharAt(res.length()-1);
        res.append("],");
        // TotalPrice is written as a quoted string of the integer total.
        res.append(String.format("\"TotalPrice\":\"%s\",", String.valueOf(totalPrice)));
        // Without tips, the comma after TotalPrice is deleted so the object still closes as valid
        // JSON.
        if (tips != null)
            res.append(String.format("\"Tips\":%s", JSONObject.quote(tips)));
        else  res.deleteCharAt(res.length()-1);

        res.append('}');
        return res.toString();
    }
}
