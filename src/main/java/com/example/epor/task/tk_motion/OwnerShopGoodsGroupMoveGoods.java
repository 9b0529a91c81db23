/*
 * Moves one goods item from one index to another inside a shop's goods group. The constructor
 * reads from the group, before anything changes, the moved item and the IDs around its old and new
 * positions, using "null" where a position holds no item. Doing sends the server only the moved ID
 * and its new lower neighbour. On an OK reply with GoodsGroupVersion it passes all five IDs and
 * the version to the local store, and only then reorders the in-memory group. The object must
 * therefore be built while the group still has its pre-move order.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Goods;
import com.example.epor.task.tk_role.GoodsGroup;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;

import org.json.JSONObject;

public class OwnerShopGoodsGroupMoveGoods extends At {

    Activity activity;
    Shop shop;
    GoodsGroup goodsGroup;
    /**
     * Positions in goodsGroup as it stood at construction, reused by MoveGoods after the server
     * replies.
     */
    int fromIndex;
    int toIndex;

    Goods fromGoods;
    /**
     * IDs on either side of the item's old position, or "null".
     */
    String upID;
    String downID;
    /**
     * IDs that will sit just above and below the item once it has moved, or "null".
     */
    String toUpID;
    String toDownID;

    public OwnerShopGoodsGroupMoveGoods(Shop shop, GoodsGroup goodsGroup, int fromIndex, int toIndex, Activity activity) {
        super();
        this.activity = activity;
        this.shop = shop;
        this.goodsGroup = goodsGroup;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        // Resolves the moved item now, through the ID at fromIndex, so that later changes to the
        // group do not alter which item is sent.
        this.fromGoods = shop.GetGoods(goodsGroup.GetGoods(fromIndex));
        this.upID = goodsGroup.GetGoods(fromIndex - 1);
        if (this.upID == null) this.upID = "null";
        this.downID = goodsGroup.GetGoods(fromIndex + 1);
        if (this.downID == null) this.downID = "null";
        if (fromIndex < toIndex) {
            this.toUpID = goodsGroup.GetGoods(toIndex);
            if (this.toUpID == null) this.toUpID = "null";
            this.toDownID = goodsGroup.GetGoods(toIndex + 1);
            if (this.toDownID == null) this.toDownID = "null";
        } else {
            this.toUpID = goodsGroup.GetGoods(toIndex - 1);
            if (this.toUpID == null) this.toUpID = "null";
            this.toDownID = goodsGroup.GetGoods(toIndex);
            if (this.toDownID == null) this.toDownID = "null";
        }
    }

    @Override
    public void Doing(Owner owner, IntStrCB compCB) {
        StringBuffer URL = new StringBuffer(String.format("https://203.0.113.10/Owner/ShopGoodsGroupMoveGoods?SessionID=%s", owner.GetSessionID()));
        URL.append(String.format("&ShopID=%s", shop.GetID()));
        URL.append(String.format("&GoodsGroupID=%s", goodsGroup.GetID()));
        URL.append(String.format("&GoodsID=%s", fromGoods.GetID()));
        // The server gets only the new lower neighbour; the other IDs are kept for the local store
        // call.
        URL.append(String.format("&ToDownID=%s", toDownID));
        Http.Get(URL.toString(), (StatusCode, Result) ->
        {
            // Code stays 0 unless the server and the local store both accept; a rejected reply
            // sets the BreakPoint message but keeps 0.
            int code = 0;
            String str = "OK";
            if (StatusCode == 1) {
                String Result_R = GongJu.JsonGetString(Result, "Result");
                String GoodsGroupVersion = GongJu.JsonGetString(Result, "GoodsGroupVersion");
                if (Result_R != null && Result_R.equals("OK") && GoodsGroupVersion != null) {
                    if (FD.Shop.ShopGoodsGroupMoveGoods(shop.GetID(), goodsGroup.GetID(),
                            fromGoods.GetID(), upID, downID, toUpID, toDownID, GoodsGroupVersion)) {
                        // Reorders using the indexes saved at construction, and only after the
                        // store write succeeds.
                        goodsGroup.MoveGoods(fromIndex, toIndex);
                        goodsGroup.SetVersion(GoodsGroupVersion);
                        code = 1;
                    }
                } else {
                    str = GongJu.JsonGetString(Result, "BreakPoint");
                }
            } else if (StatusCode == 0) {
                // Both failure statuses pass the Result JSON as text with code 0.
                str = Result.toString();
            } else if (StatusCode == -1) {
                str = Result.toString();
            }
            int code_final = code;
            String str_final = str;
            // The lambda sends the result to compCB on the main thread, the same as the anonymous
            // Runnables elsewhere.
            activity.runOnUiThread(() -> {
                compCB.Call(code_final, str_final);
            });
        });
    }
}
