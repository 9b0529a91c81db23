/*
 * Syncs one shop's suggestions with the server in the same way questionnaires are synced. Doing
 * sends the session ID, the shop ID and the shop's current suggest op head. A non-empty reset
 * batch replaces all held suggestions; otherwise new ones are added and re-sorted, and changed
 * ones are saved and handed to the shop. The returned op head is then stored, and the outcome goes
 * to compCB as an int code and a text.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class OwnerSyncShopSuggest extends At {
    Activity activity = null;
    Shop shop = null;

    public OwnerSyncShopSuggest(Shop shop0, Activity activity0){
        activity = activity0;
        shop = shop0;
    }
    @Override
    public void Doing(Owner owner, IntStrCB compCB) {
        String url = "https://203.0.113.10/Owner/SyncShopSuggest?SessionID="+owner.GetSessionID();
        StringBuffer par = new StringBuffer();
        par.append(String.format("&ShopID=%s", shop.GetID()));
        String opHead = shop.GetSuggestOpHead();
        // A null op head is sent as an empty SuggestOpHead value rather than being omitted.
        par.append(String.format("&SuggestOpHead=%s", opHead==null?"":opHead));
        Http.Get(url+par, new JsonCB() {
            @Override
            public void Call(int return_code, JSONObject obj) {
                // The defaults 1 and OK are kept for any return code other than 1, so a caller
                // must look at the text to tell a transport reply of 0 or -1 from success.
                int compCode = 1;
                String compStr = "OK";
                if(return_code ==1){
                    String _Result = GongJu.JsonGetString(obj,"Result");
                    String _SuggestOpHead = GongJu.JsonGetString(obj, "SuggestOpHead");
                    JSONArray resetSuggests = GongJu.JsonGetArray(obj, "ResetObject");
                    JSONArray newSuggests = GongJu.JsonGetArray(obj, "NewObject");
                    JSONArray changedSuggests = GongJu.JsonGetArray(obj, "ChangedObject");
                    if("OK".equals(_Result) && _SuggestOpHead != null){
                        // An empty ResetObject array counts as no reset, and the incremental path
                        // runs instead.
                        if(resetSuggests!=null&&resetSuggests.length()>0){
                            //清空原来的数据
                            FD.Suggest.ClearALL();
                            //存储批量对象
                            FD.Suggest.SaveSuggests(resetSuggests);
                            //初始化runtime块
                            shop.InitSuggest(resetSuggests);
                            //更新shop表中的同步标记
                            FD.Shop.SetShopSuggestOpHead(shop.GetID(), _SuggestOpHead);
                            //更新到runtime块
                            shop.SetSuggestOpHead(_SuggestOpHead);
                        }else {
                            if(newSuggests != null && newSuggests.length() > 0) {
                                //存储批量对象
                                FD.Suggest.SaveSuggests(newSuggests);
                                //添加到runtime块
                                shop.AddSuggest(newSuggests);
                                shop.ReSortSuggest();
                            }
                            // Changed suggestions are saved first and then passed whole to
                            // ChangeSuggest, which applies them to the in-memory shop.
                            if(changedSuggests != null && changedSuggests.length() > 0){
                                FD.Suggest.SaveSuggests(changedSuggests);
                                shop.ChangeSuggest(changedSuggests);
                            }
                            //更新shop表中的同步标记
                            FD.Shop.SetShopSuggestOpHead(shop.GetID(), _SuggestOpHead);
                            //更新到runtime块
                            shop.SetSuggestOpHead(_SuggestOpHead);
                        }
                        // An accepted reply always ends with 1000, even when no batch carried any
                        // suggestions.
                        compCode = 1000;
                    }else{
                        // A rejected reply, meaning Result is not OK or SuggestOpHead is missing,
                        // gives 0 with the BreakPoint field as the text.
                        String BreakPoint = GongJu.JsonGetString(obj,"BreakPoint");
                        compCode = 0;
                        compStr = BreakPoint;
                    }
                }else if (return_code==0){
                    compStr = obj.toString();
                }else if (return_code==-1){
                    compStr = obj.toString();
                }

                // Final copies are needed for the Runnable capture; without an Activity, compCB is
                // called directly.
                if(activity!=null) {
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
