/*
 * Loads the next batch of a shop's suggestions after the last one already in the Shop. It reads
 * the local store first and asks the server only when the store returns nothing. Local rows become
 * Suggest objects added to the Shop, and compCB is called at once with 1000. Server rows are saved
 * to the store, added to the Shop and re-sorted, and compCB then runs from the Http callback.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.base.bs_room.FD_Suggest;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;
import com.example.epor.task.tk_role.Suggest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OwnerLoadShopSuggest extends At{
    Activity activity;
    Shop shop;
    public OwnerLoadShopSuggest(Shop shop, Activity activity){
        this.activity = activity;
        this.shop = shop;
    }
    @Override
    public void Doing(Owner owner, IntStrCB compCB) {
        // The last loaded suggestion's ID is the paging cursor, and an empty list starts from "0".
        // Example: with 10 suggestions loaded, the ID at index 9 is used.
        int suggestListSize = shop.SuggestSize();
        Suggest lastSuggest = null;
        if(suggestListSize>0) lastSuggest = shop.GetSuggest(suggestListSize-1);
        String lastSuggestID = lastSuggest!=null?lastSuggest.GetID():"0";

        // Asks the store for at most 10 rows of this shop after the cursor.
        List<FD_Suggest> localSuggests = FD.Suggest.Get(shop.GetID(),lastSuggestID, 10);
        if(localSuggests.size()>0){
            for(int i = 0; i < localSuggests.size(); i++){
                FD_Suggest fd = localSuggests.get(i);
                Suggest suggest = new Suggest();
                // Each row fills a new Suggest, with no re-sort after these adds, unlike the
                // server path.
                suggest.From(fd);
                shop.AddSuggest(suggest);
            }
            // Called synchronously on the caller's thread, even when activity is set.
            compCB.Call(1000, "OK");

        }else{
            StringBuffer url = new StringBuffer("https://203.0.113.10/Owner/LoadShopSuggest").append("?SessionID="+owner.GetSessionID());
            // UpID sends the same cursor, so the server continues where the local store ran out.
            url.append(String.format("&ShopID=%s", shop.GetID())).append(String.format("&UpID=%s", lastSuggestID));

            Http.Get(url.toString(), new JsonCB(){

                @Override
                public void Call(int res, JSONObject jsonOj) {
                    // r starts at 1, so an OK reply with an empty or missing LoadObject ends with
                    // r 1 and "OK", and res 0 or -1 ends with r 1 and the reply's text. 1000 means
                    // suggestions were added, and 0 means Result was not OK, with BreakPoint as
                    // the message.
                    int r = 1; String m = "OK";
                    if(res == 1){
                        String JSONResult = GongJu.JsonGetString(jsonOj, "Result");
                        JSONArray JSONLoadObject = GongJu.JsonGetArray(jsonOj, "LoadObject");
                        if("OK".equals(JSONResult)){
                            if(JSONLoadObject!=null&&JSONLoadObject.length()>0){
                                r = 1000;
                                // The whole array is saved with no shop ID, then added to the Shop
                                // in one call.
                                FD.Suggest.SaveSuggests(JSONLoadObject);
                                shop.AddSuggest(JSONLoadObject);
                                // The re-sort runs after the batch add, so the Shop's list order
                                // does not depend on the reply's order.
                                shop.ReSortSuggest();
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
