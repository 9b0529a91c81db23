/*
 * Asks the server to send a security code to a phone number and records that number on the owner;
 * the code login in this package reads the phone from its owner. The reply becomes a code and a
 * message, which compCB receives on the activity's UI thread.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;
import android.net.Uri;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.Owner;

import org.json.JSONObject;

public class OwnerSendCode extends At {
    private Activity ctx;
    private String phone;

    public OwnerSendCode(String phone, Activity activity)
    {
        this.phone = phone;
        this.ctx = activity;
    }

    @Override
    public void Doing(Owner owner, IntStrCB compCB)
    {
        String param = "?Phone=" + Uri.encode(phone);
        // The phone is set before the request goes out, so it stays on the owner even if sending
        // fails.
        owner.SetPhone(phone);
        Http.Get(
                "https://203.0.113.10/App/SendCode" + param,
                new JsonCB() {
                    @Override
                    public void Call(int type, JSONObject data) {
                        // Code 1 means Result was OK. Another parsed reply gives -1 with the
                        // BreakPoint text. Type 0 or -1 gives 0 with the raw JSON text.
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
                        ctx.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                compCB.Call(finalRc, finalRm);
                            }
                        });
                    }
                });
    }
}
