/*
 * Tests the branches behind the jobs: caching of manifest settings, one anti-addiction dialog at a
 * time, login notice flags, permission grant and denial, WeChat error codes and digit checking.
 * The helpers build YSDK result objects by hand and call the listener classes directly, so each
 * branch is reached by building its input rather than by going through YSDK.
 */
package com.valnenia.sjiahqiu.wxapi;

import static com.valnenia.sjiahqiu.wxapi.Harness.assertExits;
import static com.valnenia.sjiahqiu.wxapi.Harness.idle;
import static com.valnenia.sjiahqiu.wxapi.Harness.launch;
import static com.valnenia.sjiahqiu.wxapi.Harness.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules, branches and error paths that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Titling each instruction with its type lets a shown dialog be matched back to the
     * instruction that opened it.
     */
    private static AntiAddictRet instruction(int ret, int type) {
        AntiAddictRet instruction = new AntiAddictRet();
        instruction.ret = ret;
        instruction.type = type;
        instruction.title = "type " + type;
        return instruction;
    }

    /**
     * count goes to the listener's constructor. With flag 3100 it decides re-initialisation: count
     * 10 logs init true and count 11 does not.
     */
    private static void login(int flag, int loginType, int count) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = flag;
        ret.loginType = loginType;
        new WXEntryUserListener(count).OnLoginNotify(ret);
    }

    @Test
    public void settingsAreCachedExceptTheMessageKeyAndMissingKeysReadEmpty() throws Exception {
        WXEntryActivity activity = launch().get();
        assertEquals("1.0.0", WXEntryActivity.GetAppVersion());
        assertEquals("placeholder_chanel", WXEntryActivity.GetUserChannel());
        Bundle metaData = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        // Meta-data changed after the first read: the app version stays cached, while the message
        // key is read again on every call.
        metaData.putString("zyx_app_version", "2.0.0");
        metaData.putString("msg_key", "changed_msg_key");
        assertEquals("1.0.0", WXEntryActivity.GetAppVersion());
        assertEquals("changed_msg_key", WXEntryActivity.GetMSGKey());

        // GetWXSecret has not been read yet in this test, so its first read sees the removal. A
        // missing string key gives null and a missing int key gives 0.
        metaData.remove("zyx_vx_s");
        metaData.remove("zyx_open_agreement");
        metaData.remove("unity_debugged");
        assertNull(WXEntryActivity.GetWXSecret());
        assertEquals(0, WXEntryActivity.GetConfigByAgreement());
        assertEquals(0, WXEntryActivity.GetUnityDebugged());
    }

    @Test
    public void oneAntiAddictionInstructionAtATime() {
        launch();
        WXEntryAntiAddictListener listener = new WXEntryAntiAddictListener();
        // Instructions with ret 1 show nothing, for login limits and time limits alike.
        listener.onLoginLimitNotify(instruction(1, 2));
        listener.onTimeLimitNotify(instruction(1, 2));
        assertTrue(ShadowAlertDialog.getShownDialogs().isEmpty());

        // A ret 0 instruction shows a dialog that cannot be cancelled; while it is open, a second
        // instruction is dropped and the latest dialog stays the same.
        listener.onLoginLimitNotify(instruction(0, 1));
        AlertDialog tip = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertFalse(shadowOf(tip).isCancelable());
        listener.onTimeLimitNotify(instruction(0, 2));
        assertSame(tip, ShadowAlertDialog.getLatestDialog());
        // Clicking the button closes the tip, so the next instruction can be handled.
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // Type 3 is reported to YSDK without opening a dialog.
        listener.onTimeLimitNotify(instruction(0, 3));
        assertTrue(logged("YSDKApi").contains("reportAntiAddictExecute type 3"));
        assertSame(tip, ShadowAlertDialog.getLatestDialog());
        // Type 2 opens a dialog titled from the instruction, and its button logs out and exits.
        listener.onTimeLimitNotify(instruction(0, 2));
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("type 2", shadowOf(exit).getTitle());
        assertFalse(shadowOf(exit).isCancelable());
        assertExits(() -> {
            exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        });
        assertTrue(logged("YSDKApi").contains("logout"));
    }

    @Test
    public void loginNotices() {
        launch();
        // Arguments are flag, loginType and count; loginType 2 does not start game time.
        login(0, 2, 1);
        assertFalse(logged("YSDKApi").contains("setAntiAddictGameStart"));
        login(3100, 0, 11);
        assertFalse(logged("YSDKApi").contains("init true"));
        login(3100, 0, 10);
        assertTrue(logged("YSDKApi").contains("init true"));
        // Flags 3105 and 3103 each show their own toast, which is read after idle.
        login(3105, 0, 1);
        idle();
        assertEquals("您已退出登录，请重新登录", ShadowToast.getTextOfLatestToast());
        login(3103, 0, 1);
        idle();
        assertEquals("您没有进行实名认证，请完成实名认证", ShadowToast.getTextOfLatestToast());

        // Flag 3101 shows a dialog that cannot be cancelled, and its button exits the process.
        login(3101, 0, 1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertExits(() -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        });
    }

    @Test
    public void permissionResults() {
        WXEntryActivity activity = launch().get();
        String[] internet = {Manifest.permission.INTERNET};
        // A grant with no login request before it sets the flag but sends nothing to the login
        // panel.
        activity.onRequestPermissionsResult(0, internet, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(WXEntryActivity.GetIsPermissions());
        assertTrue(logged("Unity").stream().noneMatch(line -> line.contains("AndroidCallBackByWXLogin")));

        // A denial shows a dialog that cannot be cancelled: positive opens this app's page in
        // system settings, and negative finishes the activity and exits.
        activity.onRequestPermissionsResult(0, internet, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        Dialog dialog = ShadowAlertDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.valnenia.sjiahqiu", settings.getDataString());
        assertExits(() -> {
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
        });
        assertTrue(activity.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // With INTERNET already granted, the no-argument check finds the grant and sets the flag
        // again.
        WXEntryActivity.isPermissions = false;
        WXEntryActivity.CheckPermissions();
        assertTrue(WXEntryActivity.GetIsPermissions());
        assertTrue(WXEntryActivity.CheckPermissionsByGame());
    }

    @Test
    public void weChatAnswers() {
        WXEntryActivity activity = launch().get();
        SendAuth.Resp cancelled = new SendAuth.Resp();
        // A cancelled auth keeps no code, sends nothing to Unity and leaves the activity open.
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        cancelled.code = "cancelled";
        activity.onResp(cancelled);
        assertEquals("", WXEntryActivity.GetVXCode());
        assertTrue(logged("Unity").stream().noneMatch(line -> line.contains("UnityReceiveAndroid")));
        assertFalse(activity.isFinishing());

        SendMessageToWX.Resp failedShare = new SendMessageToWX.Resp();
        failedShare.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        // A failed share leaves the activity open; a successful share finishes it.
        activity.onResp(failedShare);
        assertFalse(activity.isFinishing());
        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        share.errCode = BaseResp.ErrCode.ERR_OK;
        activity.onResp(share);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void numericIsDigitsOnly() {
        // Only plain digit strings pass: leading zeros are accepted, while a sign, a decimal
        // point, the empty string and null all fail.
        assertTrue(WXEntryActivity.IisNumeric("0123"));
        assertFalse(WXEntryActivity.IisNumeric("-1"));
        assertFalse(WXEntryActivity.IisNumeric("1.5"));
        assertFalse(WXEntryActivity.IisNumeric(""));
        assertFalse(WXEntryActivity.IisNumeric(null));
    }
}
