/*
 * Looks up a bank account by number on the server. compCB receives the first matching record, or
 * the whole reply when no record can be unwrapped. The callback unwraps Body.data[0] only when the
 * reply has Result OK, Code 200, a Body object and a non-empty data array. The code and the chosen
 * JSON are delivered on the activity's UI thread.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.Owner;

import org.json.JSONArray;
import org.json.JSONObject;

public class OwnerSearchBankAccountNumber extends At {
    Activity activity;
    String account_number;

    public OwnerSearchBankAccountNumber(String account_number, Activity activity)
    {
        this.activity = activity;
        this.account_number = account_number;
    }

    @Override
    public void Doing(Owner owner, JsonCB compCB)
    {
        StringBuffer sb = new StringBuffer("https://203.0.113.10/Owner/SearchBankAccount?SessionID=" + owner.GetSessionID());
        // A null number is left out of the query.
        if (this.account_number != null)
        {
            sb.append(String.format("&AccountNumber=%s", this.account_number));
        }
        Http.Get(
                sb.toString(),
                new JsonCB() {
                    @Override
                    public void Call(int type, JSONObject data) {
                        int rc = 1;

                        if (type == 1) {
                            rc = -1;
                            String result = GongJu.JsonGetString(data, "Result");
                            // Both the Result text and a numeric Code of 200 are required; a reply
                            // like {Result: OK, Code: 404, Body: {...}} gives -1.
                            int code = GongJu.JsonGetInt(data, "Code");

                            JSONObject body = GongJu.JsonGetObject(data, "Body");
                            if ("OK".equals(result) && code == 200 && body != null) {
                                rc = -1;
                                // A Body without a data array, or with an empty one, keeps rc at
                                // -1 and passes the whole reply on.
                                JSONArray arr = GongJu.JsonGetArray(body, "data");
                                if (arr != null && arr.length() > 0) {
                                    rc = 1;
                                    // data is replaced by the first array element, so on success
                                    // compCB sees the account record instead of the envelope; for
                                    // example Body {data: [A, B]} yields A.
                                    data = GongJu.JsonGetObject(arr, 0);
                                }
                            }
                        } else if (type == 0) {
                            // For type 0 or -1, the original reply object is passed on with code
                            // 0.
                            rc = 0;
                        } else if (type == -1) {
                            rc = 0;
                        }

                        int finalRc = rc;
                        JSONObject finalRm = data;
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
