/*
 * Asks the server to put a shop online. On an OK reply with a shop version, it records state 200
 * and that version for the shop in the local store and in memory. The callback turns the reply
 * into a status (1 success, -1 refused, 0 transport failure) and a message. It posts both to
 * compCB on the UI thread.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 老板店铺上线
 */
public class OwnerShopGoLive extends At {

    //组件

    Activity activity;

    //数据

    Shop shop;

    //构造

    public OwnerShopGoLive(Shop shop,Activity activity) {
        // Held so the callback can post its result back through runOnUiThread.
        this.activity=activity;

        // Its ID is sent, and its state and version are updated after success.
        this.shop=shop;
    }

    //执行

    @Override
    public void Doing(Owner owner, IntStrCB compCB) {

        //连接词

        StringBuffer url = new StringBuffer("https://203.0.113.10/");
        url.append("Owner/ShopGoLive");

        //用户id

        url.append("?SessionID=" + owner.GetSessionID());

        //数据

        if(shop!=null){
            // With a null shop the ShopID parameter is left out.
            url.append(String.format("&ShopID=%s",shop.GetID()));
        }


        // HTTP-------------------------------
        Http.Get(url.toString(), new JsonCB() {
            @Override
            public void Call(int res, JSONObject json) {

                int num = 1;
                String message = "OK";

                if (res == 1) {

                    //取值-------------------

                    String rt = GongJu.JsonGetString(json, "Result");

                    // Success needs both Result equal to "OK" and a ShopVersion.
                    String sv=GongJu.JsonGetString(json,"ShopVersion");

                    //有值-------------------

                    if (
                            "OK".equals(rt) && sv != null
                    ) {

                        // 本机数据-------------

                        Map<String,String> mapShop=new TreeMap<>();
                        // The local store takes string values, so State is written as "200"
                        // through String.valueOf, while memory gets the int 200.
                        mapShop.put("State",String.valueOf(200));
                        mapShop.put("Version",sv);

                        FD.Shop.ModifyShopInfo(
                                shop.GetID(),mapShop
                        );


                        // 内存数据--------------

                        shop.SetState(200);
                        // Memory is updated after the local write, whose result is not checked.
                        shop.SetVersion(sv);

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
