/*
 * Registers a new extra address for a shop with the server and, once it is accepted, stores it
 * locally and links it after the shop's current last address. Doing sends the shop ID, type,
 * URL-encoded address and price. The reply must carry Result "OK" plus ExAddressOpHead and
 * ExAddressID. On success the new ID is set on inputAddress. The address is then saved through
 * FD.ExAddress, linked in FD.LinkInShop and appended to the shop. The op head is written both to
 * FD.Shop and to the Shop object.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;
import android.net.Uri;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_all.NO;
import com.example.epor.task.tk_role.ExAddress;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;

import org.json.JSONObject;

public class OwnerAddExAddress extends At {

    Shop shop;
    ExAddress inputAddress;
    Activity activity;

    public OwnerAddExAddress(Shop ashop, ExAddress input, Activity act){
        activity = act;
        shop = ashop;
        inputAddress = input;
    }
    @Override
    public void Doing(Owner owner, IntStrCB compCB){

        StringBuffer strURL = new StringBuffer("https://203.0.113.10/" + "Owner/AddExAddress" + "?SessionID=" + owner.GetSessionID());

        strURL.append(String.format("&ShopID=%s", shop.GetID()));
        // Type and price are formatted with %d, so their getters must return integer values; only
        // the free-text address is URL-encoded.
        strURL.append(String.format("&Type=%d", inputAddress.GetType()));
        strURL.append(String.format("&Address=%s", Uri.encode(inputAddress.GetAddress())));
        strURL.append(String.format("&Price=%d", inputAddress.GetPrice()));

        Http.Get(strURL.toString(), new JsonCB(){
            @Override
            public void Call(int res, JSONObject data) {
                int code = NO.OK;
                String info = "OK";
                if(res == 1){
                    String result = GongJu.JsonGetString(data, "Result");
                    String oh = GongJu.JsonGetString(data, "ExAddressOpHead");
                    String aid = GongJu.JsonGetString(data, "ExAddressID");

                    // All three fields are required; a reply without the ID or the op head is
                    // treated like a refusal and reports -1 with BreakPoint.
                    if("OK".equals(result) && oh != null && aid != null){
                        inputAddress.SetID(aid);
                        FD.ExAddress.SaveShopExAddress(shop.GetID(), aid, inputAddress.GetType(), inputAddress.GetAddress(), inputAddress.GetPrice());
                        //更新shop address linker只需要传最后一项
                        ExAddress exAddress = shop.GetExAddress(shop.ExAddressSize() - 1);
                        // The previous last address must be read before AddExAddress below;
                        // otherwise the lookup would return the new address itself. For a shop
                        // with no addresses, lastID stays null only if GetExAddress returns null
                        // for index -1.
                        String lastID = null;
                        if(exAddress != null)
                            lastID = exAddress.GetID();
                        FD.LinkInShop.AddShopExAddress(shop.GetID(), aid, lastID);
                        // Appending after the link call keeps the in-memory order the same as the
                        // linked order: each new address follows the one that was last.
                        shop.AddExAddress(inputAddress);
                        // The server's new op head replaces the stored one and the cached one
                        // together, so the two stay equal.
                        FD.Shop.SetShopExAddressOpHead(shop.GetID(), oh);
                        shop.SetExAddressOpHead(oh);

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
