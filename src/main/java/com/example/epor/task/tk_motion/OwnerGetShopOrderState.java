/*
 * Asks the server for the current state of a chosen set of orders in one shop, then applies each
 * returned state to the local store and to the matching in-memory Order. The order IDs go out as
 * one JSON list string, and the reply's OrderState object maps each order ID to an integer state.
 * compCB receives a result code with the raw reply. It runs on the activity's UI thread when an
 * activity was given, and otherwise directly in the Http callback.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Order;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;

import java.util.List;

import org.json.JSONObject;

public class OwnerGetShopOrderState extends At{
    Activity activity;
    Shop shop;
    /**
     * The reply is read by walking this same list, so any ID the server returns that is not in it
     * is ignored.
     */
    List<String> toSyncOrders;

    public OwnerGetShopOrderState(Shop shop, List<String> toSyncOrders, Activity activity){
        this.activity = activity;
        this.shop = shop;
        this.toSyncOrders = toSyncOrders;
    }
    @Override
    public void Doing(Owner owner, JsonCB compCB) {
        StringBuffer url = new StringBuffer("https://203.0.113.10/Owner/GetShopOrderState").append("?SessionID="+owner.GetSessionID());
        url.append(String.format("&ShopID=%s",shop.GetID()));
        // Code.Data turns the ID list into one JSON list string for the OrderID parameter.
        url.append(String.format("&OrderID=%s", Code.Data.JsonStringFromStringList(toSyncOrders)));

        Http.Get(url.toString(), new JsonCB()
        {
            @Override
            public void Call(int res, JSONObject jsonOj) {
                // r stays 0 for res 0 and -1. It becomes -1 when a reply arrives but Result is not
                // OK or OrderState is missing, and 1 on success.
                int r = 0;
                if(res == 1){
                    r = -1;
                    String JSONResult = GongJu.JsonGetString(jsonOj, "Result");
                    JSONObject JSONOrderState = GongJu.JsonGetObject(jsonOj, "OrderState");
                    if("OK".equals(JSONResult)&&JSONOrderState!=null){
                        r = 1;
                        for(int i = 0; i < toSyncOrders.size(); i++){
                            String OrderID = toSyncOrders.get(i);
                            // Integer.MIN_VALUE marks an ID absent from OrderState, so that order
                            // is left untouched.
                            int JSONOrderStateInt = GongJu.JsonGetInt(JSONOrderState,OrderID,Integer.MIN_VALUE);
                            if(JSONOrderStateInt!=Integer.MIN_VALUE){
                                Order order = shop.GetOrder(OrderID);

                                // The in-memory order changes only if the Shop has it loaded and
                                // the store write returns true, so memory is never updated ahead
                                // of the store.
                                if(order!=null&&FD.Order.SetShopOrderState(OrderID,JSONOrderStateInt)){
                                    order.SetState(JSONOrderStateInt);
                                }

                            }
                        }
                    }else{
                        GongJu.JsonGetString(jsonOj, "BreakPoint");
                    }
                }else if(res == 0){ jsonOj.toString();
                }else if(res == -1){ jsonOj.toString();
                }else{ r = 1;
                }
                // With no activity, compCB is called directly on the thread running this callback.
                if(activity!=null){
                    int r0 = r;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            compCB.Call(r0,jsonOj);
                        }
                    });
                }else {
                    compCB.Call(r, jsonOj);
                }
            }
        });
    }
}
