/*
 * Tells the server that an order is completed, then mirrors the new state locally. Doing adds
 * ShopID and OrderID to the session URL only when they are non-null and sends a GET. When Result
 * is "OK", it writes state 500 to FD.Order storage and to the cached Order from Owner.Er()'s shop.
 * compCB receives NO.OK, or -1 with BreakPoint, or 0 with the raw reply for transport results 0
 * and -1, always through activity.runOnUiThread.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_all.NO;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Order;
import com.example.epor.task.tk_role.Owner;

import org.json.JSONObject;

public class OwnerCompleteOrder extends At {

    String shopID;
    String orderID;
    Activity activity;

    public OwnerCompleteOrder(String sid, String oid, Activity act){
        activity = act;
        shopID = sid;
        orderID = oid;
    }

    @Override
    public void Doing(Owner owner, IntStrCB compCB){
        StringBuffer strURL = new StringBuffer("https://203.0.113.10/" + "Owner/CompleteOrder" + "?SessionID=" + owner.GetSessionID());

        if(shopID != null)
            strURL.append(String.format("&ShopID=%s", shopID));
        if(orderID != null)
            strURL.append(String.format("&OrderID=%s", orderID));

        Http.Get(strURL.toString(), new JsonCB(){

            @Override
            public void Call(int res, JSONObject data) {
                int code = NO.OK;
                String info = "OK";
                if(res == 1){
                    String result = GongJu.JsonGetString(data, "Result");
                    if("OK".equals(result)){
                        // The order is looked up through the Owner.Er() singleton rather than the
                        // owner argument, and it must already be cached because SetState is called
                        // on it directly.
                        Order order = Owner.Er().GetShop().GetOrder(orderID);
                        // 500: completed order state
                        FD.Order.SetShopOrderState(orderID, 500);
                        order.SetState(500);
                        code = NO.OK;
                        info = "OK";
                    }else{
                        code = -1;
                        info = GongJu.JsonGetString(data, "BreakPoint");
                    }
                }else if(res == 0){
                    code = 0;
                    info = data.toString();
                } else if(res == -1){
                    code = 0;
                    info = data.toString();
                }
                final int fcode = code;
                final String fstate = info;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        compCB.Call(fcode, fstate);
                    }
                });
            }
        });

    }

}
