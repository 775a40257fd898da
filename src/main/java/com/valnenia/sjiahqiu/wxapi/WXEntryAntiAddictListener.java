/*
 * Forwards YSDK anti-addiction notifications, both login limits and play-time limits, to
 * WXEntryActivity.executeInstruction, but only when the result's ret field is 0. Other ret values
 * are dropped.
 */
package com.valnenia.sjiahqiu.wxapi;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

//防沉迷监听
final class WXEntryAntiAddictListener implements AntiAddictListener {
    @Override
    public void onLoginLimitNotify(AntiAddictRet antiAddictRet) {
        if (antiAddictRet.ret == 0) {
            WXEntryActivity.executeInstruction(antiAddictRet);
        }
    }

    @Override
    public void onTimeLimitNotify(AntiAddictRet antiAddictRet) {
        if (antiAddictRet.ret == 0) {
            WXEntryActivity.executeInstruction(antiAddictRet);
        }
    }
}
