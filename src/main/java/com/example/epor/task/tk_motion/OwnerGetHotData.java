/*
 * Requests the hot data of the owner's current shop. When the reply has Result OK and a HotData
 * string, the code stores that string through Owner.Er().SetHotCurve. The shop ID comes from the
 * owner object, not from a constructor argument. Every outcome other than that success is reported
 * as error 0, and the callback runs on the UI thread.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.Owner;

import org.json.JSONObject;

public class OwnerGetHotData extends At
{
    private Activity activity;

    public OwnerGetHotData(Activity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void Doing(Owner owner,IntStrCB compCB)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://203.0.113.10/Owner/GetShopHotData?");
        buffer.append(String.format("SessionID=%s",owner.GetSessionID()));
        // The shop ID is appended by string concatenation, so a null ID would appear in the query
        // as the text null.
        buffer.append("&ShopID=" + owner.GetShopID());
        String url = buffer.toString();

        Http.Get(url, new JsonCB()
        {
            @Override
            public void Call(int res, JSONObject data)
            {
                int error;
                String message;
                if(res == 1)
                {
                    error = -1;
                    message = "OK";
                    String result = GongJu.JsonGetString(data,"Result");
                    String hotData = GongJu.JsonGetString(data,"HotData");

                    if("OK".equals(result) && hotData != null)
                    {
                        error = 1;
                        // The hot data goes to the instance returned by the static Owner.Er(), not
                        // to the owner passed into Doing.
                        Owner.Er().SetHotCurve(hotData);
                    }
                    else
                    {
                        // Unlike most calls in this package, a refused reply gives 0 here, so this
                        // class never reports -1.
                        error = 0;
                        message = GongJu.JsonGetString(data,"BreakPoint");
                    }
                }
                else if(res == 0)
                {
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
                    // An unexpected result value is also treated as a failure, with the data text
                    // as the message.
                    error = 0;
                    message = data.toString();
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
