/*
 * Creates a shop on the server and, when the returned shop ID differs from the owner's current
 * one, makes it the owner's shop both in FD storage and in memory. Construct with a name and
 * optionally call SetPosition before Doing. A null or empty position is left out of the URL. It
 * sends an Http.Post with a null body, so every parameter travels in the query string. The session
 * is read from Owner.Er() rather than from the owner argument.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;
import android.net.Uri;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_all.NO;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;

import org.json.JSONObject;

import java.util.Objects;

public class OwnerCreateShop extends At {

    String shop_name;
    String shop_position;
    Activity activity;

    public OwnerCreateShop(String name, Activity act){
        activity = act;
        shop_name = name;
        shop_position = null;
    }

    /**
     * Must be called before Doing to take effect, because the URL is built only inside Doing.
     */
    public void SetPosition(String pos){
        shop_position = pos;
    }

    @Override
    public void Doing(Owner owner, IntStrCB compCB){
        GongJu.Log("Create shop: sessionID: " + Owner.Er().GetSessionID());
        StringBuffer strURL = new StringBuffer("https://203.0.113.10/" + "Owner/CreateShop" + "?SessionID=" + Owner.Er().GetSessionID());

        // The name and position are URL-encoded because they are free text that may contain spaces
        // or non-ASCII characters.
        strURL.append(String.format("&ShopName=%s", Uri.encode(shop_name)));
        if(shop_position != null && !shop_position.isEmpty())
            strURL.append(String.format("&Position=%s", Uri.encode(shop_position)));
        Http.Post(strURL.toString(), null, new JsonCB(){
            @Override
            public void Call(int res, JSONObject data) {
                int code = NO.OK;
                String info = "OK";
                if(res == 1){
                    String state = GongJu.JsonGetString(data, "Result");
                    if("OK".equals(state)){
                        String shopID = GongJu.JsonGetString(data, "ShopID");
                        // Objects.equals copes with a null ShopID or a null current ID. When the
                        // IDs match, nothing is written again, and the call still reports NO.OK.
                        if(!Objects.equals(shopID, Owner.Er().GetShopID())){
                            // The new ID is recorded in storage and on the owner before the shop
                            // itself is created in FD.Shop and added as a new Shop object with the
                            // same name.
                            FD.Owner.SetShopID(shopID);
                            Owner.Er().SetShopID(shopID);

                            FD.Shop.CreateShop(shopID, shop_name);
                            Shop shop = new Shop(shopID, shop_name);
                            Owner.Er().AddShop(shop);

                        }
                        code = NO.OK;
                        info = "OK";
                    }else{
                        code = -1;
                        info = GongJu.JsonGetString(data, "BreakPoint");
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

                // compCB always runs on the UI thread, after the local shop records have been
                // updated.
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
