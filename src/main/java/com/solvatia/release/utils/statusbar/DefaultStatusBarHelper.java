/*
 * Switches the status bar icons between dark and light. It sets or clears one system UI visibility
 * flag on the decor view and leaves the other flags as they were.
 */
package com.solvatia.release.utils.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dark status bar icons through the platform's light status bar flag (API 23 and later); returns
 * false below that or without a window.
 */
public class DefaultStatusBarHelper {
    public boolean setDarkIcon(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        // The light status bar flag exists only from API 23 (M).
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = window.getDecorView();
        // The current flags are read so only the light bar bit changes.
        int uiOptions = decorView.getSystemUiVisibility();
        if (dark) {
            // The light status bar flag needs the window to draw the system bar backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Translucent status is cleared so the window's own bar background is drawn under the
            // dark icons.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            uiOptions &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(uiOptions);
        return true;
    }
}
