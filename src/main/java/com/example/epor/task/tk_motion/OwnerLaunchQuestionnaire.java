/*
 * Sends a new questionnaire to the server for the owner. Once the server accepts it with an ID and
 * an op-head value, the questionnaire is recorded in the local store and in the Shop. The callback
 * checks Result, then QuestionnaireID, then QuestionnaireOpHead, stops at the first one missing,
 * and names it in the message. compCB gets the code and message on the activity's UI thread.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;
import android.net.Uri;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Questionnaire;
import com.example.epor.task.tk_role.Shop;

import org.json.JSONObject;

public class OwnerLaunchQuestionnaire extends At{
    Activity activity;
    Shop shop;
    Questionnaire questionnaire;

    public OwnerLaunchQuestionnaire(Shop shop, Questionnaire questionnaire, Activity activity){
        this.activity = activity;
        this.shop = shop;
        this.questionnaire = questionnaire;
    }

    @Override
    public void Doing(Owner owner, IntStrCB compCB) {
        StringBuffer url = new StringBuffer("https://203.0.113.10/Owner/LaunchQuestionnaire").append("?SessionID="+owner.GetSessionID());
        // The questionnaire goes as its URL-encoded toString() text, and no shop ID is sent.
        url.append(String.format("&Questionnaire=%s",Uri.encode(questionnaire.toString())));

        Http.Get(url.toString(), new JsonCB()
        {
            @Override
            public void Call(int res, JSONObject jsonOj) {
                // r becomes 1 only on full success. Otherwise m holds the missing field's name,
                // the server's BreakPoint text, or the reply's text when res is not 1. Example:
                // Result OK with an empty QuestionnaireID gives r 0 and m "QuestionnaireID".
                int r = 0; String m = "OK";
                if(res == 1){
                    String JSONResult = GongJu.JsonGetString(jsonOj, "Result");
                    if("OK".equals(JSONResult)){
                        String JSONQuestionnaireID = GongJu.JsonGetString(jsonOj, "QuestionnaireID");
                        String JSONQuestionnaireOpHead = GongJu.JsonGetString(jsonOj, "QuestionnaireOpHead");
                        // The date is not checked, so a null date is stored and set as it is.
                        String JSONQuestionnaireDate = GongJu.JsonGetString(jsonOj, "QuestionnaireDate");
                        if(JSONQuestionnaireID!=null&&!JSONQuestionnaireID.isEmpty()){
                            if(JSONQuestionnaireOpHead!=null&&!JSONQuestionnaireOpHead.isEmpty()){
                                r = 1;

                                // Store writes come before the in-memory updates. The
                                // questionnaire row combines the server's ID and date with the
                                // local object's target time, target goods and questions.
                                FD.Shop.SetShopQuestionnaireOpHead(shop.GetID(),JSONQuestionnaireOpHead);
                                FD.Questionnaire.AddQuestionnaire(JSONQuestionnaireID,shop.GetID(),JSONQuestionnaireDate, questionnaire.GetTargetTime(),questionnaire.GetTargetGoodsString(),questionnaire.GetQuestionsString());
                                // The passed-in Questionnaire is changed in place and then added
                                // to the shop, so the caller's reference also gets the server ID
                                // and date.
                                questionnaire.SetID(JSONQuestionnaireID);
                                questionnaire.SetDate(JSONQuestionnaireDate);
                                shop.SetQuestionnaireOpHead(JSONQuestionnaireOpHead);
                                shop.AddQuestionnaire(questionnaire);
                                // The shop's questionnaire list is re-sorted after each add.
                                shop.ReSortQuestionnaire();

                            }else{ m = "QuestionnaireOpHead";
                            }
                        }else{ m = "QuestionnaireID";
                        }

                    }else{
                        m = GongJu.JsonGetString(jsonOj, "BreakPoint");
                    }
                }else if(res == 0){
                    m = jsonOj.toString();
                }else if(res == -1){
                    m = jsonOj.toString();
                }else{
                    m = jsonOj.toString();
                }

                int r0 = r; String m0 = m;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        compCB.Call(r0,m0);
                    }
                });
            }
        });
    }
}
