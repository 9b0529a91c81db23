/*
 * Asks the server to update the owner's user image for the current session. On success it stores
 * the returned version and icon stamp first in the local store (FD.Owner) and then in the
 * in-memory Owner. Http.Get hands the JSON reply to a callback, which turns it into a status (1
 * success, -1 refused by the server, 0 transport failure) and a message. Both are then passed to
 * compCB on the UI thread. The request carries only the session ID.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;

import org.json.JSONObject;

/**
 * 老板设置用户图片
 */
public class OwnerSetUserImage extends At {

    //组件

    Activity activity;

    //构造

    public OwnerSetUserImage(Activity activity) {
        // Held so the callback can post its result back through runOnUiThread.
        this.activity=activity;
    }

    //执行

    @Override
    public void Doing(Owner owner, IntStrCB compCB){

        StringBuffer url=new StringBuffer("https://203.0.113.10/");
        url.append("Owner/SetUserImage");
        url.append("?SessionID="+owner.GetSessionID());

        Http.Get(url.toString(), new JsonCB() {
            @Override
            public void Call(int res, JSONObject json) {

                // These defaults survive any res other than 1, 0 or -1, so such a reply reports 1
                // and "OK".
                int num=1;
                String message="OK";

                if(res==1){

                    String rt=GongJu.JsonGetString(json,"Result");
                    String version=GongJu.JsonGetString(json,"Version");
                    String iconStamp=GongJu.JsonGetString(json,"IconStamp");
                    // On success the caller receives the Token, not "OK". The check below needs
                    // Token present together with Version and IconStamp.
                    message=GongJu.JsonGetString(json,"Token");

                    // Calling equals on the literal means a null Result fails the test without
                    // throwing.
                    if(
                            "OK".equals(rt)&&
                                    version!=null&&
                                    iconStamp!=null&&
                                    message!=null
                    ){
                        // 本机数据
                        //本机版本
                        FD.Owner.SetVersion(version);
                        //本机新图片戳
                        FD.Owner.SetIconStamp(iconStamp);
                        // 内存数据
                        //内存版本
                        owner.SetVersion(version);
                        //内存新图片戳
                        owner.SetIconStamp(iconStamp);

                    }else{
                        num=-1;
                        // The server's BreakPoint text becomes the failure message.
                        message=GongJu.JsonGetString(json,"BreakPoint");
                    }

                }else if(res==0){

                    num=0;
                    // Transport outcomes 0 and -1 both report status 0, with the JSON text as the
                    // message.
                    message=json.toString();

                }else if(res==-1){

                    num=0;
                    message=json.toString();
                }

                //返回给用户
                int fnum=num;
                String fmessage=message;
                // fnum and fmessage are copies because the anonymous Runnable can only capture
                // effectively final locals. compCB therefore always runs on the UI thread.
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
