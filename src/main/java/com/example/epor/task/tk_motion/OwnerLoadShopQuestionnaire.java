/*
 * Loads the next batch of a shop's questionnaires after the last one already in the Shop. It reads
 * the local store first and asks the server only when the store returns nothing. Local rows become
 * Questionnaire objects added to the Shop, and compCB is called at once with 1000. Server rows are
 * saved to the store, added to the Shop and re-sorted, and compCB then runs from the Http
 * callback.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.base.bs_room.FD_Questionnaire;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Questionnaire;
import com.example.epor.task.tk_role.Shop;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OwnerLoadShopQuestionnaire extends At{
    Activity activity;
    Shop shop;
    public OwnerLoadShopQuestionnaire(Shop shop, Activity activity){
        this.activity = activity;
        this.shop = shop;
    }
    @Override
    public void Doing(Owner owner, IntStrCB compCB) {
        // The last loaded questionnaire's ID is the paging cursor, and an empty list starts from
        // "0". Example: with 3 questionnaires loaded, the ID at index 2 is used.
        int questionnaireListSize = shop.QuestionnaireSize();
        Questionnaire lastQuestionnaire = null;
        if(questionnaireListSize>0) lastQuestionnaire = shop.GetQuestionnaire(questionnaireListSize-1);
        String lastQuestionnaireID = lastQuestionnaire!=null?lastQuestionnaire.GetID():"0";

        // Asks the store for at most 10 rows of this shop after the cursor.
        List<FD_Questionnaire> localQuestionnaires = FD.Questionnaire.Get(shop.GetID(),lastQuestionnaireID, 10);
        if(localQuestionnaires.size()>0){
            for(int i = 0; i < localQuestionnaires.size(); i++){
                FD_Questionnaire fd = localQuestionnaires.get(i);
                // Each row fills a new Questionnaire, with no re-sort after these adds, unlike the
                // server path.
                Questionnaire questionnaire = new Questionnaire();
                questionnaire.From(fd);
                shop.AddQuestionnaire(questionnaire);
            }
            // Called synchronously on the caller's thread, even when activity is set.
            compCB.Call(1000, "OK");

        }else{
            StringBuffer url = new StringBuffer("https://203.0.113.10/Owner/LoadShopQuestionnaire").append("?SessionID="+owner.GetSessionID());
            // UpID sends the same cursor, so the server continues where the local store ran out.
            url.append(String.format("&ShopID=%s", shop.GetID())).append(String.format("&UpID=%s", lastQuestionnaireID));

            Http.Get(url.toString(), new JsonCB(){

                @Override
                public void Call(int res, JSONObject jsonOj) {
                    // r starts at 1, so an OK reply with an empty or missing LoadObject ends with
                    // r 1 and "OK", and res 0 or -1 ends with r 1 and the reply's text. 1000 means
                    // questionnaires were added, and 0 means Result was not OK, with BreakPoint as
                    // the message.
                    int r = 1; String m = "OK";
                    if(res == 1){
                        String JSONResult = GongJu.JsonGetString(jsonOj, "Result");
                        JSONArray JSONLoadObject = GongJu.JsonGetArray(jsonOj, "LoadObject");
                        if("OK".equals(JSONResult)){
                            if(JSONLoadObject!=null&&JSONLoadObject.length()>0){
                                r = 1000;
                                // The whole array is saved with no shop ID, then added to the Shop
                                // in one call.
                                FD.Questionnaire.SaveQuestionnaires(JSONLoadObject);
                                shop.AddQuestionnaire(JSONLoadObject);
                                // The re-sort runs after the batch add, so the Shop's list order
                                // does not depend on the reply's order.
                                shop.ReSortQuestionnaire();
                            }
                        }else{
                            r = 0;
                            m = GongJu.JsonGetString(jsonOj, "BreakPoint");
                        }
                    }else if(res == 0){ m = jsonOj.toString();
                    }else if(res == -1){ m = jsonOj.toString();
                    }
                    // With no activity, compCB runs directly on the thread running the Http
                    // callback.
                    if(activity!=null)
                    {
                        int r0 = r; String m0 = m;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                compCB.Call(r0,m0);
                            }
                        });
                    }else
                    {
                        compCB.Call(r,m);
                    }
                }
            });
        }
    }
}
