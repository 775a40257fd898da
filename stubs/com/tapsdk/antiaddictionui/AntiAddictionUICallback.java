// Stand-in for TapTap anti-addiction (not rebuilt here): the answer it gives the game.
package com.tapsdk.antiaddictionui;

import java.util.Map;

public interface AntiAddictionUICallback {
    void onCallback(int code, Map<String, Object> extra);
}
