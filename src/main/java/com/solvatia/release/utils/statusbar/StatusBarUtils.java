/*
 * Both methods try three helpers in a fixed order on API 21 and above and report which one
 * applied: 1, 2 or 3. They return 0 when none succeeded or the platform is older. Setting and
 * clearing follow the same chain and differ only in the boolean passed.
 */
package com.solvatia.release.utils.statusbar;

import android.app.Activity;
import android.os.Build;

/**
 * @Description 状态栏工具
 */
public class StatusBarUtils {
    /**
     * 设置状态栏深色图标，返回生效的方式：1 MIUI，2 魅族，3 其他，0 未设置
     */
    public static int setStatusBarDarkMode(Activity activity){
        int type = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A later helper is tried only when every earlier one returned false, so the return
            // value names the first that succeeded.
            if (new MiuiStatusBarHelper().setDarkIconMiui(activity, true)){
                type = 1;
            }else if(new MeizuStatusBarHelper().setDarkIconMeizu(activity, true)){
                type = 2;
            }else if(new DefaultStatusBarHelper().setDarkIcon(activity, true)){
                type = 3;
            }
        }
        return type;
    }

    /**
     * 清除状态栏深色图标，返回值同上
     */
    public static int clearStatusBarDarkMode(Activity activity){
        int type = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (new MiuiStatusBarHelper().setDarkIconMiui(activity, false)){
                type = 1;
            }else if(new MeizuStatusBarHelper().setDarkIconMeizu(activity, false)){
                type = 2;
            }else if(new DefaultStatusBarHelper().setDarkIcon(activity, false)){
                type = 3;
            }
        }
        return type;
    }
}
