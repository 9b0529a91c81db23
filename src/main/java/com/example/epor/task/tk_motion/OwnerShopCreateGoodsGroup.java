/*
 * Creates a named goods group in a shop on the server. On an OK reply with the new group ID, it
 * links the group after the shop's last group in the local store and appends a matching GoodsGroup
 * to the in-memory shop. The shop is looked up by ID through Owner.Er() when the reply arrives,
 * not held by this task. Status and message go to compCB on the UI thread, with the new group ID
 * as the success message.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;
import android.net.Uri;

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
 * 老板-创建店铺商品组
 */
public class OwnerShopCreateGoodsGroup extends At {

    //组件
    Activity activity;

    //数据
    String shopID;
    /**
     * This name is sent URL-encoded and reused unchanged for both the local record and the
     * in-memory group.
     */
    String goodsGroupName;

    //构造

    public OwnerShopCreateGoodsGroup(String shopID,String goodsGroupName,Activity activity) {
        // Held so the callback can post its result back through runOnUiThread.
        this.activity = activity;
        this.shopID = shopID;
        this.goodsGroupName = goodsGroupName;
    }


    //**********************************  执行  ***********************************

    @Override
    public void Doing(Owner owner, IntStrCB compCB) {

        //链接词

        StringBuffer url = new StringBuffer("https://203.0.113.10/");
        url.append("Owner/CreateShopGoodsGroup");

        //用户id

        url.append("?SessionID=" + owner.GetSessionID());

        //数据

        url.append(String.format("&ShopID=%s", shopID));

        // Only the group name is encoded; shopID is inserted as it is.
        url.append(String.format("&GroupName=%s", Uri.encode(goodsGroupName)));


        // HTTP -------------------------------
        Http.Get(url.toString(), new JsonCB() {
            @Override
            public void Call(int res, JSONObject json) {

                int num = 1;
                String message = "OK";

                if (res == 1) {

                    //取数据-------------

                    String rt = GongJu.JsonGetString(json, "Result");
                    // Result and GoodsGroupID must both be present before Result is compared with
                    // "OK".
                    String goodsGroupID = GongJu.JsonGetString(json, "GoodsGroupID");

                    //有数据-------------

                    if (
                            rt != null &&
                            goodsGroupID != null
                    ) {

                        //数值判断
                        if ("OK".equals(rt)) {

                            //返回新大组id
                            message = goodsGroupID;

                            //本机数据-------------

                            Shop shop=Owner.Er().GetShop(shopID);

                            //获得最后一个大组id

                            GoodsGroup beforeGroup=shop.GetGoodsGroup(shop.GoodsGroupSize()-1);

                            // Example: with two groups, GoodsGroupSize()-1 is 1, so the second
                            // group's ID becomes the link. A null group is sent as the string
                            // "null".
                            String beforeGroupID = beforeGroup == null ?
                                    "null" : beforeGroup.GetID();


                            // 本机数据---------------

                            FD.Shop.CreateShopGoodsGroup(
                                    shopID,
                                    goodsGroupID,
                                    goodsGroupName,
                                    beforeGroupID
                            );


                            // 内存数据----------------

                            GoodsGroup goodsGroup = new GoodsGroup(goodsGroupID);
                            // The group is built only from the reply's ID and the sent name. The
                            // boolean from the local write is not consulted before this, so memory
                            // changes whenever the reply is OK.
                            goodsGroup.SetName(goodsGroupName);

                            // The group is appended last, matching the position linked in the
                            // local store.
                            shop.AddGoodsGroup(goodsGroup);


                        } else {
                            //请求失败
                            num = -1;
                            // The server's BreakPoint text becomes the failure message.
                            message = GongJu.JsonGetString(json, "BreakPoint");
                        }

                    } else {
                        //请求失败
                        num = -1;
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
