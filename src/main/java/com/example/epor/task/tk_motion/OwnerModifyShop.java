/*
 * Sends an owner's edits for one shop to the server as a POST with images and, when the server
 * returns a new ShopVersion, applies the same edits to local storage and to the in-memory shop.
 * Doing builds the query from the session ID, the shop ID and each entry of args, then hands the
 * image map to Http.Post. The reply callback writes IconStamp and Version back into that same args
 * map, so the caller's map changes after the request finishes. Each callback path ends by passing
 * a code and a message to compCB on the activity's UI thread.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;
import android.net.Uri;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;

import java.util.Map;

import org.json.JSONObject;

public class OwnerModifyShop extends At {
    private Activity activity;
    private String shopID;
    /**
     * Fields to change, keyed by request parameter name; each value is URL-encoded when the query
     * is built, and each key is appended as given.
     */
    private Map<String, String> args;
    private Map<String, String> images;

    public OwnerModifyShop(String shopID, Map<String, String> args, Map<String, String> imgArgs, Activity activity)
    {
        this.activity = activity;
        this.shopID = shopID;
        this.args = args;
        this.images = imgArgs;
    }

    @Override
    public void Doing(Owner owner, IntStrCB compCB)
    {
        StringBuffer sb = new StringBuffer("https://203.0.113.10/Owner/ModifyShop?SessionID=" + owner.GetSessionID());
        sb.append(String.format("&ShopID=%s", this.shopID));

        // Each entry becomes one &key=value pair; for example {Name: "A B"} adds &Name=A%20B,
        // because Uri.encode escapes the space.
        for (Map.Entry<String, String> kv : args.entrySet())
        {
            sb.append("&");
            sb.append(kv.getKey());
            sb.append("=");
            sb.append(Uri.encode(kv.getValue()));
        }

        Http.Post(sb.toString(), images, new JsonCB() {
            @Override
            public void Call(int type, JSONObject data) {
                // rc stays 0 when type is 0 or -1; only a parsed reply (type 1) can move it to -1
                // or 1.
                int rc = 0;
                String rm = null;

                // A parsed reply has three outcomes: a Result other than OK gives -1 with the
                // BreakPoint text; OK without a ShopVersion gives 0; OK with a non-empty
                // ShopVersion gives 1, with the Token as the message.
                if (type == 1) {
                    rc = -1;
                    String result = GongJu.JsonGetString(data, "Result");
                    if (result != null && result.equals("OK")) {
                        rc = 0;
                        String shopVersion = GongJu.JsonGetString(data, "ShopVersion");
                        if (shopVersion != null && !shopVersion.isEmpty()) {
                            rc = 1;
                            String iconStamp = GongJu.JsonGetString(data, "IconStamp");
                            rm = GongJu.JsonGetString(data, "Token");
                            if (iconStamp != null) {
                                // IconStamp and Version are added before the writes below, so the
                                // stored record and the in-memory shop receive them along with the
                                // edited fields.
                                args.put("IconStamp", iconStamp);
                            }

                            args.put("Version", shopVersion);

                            // Local storage is written first, then the Shop that Owner.Er() holds
                            // under shopID.
                            FD.Shop.ModifyShopInfo(shopID, args);

                            Shop shop = Owner.Er().GetShop(shopID);
                            shop.Modify(args);
                            shop.SetVersion(shopVersion);
                        }
                    } else {
                        rm = GongJu.JsonGetString(data, "BreakPoint");
                    }
                } else if (type == 0) {
                    rm = data.toString();
                } else if (type == -1) {
                    rm = data.toString();
                }

                // Effectively final copies so that the Runnable can capture them.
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
