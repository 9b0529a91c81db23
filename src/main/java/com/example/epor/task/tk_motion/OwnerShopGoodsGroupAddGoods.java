/*
 * Appends a list of goods IDs to the end of a shop's goods group. The IDs go to the server as one
 * JSON string in the GoodsID parameter. On an OK reply that carries GoodsGroupVersion, the same
 * IDs are written to the local store after the group's current last item, then added to the
 * in-memory GoodsGroup along with the new version. The codes passed to compCB on the UI thread are
 * 1 for success, -1 for a rejected reply or a failed local write, and 0 for a failed request.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.GoodsGroup;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;

import java.util.List;

import org.json.JSONObject;

public class OwnerShopGoodsGroupAddGoods extends At {

    Activity activity;
    Shop shop;
    GoodsGroup goodsGroup;
    /**
     * The IDs are sent, stored and added in list order.
     */
    List<String> goodsIDs;

    public OwnerShopGoodsGroupAddGoods(Shop shop, GoodsGroup goodsGroup, List<String> goodsIDs, Activity activity) {
        super();
        this.activity = activity;
        this.shop = shop;
        this.goodsGroup = goodsGroup;
        this.goodsIDs = goodsIDs;
    }

    @Override
    public void Doing(Owner owner, IntStrCB compCB) {
        StringBuffer URL = new StringBuffer(String.format("https://203.0.113.10/Owner/ShopGoodsGroupAddGoods?SessionID=%s", owner.GetSessionID()));
        URL.append(String.format("&ShopID=%s", shop.GetID()));
        URL.append(String.format("&GoodsGroupID=%s", goodsGroup.GetID()));
        // The whole list becomes a single JSON string through Code.Data.JsonStringFromStringList
        // and goes into the URL with no further encoding.
        URL.append(String.format("&GoodsID=%s", Code.Data.JsonStringFromStringList(goodsIDs)));
        Http.Get(URL.toString(), new JsonCB() {
            @Override
            public void Call(int StatusCode, JSONObject Result) {
                int code = -1;
                String str = "OK";
                if (StatusCode == 1) {
                    String Result_R = GongJu.JsonGetString(Result, "Result");
                    String GoodsGroupVersion = GongJu.JsonGetString(Result, "GoodsGroupVersion");
                    // The null check comes first so that a reply with no Result field is treated
                    // as a rejection and does not throw.
                    if (Result_R != null && Result_R.equals("OK") && GoodsGroupVersion != null) {
                        code = 1;
                        // The anchor must be read before AddGoods grows the group: GoodsSize() - 1
                        // is the current last index, so a group of 3 items asks for index 2.
                        String afterID = goodsGroup.GetGoods(goodsGroup.GoodsSize() - 1);
                        // When there is no last item, the store is given the literal string "null"
                        // as afterID rather than a Java null.
                        if(afterID == null) afterID = "null";
                        // The in-memory group and its version change only after the local store
                        // accepts the insert; if that fails, the code goes back to -1 with a fixed
                        // message.
                        if (FD.Shop.ShopGoodsGroupAddGoods(shop.GetID(), goodsGroup.GetID(), goodsIDs, afterID)) {
                            goodsGroup.AddGoods(goodsIDs);
                            goodsGroup.SetVersion(GoodsGroupVersion);
                        } else {
                            code = -1;
                            str = "Local store write failed";
                        }
                    } else {
                        str = GongJu.JsonGetString(Result, "BreakPoint");
                    }
                } else if (StatusCode == 0) {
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
