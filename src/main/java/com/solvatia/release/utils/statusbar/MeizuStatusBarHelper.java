/*
 * Sets or clears the dark status bar icon bit in a window's layout params by reflection. It reads
 * the bit from MEIZU_FLAG_DARK_STATUS_BAR_ICON, ORs it into or masks it out of the int field
 * meizuFlags, and writes the params back. It returns true only if every step succeeds; if either
 * field is absent or a reflective call throws, it prints the exception and returns false.
 */
package com.solvatia.release.utils.statusbar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class MeizuStatusBarHelper {
    public boolean setDarkIconMeizu(Activity activity, boolean dark){
        boolean state = false;
        Window window = activity.getWindow();
        if (null != window){
            try {
                WindowManager.LayoutParams winParams = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // A null target is accepted here only because the flag field is static.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(winParams);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(winParams, value);
                // Editing winParams alone changes nothing on screen until it is passed back.
                window.setAttributes(winParams);
                state = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return state;
    }
}
