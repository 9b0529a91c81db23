/*
 * Asks the server to delete one preset extra address of a shop. When the reply confirms it, the
 * code removes that address from FD storage and from the in-memory Shop. The GET request carries
 * the session, the shop ID and the address ID, and the reply must hold Result OK and an
 * ExAddressOpHead. The up and down neighbours passed in are used only to update the shop's address
 * link table around the deleted entry. The outcome reaches the caller's IntStrCB on the UI thread
 * as an error code and a message.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.ExAddress;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;

import org.json.JSONObject;

// 商家删除预设附加地址
public class OwnerDeleteExAddress extends At
{
    Activity activity;

    Shop shop;
    ExAddress exAddress;
    /**
     * Neighbours of the deleted address; either may be null, and a null neighbour is passed on as
     * a null pre or next ID.
     */
    ExAddress upExAddress;
    ExAddress downExAddress;

    public OwnerDeleteExAddress(Shop shop,ExAddress exAddress,ExAddress upExAddress,ExAddress downExAddress,Activity activity)
    {
        this.activity = activity;

        this.shop = shop;
        this.exAddress = exAddress;
        this.upExAddress = upExAddress;
        this.downExAddress = downExAddress;
    }

    @Override
    public void Doing(Owner owner,IntStrCB compCB)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://203.0.113.10/Owner/DeleteExAddress?");
        // Values are inserted as-is with %s, so a null ID would appear in the query as the text
        // null.
        buffer.append(String.format("SessionID=%s",owner.GetSessionID()));
        buffer.append(String.format("&ShopID=%s",shop.GetID()));
        buffer.append(String.format("&ExAddressID=%s",exAddress.GetID()));
        String url = buffer.toString();

        Http.Get(url, new JsonCB()
        {
            @Override
            public void Call(int res,JSONObject data)
            {
                int error;
                String message;
                if(res == 1)
                {
                    // A reply that arrived starts at -1 and becomes 1 only when Result is OK and
                    // an op head came back; in that case the message stays OK.
                    error = -1;
                    message = "OK";
                    String result = GongJu.JsonGetString(data,"Result");
                    String opHead = GongJu.JsonGetString(data,"ExAddressOpHead");

                    if("OK".equals(result) && opHead != null)
                    {
                        error = 1;

                        // 删除店铺预设附加地址
                        FD.ExAddress.DeleteShopExAddress(exAddress.GetID());

                        // 更新店铺地址连接表
                        String preID = null;
                        String nxtID = null;
                        if(upExAddress != null)
                            preID = upExAddress.GetID();
                        if(downExAddress != null)
                            nxtID = downExAddress.GetID();
                        // Example: for an address with no address above it and address X below it,
                        // preID is null and nxtID is X's ID.
                        FD.LinkInShop.DeleteShopExAddress(shop.GetID(),exAddress.GetID(),preID,nxtID);

                        // 更新商家数据
                        shop.DeleteExAddress(exAddress.GetID());

                        // 更新附加地址数据版本
                        FD.Shop.SetShopExAddressOpHead(shop.GetID(),opHead);
                        // The new op head is stored both in FD and on the Shop, after the delete
                        // steps, so both hold the data version that matches the shop's address
                        // list after the delete.
                        shop.SetExAddressOpHead(opHead);
                    }
                    else
                    {
                        // When either condition fails, error stays -1 and the message becomes the
                        // reply's BreakPoint string.
                        message = GongJu.JsonGetString(data,"BreakPoint");
                    }
                }
                else if(res == 0)
                {
                    // Http results 0 and -1 are handled alike: error 0, with the text of the data
                    // object as the message.
                    error = 0;
                    message = data.toString();
                }
                else if(res == -1)
                {
                    error = 0;
                    message = data.toString();
                }
                else
                {
                    // Any other result value is reported as success with message OK, and no local
                    // data is changed.
                    error = 1;
                    message = "OK";
                }

                // Copied into final locals so the anonymous Runnable can capture them; the
                // callback itself is posted to the activity's UI thread.
                int finalError = error;
                String finalMessage = message;
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        compCB.Call(finalError, finalMessage);
                    }
                });
            }
        });
    }
}
