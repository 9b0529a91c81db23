/*
 * Checks a remote metadata file for a newer app version, offers a download, streams the package
 * into the app's external downloads folder and hands it to the system installer. CheckUpdate runs
 * on a worker thread and, when the remote version number is higher, rewrites apkUrl and posts
 * SHOWDOWN. The dialog's download button starts DownApkWork on another thread, which posts
 * DOWN_UPDATE per chunk and DOWN_OVER at end of stream. mHandler turns these messages into
 * progress-bar updates, the dialog and a call to installAPK, which installs only a package whose
 * name and signatures match the running app.
 */
package com.example.epor.ui.ui_data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.example.epor.base.bs_all.GongJu;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutoUpdater {
    private Context mContext;
    //包地址
    private String apkUrl="http://updates.example/Files/owner.apk";
    /**
     * The metadata file in the package's folder, built once from the initial apkUrl, so later
     * changes to apkUrl don't affect it.
     */
    protected String checkUrl=apkUrl.substring(0, apkUrl.lastIndexOf('/')) + "/output-metadata.json";
    //保存路径
    private  static File apkFile;
    //下载包安装路径
    private static final String saveFileName = "e排商家版.apk";
    //进度条
    private ProgressBar mProgress;

    /**
     * Percentage written by the download thread and read by mHandler when DOWN_UPDATE arrives.
     */
    private int progress;
    private Thread downLoadThread;
    private boolean isNew = false;
    private TextView txtStatus;
    /**
     * Checked before each read; once true, the download loop ends without sending DOWN_OVER, so
     * the partial file is not installed.
     */
    private boolean intercept = false;

    /**
     * Downloads apkUrl into apkFile in 1024-byte chunks; any exception is printed and ends the
     * download without a message to mHandler.
     */
    private Runnable DownApkWork = new Runnable() {

        @Override
        public void run() {
            try {
                URL url = new URL(apkUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // Total size from the response, used only as the divisor for progress.
                int length = conn.getContentLength();
                try (InputStream ins = conn.getInputStream();
                     FileOutputStream fos = new FileOutputStream(apkFile)) {
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    while (!intercept) {
                        int numRead = ins.read(buffer);
                        // read returns -1 at end of stream, which adds nothing to the count.
                        count += Math.max(numRead, 0);
                        // Percentage of bytes received so far, e.g. 512000 of 1024000 bytes gives
                        // (512000/1024000)*100 = 50; the float division keeps the fraction until
                        // the cast truncates.
                        progress = (int) (((float) count / length) * 100);
                        //更新进度
                        mHandler.sendEmptyMessage(DOWN_UPDATE);
                        // A read of zero bytes also ends the loop, and DOWN_OVER is sent only from
                        // here, so installation follows only a stream that reached its end.
                        if (numRead <= 0) {
                            //下载完成通知安装
                            mHandler.sendEmptyMessage(DOWN_OVER);
                            break;
                        }
                        fos.write(buffer, 0, numRead);
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int SHOWDOWN = 3;
    /**
     * Built without a Looper argument, so it runs on the thread that constructs the AutoUpdater;
     * construction must happen on the main thread because the handler updates the progress bar,
     * shows toasts and opens the dialog.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    GongJu.Log("@@ Updater progress: " + progress);

                    break;
                case DOWN_OVER:
                    Toast.makeText(mContext, "下载完毕", Toast.LENGTH_SHORT).show();
                    installAPK();
                    break;
                case SHOWDOWN:
                    ShowUpdateDialog();
                    break;
            }
        }
    };


    /**
     * Sets the shared static apkFile, so the most recently constructed updater decides where every
     * instance downloads and installs.
     */
    public AutoUpdater(ProgressBar b, Context c) {
        mContext = c;
        mProgress = b;
        apkFile = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), saveFileName);
    }

    /**
     * Either button closes the dialog; only the positive one calls DownloadApk, which returns at
     * once because the download runs on its own thread.
     */
    public void ShowUpdateDialog(){
        AlertDialog.Builder bulider = new AlertDialog.Builder(mContext);
        bulider.setTitle("软件版本更新");
        bulider.setMessage("有最新的软件包，请下载并安装!");
        bulider.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DownloadApk();
            }
        });
        bulider.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = bulider.create();
        dialog.show();
    }

    /**
     * The check runs on a new thread because doGet blocks on the network; the UI is reached only
     * through SHOWDOWN on mHandler.
     */
    public void CheckUpdate(){
        new Thread(new Runnable() {
            public void run() {

                // Both versions default to "1", so a failed lookup or missing metadata compares
                // equal and no update is offered.
                String str = "1";
                String v = "1";
                try {
                    v = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                String result=doGet(checkUrl);
                String fileName = "";

                // Parsing needs Matcher.group(String), which exists from API 26, so on older
                // devices str keeps its default and no update is offered.
                if(result != null && result.length() > 0 && Build.VERSION.SDK_INT >= 26){
                    String strReg = "\"outputFile\":\\s*\"(?<m>[^\"]*?)\"";
                    Pattern patReg = Pattern.compile(strReg);
                    Matcher matReg=patReg.matcher(result);

                    if (matReg.find()) {
                        fileName=matReg.group("m");
                    }else{
                        fileName="";
                    }
                    strReg = "\"versionName\":\\s*\"(?<m>[^\"]*?)\"";
                    patReg = Pattern.compile(strReg);
                    matReg=patReg.matcher(result);
                    if (matReg.find()) {
                        // Strips the "v1.0." prefix so only the last number remains, e.g.
                        // "v1.0.12" becomes "12".
                        str=matReg.group("m").replace("v1.0.","");
                    }
                }

                long n1;
                long n2;
                try {
                    // The installed versionName must itself be a bare integer: "11" against remote
                    // "12" gives 11 < 12 and offers the update, while a dotted name like "1.0.11"
                    // throws and ends the check.
                    n1=Long.parseLong(v);
                    n2=Long.parseLong(str);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                if(n1 < n2){
                    // The file name from the metadata replaces the package's name in its folder
                    // before SHOWDOWN is sent, so DownloadApk fetches the new package.
                    apkUrl = apkUrl.substring(0, apkUrl.lastIndexOf('/') + 1) + fileName;
                    mHandler.sendEmptyMessage(SHOWDOWN);
                }
            }
        }).start();

    }
    /**
     * Each call starts DownApkWork on a fresh thread; downLoadThread keeps only the latest one.
     */
    public void DownloadApk(){
        downLoadThread = new Thread(DownApkWork);
        downLoadThread.start();
    }

    //安装
    public void installAPK() {
        // Order matters: existence check, then signature check, then the installer intent; a
        // mismatched package is deleted so it is not offered again.
        try {
            if (!apkFile.exists()) {
                return;
            }
            if (!isSignedLikeInstalled(apkFile)) {
                GongJu.Log("e update package does not match installed app");
                apkFile.delete();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Read permission on the content URI lets the installer activity open the file in this
            // app's storage.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String targetPkgName = mContext.getApplicationContext().getPackageName();
            // The authority is the package name plus ".FileProvider" and must match the provider
            // declared in the manifest, or getUriForFile throws and the exception is only logged.
            String authority = new StringBuilder(targetPkgName).append(".FileProvider").toString();

            Uri contentUri = FileProvider.getUriForFile(mContext, authority, apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            mContext.startActivity(intent);
            // Kills this app's own process right after launching the installer.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            GongJu.Log("e " + e.getMessage());
        }
    }

    /**
     * True only when the archive parses, declares the running app's package name and carries
     * signatures equal, element by element and in order, to the installed ones; any missing piece
     * gives false.
     */
    private boolean isSignedLikeInstalled(File file) {
        PackageManager pm = mContext.getPackageManager();
        String pkgName = mContext.getPackageName();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !pkgName.equals(archive.packageName) || archive.signatures == null) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Returns the response body with "\r\n" after each line, or null when the status is not 200 or
     * an I/O error occurs; callers must handle null, as CheckUpdate does.
     */
    public static String doGet(String httpurl) {
        HttpURLConnection connection = null;
        InputStream is = null;
        BufferedReader br = null;
        String result = null;// 返回结果字符串
        try {
            // 创建远程url连接对象
            URL url = new URL(httpurl);
            // 通过远程url连接对象打开一个连接，强转成httpURLConnection类
            connection = (HttpURLConnection) url.openConnection();
            // 设置连接方式：get
            connection.setRequestMethod("GET");
            // 设置连接主机服务器的超时时间：15000毫秒
            connection.setConnectTimeout(15000);
            // 设置读取远程返回的数据时间：60000毫秒
            connection.setReadTimeout(60000);
            // 发送请求
            connection.connect();
            // 通过connection连接，获取输入流
            if (connection.getResponseCode() == 200) {
                is = connection.getInputStream();
                // 封装输入流is，并指定字符集
                br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                // 存放数据
                StringBuffer sbf = new StringBuffer();
                String temp = null;
                while ((temp = br.readLine()) != null) {
                    sbf.append(temp);
                    sbf.append("\r\n");
                }
                result = sbf.toString();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 关闭资源
            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            connection.disconnect();// 关闭远程连接
        }

        return result;
    }

}
