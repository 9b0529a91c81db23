/*
 * Signs in a test owner by phone number and stores the session and password from the reply. Doing
 * sends the owner's URI-encoded phone and the JPush registration ID for this app. On a Result of
 * OK it saves the phone if needed, and it sets the session ID and the password through FD.Owner
 * and Owner.Er. compCB then gets a code together with the raw reply on the UI thread.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;
import android.net.Uri;

import cn.jpush.android.api.JPushInterface;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.App;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;

import org.json.JSONObject;

public class UseTestOwner extends At {
    Activity activity = null;
    String phone=null;

    public UseTestOwner(String phone, Activity activity0){
        activity = activity0;
        this.phone = phone;
    }
    @Override
    public void Doing(Owner owner, JsonCB compCB) {
        String url = "https://203.0.113.10/Test/UseTestOwner";
        // Uri.encode escapes characters such as + in the phone, so a number like +15550100 arrives
        // intact in the query.
        String par = "?Phone="+Uri.encode(owner.GetPhone())+"&JPushDeviceID="+JPushInterface.getRegistrationID(App.Context());
        url = url + par;
        Http.Get(url, new JsonCB() {
            @Override
            public void Call(int return_code, JSONObject obj) {
                // The code stays -1 when the server answers but Result is not OK.
                int compCode = -1;
                if(return_code ==1){
                    String _Result = GongJu.JsonGetString(obj,"Result");
                    if("OK".equals(_Result)){
                        String _SessionID = GongJu.JsonGetString(obj,"SessionID");
                        String _Password = GongJu.JsonGetString(obj, "Password");
                        String _ThirdPartOpID = GongJu.JsonGetString(obj, "ShopID");
                        // The phone is written only when it differs from the one FD.Owner
                        // currently reports.
                        if(owner.GetPhone() != FD.Owner.GetPhone())
                        {
                            FD.Owner.SetPhone(owner.GetPhone());
                        }
                        Owner ou = Owner.Er();
                        ou.SetSessionID(_SessionID);
                        // The password goes to two places, FD.Owner and the object from Owner.Er,
                        // and both writes happen before the code is set to 1.
                        FD.Owner.SetPassword(_Password);
                        Owner oor = Owner.Er();
                        oor.SetPassword(_Password);
                        compCode = 1;
                    }else{
                        String BreakPoint = GongJu.JsonGetString(obj,"BreakPoint");
                    }
                }else if (return_code==0){
                    // Return codes 0 and -1 both report 0, and any other non-1 code reports 1.
                    String ss = obj.toString();
                    compCode = 0;
                }else if (return_code==-1){
                    String ss = obj.toString();
                    compCode = 0;
                }else{
                    compCode = 1;
                }

                int fcompCode = compCode;
                // A non-null Activity is required, because the result is always delivered through
                // it.
                activity.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                compCB.Call(fcompCode, obj);
                            }
                        });
            }
        });
    }
}
