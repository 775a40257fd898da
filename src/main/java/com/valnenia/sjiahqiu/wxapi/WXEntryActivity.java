/*
 * Hosts a Unity player as the activity's content and connects it to Android services: WeChat
 * login, two anti-addiction kits, permission requests, manifest meta-data lookups, web pages and
 * toasts. onCreate stores the activity in the static app field, builds the UnityPlayer and places
 * a health-advice panel over it; most static helpers read app, so they need onCreate to have run
 * first. Unity enters through static methods such as UnityCallAndroid, and results go back through
 * UnitySendMessage to the Global and UILoginPanel objects. registerToWX must come before VXLogin,
 * because VXLogin uses mWXapi without a null check. CloseGameAdvice dismisses the panel and starts
 * the TapTap anti-addiction startup through SetYSDK.
 */
package com.valnenia.sjiahqiu.wxapi;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnenia.sjiahqiu.R;
import com.tapsdk.antiaddiction.Config;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;
import com.weeke.tools.UIUtils;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Implements IWXAPIEventHandler so that mWXapi.handleIntent can deliver WeChat results to onReq
 * and onResp, and IUnityPlayerLifecycleEvents so the player can report when it is unloaded or
 * quits.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler, IUnityPlayerLifecycleEvents {
    //开发相关
    private static final boolean isDebug = false;
    private static final boolean istest = true;
    private static final boolean isGetIsPut = false;
    //变量
    //微信接口
    public static IWXAPI mWXapi = null;
    //游戏背景图数据缓存
    static byte[] bs = null;
    //游戏
    public static String app_version = "";
    /**
     * Assigned in onCreate and never cleared in this code. Static helpers use it for context,
     * resources, meta-data and posting to the UI thread, so calling them before onCreate throws a
     * NullPointerException.
     */
    public static WXEntryActivity app;
    public static String blackBox = "";
    /**
     * Full-screen panel built by SetGameAdvice. CloseGameAdvice removes it only when it is
     * non-null.
     */
    public static FrameLayout gameAdvice;
    /**
     * Starts empty. GetWXAPPID fills it from the zyx_vx_k meta-data, and registerToWX uses it to
     * create and register mWXapi.
     */
    public static String WX_APPID = "";
    public static String user_channel = "";
    public static String WX_SECRET = "";
    public static String net_v = "";
    public static String net_k = "";
    public static String UserId = "";
    public static String ShiWanUserId = "";
    /**
     * Preference file that holds the generated id passed to the TapTap startup. SetYSDK reassigns
     * it and editor1 on every call.
     */
    public static SharedPreferences shared1;
    private static SharedPreferences.Editor editor1;
    public static String ceshi = "";
    public static String is_moni = "";
    public static String bfree = "";
    public static String bfserver = "";
    public static String isAdb = "";
    /**
     * Authorization code from the latest successful WeChat login. onResp stores it and GetVXCode
     * returns it.
     */
    public static String vx_code = "";
    /**
     * Created in onCreate. The lifecycle and input overrides below call it with no null check, so
     * they assume onCreate has finished.
     */
    public static UnityPlayer mUnityPlayer;
    /**
     * Only registerToWX assigns it, and only after registration succeeds, so it stays null when
     * registration fails.
     */
    public static Handler myHandler;
    //Android动态权限请求字符串数组
    public static String[] permissions = new String[]{
            Manifest.permission.INTERNET,
    };
    //权限请求
    public static boolean isPermissions = false;
    //是否是登录界面申请的权限
    public static boolean isRequestLogin = false;
    /**
     * Guard used by executeInstruction so a second anti-addiction dialog is not stacked on an open
     * one. The dialog buttons reset it through changeExecuteState.
     */
    public static boolean mAntiAddictExecuteState = false; // 防沉迷触发状态
    //APP全局变量
    public static String imei = "";
    public static String mac = "";
    public static String md5 = "";
    public static String oaid = "";
    public static String mobile_brand = "";
    public static String mobile_mft = "";
    public static String mobile_model = "";
    public static String mobile_sys_version = "";
    public static boolean isCloseSplash = false;
    //SDK初始化标志
    public static boolean isInit = false;

    //获取位置信息
    private static LocationManager locationManager;
    private static String locationProvider;
    private static Location location;
    public static String country = "";
    public static String province = "";
    public static String city = "";
    public static String district = "";
    public static String street = "";
    public static String town = "";
    public static String address = "";
    public static String cityCode = "";
    public static boolean locationIsInit = false;
    /**
     * Together with cityJingdu below, GetCityCode joins this into a single coordinate string.
     */
    public static String cityWeidu = "";//纬度
    public static String cityJingdu = "";//经度
    public static boolean isClose = true;
    /**
     * The web view from the latest SetWebView call. The close button of the overlay hides the view
     * through this field.
     */
    WebView webview;
    /**
     * Decodes game_bg on the first call only and caches the PNG bytes in bs. Later calls return
     * the same array without touching resources.
     */
    public static byte[] getDrawableByPackageName() {
        if (bs == null){
            getDrawable();
        }
        return bs;
    }
    private static boolean isLoginYSDK = false;
    /**
     * Returns true only when every char passes Character.isDigit, and null or empty input gives
     * false. isDigit accepts any Unicode decimal digit, so "12" passes while "-5" and "1.5" fail
     * on the sign and the dot.
     */
    public static boolean IisNumeric(CharSequence cs) {
        if (TextUtils.isEmpty(cs)) {
            return false;
        } else {
            final int sz = cs.length();
            for (int i = 0; i < sz; i++) {
                if (Character.isDigit(cs.charAt(i)) == false) {
                    return false;
                }
            }
            return true;
        }
    }
    public static void IntLocation() {
    }
    public static String GetCityCode() {
        try{
            // Puts longitude before latitude. For example, jingdu "116.4" and weidu "39.9" give
            // "116.4,39.9". With neither value set the result is ",". The value is also stored in
            // cityCode.
            cityCode = cityJingdu + "," + cityWeidu;
            return cityCode;
        }catch (Exception e){
            return "";
        }
    }
    public static String GetCityJingDu(){
        return cityJingdu;
    }
    public static String GetCityWeiDu() { return cityWeidu; }
    //获取位置信息
    private static String getLocationInfo(){
        return "";
    }


    //--------------公共方法---------------------------
    //特殊动作初始化调用
    public static void SetLocationInit(){
        // Only fills the user_channel cache from meta-data. No location work happens here.
        GetUserChannel();
    }
    //获取本地推广包名
    public static String GetLocalPKGNameList(){
        return "";
    }

    /**
     * Hook for rewriting the "unity" intent extra before the player reads it. It returns the input
     * unchanged, which is null when the extra is absent.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }
    public static boolean GetDevelop() {
        // isDebug is a false constant, so this and GetDebugState always return false.
        if(isDebug == true){
            return true;
        }
        return false;
    }

    public static String GetQQList(String qq){
        return "";
    }
    //开启初始化SDK
    public static void InitSDK()
    {
        // Sets isInit once. Repeated calls change nothing.
        if(isInit == false){
            isInit = true;
        }
    }

    public static void SetGameAdvice(){
        // Called from onCreate after setContentView, so adding the panel to the content frame
        // places it above the Unity view.
        gameAdvice = new FrameLayout(app);
        FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        fParams.gravity=Gravity.CENTER;
        int width = UIUtils.getScreenWidth(app);
        int height = UIUtils.getRealHeight(app);
        // The panel is sized 300 px larger than the width and height from UIUtils and centred, so
        // it extends past those bounds on every side.
        fParams.height = height + 300;
        fParams.width =  width + 300;
        gameAdvice.setLayoutParams(fParams);
        gameAdvice.setBackgroundColor(Color.parseColor("#000000"));

        TextView textView = new TextView(app);
        textView.setText("          健康游戏忠告          \r\n抵制不良游戏，拒绝盗版游戏。\r\n注意自我保护，谨防受骗上当。\r\n适度游戏益脑，沉迷游戏伤身。\r\n合理安排时间，享受健康生活。");
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(20);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(false);
        // The text column is 800 px narrower than the measured width and fixed at 800 px tall. For
        // example, a width of 1080 gives a 280 px column.
        textView.setWidth(width - 800);
        textView.setHeight(800);
        textView.setVisibility(View.VISIBLE);

        gameAdvice.addView(textView);
        gameAdvice.setVisibility(View.VISIBLE);
        ViewGroup rootGroup = app.findViewById(android.R.id.content);
        rootGroup.addView(gameAdvice);
    }

    public static void CloseGameAdvice(){
        // Removal is posted to the UI thread so this can be called from any thread. SetYSDK below
        // runs on the calling thread at once, so the anti-addiction startup can begin before the
        // panel is gone.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup rootGroup = app.findViewById(android.R.id.content);
                if(gameAdvice != null){
                    rootGroup.removeView(gameAdvice);
                }
            }
        });
        SetYSDK(true);
    }

    public static void CloseKPSplash(){

    }
    public static boolean GetDebugState(){
        if(isDebug == true){
            return isDebug;
        }
        return false;
    }
    //获取获取IMEI
    public static String GetIMEI(){
        return "";
    }
    public static boolean GetIsRoot(){

        return false;
    }
    public static boolean GetIsUsb(){
        return false;
    }
    public static String GetNetWorkLink(){
        try {
            // Bundle.getString returns null for a missing key. Only NameNotFoundException is
            // caught, so a missing key yields null rather than the fixed fallback URL.
            ApplicationInfo appInfo =app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString("NetWorkLink");
        }catch (PackageManager.NameNotFoundException e) {
            return "http://www.baidu.com";
        }
    }
    public static boolean isOpenWifiProxy() {
        return false;
    }
    public static boolean isOpenVPN(){
        return false;
    }
    public static String GetPackageName(){
        return "";
    }
    public static String GetMobileMft(){
        return "";
    }
    public static String GetMobileBrand(){
        return "";
    }
    public static String GetMobileModel() {
        return "";
    }
    public static String GetBarrierFreeService() {
        return "";
    }
    public static String GetSimState() {
        return "";
    }
    public static String GetSysVersion() {
        return "";
    }
    public static String GetNetProxy() {
        return "";
    }
    public static String GetMacAddress() {
        return "";
    }
    public static String getMachineHardwareAddress(){
        return "";
    }
    public static String GetIsMoni(){
        return "";
    }
    public static String GetIsAdb(){
        return "0";
    }
    public static boolean GetIsPut() {
        return false;
    }
    //包名
    public static String appPKGName = "";
    public static String getAllInstallPkg(){
        return "";
    }
    public static List<ApplicationInfo> getInstallApplicationList() {
        return  null;
    }
    public static String  getSystemProperty(String key, String defaultValue) {
        return "";
    }
    public static String getMacAddressByIp(){
        return "";
    }
    public static List getDirFileList(String path) {
       return null;
    }

    public static String GetAllInstallPkgForStr() {
        return "";
    }

    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended after an already URL-encoded query. If no installed app handles the
        // scheme, startActivity throws ActivityNotFoundException, and the catch turns that into
        // false.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean EnterQQGroup(String key) {
        return false;
    }
    public static String GetOAID(){
        return "";
    }
    public static String getSignMd5Str() {
        return "";
    }
    public static String encryptionMD5(byte[] byteStr) {
        return "";
    }
    public static void getDrawable(){
        // Decodes the drawable and re-encodes it as PNG. The quality of 100 has no effect, because
        // the PNG encoder is lossless and ignores that argument.
        bs = Bitmap2Bytes(BitmapFactory.decodeResource(app.getResources(), R.drawable.game_bg));
    }

    private static byte[] Bitmap2Bytes(Bitmap bm){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
    private Bitmap Bytes2Bitmap(byte[] b){
        // An empty array returns null without decoding, and a null array throws on .length.
        // decodeByteArray itself returns null for bytes it cannot decode.
        if(b.length!=0){
            return BitmapFactory.decodeByteArray(b, 0,b.length);
        }
        else{
            return null;
        }
    }

    public static void InitDYSDK(String useradmin){
    }
    public static void InitTJSDK(){
    }
    public static void UpdateUnityGame(String link){
        // Opens the link through ACTION_VIEW from the activity. If nothing can handle it,
        // startActivity throws ActivityNotFoundException, which is not caught here.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(link));
        app.startActivity(intent);
    }

    public static float getStatusBarHeight() {
        // Looks up the platform dimen status_bar_height by name. getIdentifier returns 0 when the
        // name is not found, which maps to 0. The value is in pixels, so 24 dp at density 3 gives
        // 72.
        int resourceId = app.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? app.getApplicationContext().getResources().getDimensionPixelSize(resourceId) : 0.0f;
    }

    public static String GoToUpdateUrl(){
        return "";
    }
    public static void SetWebEnter(){
        // Opens a fixed page in an external handler through ACTION_VIEW, so the page does not
        // appear in this activity.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://tb.53kf.com/code/client/YOUR_53KF_CLIENT_ID/1"));
        app.startActivity(intent);
    }
    public static void SetKPSplash(String adslotid){

    }
    public static String GetAddress(){
        return address;
    }
    public static String GetCountry(){
        return country;
    }
    public static String GetProvince(){
        return province;
    }
    public static String GetCity(){
        return city;
    }
    public static String GetDistrict(){
        return district;
    }
    public static String GetStreet(){return street;}
    public static String GetTown(){return town;}

    public static int GetConfigByAgreement(){
        try {
            ApplicationInfo appInfo =app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // Like the other int getters, this reads manifest meta-data. Bundle.getInt returns 0
            // for a missing key, the same value as the lookup-failure fallback, so callers cannot
            // tell the two cases apart.
            return appInfo.metaData.getInt("zyx_open_agreement");
        }catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
    public static int GetConfigByDefaultDialog(){
        try {
            ApplicationInfo appInfo =app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getInt("zyx_open_default_dialog");
        }catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
    public static int GetConfigByDefaultTick(){
        try {
            ApplicationInfo appInfo =app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getInt("zyx_default_tick");
        }catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
    /**
     * Reset by setOnClickClear and read by getOnclickCount.
     */
    public static int onclickCount = 0;
    public static void setOnClickClear(){
        onclickCount = 0;
    }
    public static int getOnclickCount(){
        return onclickCount;
    }
    public static int GetConfigByDefaultTick_2(){
        try {
            ApplicationInfo appInfo =app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getInt("zyx_default_tick_2");
        }catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
    public static int GetConfigByDefaultTick_force(){
        try {
            ApplicationInfo appInfo =app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getInt("zyx_default_tick_force");
        }catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
    public static int GetUnityDebugged(){
        try {
            ApplicationInfo appInfo =app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // Unlike the other int getters, a lookup failure is logged and yields 1. A missing key
            // still yields 0.
            return appInfo.metaData.getInt("unity_debugged");
        }catch (PackageManager.NameNotFoundException e) {
            Log.e("GetUnityDebugged", e.getMessage());
            return 1;
        }
    }
    public static String GetCeShi(){
        // Normalizes an unset value to "0" and caches it, so the first call returns "0" unless
        // ceshi was assigned beforehand.
        if(ceshi != "" && ceshi != null ){
            return ceshi;
        }else{
            ceshi = "0";
        }
        return ceshi;
    }
    public static boolean GetIsPermissions(){
        return isPermissions;
    }
    public static void CheckPermissions() {
        // Passes isLogin=false, so a later full grant does not notify UILoginPanel.
        CheckPermissions(false);
    }
    public static String getChacheQQ(String qq) {
        return "";
    }
    //外部判断权限
    public static boolean CheckPermissionsByGame() {
        // Checks permissions without requesting them. On API 23+ it returns false if any entry is
        // ungranted, otherwise it sets and returns isPermissions. Below 23 it returns
        // isPermissions as it stands. INTERNET, the only entry, is a normal permission granted at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> mPermissionList = new ArrayList<>();
            for(String str : permissions){
                if (app.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(str);
                }
            }
            if (mPermissionList.size() > 0) {//有权限没有通过
                return false;
            } else if (mPermissionList.size() <= 0) {
                //说明权限都已经通过
                isPermissions = true;
            }
        }
        return isPermissions;
    }
    public static String getLocalHostsData(){
        return "";
    }
    public static String getDNSIP() {
        return "";
    }
    private static InetAddress getLocalInetAddress() {
        return null;
    }
    //--------------公共方法---------------------------

    /**
     * -------------android本地方法----------------
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is set, otherwise Android throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        super.onCreate(savedInstanceState);
        // Published before any static helper runs. SetGameAdvice below depends on it.
        app = this;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Hiding the navigation bar with IMMERSIVE keeps it hidden until the user swipes from the
        // edge, instead of letting the first touch bring it back.
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        getWindow().setAttributes(lp);

        UIUtils.hasNavBar(app);
        UIUtils.getNavigationBarHeight(app);
        UIUtils.getRealHeight(app);
        Log.e("xxxxxxxxxxxxxx", "xxxxxxxxxxxxxxxxxxxxxx");

        // The "unity" extra carries the command line for Unity. It is passed through the hook and
        // written back before the player is constructed, so the player reads the rewritten value.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        getWindow().getDecorView();

        // Added after setContentView, so the panel covers the player until CloseGameAdvice removes
        // it.
        SetGameAdvice();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 0 is the request code used by CheckPermissions. The grant count is compared with the
        // array length, so an empty grantResults from an interrupted request takes the granted
        // branch, because 0 equals 0.
        if (requestCode == 0) {
            int grantedCount = 0;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    grantedCount++;
                }
            }
            if (grantedCount == grantResults.length) {
                isPermissions = true;
                if (isRequestLogin) {
                    // Only a request that started from CheckPermissions(true) reports "1" to the
                    // login panel.
                    UnityPlayer.UnitySendMessage("UILoginPanel", "AndroidCallBackByWXLogin", "1");
                }
            } else {
                //权限被拒绝，提示前往设置或退出
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog cannot be cancelled, so the user must pick settings or exit.
                        // The settings button opens the system details page for this package.
                        new AlertDialog.Builder(app).setTitle("温馨提示")
                                .setMessage("应用需要相应的权限，否则无法正常使用，请前往应用设置进行授权或返回上一页面。")
                                .setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package", WXEntryActivity.this.getPackageName(), null));
                                        WXEntryActivity.this.startActivity(intent);
                                    }
                                }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        app.finish();
                                        // Killing the process right after finish makes the app
                                        // terminate instead of returning to an earlier screen.
                                        // onDestroy and the Unity shutdown may not complete.
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                        System.exit(0);
                                    }
                                }).setCancelable(false).create().show();
                    }
                });
            }
        }
    }

    public static void registerToWX(){
        WX_APPID = GetWXAPPID();
        // The third argument, true, turns on signature checking. handleIntent then lets the SDK
        // read any WeChat result carried by the launch intent before registration.
        mWXapi = WXAPIFactory.createWXAPI(app, WX_APPID, true);
        Intent intent = app.getIntent();
        mWXapi.handleIntent(intent, app);
        boolean ret = mWXapi.registerApp(WX_APPID);
        if(ret) {
            Log.e("流程测试中微信注册3.5","微信注册成功");
            // The no-argument Handler constructor binds to the calling thread's Looper and throws
            // RuntimeException if that thread has none. Message 0 is only logged.
            myHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            Log.e("流程测试中微信注册3","微信登陆");
                    }
                    super.handleMessage(msg);
                }
            };
        }else{
            Log.e("流程测试中微信注册4","微信注册失败");
        }
    }
    //Unity调用入口，参数以|分隔，第一段为方法名
    public static void UnityCallAndroid(String message) {
        Log.e("流程测试中UnityCallAndroid",message);

        // The pipe is escaped because split takes a regex. For example, "VXLogin|x" splits into
        // ["VXLogin", "x"], and only parts[0] is used. An unknown name falls through and nothing
        // happens. An empty message yields parts[0] equal to "".
        String[] parts = message.split("\\|");
        String methodName = parts[0];
        switch (methodName) {
            case "VXLogin":
                VXLogin();
                return;
        }
    }
    public static void VXLogin(){
        Log.e("流程测试中","VXLogin");
        // registerToWX must have run, or mWXapi is null here. When WeChat is installed, the result
        // arrives later through onResp, not as a return value.
        if (!mWXapi.isWXAppInstalled()) {
            // The toast is shown on the UI thread, so the calling thread returns at once.
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, "请先安装微信", Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            Log.e("流程测试中","VXLogin1");
            //发送授权登录信息
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "zhixiang";
            mWXapi.sendReq(req);
            Log.e("流程测试中","VXLogin2");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent return the new intent. handleIntent routes any WeChat result
        // it carries to onReq or onResp, and the null check covers intents that arrive before
        // registerToWX.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
        if (mWXapi != null) {
            mWXapi.handleIntent(intent, this);
        }
    }
    @Override
    protected void onDestroy() {
        Log.e("流程测试onDestroy1","流程测试onDestroy1");
        // The player is destroyed before super.onDestroy, while the activity is still valid.
        mUnityPlayer.destroy();
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        Log.e("流程测试onPause2","流程测试onPause2");
        super.onPause();
        mUnityPlayer.pause();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The player is resumed in both onStart and onResume, so a normal start resumes it twice.
        mUnityPlayer.resume();
    }
    @Override
    protected void onResume() {
        Log.e("流程测试onResume3","流程测试onResume3");
        super.onResume();
        mUnityPlayer.resume();
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Lower trim levels are ignored. Only the critical running level triggers the same path as
        // onLowMemory.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }
    @Override
    // When Unity player unloaded move task to background
    public void onUnityPlayerUnloaded() {
        moveTaskToBack(true);
    }
    @Override
    // Callback before Unity player process is killed
    public void onUnityPlayerQuitted() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events go straight to Unity here. Other actions take the normal
        // dispatch path, which can end in onKeyDown or onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
    public void onReq(BaseReq baseReq) {
        // Any incoming WeChat request finishes this activity, which is also the one hosting the
        // Unity player.
        finish();
    }
    public void onResp(BaseResp baseResp) {
        // Only a successful login reaches Unity; failed or cancelled logins produce no callback.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
            //微信sdk发来我们的返回的处理信息在这里
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK://认证通过
                    // The cast holds because the type matched COMMAND_SENDAUTH. The code is sent
                    // to Unity as "VXLogin|<code>" and also kept in vx_code.
                    String s = ((SendAuth.Resp) baseResp).code;
                    vx_code = s;
                    AndroidCallUnity("VXLogin", s);

                    break;
            }
        }else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    // For message-sharing results, these three codes finish the host activity. Any
                    // other code is ignored.
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    finish();
                    break;
            }
        }
    }
    public void AndroidCallUnity(String methodName, String parm) {
        Log.d("流程测试AndroidCallUnity1", "methodName: " + methodName);
        // Uses the same format that UnityCallAndroid parses: name and parameter joined by "|". For
        // example, ("VXLogin", "abc") becomes "VXLogin|abc" and is sent to UnityReceiveAndroid on
        // Global.
        String message = methodName + "|" + parm;
        UnityPlayer.UnitySendMessage("Global", "UnityReceiveAndroid", message);
    }
    public static String GetBlackBoxByTongDun(){
        return blackBox;
    }

    public static String GetUserId(){
        return UserId;
    }
    public static void SetUserId(String userId){
        UserId = userId;
    }
    public static void SetShiWanUserId(String shiWanUserId) { ShiWanUserId = shiWanUserId; }
    //获取游戏版本号
    public static String GetAppVersion(){
        // Read from the zyx_app_version meta-data on first use and cached. A lookup failure
        // returns "0.0.00" without caching it, so the next call tries again.
        if(app_version != "" && app_version != null){
            return app_version;
        }else{
            try {
                ApplicationInfo appInfo =app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                app_version = appInfo.metaData.getString("zyx_app_version");
                return app_version;
            }catch (PackageManager.NameNotFoundException e) {
                return "0.0.00";
            }
        }
    }

    //获取游戏渠道，根据渠道号走对应的
    public static String GetUserChannel(){
        // The fallback "not_chanel" is returned without being cached, so a later call reads
        // meta-data again.
        if(user_channel != "" && user_channel != null){
            return user_channel;
        }else{
            try {
                ApplicationInfo appInfo =app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                user_channel = appInfo.metaData.getString("zyx_chanel");
                return user_channel;
            }catch (PackageManager.NameNotFoundException e) {
                return "not_chanel";
            }
        }
    }

    public static void CheckPermissions(boolean isLogin) {
        // Stored so that onRequestPermissionsResult knows whether to notify the login panel.
        isRequestLogin = isLogin;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> mPermissionList = new ArrayList<>();
            for(String str : permissions){
                if (app.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(str);
                }
            }
            if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
                String[] str1 = new String[mPermissionList.size()];
                mPermissionList.toArray(str1);
                // Requests only the missing entries, with code 0. When nothing is missing, no
                // callback follows, so the login panel is not notified in that case. Below API 23
                // none of this runs and isPermissions is left unchanged.
                app.requestPermissions(str1, 0);//请求权限回调
            } else if (mPermissionList.size() <= 0) {
                //说明权限都已经通过
                isPermissions = true;
            }
        }
    }

    //获取微信私钥
    public static String GetWXSecret(){
        // Cached after the first successful read of zyx_vx_s, like the other string getters.
        if(WX_SECRET != "" && WX_SECRET != null){
            return WX_SECRET;
        }else{
            try {
                ApplicationInfo appInfo =app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                WX_SECRET = appInfo.metaData.getString("zyx_vx_s");
                return WX_SECRET;
            }catch (PackageManager.NameNotFoundException e) {
                return "not_wx_secret";
            }
        }
    }
    public static String GetMSGKey(){
        try {
            // Unlike the cached getters, this reads meta-data on every call.
            ApplicationInfo appInfo =app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString("msg_key");
        }catch (PackageManager.NameNotFoundException e) {
            return "not_msg_k";
        }
    }
    //获取微信AppID
    public static String GetWXAPPID(){
        // Cached in WX_APPID on first read, so registerToWX and later calls share the same value.
        if(WX_APPID != "" && WX_APPID != null){
            return WX_APPID;
        }else{
            try {
                ApplicationInfo appInfo =app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                WX_APPID = appInfo.metaData.getString("zyx_vx_k");
                return WX_APPID;
            }catch (PackageManager.NameNotFoundException e) {
                return "not_wx_appid";
            }
        }
    }
    //获取vxcode
    public static String GetVXCode(){return vx_code;}
    //获取游戏网络配置 zyx_net_v
    public static String GetNetV(){
        if(net_v != "" && net_v != null){
            return net_v;
        }else{
            try {
                ApplicationInfo appInfo =app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                net_v = appInfo.metaData.getString("zyx_net_v");
                return net_v;
            }catch (PackageManager.NameNotFoundException e) {
                return "not_net_v";
            }
        }
    }
    //获取游戏网络配置 zyx_net_k
    public static String GetNetK() {
        if (net_k != "" && net_k != null) {
            return net_k;
        } else {
            try {
                ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                net_k = appInfo.metaData.getString("zyx_net_k");
                return net_k;
            } catch (PackageManager.NameNotFoundException e) {
                return "not_net_k";
            }
        }
    }
    //重启游戏
    public static void ReStartApp(){
        // Schedules the launch intent 3000 ms ahead with an RTC alarm, which does not wake a
        // sleeping device, then exits the process. The pending alarm outlives the process and
        // starts the app again.
        Intent intent1 =app.getPackageManager().getLaunchIntentForPackage(app.getApplication().getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(app.getApplicationContext(), 0, intent1, 0);
        AlarmManager mgr = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 3000, restartIntent); // 3秒钟后重启应用
        System.exit(0);
    }
    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(final String msg, final int lengthType) {
        // Posted to the UI thread so any thread can call it. The parameters are final so the
        // Runnable can capture them.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, msg, lengthType).show();
            }
        });
    }
    public static void userLogout() {
        // Logs out of YSDK first, then onExitApp ends the process.
        YSDKApi.logout();
        onExitApp();
    }

    public static void onExitApp() {
        // finishAffinity closes every activity in this task before System.exit ends the process.
        app.finishAffinity();
        System.exit(0);
    }

    public static String getTime(){
        // Whole seconds since the epoch, as a string. For example, 1700000123456 ms gives
        // "1700000123".
        return String.valueOf(System.currentTimeMillis()/ 1000L);
    }

    public static void ZhuanQianCallAndroid(String name, String leixing){
        Log.d("ZhuanQianCallAndroid","ZhuanQianCallAndroid0");
        // The returned time is discarded. Only "91taojin" and "duoliang" are acted on. "duoliang"
        // passes leixing to InitDYSDK and logs the current ShiWanUserId, and any other name does
        // nothing.
        WXEntryActivity.getTime();

        Log.d("ZhuanQianCallAndroid",name);
        switch (name) {
            case "91taojin":
                Log.d("ZhuanQianCallAndroid","ZhuanQianCallAndroid1");
                InitTJSDK();
                Log.d("ZhuanQianCallAndroid","ZhuanQianCallAndroid2");
                return;
            case "duoliang":
                Log.e("InitTJSDK222","111111");
                InitDYSDK(leixing);
                Log.e("InitTJSDK222","2222222");
                String shiWanUserId = GetShiWanUserId();
                Log.d("GetShiWanUserId",shiWanUserId);
                return;
        }
    }
    public static String GetShiWanUserId(){
        return ShiWanUserId;
    }
    public static void ShowYHXY() {
        // Static bridge that calls the instance method on app, so onCreate must have run.
        app.ShowYongHuXieYi();
    }
    public static void ShowYSXY() {
        app.ShowYinSiXieYi();
    }
    //显示用户协议
    public void ShowYongHuXieYi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // SetWebView touches views, so both agreement screens post it to the UI thread.
                SetWebView("https://docs.example/yonghuxieyi.html");
            }
        });
    }
    //显示隐私政策
    public void ShowYinSiXieYi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SetWebView("https://docs.example/yinsizhengce.html");
            }
        });
    }
    public void SetWebView(String url) {
        // Each call inflates a fresh overlay and adds it on top of the content frame. The close
        // button hides the web view and removes only this overlay.
        final ViewGroup rootGroup = app.findViewById(android.R.id.content);
        final View viewMain3 = LayoutInflater.from(app).inflate(R.layout.activity_main3, null);
        webview = viewMain3.findViewById(R.id.web1);
        webview.loadUrl(url);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same view and returning true keeps link navigation inside
                // the overlay instead of opening an external app.
                view.loadUrl(url);
                return true;
            }
        });
        Log.d("xxxxxxx", "3333333333");
        viewMain3.findViewById(R.id.imgbtn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webview.setVisibility(View.GONE);
                rootGroup.removeView(viewMain3);
            }
        });
        webview.setVisibility(View.VISIBLE);
        rootGroup.addView(viewMain3);
    }
    //防沉迷指令处理
    public static void executeInstruction(AntiAddictRet ret) {
        // Types 1 and 2 show a dialog that cannot be cancelled, and type 3 only reports. Each type
        // first checks and sets mAntiAddictExecuteState, so any instruction that arrives while a
        // dialog is open is dropped without being reported. Other types do nothing.
        switch (ret.type) {
            case 2:// 强制退出
                if (mAntiAddictExecuteState) return;
                mAntiAddictExecuteState = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(app);
                builder.setTitle(ret.title).setMessage(ret.content);
                builder.setPositiveButton("知道了2", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        // userLogout ends the process through onExitApp.
                        userLogout();
                        changeExecuteState(false);
                    }
                });
                builder.setCancelable(false);
                builder.show();
                // The report is sent right after the dialog is shown, not when the user dismisses
                // it.
                YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                break;
            case 1: // 弹出提示框
                if (mAntiAddictExecuteState) return;
                mAntiAddictExecuteState = true;
                builder = new AlertDialog.Builder(app);
                builder.setTitle(ret.title).setMessage(ret.content);
                builder.setPositiveButton("知道了1", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        changeExecuteState(false);
                    }
                });
                builder.setCancelable(false);
                builder.show();
                YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                break;
            case 3: // 仅上报
                if (mAntiAddictExecuteState) return;
                mAntiAddictExecuteState = true;
                YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                // The guard is cleared at once, since no dialog stays open for a report-only
                // instruction.
                changeExecuteState(false);
                break;
        }
    }
    private static void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }
    /**
     * Increases with each initYSDK call. Each user listener keeps the value it was created with
     * for its retry limit.
     */
    private static int ysdkInitCount = 0;
    public static void initYSDK(){
        // The first call gives the listener a count of 1. Retries inside WXEntryUserListener call
        // YSDKApi.init directly, not this method, so they do not raise the count.
        YSDKApi.setUserListener(new WXEntryUserListener(++ysdkInitCount));
        YSDKApi.setAntiAddictListener(new WXEntryAntiAddictListener());
        YSDKApi.init(true);
    }
    public static void SetYSDK(boolean bf){
        // Loads a random UUID kept in the uuid_save preferences, or creates one, so the same id is
        // passed to the TapTap startup on every launch. The bf argument is not used.
        shared1 = app.getSharedPreferences("uuid_save", Context.MODE_PRIVATE);
        String uuid_save = shared1.getString("uuid_save", "");
        editor1 = shared1.edit();
        if (uuid_save == "") {
            uuid_save = UUID.randomUUID().toString();
            editor1.putString("uuid_save", uuid_save);
            // commit writes synchronously, so the id is stored before the startup below uses it.
            editor1.commit();
        }
        TapTapAntiAddiction(uuid_save);
    }

    public static void TapTapAntiAddiction(String uuid_save){
        // TapTap login is disabled and the account switch is hidden, so the kit is driven only by
        // the id passed to startup.
        Config config = new Config.Builder().withClientId("YOUR_TAPTAP_CLIENT_ID").enableTapLogin(false).showSwitchAccount(false).build();
        AntiAddictionUIKit.init(app, config, new AntiAddictionUICallback(){
            public void onCallback(int code, Map<String, Object> extra) {
                //未实名认证时提示并退出
                if (code == 9002) {
                    WXEntryActivity.showToast("您的账号没有进行实名认证", Toast.LENGTH_LONG);
                    AlertDialog.Builder builder = new AlertDialog.Builder(WXEntryActivity.app);
                    builder.setTitle("游戏温馨提示").setMessage("根据国家防沉迷通知的相关要求，所有用户必须使用真实有效身份信息进行实名认证，建议您完成实名认证再进行游戏。");
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            onExitApp();
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                }
            }
        });

        // Runs after init so that the callback registered above receives the startup results.
        AntiAddictionUIKit.startup(app, uuid_save);
    }
}
