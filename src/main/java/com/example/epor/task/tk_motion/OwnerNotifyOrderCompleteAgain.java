/*
 * Asks the server to repeat the order-complete notice for one order of a shop and reports the
 * outcome without changing any local state. Doing builds the query and calls Http.Get. Its
 * callback maps the transport type and JSON reply to a code and a message, which compCB receives
 * on the activity's UI thread.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.Owner;

import org.json.JSONObject;

public class OwnerNotifyOrderCompleteAgain extends At {
    Activity activity;
    String shopID;
    String orderID;

    public OwnerNotifyOrderCompleteAgain(String shopID, String orderID, Activity activity)
    {
        this.activity = activity;
        this.shopID = shopID;
        this.orderID = orderID;
    }

    @Override
    public void Doing(Owner owner, IntStrCB compCB)
    {
        StringBuffer sb = new StringBuffer("https://203.0.113.10/Owner/NotifyOrderCompleteAgain?SessionID=" + owner.GetSessionID());
        // A null ID is left out of the query instead of being sent with an empty value.
        if (this.shopID != null)
        {
            sb.append(String.format("&ShopID=%s", this.shopID));
        }
        if (this.orderID != null)
        {
            sb.append(String.format("&OrderID=%s", this.orderID));
        }
        Http.Get(
                sb.toString(),
                new JsonCB() {
            @Override
            public void Call(int type, JSONObject data) {
                // A reply with Result OK gives code 1. Any other parsed reply gives -1 with the
                // BreakPoint text as the message. Type 0 or -1 gives 0 with the raw JSON text. Any
                // other type keeps 1 and OK.
                int rc = 1;
                String rm = "OK";

                if (type == 1) {
                    rc = -1;
                    String result = GongJu.JsonGetString(data, "Result");
                    if ("OK".equals(result)) {
                        rc = 1;
                    } else {
                        rm = GongJu.JsonGetString(data, "BreakPoint");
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
                // compCB is run through runOnUiThread, so the caller can touch views inside it.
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
