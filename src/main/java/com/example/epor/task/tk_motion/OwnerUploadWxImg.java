/*
 * Uploads one image file, given as a path string, through a multipart POST, and reports the
 * returned media_id. Doing adds the file type to the session query and posts a single part. The
 * reply handler maps the result to a code of 1 with the media_id, or 0 with an error text, and
 * always delivers it through the Activity's UI thread.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.Owner;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class OwnerUploadWxImg extends At {
    Activity activity = null;
    String fileType;
    String filePath;
    public OwnerUploadWxImg(String fileType, String filePath, Activity activity0){
        activity = activity0;
        this.fileType = fileType;
        this.filePath = filePath;
    }
    @Override
    public void Doing(Owner owner, IntStrCB compCB) {
        String url = "https://203.0.113.10/App/UploadWxImage?SessionID="+owner.GetSessionID();
        StringBuffer par = new StringBuffer();
        par.append(String.format("&FileType=%s", fileType));
        // The single part uses the fixed name imag.png mapped to filePath, whatever the real file
        // type is.
        Map<String, String> files = new TreeMap<>();
        files.put("imag.png", filePath);
        Http.Post(url + par.toString(), files, new JsonCB() {
            @Override
            public void Call(int return_code, JSONObject obj) {
                // Starting at 0 means every outcome that is not explicitly accepted reports
                // failure.
                int compCode = 0;
                String compStr = "OK";
                if(return_code == 1){
                    String _Result = GongJu.JsonGetString(obj,"Result");
                    String _mediaID = GongJu.JsonGetString(obj, "media_id");
                    // Success needs both Result OK and a non-empty media_id; for example, media_id
                    // M7 gives the caller 1 and M7, and any other reply gives 0 and the message
                    // field.
                    if(_Result!=null && _Result.equals("OK") && _mediaID != null && !_mediaID.isEmpty()){
                        compCode = 1;
                        compStr = _mediaID;
                    }else{
                        String errorMessage = GongJu.JsonGetString(obj,"message");
                        compStr = errorMessage;
                    }
                }else if (return_code==0){
                    compStr = obj.toString();
                }else if (return_code==-1){
                    compStr = obj.toString();
                }else{
                    // A return code other than 1, 0 or -1 yields 1 with the text OK.
                    compCode = 1;
                }

                int fcompCode = compCode;
                String fcompStr = compStr;
                // A non-null Activity is required, because the result is always posted through it.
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
