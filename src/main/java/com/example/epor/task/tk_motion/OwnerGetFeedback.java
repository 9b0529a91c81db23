/*
 * Fetches the owner's feedback and hands the raw reply object to the caller on the UI thread,
 * together with a status code. Nothing is stored locally, so the caller reads the Feedback array
 * from the data itself.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.Owner;

import org.json.JSONArray;
import org.json.JSONObject;

// 商家获取反馈
public class OwnerGetFeedback extends At
{
    Activity activity;

    public OwnerGetFeedback(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void Doing(Owner customer,JsonCB compCB)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://203.0.113.10/Owner/GetFeedback?");
        buffer.append(String.format("SessionID=%s",customer.GetSessionID()));
        String url = buffer.toString();

        Http.Get(url, new JsonCB()
        {
            @Override
            public void Call(int res, JSONObject data)
            {
                int error;

                if(res == 1)
                {
                    // A reply that arrived gives 1 only when Result is OK and Feedback is an
                    // array; otherwise it gives -1.
                    error = -1;
                    String result = GongJu.JsonGetString(data, "Result");
                    JSONArray feedback = GongJu.JsonGetArray(data, "Feedback");

                    if("OK".equals(result) == true && feedback != null)
                    {
                        error = 1;

                    }
                    else
                    {
                        GongJu.JsonGetString(data, "BreakPoint");
                    }
                }
                else if(res == 0)
                {
                    error = 0;
                    data.toString();
                }
                else if(res == -1)
                {
                    error = 0;
                    data.toString();
                }
                else
                {
                    // Unlike the other calls in this package that report success here, any other
                    // result value gives status 0.
                    error = 0;
                }

                int finalError = error;
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The same data object is passed on for every status, so the caller must
                        // check the status before reading Feedback from it.
                        compCB.Call(finalError, data);
                    }
                });
            }
        });
    }
}
