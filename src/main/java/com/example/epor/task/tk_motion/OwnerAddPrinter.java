/*
 * Registers a printer device for a shop with the server and reports the printer's name. Doing adds
 * ShopID and DeviceID to the session URL without URL-encoding them and sends a GET. compCB is then
 * called on the UI thread with one of three results: NO.OK and the Name field on success, -1 and
 * BreakPoint on a refusal, or 0 and the raw reply for transport results 0 and -1.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_all.NO;
import com.example.epor.task.tk_role.Owner;

import org.json.JSONObject;

public class OwnerAddPrinter extends At {
    String shopID;
    String deviceID;
    Activity activity;

    public OwnerAddPrinter(String sid, String did, Activity act){
        activity = act;
        shopID = sid;
        deviceID = did;
    }

    @Override
    public void Doing(Owner owner, IntStrCB compCB){
        StringBuffer strURL = new StringBuffer("https://203.0.113.10/" + "Owner/AddPrinter" + "?SessionID=" + owner.GetSessionID());
        strURL.append(String.format("&ShopID=%s", shopID));
        strURL.append(String.format("&DeviceID=%s", deviceID));

        Http.Get(strURL.toString(), new JsonCB(){
            @Override
            public void Call(int res, JSONObject data) {
                // If res is none of 1, 0 or -1, these defaults pass through unchanged, so the
                // callback gets NO.OK with the text "OK" instead of a name.
                int code = NO.OK;
                String name = "OK";
                if(res == 1){
                    String result = GongJu.JsonGetString(data, "Result");
                    // Name is read before Result is checked and is overwritten with BreakPoint on
                    // a refusal, so the meaning of the string depends on the code.
                    name = GongJu.JsonGetString(data, "Name");
                    if("OK".equals(result)){
                        code = NO.OK;

                    }else{
                        code = -1;
                        name = GongJu.JsonGetString(data, "BreakPoint");
                    }
                }else if(res == 0){
                    code = 0;
                    name = data.toString();
                } else if(res == -1){
                    code = 0;
                    name = data.toString();
                }
                final int fcode = code;
                final String fname = name;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        compCB.Call(fcode, fname);
                    }
                });
            }
        });
    }
}
