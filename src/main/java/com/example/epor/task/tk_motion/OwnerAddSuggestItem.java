/*
 * Adds an item to a customer suggestion on the server, then updates the cached suggestion and its
 * stored copy. Doing sends ShopID, SuggestID and the URL-encoded item. When Result is "OK", it
 * appends the item with an "O: " prefix to the Suggest found in the owner's shop. It then rewrites
 * the whole record through FD.Suggest.SaveSuggest. The callback gets NO.OK, or -1 with BreakPoint,
 * or NO.ERROR with the raw reply text.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;
import android.net.Uri;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_all.NO;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Suggest;

import org.json.JSONObject;

public class OwnerAddSuggestItem extends At {

    String shopID;
    String suggestID;
    String item;
    Activity activity;

    public OwnerAddSuggestItem(String sid, String id, String i, Activity act){
        activity = act;
        shopID = sid;
        suggestID = id;
        item = i;
    }

    @Override
    public void Doing(Owner owner, IntStrCB compCB){
        StringBuffer strURL = new StringBuffer("https://203.0.113.10/" + "Owner/AddSuggestItem" + "?SessionID=" + owner.GetSessionID());

        strURL.append(String.format("&ShopID=%s", shopID));
        strURL.append(String.format("&SuggestID=%s", suggestID));
        strURL.append(String.format("&Item=%s", Uri.encode(item)));

        Http.Get(strURL.toString(), new JsonCB(){
            @Override
            public void Call(int res, JSONObject data) {
                // Starts at NO.ERROR, so transport results 0 and -1 report failure while only the
                // text changes.
                int code = NO.ERROR;
                String info = "OK";
                if(res == 1){
                    String result = GongJu.JsonGetString(data, "Result");
                    if("OK".equals(result)){
                        // Uses the owner passed to Doing; the suggestion must already be cached
                        // under suggestID because AddContentItem is called on it directly.
                        Suggest suggest = owner.GetShop().GetSuggest(suggestID);
                        // For example, the item "Thanks" is stored as "O: Thanks"; the server
                        // receives it without the prefix.
                        suggest.AddContentItem(String.format("O: %s", item));
                        // Runs after the append so the saved content string already includes the
                        // new line; every field of the record is written again, not only the
                        // content.
                        FD.Suggest.SaveSuggest(suggest.GetCustomerPhone(), suggestID, suggest.GetShopID(), suggest.GetCustomerName(),
                                suggest.GetDate(), suggest.GetContentString());
                        code = NO.OK;
                        info = "OK";
                    }else{
                        code = -1;
                        info = GongJu.JsonGetString(data, "BreakPoint");
                    }
                }else if(res == 0){
                    info = data.toString();
                } else if(res == -1){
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
