/*
 * Deletes one goods group from a shop on the server. On an OK reply it removes the group from the
 * local store and from the in-memory shop, and stores the new shop version. The constructor
 * resolves the group's ID and its upper and lower neighbour IDs from the index when the task is
 * built, so the links reflect the group order at that moment. Status and message go to compCB on
 * the UI thread.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.GoodsGroup;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;

import org.json.JSONObject;

/**
 * 老板-删除店铺商品组
 */
public class OwnerShopDeleteGoodsGroup extends At {

    //组件

    Activity activity;

    //数据

    Shop shop; //所属店铺
    String goodsGroupID;//删除售卖组id
    /**
     * upID and downID are the links used to rejoin the neighbours in the local store; both are set
     * once in the constructor.
     */
    String upID;//上售卖组id
    String downID;//下售卖组id

    //构造

    public OwnerShopDeleteGoodsGroup(Shop shop, int goodsgroupIndex,Activity activity) {
        this.activity = activity;

        this.shop=shop;

        // The index is only read here; every later step uses the resolved ID.
        this.goodsGroupID=shop.GetGoodsGroup(goodsgroupIndex).GetID();
        //获得上大组
        GoodsGroup gg=shop.GetGoodsGroup(goodsgroupIndex-1);
        // Out of range GetGoodsGroup gives the all-goods group (the one for -1). The string "null"
        // marks the first position, "End" the last, as the local store's links name them.
        upID=gg==shop.GetGoodsGroup(-1)?"null":gg.GetID();
        //获得下大组
        gg=shop.GetGoodsGroup(goodsgroupIndex+1);
        // Example: index 0 asks for group -1 itself, so the comparison matches and upID becomes
        // "null". For the last group, the lookup one past the end is compared with the same group
        // to give "End".
        downID=gg==shop.GetGoodsGroup(-1)?"End":gg.GetID();
    }

    //执行

    @Override
    public void Doing(Owner owner, IntStrCB compCB) {

        //链接

        StringBuffer url=new StringBuffer("https://203.0.113.10/");
        url.append("Owner/DeleteShopGoodsGroup");

        //数据

        url.append("?SessionID="+owner.GetSessionID());
        url.append(String.format("&ShopID=%s",shop.GetID()));
        url.append(String.format("&GoodsGroupID=%s",this.goodsGroupID));


        //HTTP

        Http.Get(url.toString(), new JsonCB() {
            @Override
            public void Call(int res, JSONObject json) {

                int num = 1;
                String message = "OK";

                if (res == 1) {

                    // json------------------

                    String rt = GongJu.JsonGetString(json, "Result");
                    // ShopVersion is not required. Whatever the lookup gives is set on the shop,
                    // and the local delete below runs without its result being checked.
                    String shopVersion=GongJu.JsonGetString(json,"ShopVersion");

                    // json-----------------

                    if (
                            rt != null && rt.equals("OK")
                    ) {

                        //本机数据-------------

                        FD.Shop.DeleteShopGoodsGroup(
                                shop.GetID(),
                                goodsGroupID,
                                upID,downID
                        );


                        //内存数据-------------------

                        //删除组

                        shop.DeleteGoodsGroup(goodsGroupID);

                        //设置版本号

                        shop.SetVersion(shopVersion);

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


                //返回数据-------------------------------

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


}
