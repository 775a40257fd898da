// Stand-in for YSDK (not rebuilt here): a wake-up notice.
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;
}
