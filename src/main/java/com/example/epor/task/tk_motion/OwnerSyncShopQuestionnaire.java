/*
 * Syncs one shop's questionnaires with the server and reports the outcome as an int code plus a
 * text. Doing sends the owner's session ID, the shop ID and the shop's current questionnaire op
 * head. A non-empty reset batch replaces everything; otherwise new questionnaires are added and
 * re-sorted, and changed ones are saved and applied to matching held questionnaires. In both paths
 * the returned op head is stored in the shop record and in the in-memory Shop, and compCB receives
 * the result on the UI thread when an Activity was supplied.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Questionnaire;
import com.example.epor.task.tk_role.Shop;

import org.json.JSONArray;
import org.json.JSONObject;

public class OwnerSyncShopQuestionnaire extends At {
    Activity activity = null;
    Shop shop = null;

    public OwnerSyncShopQuestionnaire(Shop shop0, Activity activity0){
        activity = activity0;
        shop = shop0;
    }
    @Override
    public void Doing(Owner owner, IntStrCB compCB) {
        String url = "https://203.0.113.10/Owner/SyncShopQuestionnaire?SessionID="+owner.GetSessionID();
        StringBuffer par = new StringBuffer();
        par.append(String.format("&ShopID=%s", shop.GetID()));
        String opHead = shop.GetQuestionnaireOpHead();
        // A missing op head is sent as an empty value, so the parameter is always present; for
        // example, shop S1 with no op head gives &ShopID=S1&QuestionnaireOpHead=.
        par.append(String.format("&QuestionnaireOpHead=%s", opHead==null?"":opHead));
        Http.Get(url+par, new JsonCB() {
            @Override
            public void Call(int return_code, JSONObject obj) {
                // The defaults 1 and OK reach the caller for every return code other than 1; for 0
                // and -1 only the text changes, to the raw reply.
                int compCode = 1;
                String compStr = "OK";
                if(return_code ==1){
                    String _Result = GongJu.JsonGetString(obj,"Result");
                    String _QuestionnaireOpHead = GongJu.JsonGetString(obj, "QuestionnaireOpHead");
                    JSONArray resetQuestionnaires = GongJu.JsonGetArray(obj, "ResetObject");
                    JSONArray newQuestionnaires = GongJu.JsonGetArray(obj, "NewObject");
                    JSONArray changeQuestionnaires = GongJu.JsonGetArray(obj, "ChangeObject");
                    if("OK".equals(_Result) && _QuestionnaireOpHead != null){
                        // An empty ResetObject array is treated like an absent one and falls
                        // through to the incremental path.
                        if(resetQuestionnaires!=null&&resetQuestionnaires.length()>0){
                            //清空原来的数据
                            FD.Questionnaire.ClearALL();
                            //存储批量对象
                            FD.Questionnaire.SaveQuestionnaires(resetQuestionnaires);
                            //初始化runtime块
                            shop.InitQuestionnaire(resetQuestionnaires);
                            //更新shop表中的同步标记
                            FD.Shop.SetShopQuestionnaireOpHead(shop.GetID(), _QuestionnaireOpHead);
                            //更新到runtime块
                            shop.SetQuestionnaireOpHead(_QuestionnaireOpHead);
                        }else{
                            if(newQuestionnaires!=null&&newQuestionnaires.length()>0){
                                //存储批量对象
                                FD.Questionnaire.SaveQuestionnaires(newQuestionnaires);
                                //添加到runtime块
                                shop.AddQuestionnaire(newQuestionnaires);
                                // Sorting runs once after the whole new batch has been added, not
                                // once per item.
                                shop.ReSortQuestionnaire();
                            }
                            // Changed questionnaires go to storage and to the ones the in-memory
                            // shop holds.
                            if(changeQuestionnaires != null && changeQuestionnaires.length() > 0){
                                FD.Questionnaire.SaveQuestionnaires(changeQuestionnaires);
                                // The loop stops early once the shop holds no questionnaires. Each
                                // changed entry is matched by its _id, with an empty string when
                                // absent, and only matching held questionnaires are updated in
                                // place through From; the rest reach storage only.
                                for(int i = 0; i < changeQuestionnaires.length() && shop.QuestionnaireSize() > 0; i++){
                                    JSONObject changed = GongJu.JsonGetObject(changeQuestionnaires, i);
                                    Questionnaire held = shop.GetQuestionnaire(GongJu.JsonGetString(changed, "_id", ""));
                                    if(held != null) held.From(changed);
                                }
                            }
                            //更新shop表中的同步标记
                            FD.Shop.SetShopQuestionnaireOpHead(shop.GetID(), _QuestionnaireOpHead);
                            //更新到runtime块
                            shop.SetQuestionnaireOpHead(_QuestionnaireOpHead);
                        }
                        // 1000 marks every accepted reply, whether it took the reset path or the
                        // incremental path, and even when it carried no questionnaires.
                        compCode = 1000;
                    }else{
                        // A rejected reply gives the caller 0 and the BreakPoint field as the
                        // text.
                        String BreakPoint = GongJu.JsonGetString(obj,"BreakPoint");
                        compCode = 0;
                        compStr = BreakPoint;
                    }
                }else if (return_code==0){
                    compStr = obj.toString();
                }else if (return_code==-1){
                    compStr = obj.toString();
                }

                if(activity!=null) {
                    // The values are copied into final locals so the Runnable can capture them;
                    // without an Activity the callback runs synchronously here.
                    int fcompCode = compCode;
                    String fcompStr = compStr;
                    activity.runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    compCB.Call(fcompCode, fcompStr);
                                }
                            });
                }else{
                    compCB.Call(compCode, compStr);
                }
            }
        });
    }
}
