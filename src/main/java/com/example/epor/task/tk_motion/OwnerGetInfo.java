/*
 * Loads the owner's profile from the server and copies each returned field into both FD storage
 * and the Owner object passed to Doing. An optional key is added to the query only when it is not
 * null. Each field is applied on its own and only if present, so a partial reply updates just the
 * fields it carries. The result code and message reach the caller on the UI thread.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;

import org.json.JSONObject;

public class OwnerGetInfo extends At
{
    Activity activity;

    /**
     * Optional extra query value; when it is null, the Key parameter is left out entirely.
     */
    String key;

    public OwnerGetInfo(String key,Activity activity)
    {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void Doing(Owner owner,IntStrCB compCB)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://203.0.113.10/Owner/GetInfo?");
        buffer.append(String.format("SessionID=%s",owner.GetSessionID()));
        if(key != null)
            buffer.append(String.format("&Key=%s",key));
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

                    // Only Result is required; success is reported even if none of the profile
                    // fields are present.
                    if("OK".equals(result))
                    {
                        error = 1;
                        
                        String ownerID = GongJu.JsonGetString(data, "OwnerID");
                        String name = GongJu.JsonGetString(data,"Name");
                        String signature = GongJu.JsonGetString(data,"Signature");
                        String phone = GongJu.JsonGetString(data,"Phone");
                        String version = GongJu.JsonGetString(data,"Version");
                        String shopID = GongJu.JsonGetString(data,"ShopID");
                        String Stamp = GongJu.JsonGetString(data,"IconStamp");

                        // Each field is written to FD first and then to the in-memory owner, which
                        // keeps the two in step; a missing field leaves both untouched.
                        if(ownerID != null)
                        {
                            FD.Owner.SetID(ownerID);
                            owner.SetID(ownerID);
                        }
                        if(name != null)
                        {
                            FD.Owner.SetName(name);
                            owner.SetName(name);
                        }
                        if(signature != null)
                        {
                            FD.Owner.SetSignature(signature);
                            owner.SetSignature(signature);
                        }
                        if(phone != null)
                        {
                            // Phone, ShopID and Version are written only when they differ from the
                            // current value. This saves redundant writes, while ID, Name and
                            // IconStamp, like Signature, are always overwritten.
                            if(phone.equals(owner.GetPhone()) == false)
                            {
                                FD.Owner.SetPhone(phone);
                                owner.SetPhone(phone);
                            }
                        }
                        if(shopID != null)
                        {
                            // The comparison is against the owner's current value; if that is null
                            // and the reply has a shop ID, equals returns false and the new ID is
                            // written.
                            if(shopID.equals(owner.GetShopID()) == false)
                            {
                                FD.Owner.SetShopID(shopID);
                                owner.SetShopID(shopID);
                            }
                        }
                        if(Stamp != null)
                        {
                            FD.Owner.SetIconStamp(Stamp);
                            owner.SetIconStamp(Stamp);
                        }
                        if(version != null)
                        {
                            // Example: a Version equal to owner.GetVersion() skips both writes,
                            // while any different string replaces it in FD and on the owner.
                            if(version.equals(owner.GetVersion()) == false)
                            {
                                FD.Owner.SetVersion(version);
                                owner.SetVersion(version);
                            }
                        }
                    }
                    else
                    {
                        // When Result is not OK, no field is touched, error stays -1 and the
                        // message is BreakPoint.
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
                    // Other result values count as success, and no field is read.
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
