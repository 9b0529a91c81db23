/*
 * Sends the owner's session ID and, when a shop is given, its ID as a GET request to the ShopGoOff
 * endpoint. On an "OK" reply it writes state 100 and the returned ShopVersion to the local store
 * through FD.Shop.ModifyShopInfo and then to the Shop object, so later reads from either agree.
 * Every outcome becomes an int code and a message, which reach compCB through runOnUiThread so the
 * caller's callback runs on the main thread.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class OwnerShopGoOff extends At {

    Activity activity;
    Shop shop;

    public OwnerShopGoOff(Shop shop, Activity activity) {
        super();
        this.activity = activity;
        this.shop = shop;
    }

    @Override
    public void Doing(Owner owner, IntStrCB compCB) {
        // The session ID is formatted in as it is, with no URL encoding, and ShopID is added only
        // when a shop was passed to the constructor.
        StringBuffer URL = new StringBuffer(String.format("https://203.0.113.10/Owner/ShopGoOff?SessionID=%s", owner.GetSessionID()));
        if (shop != null) URL.append(String.format("&ShopID=%s", shop.GetID()));
        Http.Get(URL.toString(), new JsonCB() {
            @Override
            public void Call(int StatusCode, JSONObject Result) {
                // 1 = success, -1 = rejected by server, 0 = network error
                int code = 1;
                String str = "OK";
                // On StatusCode 1 the code first drops to -1 and returns to 1 only on an "OK"
                // Result; any other Result leaves -1 and takes the server's BreakPoint text as the
                // message.
                if (StatusCode == 1) {
                    code = -1;
                    String Result_R = GongJu.JsonGetString(Result, "Result");
                    String ShopVersion = GongJu.JsonGetString(Result, "ShopVersion");
                    // Putting the literal first lets a missing Result (null Result_R) fall through
                    // to the rejection branch instead of throwing.
                    if ("OK".equals(Result_R)) {
                        Map<String, String> args = new TreeMap<>();
                        // The state is stored as the text "100" in a String map here, while
                        // Shop.SetState below takes the int 100.
                        args.put("State", String.valueOf(100));
                        args.put("Version", ShopVersion);
                        FD.Shop.ModifyShopInfo(shop.GetID(), args);
                        shop.SetState(100);
                        shop.SetVersion(ShopVersion);
                        code = 1;
                    } else {
                        str = GongJu.JsonGetString(Result, "BreakPoint");
                    }
                } else if (StatusCode == 0) {
                    code = 0;
                    str = Result.toString();
                } else if (StatusCode == -1) {
                    code = 0;
                    str = Result.toString();
                }
                // Effectively final copies are needed because the anonymous Runnable captures
                // them.
                int code_final = code;
                String str_final = str;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        compCB.Call(code_final, str_final);
                    }
                });
            }
        });
    }
}
