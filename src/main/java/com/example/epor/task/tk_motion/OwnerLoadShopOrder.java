/*
 * Loads the next batch of a shop's orders after the last one already in the Shop. It reads the
 * local store first and asks the server only when the store returns nothing. Local rows become
 * Order objects added to the Shop, and compCB is called at once with 1000. Server rows are saved
 * to the store and merged into the Shop, and compCB is then called from the Http callback.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.base.bs_room.FD_Order;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Order;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OwnerLoadShopOrder extends At{
    Activity activity;
    Shop shop;
    public OwnerLoadShopOrder(Shop shop, Activity activity){
        this.activity = activity;
        this.shop = shop;
    }
    @Override
    public void Doing(Owner owner, IntStrCB compCB) {
        // The last loaded Order's ID is the paging cursor, and an empty list starts from "0".
        // Example: with 25 orders loaded, the ID at index 24 is used.
        int orderListSize = shop.OrderSize();
        Order lastOrder = null;
        if(orderListSize>0) lastOrder = shop.GetOrder(orderListSize-1);
        String lastOrderID = lastOrder!=null?lastOrder.GetID():"0";

        // Asks the store for at most 10 rows of this shop after lastOrderID.
        List<FD_Order> localOrders = FD.Order.Get(shop.GetID(),lastOrderID, 10);
        if(localOrders.size()>0){
            for(int i = 0; i < localOrders.size(); i++){
                FD_Order fd = localOrders.get(i);
                Order order = new Order(fd.orderID);
                // Each row is converted with the Shop as context before being added to it.
                order.From(shop,fd);
                shop.AddOrder(order);
            }
            // Called synchronously on the caller's thread, even when activity is set.
            compCB.Call(1000, "OK");

        }else{
            StringBuffer url = new StringBuffer("https://203.0.113.10/Owner/LoadShopOrder").append("?SessionID="+owner.GetSessionID());
            // UpID sends the same cursor to the server, so the server continues where the local
            // store ran out.
            url.append(String.format("&ShopID=%s", shop.GetID())).append(String.format("&UpID=%s", lastOrderID));

            Http.Get(url.toString(), new JsonCB(){

                @Override
                public void Call(int res, JSONObject jsonOj) {
                    // r starts at 1, so an OK reply with an empty or missing LoadObject ends with
                    // r 1 and "OK". res 0 or -1 also ends with r 1, but m holds the reply's text.
                    // 1000 means orders were added, and 0 means Result was not OK.
                    int r = 1; String m = "OK";
                    if(res == 1){
                        String JSONResult = GongJu.JsonGetString(jsonOj, "Result");
                        JSONArray JSONLoadObject = GongJu.JsonGetArray(jsonOj, "LoadObject");
                        if("OK".equals(JSONResult)){
                            if(JSONLoadObject!=null&&JSONLoadObject.length()>0){
                                r = 1000;
                                // Rows are saved to the store before being merged into the Shop.
                                FD.Order.SaveShopOrders(shop.GetID(),JSONLoadObject);
                                shop.MergeOrderList(JSONLoadObject);
                            }
                        }else{
                            r = 0;
                            m = GongJu.JsonGetString(jsonOj, "BreakPoint");
                        }
                    }else if(res == 0){ m = jsonOj.toString();
                    }else if(res == -1){ m = jsonOj.toString();
                    }
                    // With no activity, compCB runs directly on the thread running the Http
                    // callback.
                    if(activity!=null)
                    {
                        int r0 = r; String m0 = m;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                compCB.Call(r0,m0);
                            }
                        });
                    }else
                    {
                        compCB.Call(r,m);
                    }
                }
            });
        }
    }
}
