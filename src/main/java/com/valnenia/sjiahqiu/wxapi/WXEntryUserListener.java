/*
 * Receives YSDK account callbacks for the listener that WXEntryActivity.initYSDK registers. Login
 * results drive the anti-addiction start, a bounded re-initialization, toasts, and a dialog that
 * forces exit. Wake-up and relation results are only logged.
 */
package com.valnenia.sjiahqiu.wxapi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

//用户监听
final class WXEntryUserListener implements UserListener {
    /**
     * The initYSDK call number this listener was created for. OnLoginNotify compares it with 10
     * before re-initializing.
     */
    final int count;

    WXEntryUserListener(int count) {
        this.count = count;
    }
    @Override
    public void OnLoginNotify(UserLoginRet userLoginRet) {
        Log.e("YSDK~~~~userLoginRet:", userLoginRet.flag + "");
        switch (userLoginRet.flag) {
            case 0:
                Log.e("YSDK", "登录成功");
                // setAntiAddictGameStart runs for every login type except 2.
                if (userLoginRet.getLoginType() != 2) {
                    YSDKApi.setAntiAddictGameStart();
                    Log.e("YSDK", "定时登录，不需要设置防沉迷统计开始");
                }
                break;

            case 3100:
                // The count is fixed per listener, and this init call creates no new listener. A
                // listener with count 1 therefore re-initializes on every 3100 it receives, while
                // one with count 11 never does.
                if (count <= 10) {
                    YSDKApi.init(true);
                }
                break;
            case 3105:
                WXEntryActivity.showToast("您已退出登录，请重新登录", Toast.LENGTH_LONG);
                break;
            case 3103:
                WXEntryActivity.showToast("您没有进行实名认证，请完成实名认证", Toast.LENGTH_LONG);
                break;
            case 3101:
                // The dialog cannot be cancelled, so its single button, which ends the app through
                // onExitApp, is the only way out.
                AlertDialog.Builder builder = new AlertDialog.Builder(WXEntryActivity.app);
                builder.setTitle("游戏温馨提示").setMessage("根据国家防沉迷通知的相关要求和腾讯最新强化的防沉迷策略，所有用户必须使用真实有效身份信息进行实名认证，建议您完成实名认证再登陆进行游戏。");
                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        WXEntryActivity.onExitApp();
                    }
                });
                builder.setCancelable(false);
                builder.show();
                break;
            default:
                break;
        }
    }
    @Override
    public void OnWakeupNotify(WakeupRet wakeupRet) {
        Log.e("~~~~WakeupRet:", wakeupRet.flag+"");

        // No branch acts on a wake-up result. Each of the three flags only writes a log line.
        if(3302 == wakeupRet.flag) {//拉起的账号登录
            Log.e("YSDK","用拉起的账号登录");
        }else if(wakeupRet.flag == 3303) {
            Log.e("YSDK","异账号时，游戏需要弹出提示框让用户选择需要登录的账号");
        }else if(wakeupRet.flag == 3301) {
            Log.e("YSDK","没有有效的票据，登出游戏让用户重新登录");
        }
    }
    //获取玩家好友资料 注册监听
    @Override
    public void OnRelationNotify(UserRelationRet relationRet) {
        Log.e("YSDK~~~~UserRelationRet:", relationRet.flag+"");

        // Builds a diagnostic text from the result fields and the first person only, then writes
        // it to the debug log.
        StringBuilder sb = new StringBuilder();
        sb.append("flag:").append(relationRet.flag).append("\n");
        sb.append("msg:").append(relationRet.msg).append("\n");
        sb.append("platform:").append(relationRet.platform).append("\n");
        // A null or empty persons list takes the else branch, which adds a single fallback line.
        if (relationRet.persons != null && relationRet.persons.size() > 0){
            PersonInfo info = relationRet.persons.firstElement();
            sb.append("UserInfoResponse json:").append("\n")
                    .append("nick_name: ").append(info.nickName)
                    .append("\n")
                    .append("open_id: ").append(info.openId)
                    .append("\n")
                    .append("userId: ").append(info.userId)
                    .append("\n")
                    .append("gender: ").append(info.gender)
                    .append("\n")
                    .append("picture_small: ").append(info.pictureSmall)
                    .append("\n")
                    .append("picture_middle: ").append(info.pictureMiddle)
                    .append("\n")
                    .append("picture_large: ").append(info.pictureLarge)
                    .append("\n")
                    .append("provice: ").append(info.province).append("\n")
                    .append("city: ").append(info.city)
                    .append("\n")
                    .append("country: ").append(info.country)
                    .append("\n");
        }else{
            sb.append("relationRet.persons is bad");
        }
        Log.d("YSDK~~~~~OnRelationNotify" , "OnRelationNotify" + sb.toString());
    }
}
