/*
 * Turns one printer device of a shop on or off on the server and reports the outcome; no local
 * state changes. The callback turns the reply into a code and a message, which compCB receives on
 * the activity's UI thread.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.Owner;

import org.json.JSONObject;

public class OwnerSetPrinterEnable extends At {
    Activity activity;
    String shopID;
    String deviceID;
    boolean enable;

    public OwnerSetPrinterEnable(String shopID, String deviceID, boolean enable, Activity activity)
    {
        this.activity = activity;
        this.shopID = shopID;
        this.deviceID = deviceID;
        this.enable = enable;
    }

    @Override
    public void Doing(Owner owner, IntStrCB compCB)
    {
        StringBuffer sb = new StringBuffer("https://203.0.113.10/Owner/SetPrinterEnable?SessionID=" + owner.GetSessionID());
        sb.append(String.format("&ShopID=%s", this.shopID));
        sb.append(String.format("&DeviceID=%s", this.deviceID));
        // The boolean is sent as a number: true becomes Enable=1 and false becomes Enable=0.
        sb.append(String.format("&Enable=%d", this.enable ? 1 : 0));

        Http.Get(sb.toString(), new JsonCB() {
            @Override
            public void Call(int type, JSONObject data) {
                // A type other than 1, 0 or -1 keeps code 1 and the message OK.
                int rc = 1;
                String rm = "OK";

                if (type == 1) {
                    rc = -1;
                    String result = GongJu.JsonGetString(data, "Result");
                    // A missing Result is handled the same as any value other than OK: code -1,
                    // with the BreakPoint text as the message.
                    if (result == null || !result.equals("OK")) {
                        rm = GongJu.JsonGetString(data, "BreakPoint");
                    } else {
                        rc = 1;
                    }
                } else if (type == 0) {
                    rc = 0;
                    rm = data.toString();
                } else if (type == -1) {
                    rc = 0;
                    rm = data.toString();
                }

                int finalRc = rc;
                String finalRm = rm;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        compCB.Call(finalRc, finalRm);
                    }
                });
            }
        });
    }
}
