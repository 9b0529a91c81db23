/*
 * Logs an owner in with phone and security code, sending this device's push registration ID along.
 * On success it stores the returned session ID and password. When the stored phone differs from
 * the owner's phone, the stored phone is replaced, so local storage follows the number that logged
 * in. compCB receives a code and the unchanged reply JSON on the activity's UI thread.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;
import android.net.Uri;

import cn.jpush.android.api.JPushInterface;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.App;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;

import org.json.JSONObject;

public class OwnerSCodeLogin extends At {
    private Activity activity;

    private String scode;

    public OwnerSCodeLogin(String scode, Activity activity)
    {
        this.activity = activity;
        this.scode = scode;
    }

    @Override
    public void Doing(Owner owner, JsonCB compCB) {
        // Phone and code are URL-encoded. The push registration ID comes from JPushInterface for
        // App.Context() and is appended as given.
        String param = "?Phone=" + Uri.encode(owner.GetPhone()) + "&SecurityCode=" + Uri.encode(scode) + "&JPushDeviceID=" + JPushInterface.getRegistrationID(App.Context());
        Http.Get(
                "https://203.0.113.10/Owner/Login" + param,
                new JsonCB() {
                    @Override
                    public void Call(int type, JSONObject data) {
                        // Code 1 means Result was OK, -1 means a parsed reply with another Result,
                        // and 0 means type was 0 or -1.
                        int rc = 1;
                        if (type == 1) {
                            rc = -1;
                            if ("OK".equals(GongJu.JsonGetString(data, "Result"))) {
                                String uSessionID = GongJu.JsonGetString(data, "SessionID");
                                String pwd = GongJu.JsonGetString(data, "Password");

                                String shopID = GongJu.JsonGetString(data, "ShopID");
                                // The stored phone is written only when it differs;
                                // owner.GetPhone() must be non-null, because equals is called on
                                // it.
                                if (!owner.GetPhone().equals(FD.Owner.GetPhone())) {
                                    FD.Owner.SetPhone(owner.GetPhone());
                                }

                                // The session ID and password go to the shared Owner.Er(), and the
                                // password also goes to local storage.
                                Owner.Er().SetSessionID(uSessionID);

                                FD.Owner.SetPassword(pwd);
                                Owner.Er().SetPassword(pwd);

                                rc = 1;

                            } else {
                                String br = GongJu.JsonGetString(data, "BreakPoint");
                            }
                        } else if (type == 0) {
                            rc = 0;
                            String rm = data.toString();
                        } else if (type == -1) {
                            rc = 0;
                            String rm = data.toString();
                        }

                        int finalRc = rc;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The reply object passes through unchanged whatever the code.
                                compCB.Call(finalRc, data);
                            }
                        });
                    }
                });
    }
}
