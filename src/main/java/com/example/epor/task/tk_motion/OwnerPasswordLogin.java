/*
 * Logs an owner in with phone and password. On success it keeps the returned session ID and
 * password in the shared Owner.Er(), and the password also in local storage. The raw reply JSON
 * goes to compCB, together with a code, on the activity's UI thread.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;
import android.net.Uri;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;

public class OwnerPasswordLogin extends At {
    private final Activity activity;
    public OwnerPasswordLogin(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void Doing(Owner owner, JsonCB compCB) {
        // Phone and password are URL-encoded so that characters such as + or & do not split the
        // query.
        Http.Get(
            "https://203.0.113.10/Owner/Login?Phone=" + Uri.encode(owner.GetPhone()) + "&Password=" + Uri.encode(owner.GetPassword()),
            (t, d) -> {
                // Code 1 means Result was OK, -1 means the reply parsed but Result was not OK, and
                // 0 means type was 0 or -1.
                int rc = 1;
                if (t == 1) {
                    rc = -1;
                    if ("OK".equals(GongJu.JsonGetString(d, "Result"))) {
                        String uSessionID = GongJu.JsonGetString(d, "SessionID");
                        String pwd = GongJu.JsonGetString(d, "Password");

                        // The passed owner is only read for phone and password; the new session
                        // and password are written to Owner.Er().
                        Owner.Er().SetSessionID(uSessionID);

                        FD.Owner.SetPassword(pwd);
                        Owner.Er().SetPassword(pwd);
                        rc = 1;
                    }
                } else if (t == 0) {
                    rc = 0;
                } else if (t == -1) {
                    rc = 0;
                }
                int finalRc = rc;
                activity.runOnUiThread(
                    () -> compCB.Call(finalRc, d)
                );
            }
        );
    }
}
