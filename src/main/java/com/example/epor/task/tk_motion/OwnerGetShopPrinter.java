/*
 * Fetches a shop's printer settings from the server and hands the reply's Printer object to compCB
 * on the activity's UI thread. The code r is 1 when Result is OK and Printer is present, and 0
 * when res is 0 or -1. It is -1 when a reply arrives without both of those, and 1 for any other
 * res.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.Owner;

import org.json.JSONObject;

public class OwnerGetShopPrinter extends At{
    Activity activity;
    String shopID;
    public OwnerGetShopPrinter(String shopID, Activity activity){
        this.activity = activity;
        this.shopID = shopID;
    }
    @Override
    public void Doing(Owner owner, JsonCB compCB) {
        StringBuffer url = new StringBuffer("https://203.0.113.10/Owner/GetShopPrinter").append("?SessionID="+owner.GetSessionID());
        url.append(String.format("&ShopID=%s",shopID));
        Http.Get(url.toString(), new JsonCB() {
            @Override
            public void Call(int res, JSONObject jsonOj) {
                int r = -1;
                JSONObject newOjb = null;
                if(res == 1){
                    String JSONResult = GongJu.JsonGetString(jsonOj, "Result");
                    JSONObject JSONPrinter = GongJu.JsonGetObject(jsonOj, "Printer");
                    // The Printer object is passed on even when Result is not OK, so compCB can
                    // get a non-null object together with r -1.
                    newOjb = JSONPrinter;
                    if("OK".equals(JSONResult)&&JSONPrinter!=null){
                        r = 1;
                    }
                }else if(res == 0){
                    r = 0;
                }else if(res == -1){
                    r = 0;
                }else{
                    r = 1;
                }
                // Final copies for the Runnable; newOjb stays null unless res was 1.
                int r0 = r; JSONObject newOjb0 = newOjb;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        compCB.Call(r0, newOjb0);
                    }
                });
            }
        });
    }
}
