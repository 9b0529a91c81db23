/*
 * Deletes one goods item from a shop on the server. It then unlinks the goods from the shop's
 * goods list and from every group the reply names, first in the local store and then in memory.
 * The reply's GroupsVersion object maps each affected group ID to that group's new version.
 * fd_DeleteGoodsFromGroups uses it for the local unlinking, and lg_DeleteGoods uses it for
 * in-memory removal and version updates. Neighbour IDs come from the in-memory shop and groups, so
 * the local deletes must run before lg_DeleteGoods removes the goods from memory.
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

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 老板-删除店铺商品
 */
public class OwnerShopDeleteGoods extends At {

    //组件

    Shop shop;
    /**
     * This is the goods to delete; its ID is sent and used for every lookup.
     */
    Goods goods;
    Activity activity;

    //构造

    public OwnerShopDeleteGoods(Shop shop, Goods goods, Activity activity) {
        this.shop = shop;
        this.goods = goods;
        this.activity = activity;

    }

    //**************************************  执行  **********************************************

    @Override
    public void Doing(Owner owner, IntStrCB compCB) {

        //链接词

        StringBuffer url = new StringBuffer("https://203.0.113.10/");
        url.append("Owner/DeleteShopGoods");

        //用户id

        url.append("?SessionID=" + owner.GetSessionID());

        //数据

        url.append(String.format("&ShopID=%s", shop.GetID()));
        // Neither the shop ID nor the goods ID is encoded.
        url.append(String.format("&GoodsID=%s", goods.GetID()));

        // HTTP---------------------------------
        Http.Get(url.toString(), new JsonCB() {
            @Override
            public void Call(int res, JSONObject json) {

                int num = 1;
                String message = "OK";

                if (res == 1) {

                    // json---------------

                    String rt = GongJu.JsonGetString(json, "Result");

                    String shopVersion = GongJu.JsonGetString(json, "ShopVersion");
                    // When this is null, both helpers skip all group work.
                    JSONObject jsonGroupV = GongJu.JsonGetObject(json, "GroupsVersion");

                    // json---------------

                    if (rt != null && rt.equals("OK")) {

                        // 本机数据-------------

                        //取出beforegoods和aftergoods的ID

                        int selectIndex = shop.GetGoodsIndex(goods.GetID());

                        // Neighbours are read before anything is removed so the local store can
                        // relink them. The string "null" marks the start, "End" the end, as the local
                        // store's links name them.
                        Goods beforeGoods = shop.GetGoods(selectIndex - 1);
                        String beforeGoodsID = beforeGoods == null ?
                                "null" : beforeGoods.GetID();

                        // Example: for the goods at index 1 of three, beforeGoodsID is index 0's
                        // ID and afterGoodsID is index 2's ID.
                        Goods afterGoods = shop.GetGoods(selectIndex + 1);
                        String afterGoodsID = afterGoods == null ?
                                "End" : afterGoods.GetID();


                        boolean ds1 = FD.Shop.DeleteShopGoods(
                                shop.GetID(),
                                goods.GetID(),
                                beforeGoodsID,afterGoodsID
                        );

                        // This runs even when ds1 is false, because both results are computed
                        // before the check.
                        boolean ds2=fd_DeleteGoodsFromGroups(jsonGroupV);


                        // The shop version and memory change only when both local deletions
                        // succeeded. Otherwise the status is still 1 with message "OK".
                        if(ds1&&ds2){

                            //店铺版本

                            FD.Shop.SetShopVersion(shop.GetID(), shopVersion);


                            //大组版本、删除店铺所有大组中的该商品

                            lg_DeleteGoods(shopVersion,jsonGroupV);

                        }

                    } else {
                        //请求失败
                        num = -1;
                        // The server's BreakPoint text becomes the failure message.
                        message = GongJu.JsonGetString(json, "BreakPoint");
                    }

                } else if (res == 0) {

                    num = 0;
                    // Transport outcomes 0 and -1 both report status 0, with the JSON text as the
                    // message.
                    message = json.toString();

                } else if (res == -1) {

                    num = 0;
                    message = json.toString();

                }

                //OWNER返回数据---------------------------------

                final int fnum = num;
                final String fmessage = message;

                // compCB runs on the UI thread with the final copies.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        compCB.Call(fnum, fmessage);
                    }
                });
            }
        });


    }



    /**
     * Unlinks the goods in the local store from each group named in jsonGroupVs. The links used to
     * rejoin each group are that group's in-memory neighbours of the goods. It returns false at
     * the first failed group write, and earlier groups stay changed locally. It returns true when
     * jsonGroupVs is null or every write succeeds.
     */
    private boolean fd_DeleteGoodsFromGroups(JSONObject jsonGroupVs){
        //服务器未修改大组数据信息
        if(jsonGroupVs==null) return true;

        String shopID=shop.GetID();
        String goodsID=goods.GetID();

        Iterator<String> it=jsonGroupVs.keys();
        while(it.hasNext()){

            String groupID=it.next();
            String groupVs=GongJu.JsonGetString(jsonGroupVs,groupID);

            GoodsGroup goodsGroup=shop.GetGoodsGroup(groupID);

            // GetUp and GetDown read the in-memory group, which still holds the goods at this
            // point.
            String beforeID=goodsGroup.GetUp(goodsID);
            // The string "null" marks the start of the group, "End" its end.
            if(beforeID==null) beforeID="null";
            String afterID=goodsGroup.GetDown(goodsID);
            if(afterID==null) afterID="End";



            boolean db=FD.Shop.ShopGoodsGroupDeleteGoods(
                    shop.GetID(),
                    groupID,
                    goods.GetID(),
                    beforeID,afterID
            );
            if(db==false) return false;
        }

        return true;
    }

    /**
     * Removes the goods from the in-memory shop and sets the shop's new version. It then removes
     * the goods from each group named in jsonGroupVs and gives that group its version from the
     * same object. With a null jsonGroupVs only the shop changes.
     */
    private boolean lg_DeleteGoods(String newVersion,JSONObject jsonGroupVs){
        String goodsID=goods.GetID();

        //商品所在大组数
        goods.GroupSize();

        //从shop中删除商品
        shop.DeleteGoods(goodsID);

        //刷新shop版本
        shop.SetVersion(newVersion);

        //商品所在大组都无需刷新
        if(jsonGroupVs==null) return true;

        //从商品所在大组中删除
        Iterator<String> it=jsonGroupVs.keys();
        while(it.hasNext()){
            String groupID=it.next();
            GoodsGroup goodsGroup=shop.GetGoodsGroup(groupID);
            // Example: GroupsVersion {"g1":"5"} removes the goods from group g1 and sets g1's
            // version to "5".
            goodsGroup.DeleteGoods(goodsID);

            //刷新版本
            String groupV=GongJu.JsonGetString(jsonGroupVs,groupID);
            goodsGroup.SetVersion(groupV);
        }

        return true;
    }

}
