/*
 * Sends a feedback text for the owner to the server and gives the callback a code along with the
 * raw JSON reply. It overrides the JsonCB overload of Doing, so callers must pass a JsonCB; the
 * IntStrCB overload exits the process. The item text is URL-encoded before it goes into the query
 * string.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;
import android.net.Uri;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_all.NO;
import com.example.epor.task.tk_role.Owner;

import org.json.JSONObject;

public class OwnerAddFeedback extends At {

    String item;
    Activity activity;

    public OwnerAddFeedback(String i, Activity act){
        activity = act;
        item = i;
    }

    @Override
    public void Doing(Owner owner, JsonCB compCB){
        StringBuffer strURL = new StringBuffer("https://203.0.113.10/" + "Owner/AddFeedback" + "?SessionID=" + owner.GetSessionID());

        strURL.append(String.format("&Item=%s", Uri.encode(item)));

        Http.Get(strURL.toString(), new JsonCB(){
            @Override
            public void Call(int res, JSONObject data) {
                // Stays NO.ERROR for transport results 0 and -1. It becomes -1 when the server
                // answers without Result "OK" or without a FeedbackID, and NO.OK only when both
                // are present.
                int code = NO.ERROR;
                if(res == 1){
                    String result = GongJu.JsonGetString(data, "Result");
                    String fid = GongJu.JsonGetString(data, "FeedbackID");
                    if("OK".equals(result) && fid != null){
                        code = NO.OK;
                    }else{
                        code = -1;
                        result = GongJu.JsonGetString(data, "BreakPoint");
                    }
                }else if(res == 0){
                    data.toString();
                } else if(res == -1){
                    data.toString();
                }
                final int fcode = code;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply object is forwarded unchanged, so the caller must read
                        // FeedbackID or BreakPoint from it itself.
                        compCB.Call(fcode, data);
                    }
                });
            }
        });
    }

}
