/*
 * Asks the server for a shop's signing state and reduces the reply to a code and a text for the
 * caller. Doing sends the session ID and, when given, the shop ID. A reply counts as valid only
 * with Result OK, Code 200 and a Body object. Inside the Body, sign_state chooses between
 * returning the signing URL, the word SIGNED, or a rejection reason. The result is always posted
 * to compCB on the UI thread.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.Owner;

import org.json.JSONArray;
import org.json.JSONObject;

public class OwnerWxCheckShopState extends At {
    Activity activity = null;
    String shopID = null;

    public OwnerWxCheckShopState(String shopID0, Activity activity0){
        activity = activity0;
        shopID = shopID0;
    }
    @Override
    public void Doing(Owner owner, IntStrCB compCB) {
        String url = "https://203.0.113.10/Owner/CheckWxShopState?SessionID="+owner.GetSessionID();
        StringBuffer par = new StringBuffer();
        // With a null shop ID the ShopID parameter is left out entirely.
        if(shopID != null)
        {
            par.append(String.format("&ShopID=%s", this.shopID));
        }
        Http.Get(url+par, new JsonCB() {
            @Override
            public void Call(int return_code, JSONObject obj) {
                int compCode = 0;
                String compStr = "OK";
                if(return_code == 1){
                    String _Result = GongJu.JsonGetString(obj,"Result");
                    int _WxCode = GongJu.JsonGetInt(obj, "Code");
                    JSONObject _WxBody = GongJu.JsonGetObject(obj, "Body");
                    // Failing any of the three checks gives -1 with a fixed error text, which sets
                    // it apart from the 0 used for other failures.
                    if("OK".equals(_Result) && _WxCode == 200 && _WxBody != null){
                        //待签约： sign_state == "NEED_SIGN" ，获取签名url sign_url
                        //已签约： sign_state == "SIGNED"
                        String shopStateWx = GongJu.JsonGetString(_WxBody, "sign_state", "");
                        if(shopStateWx.equals("NEED_SIGN")){//待签约
                            String sign_url = GongJu.JsonGetString(_WxBody, "sign_url", "");
                            // Both signing states report 1, so the caller separates them by text:
                            // the sign_url, which is empty when absent, or the literal SIGNED.
                            compCode = 1;
                            compStr = sign_url;
                        }else if(shopStateWx.equals("SIGNED")) {//已签约
                            compCode = 1;
                            compStr = "SIGNED";
                        }else{//其他失败
                            // Only the first entry of the audit_detial array is read for a
                            // reject_reason; without the array or the field, a fixed error text is
                            // used.
                            JSONArray array = GongJu.JsonGetArray(_WxBody, "audit_detial");
                            String reject_reason = null;
                            if(array != null){
                                JSONObject obj0 = GongJu.JsonGetObject(array, 0);
                                reject_reason = GongJu.JsonGetString(obj0, "reject_reason", null);
                            }
                            if(reject_reason != null){
                                compStr = reject_reason;
                            }else{
                                compStr = "Error: 不是待签约状态!";
                            }
                            compCode = 0;
                        }
                    }else{
                        compCode = -1;
                        compStr = "Error: 微信查询接口调用错误!";
                    }
                }else if (return_code==0){
                    // Return codes 0 and -1 give 0 with the raw reply; any other non-1 code gives
                    // 1 with OK.
                    compStr = obj.toString();
                    compCode = 0;
                }else if (return_code==-1){
                    compStr = obj.toString();
                    compCode = 0;
                }else{
                    compCode = 1;
                }

                int fcompCode = compCode;
                String fcompStr = compStr;
                // The Activity is used without a check, so one must be supplied to the
                // constructor.
                activity.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                compCB.Call(fcompCode, fcompStr);
                            }
                        });
            }
        });
    }
}
