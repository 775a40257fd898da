/*
 * Shared helpers for the WXEntryActivity tests. launch resets the activity's statics and the
 * shadow log, then starts the launch intent's activity. idle runs queued main-looper work, and
 * logged filters the shadow log by tag. weChat builds a recording IWXAPI proxy, and assertExits
 * turns System.exit into a catchable exception.
 */
package com.valnenia.sjiahqiu.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as the launcher does and reads what it shows; the statics of the last run are cleared first. */
final class Harness {
    static ActivityController<WXEntryActivity> launch() {
        // These fields are static, so values set by an earlier launch in the same class loader
        // would otherwise carry into this one.
        WXEntryActivity.app_version = WXEntryActivity.user_channel = WXEntryActivity.WX_APPID = "";
        WXEntryActivity.WX_SECRET = WXEntryActivity.net_v = WXEntryActivity.net_k = "";
        WXEntryActivity.vx_code = WXEntryActivity.ceshi = "";
        WXEntryActivity.bs = null;
        WXEntryActivity.mWXapi = null;
        WXEntryActivity.isPermissions = WXEntryActivity.isRequestLogin = false;
        WXEntryActivity.mAntiAddictExecuteState = false;
        ShadowLog.clear();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup drives create, start, post-create, resume and visible, so callers get a fully
        // shown activity.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages logged under a tag, in order. */
    static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(tag)) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    /** Plays an installed WeChat app's part: records each call and answers true where a boolean is asked. */
    static IWXAPI weChat(List<Object[]> calls) {
        return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    // Only the method name and first argument are kept, so a test can read, say,
                    // the request passed to the second call; args is null for methods without
                    // arguments.
                    calls.add(new Object[]{method.getName(), args == null ? null : args[0]});
                    // Every boolean query answers true, so installed-app checks pass; all other
                    // methods return null.
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
    }

    /**
     * Thrown from checkExit so that System.exit unwinds as an exception carrying its status
     * instead of stopping the JVM.
     */
    static final class Exit extends SecurityException {
        final int status;

        Exit(int status) {
            this.status = status;
        }
    }

    /** Runs the action and asserts that it ends the process with System.exit(0). */
    static void assertExits(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        // The empty checkPermission allows every other operation; only exit is intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
        try {
            action.run();
        } catch (Throwable t) {
            // The exit can arrive wrapped, for example by a click handler or a looper task, so the
            // whole cause chain is searched.
            for (Throwable cause = t; cause != null; cause = cause.getCause()) {
                if (cause instanceof Exit) {
                    assertEquals(0, ((Exit) cause).status);
                    return;
                }
            }
            throw t;
        } finally {
            // Restored even when an assertion fails, so later tests run with normal exit
            // behaviour.
            System.setSecurityManager(previous);
        }
        fail("the process did not exit");
    }
}
