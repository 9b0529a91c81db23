/*
 * Creates a goods item in a shop on the server, then appends it to the end of the shop's goods,
 * both in the local store and in memory. The query carries the session, the shop ID, the goods
 * serialized by its toString and URL-encoded, and an Image=true flag when an image file was given.
 * It is sent with Http.Post2 and a null body. On an OK reply the goods is linked locally after the
 * shop's current last goods. Only if that write succeeds does the in-memory Goods get its new ID,
 * state, stamp and version and join the shop.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;
import android.net.Uri;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Goods;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * 老板-创建店铺商品
 */
public class OwnerShopCreateGoods extends At {

    //组件

    Activity activity;

    //数据
    Shop shop;        //店铺
    /**
     * This is the caller's object; on success this same instance is changed and added to the shop.
     */
    Goods tempGoods;     //商品数据
    /**
     * Only whether it is null is used here, to decide the Image flag.
     */
    File tempImageFile;   //商品图像

    //构造函数

    public OwnerShopCreateGoods(Shop shop,Goods tempGoods, File tempImageFile, Activity activity) {
        // Held so the callback can post its result back through runOnUiThread.
        this.activity = activity;

        this.shop=shop;

        this.tempGoods = tempGoods;
        this.tempImageFile = tempImageFile;
    }


    //**************************************  执行  **************************************

    @Override
    public void Doing(Owner owner, IntStrCB compCB) {


        //连接词

        StringBuffer url = new StringBuffer("https://203.0.113.10/");
        url.append("Owner/CreateShopGoods");

        //用户id

        url.append("?SessionID=" + owner.GetSessionID());

        //数据

        url.append(String.format("&ShopID=%s", shop.GetID()));

        // Only the goods text is encoded; the shop ID is inserted as it is.
        url.append(String.format("&Goods=%s", Uri.encode(tempGoods.toString())));

        //图片

        if (tempImageFile != null) {
            url.append(String.format("&Image=true"));
        }

        // HTTP---------------------------------
        Http.Post2(url.toString(), null, new JsonCB() {
            @Override
            public void Call(int res, JSONObject json) {

                int num = 1;
                // Unlike the other tasks, the message starts as null; each handled branch sets it.
                String message = null;

                if (res == 1) {

                    //取值-------------------

                    String rt = GongJu.JsonGetString(json, "Result");
                    // A reply without Result or GoodsID goes to the failure branch before Result
                    // is compared with "OK".
                    String goodsID = GongJu.JsonGetString(json, "GoodsID");

                    String shopVersion = GongJu.JsonGetString(json, "ShopVersion");
                    String goodsVersion = GongJu.JsonGetString(json, "GoodsVersion");
                    String iconStamp = GongJu.JsonGetString(json, "IconStamp");

                    String token = GongJu.JsonGetString(json, "Token");

                    //有值-------------------

                    if (
                            rt != null && goodsID != null
                    ) {

                        //数值判断
                        if ("OK".equals(rt)) {

                            //未写入本机时返回商品id
                            message = goodsID;

                            // 本机数据-------------

                            //获得最后一个商品id

                            Goods beforeGoods=shop.GetGoods(shop.GoodsSize() - 1);
                            // Example: with 3 goods, GoodsSize()-1 is 2, so the third goods' ID is
                            // the link the new goods follows. A null goods is sent as the string
                            // "null".
                            String beforeGoodsID = beforeGoods == null ?
                                    "null" : beforeGoods.GetID();

                            //写入数据库

                            Map<String, Object> mapGoods = tempGoods.GetInfo();

                            if (iconStamp != null) {
                                // IconStamp is added only when the server sent one. Version is put
                                // even if GoodsVersion was absent.
                                mapGoods.put("IconStamp", iconStamp);
                            }
                            mapGoods.put("Version", goodsVersion);

                            // The local write gates everything after it. If it returns false, the
                            // status stays 1, the message stays the goods ID, and memory is left
                            // unchanged.
                            boolean create = FD.Shop.CreateShopGoods(
                                    shop.GetID(),
                                    goodsID,mapGoods,beforeGoodsID
                            );

                            if (create) {

                                //店铺

                                FD.Shop.SetShopVersion(shop.GetID(), shopVersion);


                                // 内存数据-------------

                                tempGoods.SetID(goodsID);
                                // The state is set locally to 200 on creation; it is not taken
                                // from the reply.
                                tempGoods.SetState(200);
                                tempGoods.SetIconStamp(iconStamp);
                                tempGoods.SetVersion(goodsVersion);

                                // SetID runs first, so the shop holds the goods under the server's
                                // ID, at the same end position that was linked locally.
                                shop.AddGoods(tempGoods);
                                shop.SetVersion(shopVersion);

                                // On full success the caller receives the Token instead of the
                                // goods ID.
                                message = token;

                            }

                        } else {
                            //请求失败
                            num = -1;
                            message = GongJu.JsonGetString(json, "BreakPoint");
                        }

                    } else {
                        //请求失败
                        num = -1;
                        // The server's BreakPoint text becomes the failure message.
                        message = GongJu.JsonGetString(json, "BreakPoint");
                    }

                } else if (res == 0) {

                    num = 0;
                    // Both transport outcomes report 0 with a fixed congestion text rather than
                    // the JSON, so json is not read here.
                    message = "网络拥堵!";

                } else if (res == -1) {

                    //网络拥堵---------------

                    num = 0;
                    message = "网络拥堵!";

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

}
