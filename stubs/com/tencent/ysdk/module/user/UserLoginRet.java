// Stand-in for YSDK (not rebuilt here): a login notice.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag;
    public int loginType;

    public int getLoginType() {
        return loginType;
    }
}
