/*
 * Asks the server for data version information of one of three kinds and reports a code and a
 * message to the UI thread. The constructor fixes the kind. Doing builds a GET URL from the
 * owner's session ID plus a Type parameter, sends it through Http.Get, and turns the JSON reply
 * into a (code, text) pair that is passed to compCB through activity.runOnUiThread.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.Owner;

import org.json.JSONObject;

public class GetDataVersion extends At {
    /**
     * Kind selectors passed as tp; any other value makes Doing log and return without ever calling
     * compCB.
     */
    public static final int Owner_Version = 1;
    public static final int Shop_Version = 2;
    public static final int Owner_And_Shop_Version = 3;

    private Activity activity;
    private int type;

    public GetDataVersion(Activity activity, int tp){
        this.activity = activity;
        this.type = tp;
    }

    @Override
    public void Doing(Owner owner, IntStrCB compCB){
        StringBuffer strURL = new StringBuffer("https://203.0.113.10/" + "Owner/Invoke/GetDataVersion" + "?SessionID=" + owner.GetSessionID());

        if (type == Owner_Version) {
            strURL.append("&Type=OwnerVersion");
        } else if (type == Shop_Version) {
            strURL.append("&Type=ShopVersion");
        } else if (type == Owner_And_Shop_Version) {
            strURL.append("&Type=OwnerAndShopVersion");
        } else {
            GongJu.Log("SyncDataVersion: Type error!");
            return;
        }

        Http.Get(strURL.toString(), new JsonCB() {
            @Override
            public void Call(int res, JSONObject data) {
                // Starts at 0 with empty text, so only a reply whose Result is "OK" gives code 1;
                // a server refusal keeps code 0 and carries the BreakPoint text.
                int code = 0;
                String str = "";
                if(res == 1){
                    String state = GongJu.JsonGetString(data, "Result");
                    if("OK".equals(state)){
                        JSONObject vjson = GongJu.JsonGetObject(data, "Version");
                        String oversion = GongJu.JsonGetString(vjson, "Shop");
                        code = 1;
                        str = "OK";
                    }else{
                        str = GongJu.JsonGetString(data, "BreakPoint");
                    }
                }else if(res == 0){
                    str = data.toString();
                }else {
                    str = data.toString();
                }

                // Copies into locals that are never reassigned so the anonymous Runnable can
                // capture them.
                int fcode = code;
                String fstr = str;

                // compCB runs on the UI thread, not on the thread Http uses for its callback.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        compCB.Call(fcode, fstr);
                    }
                });
            }
        });
    }

}
