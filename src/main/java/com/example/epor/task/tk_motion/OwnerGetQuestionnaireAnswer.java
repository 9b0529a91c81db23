/*
 * Fetches the answers to one questionnaire of a shop and passes the raw reply object to the
 * caller. The status is 1 when Result is OK and an Answer array is present, and 0 otherwise.
 * Answers are not stored locally. When an activity was supplied, the callback is posted to the UI
 * thread; otherwise it is called directly on the thread running the Http callback.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Questionnaire;
import com.example.epor.task.tk_role.Shop;

import org.json.JSONArray;
import org.json.JSONObject;

// 商家获取问卷答复
public class OwnerGetQuestionnaireAnswer extends At
{
    Activity activity;

    Shop shop;
    String questionnaireID;
    Questionnaire questionnaire;

    public OwnerGetQuestionnaireAnswer(Shop shop,String questionnaireID,Activity activity)
    {
        this.activity = activity;

        this.shop = shop;
        this.questionnaireID = questionnaireID;
        // The Questionnaire is looked up from the shop once, at construction, by the given ID.
        this.questionnaire = shop.GetQuestionnaire(questionnaireID);
    }

    @Override
    public void Doing(Owner owner,JsonCB compCB)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://203.0.113.10/Owner/GetQuestionnaireAnswer?");
        buffer.append(String.format("SessionID=%s",owner.GetSessionID()));
        buffer.append(String.format("&ShopID=%s",shop.GetID()));
        buffer.append(String.format("&QuestionnaireID=%s",questionnaireID));

        String url = buffer.toString();

        Http.Get(url, new JsonCB()
        {
            @Override
            public void Call(int res,JSONObject data)
            {
                // Status starts at 0 and becomes 1 only on full success, so a refused reply and
                // every transport result report 0; there is no -1 case.
                int error = 0;

                if(res == 1)
                {
                    String result = GongJu.JsonGetString(data,"Result");
                    JSONArray answer = GongJu.JsonGetArray(data,"Answer");

                    if("OK".equals(result) && answer != null)
                    {
                        error = 1;
                    }
                }

                // A null activity is accepted here, whereas the other calls in this package call
                // runOnUiThread without a check.
                if(activity != null)
                {
                    int finalError = error;
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            compCB.Call(finalError, data);
                        }
                    });
                }
                else
                {
                    // Without an activity, the callback runs on the same thread as this Call.
                    compCB.Call(error,data);
                }
            }
        });
    }
}
