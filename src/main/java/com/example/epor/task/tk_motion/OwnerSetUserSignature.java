/*
 * Sends a new personal signature to the server for the current session. When the reply is OK and
 * carries a version, it stores that version and the signature in the local store and then in the
 * in-memory Owner. The callback turns the reply into a status (1 success, -1 refused, 0 transport
 * failure) and a message. It delivers both to compCB on the UI thread.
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

import org.json.JSONObject;

/**
 * 老板设置用户个性签名
 */
public class OwnerSetUserSignature extends At {

    //组件

    Activity activity;

    //数据

    String signature;

    //构造

    public OwnerSetUserSignature(String signature,Activity activity) {
        // Held so the callback can post its result back through runOnUiThread.
        this.activity=activity;

        // The callback reuses this field for SetSignature, so a null signature reaches both stores
        // unchanged.
        this.signature=signature;
    }

    //执行

    @Override
    public void Doing(Owner owner, IntStrCB compCB){

        StringBuffer url=new StringBuffer("https://203.0.113.10/");
        url.append("Owner/SetUserSignature");
        url.append("?SessionID="+owner.GetSessionID());

        // With a null signature the Signature parameter is omitted. Otherwise the value is
        // appended URL-encoded.
        if(signature!=null){
            url.append(String.format("&Signature=%s",Uri.encode(this.signature)));
        }

        Http.Get(url.toString(), new JsonCB() {
            @Override
            public void Call(int res, JSONObject json) {

                int num=1;
                // Any res other than 1, 0 or -1 keeps these defaults and reports 1 and "OK".
                String message="OK";

                if(res==1){

                    String rt=GongJu.JsonGetString(json,"Result");
                    String version=GongJu.JsonGetString(json,"Version");

                    // Result must equal "OK" and Version must be present. The reply does not echo
                    // the signature, so the sent value is what gets stored.
                    if(
                            "OK".equals(rt)&&
                                    version!=null
                    ){
                        // 本机数据
                        //本机版本
                        FD.Owner.SetVersion(version);
                        //本机个性签名
                        FD.Owner.SetSignature(signature);
                        // 内存数据
                        //内存版本
                        owner.SetVersion(version);
                        //内存个性签名
                        owner.SetSignature(signature);

                    }else{
                        // The server's BreakPoint text becomes the failure message.
                        num=-1;
                        message=GongJu.JsonGetString(json,"BreakPoint");
                    }

                }else if(res==0){

                    // Transport outcomes 0 and -1 both report status 0, with the JSON text as the
                    // message.
                    num=0;
                    message=json.toString();

                }else if(res==-1){

                    num=0;
                    message=json.toString();
                }

                //返回给用户
                int fnum=num;
                String fmessage=message;
                // The final copies are needed by the anonymous Runnable, and compCB runs on the UI
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        compCB.Call(fnum, fmessage);
                    }
                });
            }
        });

    }
}
