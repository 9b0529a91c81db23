/*
 * Turns a shop's extra-address feature on or off on the server. When the reply carries Result OK
 * and a ShopVersion, the code records the new version and the enable flag in FD and on the owner's
 * cached Shop. The flag is sent as 1 or 0, and the outcome reaches the caller as an error code and
 * message on the UI thread.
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

import org.json.JSONObject;

// 商家开启关闭附加地址
public class OwnerEnableShopExAddress extends At
{
    Activity activity;

    String shopID;
    boolean enable;

    public OwnerEnableShopExAddress(String shopID,boolean enable,Activity activity)
    {
        this.activity = activity;

        this.shopID = shopID;
        this.enable = enable;
    }

    @Override
    public void Doing(Owner owner,IntStrCB compCB)
    {
        // Example: enable true sends Enable=1; false leaves the default and sends Enable=0.
        int enable_v = 0;
        if(this.enable == true)
            enable_v = 1;

        StringBuffer buffer = new StringBuffer();
        buffer.append("https://203.0.113.10/Owner/EnableShopExAddress?");
        buffer.append(String.format("SessionID=%s",owner.GetSessionID()));
        buffer.append(String.format("&ShopID=%s",shopID));
        buffer.append(String.format("&Enable=%d",enable_v));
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
                    error = -1;
                    message = "OK";
                    String result = GongJu.JsonGetString(data,"Result");
                    String shopVersion = GongJu.JsonGetString(data,"ShopVersion");

                    // Success needs both Result OK and a non-null ShopVersion; if either is
                    // missing, error stays -1 and the message becomes the BreakPoint string.
                    if("OK".equals(result) && shopVersion != null)
                    {
                        error = 1;

                        // FD is written whether or not the owner currently holds this shop in
                        // memory.
                        FD.Shop.SetShopVersion(shopID,shopVersion);
                        FD.Shop.SetExAddressEnable(shopID,enable?1:0);

                        // The shop is looked up by ID when the reply arrives; if the owner has no
                        // Shop with this ID, only FD is updated.
                        Shop theShop = owner.GetShop(shopID);
                        if(theShop != null)
                        {
                            theShop.SetVersion(shopVersion);
                            theShop.SetExAddressEnable(enable);
                        }
                    }
                    else
                    {
                        message = GongJu.JsonGetString(data,"BreakPoint");
                    }
                }
                else if(res == 0)
                {
                    // Results 0 and -1 both give error 0, with the data text as the message.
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
                    // Any other result value counts as success, and nothing is stored.
                    error = 1;
                    message = "OK";
                }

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
