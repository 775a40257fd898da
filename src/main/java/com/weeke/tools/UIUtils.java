/*
 * Reads screen measurements for a Context. Width comes from the resource display metrics. Real
 * height comes from the default display's real metrics, so it includes the system bars. Navigation
 * bar height is the platform's dimen value, and it is 0 unless the platform flag that shows the
 * bar exists and is true.
 */
package com.weeke.tools;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

//屏幕尺寸工具
public class UIUtils {
    //屏幕宽度（像素）
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    //屏幕真实高度（像素），含状态栏和导航栏
    public static int getRealHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    //设备是否显示导航栏
    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // getIdentifier returns 0 for a name it cannot find, so the id check keeps getBoolean from
        // being called with an invalid id on devices that lack the flag.
        return id != 0 && res.getBoolean(id);
    }

    //导航栏高度（像素），无导航栏时为0
    public static int getNavigationBarHeight(Context context) {
        if (!hasNavBar(context)) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
