/*
 * Asks the server to move one goods item of a shop to state 100 and, on success, writes that state
 * and the returned GoodsVersion to the local store and then to the Goods object. The reply is
 * reduced to a code and a message for compCB, delivered through runOnUiThread. A code of 1 means
 * the server and the local store both accepted. A code of -1 means the server replied without OK
 * or without a version, and 0 means the request failed or the local write returned false.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Goods;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class OwnerShopGoodsDownShelf extends At {

    Activity activity;
    Shop shop;
    Goods goods;

    public OwnerShopGoodsDownShelf(Shop shop, Goods goods, Activity activity) {
        super();
        this.activity = activity;
        this.shop = shop;
        this.goods = goods;
    }

    @Override
    public void Doing(Owner owner, IntStrCB compCB) {
        StringBuffer URL = new StringBuffer(String.format("https://203.0.113.10/Owner/ShopGoodsDownShelf?SessionID=%s", owner.GetSessionID()));
        if (shop != null) URL.append(String.format("&ShopID=%s", shop.GetID()));
        // ShopID and GoodsID are added only for non-null objects, but the success path below calls
        // shop.GetID() and goods.GetID() directly.
        if (goods != null) URL.append(String.format("&GoodsID=%s", goods.GetID()));
        Http.Get(URL.toString(), new JsonCB() {
            @Override
            public void Call(int StatusCode, JSONObject Result) {
                int code = 0;
                String str = "OK";
                if (StatusCode == 1) {
                    // From here any reply that is not fully accepted keeps -1.
                    code = -1;
                    String Result_R = GongJu.JsonGetString(Result, "Result");
                    String GoodsVersion = GongJu.JsonGetString(Result, "GoodsVersion");
                    // A missing GoodsVersion counts as a rejection even when Result is OK, so no
                    // null version is written locally.
                    if ("OK".equals(Result_R) && GoodsVersion != null) { //下架成功
                        Map<String, Object> args = new TreeMap<>();
                        args.put("State", 100);
                        args.put("Version", GoodsVersion);
                        // The Goods object changes only when the store write returns true; when it
                        // returns false, the code is 0 and the message stays "OK".
                        if (FD.Shop.ModifyShopGoods(shop.GetID(), goods.GetID(), args)) {
                            goods.SetState(100);
                            goods.SetVersion(GoodsVersion);
                            code = 1;
                        } else {
                            code = 0;
                        }
                    } else {
                        str = GongJu.JsonGetString(Result, "BreakPoint");
                    }
                } else if (StatusCode == 0) {
                    str = Result.toString();
                } else if (StatusCode == -1) {
                    str = Result.toString();
                } else {
                    code = 1;
                }
                // Final copies for capture by the Runnable below.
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
