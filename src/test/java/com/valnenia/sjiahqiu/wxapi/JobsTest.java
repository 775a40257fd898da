/*
 * End-to-end checks of WXEntryActivity's user-facing jobs under Robolectric. Each test starts the
 * app through Harness.launch and drives it through the static entry points the game calls, or
 * through lifecycle and input events. Results are read through shadows (views, toasts, dialogs,
 * started intents, alarms) and through log lines written under tags such as Unity, TapTap and
 * YSDKApi. Calls that end the process are wrapped in assertExits so that the JVM keeps running.
 */
package com.valnenia.sjiahqiu.wxapi;

import static com.valnenia.sjiahqiu.wxapi.Harness.assertExits;
import static com.valnenia.sjiahqiu.wxapi.Harness.idle;
import static com.valnenia.sjiahqiu.wxapi.Harness.launch;
import static com.valnenia.sjiahqiu.wxapi.Harness.logged;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.unity3d.player.UnityPlayer;
import com.valnenia.sjiahqiu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/** One test for each job of the app, as a user meets it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    @Test
    public void launchShowsUnityUnderTheHealthAdvice() {
        WXEntryActivity activity = launch().get();
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // FLAG_FULLSCREEN is one bit of the window flags, so it is tested by masking rather than
        // by equality.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Exactly two children: the Unity player view, which must hold focus, and the
        // health-advice overlay above it.
        assertEquals(2, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue(content.getChildAt(0).isFocused());
        FrameLayout advice = (FrameLayout) content.getChildAt(1);
        assertEquals(0xFF000000, ((ColorDrawable) advice.getBackground()).getColor());
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        // The overlay is 300 px larger than the resource width and the real height. For example, a
        // 320 px width and a 480 px real height give 620x780, so it covers the whole display, bars
        // included.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels + 300, advice.getLayoutParams().width);
        assertEquals(real.heightPixels + 300, advice.getLayoutParams().height);
        String text = ((TextView) advice.getChildAt(0)).getText().toString();
        assertTrue(text.contains("健康游戏忠告") && text.contains("合理安排时间，享受健康生活。"));
        // The advice is five lines separated by CRLF, so splitting on \r\n yields 5 parts.
        assertEquals(5, text.split("\r\n").length);
    }

    @Test
    public void lifecycleAndInputReachUnity() {
        ActivityController<WXEntryActivity> controller = launch();
        WXEntryActivity activity = controller.get();
        controller.pause().resume();
        activity.onLowMemory();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        activity.onWindowFocusChanged(false);
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        long now = SystemClock.uptimeMillis();
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertTrue(activity.onGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0)));
        Intent first = new Intent("first");
        controller.newIntent(first);
        // With mWXapi null after launch, the new intent still becomes the activity's intent.
        assertEquals(first, activity.getIntent());
        List<Object[]> weChat = new ArrayList<>();
        WXEntryActivity.mWXapi = Harness.weChat(weChat);
        Intent second = new Intent("second");
        controller.newIntent(second);
        // Once a WeChat handle is set, a new intent is handed to its handleIntent as the first
        // recorded call.
        assertEquals("handleIntent", weChat.get(0)[0]);
        assertEquals(second, weChat.get(0)[1]);
        controller.pause().stop().destroy();
        List<String> unity = new ArrayList<>();
        for (String line : logged("Unity")) {
            // Only the first word of each Unity log line is kept, which drops arguments such as
            // the orientation after configurationChanged.
            unity.add(line.split(" ")[0]);
        }
        // In order: setup gives the first three entries and pause().resume() the next two.
        // onLowMemory and TRIM_MEMORY_RUNNING_CRITICAL give one lowMemory each, while
        // TRIM_MEMORY_UI_HIDDEN adds nothing. Two key events, a touch and a hover give four
        // injectEvent entries. Both new intents give newIntent, and stop adds nothing between
        // pause and destroy.
        assertEquals(Arrays.asList("created", "resume", "resume", "pause", "resume", "lowMemory", "lowMemory",
                "configurationChanged", "windowFocusChanged", "injectEvent", "injectEvent", "injectEvent",
                "injectEvent", "newIntent", "newIntent", "pause", "destroy"), unity);
        // 2 is Configuration.ORIENTATION_LANDSCAPE, which shows that the changed configuration
        // reached Unity.
        assertTrue(logged("Unity").contains("configurationChanged 2"));

        // Called after destroy: unloading moves the task to the back, and quitting kills the app's
        // own process.
        activity.onUnityPlayerUnloaded();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        activity.onUnityPlayerQuitted();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void closingTheAdviceStartsAntiAddiction() {
        WXEntryActivity activity = launch().get();
        // idle runs any work this queued on the main looper before the views are counted.
        WXEntryActivity.CloseGameAdvice();
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the Unity player remains once the advice overlay is removed.
        assertEquals(1, content.getChildCount());
        String id = activity.getSharedPreferences("uuid_save", Context.MODE_PRIVATE).getString("uuid_save", "");
        // The stored id is 36 characters, the length of a hyphenated UUID string, and the same id
        // is passed to the anti-addiction startup.
        assertEquals(36, id.length());
        assertTrue(logged("TapTap").contains("startup " + id));
        // The TapTap stub answers every startup with not-verified, so the app shows this long
        // toast and a dialog that cannot be dismissed by cancel.
        assertEquals("您的账号没有进行实名认证", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());

        // SetYSDK(true) does not run startup again: the last TapTap line is still the same
        // startup.
        WXEntryActivity.SetYSDK(true);
        List<String> tapTap = logged("TapTap");
        assertEquals("startup " + id, tapTap.get(tapTap.size() - 1));
        assertExits(() -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        });
    }

    @Test
    public void weChatLogin() throws Exception {
        WXEntryActivity activity = launch().get();
        // Registration takes the app id from the manifest and creates an API handle; the
        // registration call itself fails under Robolectric and is logged under that tag.
        WXEntryActivity.registerToWX();
        assertEquals("placeholder_wx_appid", WXEntryActivity.WX_APPID);
        assertNotNull(WXEntryActivity.mWXapi);
        assertTrue(logged("流程测试中微信注册4").contains("微信注册失败"));

        // A login started from a background thread must return within five seconds; the daemon
        // flag keeps a hung thread from holding the JVM open.
        Thread login = new Thread(() -> WXEntryActivity.UnityCallAndroid("VXLogin|"));
        login.setDaemon(true);
        login.start();
        login.join(5000);
        assertFalse(login.isAlive());
        WXEntryActivity.UnityCallAndroid("VXLogin|");
        idle();
        // Two toasts in total, one per login call, the latest asking the user to install WeChat
        // first, because the real handle does not report WeChat as installed here.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        List<Object[]> weChat = new ArrayList<>();
        WXEntryActivity.mWXapi = Harness.weChat(weChat);
        WXEntryActivity.UnityCallAndroid("VXLogin|");
        // With the proxy answering true to every boolean query, login goes ahead; the second
        // recorded call carries the auth request, whose scope asks for user info.
        SendAuth.Req request = (SendAuth.Req) weChat.get(1)[1];
        assertEquals("snsapi_userinfo", request.scope);

        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = "code123";
        // A successful auth answer stores the code and forwards it to Unity's Global object as
        // VXLogin|code123.
        activity.onResp(answer);
        assertEquals("code123", WXEntryActivity.GetVXCode());
        assertTrue(logged("Unity").contains("UnitySendMessage Global, UnityReceiveAndroid, VXLogin|code123"));
        // An incoming request finishes the activity.
        activity.onReq(new SendAuth.Req());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsComeFromTheManifest() {
        launch();
        // Each getter returns one manifest meta-data value. The placeholders and the numbers 1 to
        // 6 pin each key to its own getter, so swapped keys would fail.
        assertEquals("1.0.0", WXEntryActivity.GetAppVersion());
        assertEquals("placeholder_chanel", WXEntryActivity.GetUserChannel());
        assertEquals("placeholder_wx_appid", WXEntryActivity.GetWXAPPID());
        assertEquals("placeholder_wx_secret", WXEntryActivity.GetWXSecret());
        assertEquals("placeholder_msg_key", WXEntryActivity.GetMSGKey());
        assertEquals("placeholder_net_v", WXEntryActivity.GetNetV());
        assertEquals("placeholder_net_k", WXEntryActivity.GetNetK());
        assertEquals("http://localhost/placeholder", WXEntryActivity.GetNetWorkLink());
        assertEquals(1, WXEntryActivity.GetConfigByAgreement());
        assertEquals(2, WXEntryActivity.GetConfigByDefaultDialog());
        assertEquals(3, WXEntryActivity.GetConfigByDefaultTick());
        assertEquals(4, WXEntryActivity.GetConfigByDefaultTick_2());
        assertEquals(5, WXEntryActivity.GetConfigByDefaultTick_force());
        assertEquals(6, WXEntryActivity.GetUnityDebugged());
    }

    @Test
    public void permissionsForLogin() {
        WXEntryActivity activity = launch().get();
        // Before any grant, the game-side check reports false.
        assertFalse(WXEntryActivity.CheckPermissionsByGame());
        // Requests INTERNET with request code 0; the true argument marks the request as part of
        // login, so the grant below is reported to UILoginPanel with 1.
        WXEntryActivity.CheckPermissions(true);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.INTERNET}, request.requestedPermissions);
        activity.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(WXEntryActivity.GetIsPermissions());
        assertTrue(logged("Unity").contains("UnitySendMessage UILoginPanel, AndroidCallBackByWXLogin, 1"));
    }

    @Test
    public void agreementAndPrivacyPagesOverTheGame() {
        WXEntryActivity activity = launch().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        WXEntryActivity.ShowYHXY();
        idle();
        // Each page is added as a third child over the Unity player and the advice overlay.
        assertEquals(3, content.getChildCount());
        WebView web = content.getChildAt(2).findViewById(R.id.web1);
        assertEquals("https://docs.example/yonghuxieyi.html", shadowOf(web).getLastLoadedUrl());
        // The page's WebViewClient keeps navigation inside the same WebView: it returns true and
        // loads the link itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://docs.example/next.html"));
        assertEquals("https://docs.example/next.html", shadowOf(web).getLastLoadedUrl());
        // The close button removes the page, which leaves two children.
        content.getChildAt(2).findViewById(R.id.imgbtn_start).performClick();
        assertEquals(2, content.getChildCount());

        WXEntryActivity.ShowYSXY();
        idle();
        WebView privacy = content.getChildAt(2).findViewById(R.id.web1);
        // The privacy page reuses the same layout and WebView id with a different URL.
        assertEquals("https://docs.example/yinsizhengce.html", shadowOf(privacy).getLastLoadedUrl());
    }

    @Test
    public void outsideLinksOpenViewIntents() {
        WXEntryActivity activity = launch().get();
        // Each outside link is sent as an ACTION_VIEW intent, read back in order from the shadow's
        // queue of started activities.
        WXEntryActivity.SetWebEnter();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString().startsWith("https://tb.53kf.com/"));
        WXEntryActivity.UpdateUnityGame("http://localhost/update.apk");
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("http://localhost/update.apk", update.getDataString());
        assertTrue(activity.joinQQGroup("groupkey"));
        // The group key ends the URL-encoded data, as the encoded form of &k=groupkey.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("%26k%3Dgroupkey"));
        // With checkActivities on, starting an intent that no activity resolves throws, and
        // joinQQGroup then returns false instead of failing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(activity.joinQQGroup("groupkey"));
    }

    @Test
    public void toasts() {
        launch();
        // The one-argument form shows a short toast and the two-argument form uses the given
        // duration; each is read after idle.
        WXEntryActivity.showToast("short");
        idle();
        assertEquals("short", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        WXEntryActivity.showToast("long", Toast.LENGTH_LONG);
        idle();
        assertEquals("long", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void exitLogoutAndRestart() {
        WXEntryActivity activity = launch().get();
        // Exiting ends the process with status 0 and also finishes the activity; assertExits lets
        // the test continue to the next call.
        assertExits(WXEntryActivity::onExitApp);
        assertTrue(activity.isFinishing());
        // Logout calls YSDK logout and then exits with status 0.
        assertExits(WXEntryActivity::userLogout);
        assertTrue(logged("YSDKApi").contains("logout"));

        // Reading the clock before and after the call brackets the time the alarm was set.
        long before = System.currentTimeMillis();
        assertExits(WXEntryActivity::ReStartApp);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        // An RTC alarm three seconds after the call. For example, a call between t and t+5 ms
        // schedules it between t+3000 and t+3005.
        assertTrue(alarm.triggerAtTime >= before + 3000 && alarm.triggerAtTime <= System.currentTimeMillis() + 3000);
        Intent relaunch = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(WXEntryActivity.class.getName(), relaunch.getComponent().getClassName());
        // The pending intent starts WXEntryActivity again as an activity.
        assertTrue(shadowOf(alarm.operation).isActivityIntent());
    }

    @Test
    public void ysdkNoticesReachTheApp() {
        launch();
        // initYSDK installs the listeners that YSDKApi.getUserListener and getAntiAddictListener
        // return, so the test can deliver notices to them directly.
        WXEntryActivity.initYSDK();
        UserLoginRet login = new UserLoginRet();
        login.loginType = 1;
        // A login notice with loginType 1 starts anti-addiction game time; RulesTest shows that
        // loginType 2 does not.
        YSDKApi.getUserListener().OnLoginNotify(login);
        assertTrue(logged("YSDKApi").contains("setAntiAddictGameStart"));
        WakeupRet wakeup = new WakeupRet();
        wakeup.flag = 3302;
        // Wakeup flag 3302 takes the branch that logs this message.
        YSDKApi.getUserListener().OnWakeupNotify(wakeup);
        assertTrue(logged("YSDK").contains("用拉起的账号登录"));
        UserRelationRet relation = new UserRelationRet();
        relation.persons = new Vector<>();
        relation.persons.add(new PersonInfo());
        relation.persons.get(0).nickName = "nick";
        YSDKApi.getUserListener().OnRelationNotify(relation);
        // The relation notice logs each person's fields, and the first line names the nickname.
        assertTrue(logged("YSDK~~~~~OnRelationNotify").get(0).contains("nick_name: nick"));

        AntiAddictRet tip = new AntiAddictRet();
        tip.type = 1;
        tip.title = "tip title";
        tip.content = "tip content";
        // A type 1 time-limit tip shows a dialog with the tip's title and reports the execution,
        // with its type, to YSDK.
        YSDKApi.getAntiAddictListener().onTimeLimitNotify(tip);
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        assertEquals("tip title", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle());
        assertTrue(logged("YSDKApi").contains("reportAntiAddictExecute type 1"));
    }

    @Test
    public void gameSideValuesAndHelpers() {
        launch();
        WXEntryActivity.SetShiWanUserId("s1");
        // The user id stored by SetShiWanUserId is logged under that tag when ZhuanQianCallAndroid
        // runs.
        WXEntryActivity.ZhuanQianCallAndroid("duoliang", "type");
        assertTrue(logged("GetShiWanUserId").contains("s1"));
        long before = System.currentTimeMillis() / 1000L;
        // getTime is Unix time in whole seconds as a string, checked against the clock before and
        // after.
        long time = Long.parseLong(WXEntryActivity.getTime());
        assertTrue(time >= before && time <= System.currentTimeMillis() / 1000L);
        // Under Robolectric the city code comes back as a lone comma.
        assertEquals(",", WXEntryActivity.GetCityCode());
        assertTrue(WXEntryActivity.getStatusBarHeight() > 0);
        byte[] png = WXEntryActivity.getDrawableByPackageName();
        // The app icon comes back as PNG-encoded bytes, so the array starts with the PNG
        // signature.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
    }
}
