// Stand-in for YSDK, an app-store sign-in service (not rebuilt here). It signs nobody in: it keeps
// the listeners it is given, so that a run can deliver notices through them as the service would,
// and logs each call under the tag "YSDKApi".
package com.tencent.ysdk.api;

import android.util.Log;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;

public class YSDKApi {
    private static final String TAG = "YSDKApi";
    private static UserListener userListener;
    private static AntiAddictListener antiAddictListener;

    public static void init(boolean immediately) {
        Log.d(TAG, "init " + immediately);
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
        Log.d(TAG, "setUserListener");
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
        Log.d(TAG, "setAntiAddictListener");
    }

    public static UserListener getUserListener() {
        return userListener;
    }

    public static AntiAddictListener getAntiAddictListener() {
        return antiAddictListener;
    }

    /**
     * Only logs and keeps both stored listeners, so no login state changes, unlike YSDK, whose
     * logout ends the signed-in session.
     */
    public static void logout() {
        Log.d(TAG, "logout");
    }

    public static void setAntiAddictGameStart() {
        Log.d(TAG, "setAntiAddictGameStart");
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        Log.d(TAG, "reportAntiAddictExecute type " + ret.type);
    }
}
