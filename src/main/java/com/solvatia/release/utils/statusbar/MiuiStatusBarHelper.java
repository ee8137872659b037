/*
 * Switches the status bar icons to dark or back. It reflectively calls the window's
 * setExtraFlags(int, int) with the flag from EXTRA_FLAG_STATUS_BAR_DARK_MODE on
 * android.view.MiuiWindowManager$LayoutParams. Only if that call succeeds does it also set or
 * clear View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on the decor view. Otherwise it prints the exception
 * and returns false, and the decor view is left unchanged.
 */
package com.solvatia.release.utils.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MiuiStatusBarHelper {
    public boolean setDarkIconMiui(Activity activity, boolean dark){
        boolean state = false;
        Window window = activity.getWindow();
        if (null != window){
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);

                //第一个参数为 0 时清除深色图标标志
                if (dark) {
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    setExtraFlags.invoke(window, 0, darkModeFlag);
                }
                state = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(state) {
                if (dark) {
                    // The light status bar flag takes effect only when the window draws the system
                    // bar background and the status bar is not translucent, so both window flags
                    // are set first.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // Both paths keep the other visibility bits.
                    window.getDecorView().setSystemUiVisibility(
                            window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    // Clearing removes only the light status bar bit. The window flags added by
                    // the dark branch stay in place.
                    int uiOptions = window.getDecorView().getSystemUiVisibility();
                    uiOptions &= (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    window.getDecorView().setSystemUiVisibility(uiOptions);
                }
            }
        }
        return state;
    }
}
