/*
 * Application class that, at startup and only in the main process, keeps the application context,
 * runs data setup, creates the notification channel and caches the screen size. The third-party
 * SDKs (map, location, push, receipt printer) start only when the stored privacy-policy flag is
 * set; otherwise InitSDK must be called later. Static getters and setters pass persisted settings
 * through FD.App.It(). Pages register in allPages so they can all be finished at once. A lifecycle
 * callback counts started activities to detect foreground and background switches. On return to
 * the foreground it may force a password login, and if that fails it sends the user back to
 * WelcomePage.
 */
package com.example.epor.task.tk_role;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;
import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_amap.Locator;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.base.bs_pipe.XiaoPiaoPlayer;
import com.example.epor.task.tk_all.Part;
import com.example.epor.ui.ui_page.WelcomePage;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {
    private static Context _context;

    // 3.1 屏幕宽度 像素 & dp
    private static int screenWidthPX;
    private static int screenHeightPX;
    private static int screenWidthDP;
    private static int screenHeightDP;

    // 4.1 所有Activities
    private static List<Activity> allPages = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();

        GongJu.Log("App.onCreate ...");

        // Registered before the process check, so foreground counting runs in every process that
        // creates this class, including those that return early below.
        registerActivityLifecycleCallbacks(cb);

        // 1. 检查 进程
        String processName = getCurprocessName(this);
        // A process whose name is unknown (null) or differs from the package name returns here, so
        // _context, the screen sizes and the SDKs stay unset in it.
        if (TextUtils.isEmpty(processName) || !processName.equals("com.example.epor")){
            return;
        }

        // 2. 提供 Context
        _context = getApplicationContext();

        // 3. Data Requirement
        {
            // These run before the privacy check below, which reads from FD.App.It().
            Http.Init();
            FD.Init();
            Owner.Er();
        }

        Code.UI.InitNotificationChannel(_context);

        // 9.1 屏幕宽度 像素 & dp
        int[] sizeInfo = GongJu.GetScreenSize();
        screenWidthPX = sizeInfo[0];
        screenHeightPX = sizeInfo[1];
        screenWidthDP = sizeInfo[2];
        screenHeightDP = sizeInfo[3];

        // If the user has not yet agreed, the SDKs stay uninitialised until InitSDK is called.
        if (GetPrivacyPolicy()) {
            InitSDK();
        }
    }

    /**
     * Finds this process's name by matching its own pid against the running process list, and
     * returns null when no entry matches.
     */
    public static String getCurprocessName(Context context) {
        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }

        return null;
    }

    // 9. 隐私政策
    public static boolean GetPrivacyPolicy(){
        return FD.App.It().GetPrivacyPolicy();
    }
    public static void SetPrivacyPolicy(boolean newValue){
        FD.App.It().SetPrivacyPolicy(newValue);
    }

    // 绑定的打印机
    public static String GetPrinter(){
        return FD.App.It().GetPrinterAddress();
    }
    public static void SetPrinter(String address){
        FD.App.It().SetPrinterAddress(address);
    }

    // 是否 申请 过 位置 权限
    public static boolean IsHadRequestLocationPermission(){
        return FD.App.It().IsHadRequestLocationPermission();
    }

    public static void SetHadRequestLocationPermission(boolean needHad){
        FD.App.It().SetHadRequestLocationPermission(needHad);
    }

    // 同意 隐私政策后 才可使用的 第三方SDK 初始化
    private static void MapInit(Context context) {
        // 高德地图 隐私合规接口：标记已展示并已同意隐私政策
        MapsInitializer.updatePrivacyShow(context, true, true);
        MapsInitializer.updatePrivacyAgree(context, true);
        AMapLocationClient.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyAgree(context, true);
    }

    // 同意 隐私政策 后初始
    public static void InitSDK(){
        {
            MapInit(_context); // 1. 高德地图
            Locator.Init(); // 1.1 定位
        }

        // 2. 极光推送
        {
            JPushInterface.setDebugMode(false); // 关闭调试
            JCollectionAuth.setAuth(_context, true);
            JPushInterface.init(_context);
            // 2.1 绑定 电话号码
            JPushInterface.setMobileNumber(_context, 1, Owner.Er().GetPhone());
        }

        // 3. 初始 打印机
        {
             XiaoPiaoPlayer.Init(_context);

             // 3.1 自动 连接保存的打印机
             String printerAddress = GetPrinter();
             // A null or empty address means no printer is bound, so no connection is tried; the
             // connect result is ignored.
             if (printerAddress!=null && !printerAddress.isEmpty()) {
                 XiaoPiaoPlayer.ConnectBt(printerAddress, suc -> {
                 });
             }
        }
    }

    //5.1 Context 获得
    public static Context Context(){
        return _context;
    }

    //6.1 屏幕 宽度 像素
    public static int WidthPX(){
        return screenWidthPX;
    }

    //6.1 屏幕 宽度 dp
    public static int WidthDP(){
        return screenWidthDP;
    }

    // 6.2 屏幕 高度 dp
    public static int HeightDP(){
        return screenHeightDP;
    }

    public static int HeightPX(){
        return screenHeightPX;
    }

    //7.1 添加 页面
    public static void AddActivity(Activity activity) {
        allPages.add(activity);
    }
    //7.2 移除 页面
    public static void RemoveActivity(Activity activity) {
        allPages.remove(activity);
    }
    //7.3 销毁全部页面
    public static void FinishActivityALL() {
        for (Activity activity : allPages) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        allPages.clear();
    }

    // 8. 前后台切换监听
    private Application.ActivityLifecycleCallbacks cb = new Application.ActivityLifecycleCallbacks() {
        // Counts activities that are started but not stopped. For example, A starts (0 to 1,
        // foreground), B starts (1 to 2), A stops (2 to 1, no change), and Home stops B (1 to 0,
        // background).
        private int foregroundActivityCount = 0; // 前台Activity计数器

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Activity开始时计数加1
            if (foregroundActivityCount <= 0){
                GongJu.Log("@@ 进入前台...");
                // Not on the welcome page: it is the login screen itself, and no page of allPages is there to leave.
                if (Owner.Er().IsShouldPasswordLogin() && !(activity instanceof WelcomePage)){
                    GongJu.Log("@@ 执行重新登录...");
                    // Any result other than 1 or -1000 counts as a failed login.
                    Part.PasswordLogin(activity, suc -> {
                        if (suc == 1 || suc == -1000) { // -1000: logged in, no shop yet (onboarding)
                            GongJu.Log("@@ 登录成功...");
                        }else{
                            // The last entry is the page added most recently. WelcomePage is
                            // started from it with the zoom animation before every tracked page is
                            // finished.
                            Activity top = allPages.get(allPages.size()-1);
                            Code.UI.StartActivity(top, WelcomePage.class);
                            top.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                            App.FinishActivityALL();
                        }
                    });
                }
            }
            foregroundActivityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Activity停止时计数减1
            foregroundActivityCount--;
            // Reaching zero means no page of the app is visible, so the owner is told the app has
            // gone to the background.
            if (foregroundActivityCount <= 0){
                GongJu.Log("@@ 进入后台...");
                Owner.Er().GoBackstage();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    private void FuncTest(){
        GongJu.Log("\nFuncTest Begin...");

        Code.Format.CompleteDateString("2023.07.30", "2023.9.5");

        System.exit(0);
    }
}
