// Stand-in for TapTap anti-addiction, a real-name sign-in service (not rebuilt here). No real-name
// record can exist here, so startup answers every user with code 9002, "not real-name verified":
// the check stays in force. Calls are logged under the tag "TapTap".
package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.util.Log;

import com.tapsdk.antiaddiction.Config;

import java.util.HashMap;

public class AntiAddictionUIKit {
    private static final String TAG = "TapTap";
    private static final int NOT_VERIFIED = 9002;
    private static AntiAddictionUICallback callback;

    public static void init(Activity activity, Config config, AntiAddictionUICallback uiCallback) {
        callback = uiCallback;
        Log.d(TAG, "init " + config.clientId);
    }

    public static void startup(Activity activity, String userId) {
        Log.d(TAG, "startup " + userId);
        final AntiAddictionUICallback answer = callback;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                answer.onCallback(NOT_VERIFIED, new HashMap<String, Object>());
            }
        });
    }
}
