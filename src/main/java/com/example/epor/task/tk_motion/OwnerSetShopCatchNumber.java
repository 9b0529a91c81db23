/*
 * Sets a shop's catch-number option on the server and, on success, saves it with the returned shop
 * version in local storage and in the in-memory Shop. The option is sent and applied only when
 * type is 1, 2 or 3. Any other value leaves it out of both the request and the local update, but
 * the returned version is still stored. compCB receives a code and a message on the activity's UI
 * thread.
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

public class OwnerSetShopCatchNumber extends At {
    Activity activity;
    Shop shop;
    /**
     * The catch-number value to set; only 1 to 3 is sent.
     */
    int type;

    public OwnerSetShopCatchNumber(Shop shop, int type, Activity activity)
    {
        this.activity = activity;
        this.shop = shop;
        this.type = type;
    }

    @Override
    public void Doing(Owner owner, IntStrCB compCB)
    {
        StringBuffer sb = new StringBuffer("https://203.0.113.10/Owner/SetShopCatchNumber?SessionID=" + owner.GetSessionID());
        if (this.shop != null)
        {
            sb.append(String.format("&ShopID=%s", this.shop.GetID()));
        }
        // For example, type 2 adds &CatchNumber=2, while type 0 or 4 adds nothing.
        if (this.type > 0 && this.type <= 3) {
            sb.append(String.format("&CatchNumber=%d", this.type));
        }
        Http.Get(sb.toString(), new JsonCB() {
            @Override
            public void Call(int type, JSONObject data) {
                int rc = 1;
                String rm = "OK";

                if (type == 1) {
                    rc = -1;
                    String result = GongJu.JsonGetString(data, "Result");
                    String shopVersion = GongJu.JsonGetString(data, "ShopVersion");
                    if ("OK".equals(result)) {
                        rc = 1;

                        // A TreeMap keeps the keys sorted, so CatchNumber comes before Version.
                        Map<String, String> args = new TreeMap<String, String>();
                        // Inside the callback, type is the reply's transport type, so the field
                        // has to be reached as OwnerSetShopCatchNumber.this.type.
                        boolean catchSent = OwnerSetShopCatchNumber.this.type > 0 && OwnerSetShopCatchNumber.this.type <= 3;
                        if (catchSent) {
                            args.put("CatchNumber", String.valueOf(OwnerSetShopCatchNumber.this.type));
                        }
                        // Version is taken from the reply whether or not a catch number was sent.
                        args.put("Version", shopVersion);

                        // With a null shop, the request has no ShopID and nothing local is
                        // updated, yet the code is still 1.
                        if (shop != null) {
                            FD.Shop.ModifyShopInfo(shop.GetID(), args);

                            if (catchSent) {
                                shop.SetCatchNumber(OwnerSetShopCatchNumber.this.type);
                            }
                            shop.SetVersion(shopVersion);
                        }
                    } else {
                        rm = GongJu.JsonGetString(data, "BreakPoint");
                    }
                } else if (type == 0) {
                    // When type is 0 or -1, the message is the raw JSON text of the reply.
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
