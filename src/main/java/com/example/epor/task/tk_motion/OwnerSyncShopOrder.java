/*
 * Asks the server for one shop's order changes and applies the reply to the shop's stored and
 * in-memory orders. Doing builds a GET query from the owner's session ID, the shop ID and, when
 * one was given, the client op head. The reply handler takes either a full reset batch or separate
 * new and changed batches, and records the returned op head. It reduces the outcome to one int
 * code, which it passes with the raw reply to compCB, on the UI thread when an Activity was
 * supplied.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;

import org.json.JSONArray;
import org.json.JSONObject;

public class OwnerSyncShopOrder extends At {
    Activity activity = null;
    Shop shop = null;
    String clientOpHead  = null;

    public OwnerSyncShopOrder(Shop shop0, String clientOpHead0, Activity activity0){
        activity = activity0;
        shop = shop0;
        this.clientOpHead = clientOpHead0;
    }
    @Override
    public void Doing(Owner owner, JsonCB compCB) {
        String url = "https://203.0.113.10/Owner/SyncShopOrder?SessionID="+owner.GetSessionID();
        StringBuffer par = new StringBuffer();
        par.append(String.format("&ShopID=%s", shop.GetID()));
        // A null op head leaves OrderOpHead out entirely; for example, shop ID S1 gives only the
        // query part &ShopID=S1.
        if(this.clientOpHead != null)
        {
            par.append(String.format("&OrderOpHead=%s", this.clientOpHead));
        }
        Http.Get(url+par, new JsonCB() {
            @Override
            public void Call(int return_code, JSONObject obj) {
                // The code stays -1 when the server answers but Result is not OK or OrderOpHead is
                // missing.
                int compCode = -1;
                if(return_code ==1){
                    String _Result = GongJu.JsonGetString(obj,"Result");
                    String _OrderOpHead = GongJu.JsonGetString(obj, "OrderOpHead");
                    JSONArray resetOrders = GongJu.JsonGetArray(obj, "ResetObject");
                    JSONArray newOrders = GongJu.JsonGetArray(obj, "NewObject");
                    JSONArray changedOrders = GongJu.JsonGetArray(obj, "ChangedObject");
                    if("OK".equals(_Result) && _OrderOpHead != null){
                        // The new op head is recorded in both places before any batch below is
                        // handled, whether or not those batch saves succeed.
                        FD.Shop.SetShopOrderOpHead(shop.GetID(), _OrderOpHead);
                        shop.SetOrderOpHead(_OrderOpHead);
                        compCode = 1000;
                        // A present ResetObject array, even an empty one, takes this path and
                        // replaces the held orders instead of merging into them.
                        if(resetOrders!=null){
                            //清空原来的数据
                            FD.Order.Clear();
                            shop.ClearOrder();
                            //存储批量订单
                            boolean saveRet = FD.Order.SaveShopOrders(shop.GetID(), resetOrders);
                            // The in-memory orders are rebuilt only when the save reports success;
                            // otherwise the shop stays cleared.
                            if(saveRet){//存储成功
                                //初始化runtime块
                                shop.InitOrder(resetOrders);
                            }
                        }else {
                            if(newOrders != null && newOrders.length()>0) {
                                //存储批量订单
                                boolean saveRet = FD.Order.SaveShopOrders(shop.GetID(), newOrders);
                                if(saveRet){//存储成功
                                    //添加到runtime块
                                    shop.MergeOrderList(newOrders);
                                }
                                compCode = 1000;
                            }
                            // Resulting codes: new orders only, or changed orders only, gives
                            // 1000, because of the 1000 set above; no new and no changed orders
                            // gives 1.
                            if(changedOrders != null && changedOrders.length() > 0){
                                boolean saveRet = FD.Order.SaveShopOrders(shop.GetID(), changedOrders);
                                if(saveRet){//存储成功
                                    //添加到runtime块
                                    shop.ModifyOrderList(changedOrders);
                                }
                            }else{
                                // nothing changed: 1000 only when new orders arrived
                                if(newOrders == null || newOrders.length() == 0){
                                    compCode = 1;
                                }
                            }
                        }
                    }else{
                        String BreakPoint = GongJu.JsonGetString(obj,"BreakPoint");
                    }
                }else if (return_code==0){
                    // Return codes 0 and -1 both map to 0, and any other non-1 return code maps to
                    // 1; the raw reply still goes to the caller.
                    String ss = obj.toString();
                    compCode = 0;
                }else if (return_code==-1){
                    String ss = obj.toString();
                    compCode = 0;
                }else{
                    compCode = 1;
                }

                if(activity!=null) {
                    // The code is copied into a final local because the Runnable can capture only
                    // effectively final values; without an Activity, compCB runs directly on the
                    // thread that invoked this handler.
                    int fcompCode = compCode;
                    activity.runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    compCB.Call(fcompCode, obj);
                                }
                            });
                }else{
                    compCB.Call(compCode, obj);
                }
            }
        });
    }
}
