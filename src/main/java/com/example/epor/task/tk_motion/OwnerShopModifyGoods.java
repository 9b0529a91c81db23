/*
 * Sends only the fields in which an edited copy of a goods item differs from the stored one, as
 * query parameters of a POST request. On success it applies those fields to the local store and
 * copies the edited object into the original. The changed-field map comes from
 * tempGoods.CompareAnother(oldGoods). A non-null image file adds Image=true, and an empty map ends
 * the call at once with code 0. The same map, extended with the new version and any IconStamp, is
 * what the local store receives. On success compCB gets the reply's Token as its message.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;
import android.net.Uri;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Goods;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class OwnerShopModifyGoods extends At {

    Activity activity;
    Shop shop;
    Goods oldGoods;
    Goods tempGoods;
    File tempImageFile;

    public OwnerShopModifyGoods(Shop shop, Goods oldGoods, Goods tempGoods, File tempImageFile, Activity activity) {
        super();
        this.activity = activity;
        this.shop = shop;
        this.oldGoods = oldGoods;
        this.tempGoods = tempGoods;
        this.tempImageFile = tempImageFile;
    }

    @Override
    public void Doing(Owner owner, IntStrCB compCB) {
        StringBuffer URL = new StringBuffer(String.format("https://203.0.113.10/Owner/ModifyShopGoods?SessionID=%s", owner.GetSessionID()));
        URL.append(String.format("&ShopID=%s", shop.GetID()));
        URL.append(String.format("&GoodsID=%s", oldGoods.GetID()));

        // The map keys become both the query parameter names and the field names written to the
        // local store.
        Map<String, Object> args = tempGoods.CompareAnother(oldGoods);
        if (tempImageFile != null) {
            // Only a flag goes into the URL; tempImageFile itself is not read in this method.
            args.put("Image", "true");
        }
        // With no changed field and no image, no request is made, and compCB is called directly on
        // the calling thread rather than through runOnUiThread.
        if (args.size() <= 0) {
            compCB.Call(0, "没有数据修改");
            return;
        }
        for (Map.Entry<String, Object> arg : args.entrySet()) {
            // Each value is turned to text with toString and escaped by Uri.encode; for example,
            // "a b" becomes "a%20b".
            URL.append(String.format("&%s=%s", arg.getKey(), Uri.encode(arg.getValue().toString())));
        }
        Http.Post2(URL.toString(), null, new JsonCB() {
            @Override
            public void Call(int StatusCode, JSONObject Result) {
                int code = 0;
                // The message stays null for any StatusCode outside 1, 0 and -1, and also when the
                // local write fails.
                String str = null;
                if (StatusCode == 1) {
                    code = -1;
                    String Result_R = GongJu.JsonGetString(Result, "Result");
                    String GoodsVersion = GongJu.JsonGetString(Result, "GoodsVersion");
                    String IconStamp = GongJu.JsonGetString(Result, "IconStamp");
                    String Token = GongJu.JsonGetString(Result, "Token");
                    if (Result_R != null && Result_R.equals("OK") && GoodsVersion != null) {
                        // Reuses the map built in Doing, so the store write also covers the
                        // server-assigned IconStamp and version.
                        if (IconStamp != null) args.put("IconStamp", IconStamp);
                        args.put("Version", GoodsVersion);
                        if (FD.Shop.ModifyShopGoods(shop.GetID(), oldGoods.GetID(), args)) {
                            if (IconStamp != null) tempGoods.SetIconStamp(IconStamp);
                            // From copies the edited fields into oldGoods first, and SetVersion
                            // runs afterwards so that the server's version is the one kept.
                            oldGoods.From(tempGoods);
                            oldGoods.SetVersion(GoodsVersion);
                            code = 1;
                            // On success the message is the Token from the reply, which may be
                            // null if the server sent none.
                            str = Token;
                        } else {
                            code = 0;
                        }
                    } else {
                        str = GongJu.JsonGetString(Result, "BreakPoint");
                    }
                } else if (StatusCode == 0 || StatusCode == -1) {
                    code = 0;
                    str = "网络拥堵!";
                }
                // Final copies for capture by the Runnable below.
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
