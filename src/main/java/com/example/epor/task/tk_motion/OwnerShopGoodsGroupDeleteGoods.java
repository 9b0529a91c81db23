/*
 * Removes one goods item from a shop's goods group on the server. On an OK reply that carries
 * GoodsGroupVersion, it then unlinks the item in the local store, giving the store the item's
 * upper and lower neighbour IDs. After that it removes the item from the in-memory GoodsGroup and
 * stores the new version. The neighbours are looked up from the group before DeleteGoods runs,
 * while the item still has a place in it. The resulting code and message reach compCB through
 * runOnUiThread.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Goods;
import com.example.epor.task.tk_role.GoodsGroup;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;

import org.json.JSONObject;

public class OwnerShopGoodsGroupDeleteGoods extends At {

    Activity activity;
    Shop shop;
    GoodsGroup goodsGroup;
    Goods goods;

    public OwnerShopGoodsGroupDeleteGoods(Shop shop, GoodsGroup goodsGroup, Goods goods, Activity activity) {
        super();
        this.activity = activity;
        this.shop = shop;
        this.goodsGroup = goodsGroup;
        this.goods = goods;
    }

    @Override
    public void Doing(Owner owner, IntStrCB compCB) {
        StringBuffer URL = new StringBuffer(String.format("https://203.0.113.10/Owner/ShopGoodsGroupDeleteGoods?SessionID=%s", owner.GetSessionID()));
        URL.append(String.format("&ShopID=%s", shop.GetID()));
        URL.append(String.format("&GoodsGroupID=%s", goodsGroup.GetID()));
        // All three objects are dereferenced without null checks, so shop, goodsGroup and goods
        // must be non-null.
        URL.append(String.format("&GoodsID=%s", goods.GetID()));
        Http.Get(URL.toString(), new JsonCB() {
            @Override
            public void Call(int StatusCode, JSONObject Result) {
                // Starts at -1, so a rejected reply reports -1 together with the server's
                // BreakPoint text.
                int code = -1;
                String str = "OK";
                if (StatusCode == 1) {
                    String Result_R = GongJu.JsonGetString(Result, "Result");
                    String GoodsGroupVersion = GongJu.JsonGetString(Result, "GoodsGroupVersion");
                    if (Result_R != null && Result_R.equals("OK") && GoodsGroupVersion != null) {
                        // Code is set to 1 from the server reply before the local write; the
                        // outcome of the store call below does not change it.
                        code = 1;
                        // Neighbours are read by goods ID before the item is removed from the
                        // group; afterwards the group could not report them.
                        String upID = goodsGroup.GetUp(goods.GetID());
                        // At the start of the group the missing neighbour becomes the literal string
                        // "null", at its end "End", as the local store's links name them.
                        if(upID == null) upID = "null";
                        String downID = goodsGroup.GetDown(goods.GetID());
                        if(downID == null) downID = "End";
                        // The store receives the item ID plus both neighbour IDs; the in-memory
                        // group and its version change only when this call returns true.
                        if (FD.Shop.ShopGoodsGroupDeleteGoods(shop.GetID(), goodsGroup.GetID(), goods.GetID(), upID, downID)) {
                            goodsGroup.DeleteGoods(goods.GetID());
                            goodsGroup.SetVersion(GoodsGroupVersion);
                        }
                    } else {
                        str = GongJu.JsonGetString(Result, "BreakPoint");
                    }
                } else if (StatusCode == 0) {
                    // Both failure statuses report code 0 with the full Result JSON as the
                    // message.
                    code = 0;
                    str = Result.toString();
                } else if (StatusCode == -1) {
                    code = 0;
                    str = Result.toString();
                } else {
                    code = 1;
                }
                int code_final = code;
                String str_final = str;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        compCB.Call(code_final, str_final);
                    }
                });
            }
        });
    }
}
