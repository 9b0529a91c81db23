/*
 * Queries the server for a shop's balance and reports the available amount as a formatted price
 * string. Doing adds ShopID only when it is non-null and sends a GET. A reply is accepted only
 * when Result is "OK", Code is 200 and a Body object is present. Body's available_amount, which
 * defaults to 0, is passed through Code.Format.PriceString. Any other reply gives -1 with a fixed
 * error text; transport results 0 and -1 give 0 with the raw reply.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_all.NO;
import com.example.epor.task.tk_role.Owner;

import org.json.JSONObject;

public class OwnerCheckBalance extends At {

    String shopID;
    Activity activity;

    public OwnerCheckBalance(String sid, Activity act){
        activity = act;
        shopID = sid;
    }

    @Override
    public void Doing(Owner owner, IntStrCB compCB){
        StringBuffer strURL = new StringBuffer("https://203.0.113.10/" + "Owner/CheckBalance" + "?SessionID=" + owner.GetSessionID());

        if(shopID != null)
            strURL.append(String.format("&ShopID=%s", shopID));

        Http.Get(strURL.toString(), new JsonCB(){

            @Override
            public void Call(int res, JSONObject data) {
                int code = NO.OK;
                String info = "OK";
                if(res == 1){
                    String result = GongJu.JsonGetString(data, "Result");
                    int c = GongJu.JsonGetInt(data, "Code");
                    JSONObject json = GongJu.JsonGetObject(data, "Body");
                    // All three conditions must hold together; for example, Result "OK" with Code
                    // 200 but no Body still takes the error branch.
                    if("OK".equals(result) && c == 200 && json != null){
                        // The default 0 applies when Body lacks the field, so an accepted reply
                        // without available_amount shows a zero balance instead of an error.
                        int available_amount = GongJu.JsonGetInt(json, "available_amount", 0);
                        int pending_amount = GongJu.JsonGetInt(json, "pending_amount", 0);

                        code = NO.OK;
                        // Only the available amount reaches the callback, already formatted by
                        // Code.Format.PriceString.
                        info = Code.Format.PriceString(available_amount);

                    }else{
                        code = -1;
                        // The server's BreakPoint text is not forwarded here; every rejected reply
                        // gets this same message.
                        info = "Error: 微信查询接口调用错误!";
                    }

                }else if(res == 0){
                    code = 0;
                    info = data.toString();
                } else if(res == -1){
                    code = 0;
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
