package com.milavio.translation.basefloat;

import android.graphics.PixelFormat;
import android.view.WindowManager;

/**
 * Layout params of a floating window drawn over other apps. It never takes focus on its own:
 * FLAG_NOT_FOCUSABLE is set, and FLAG_NOT_TOUCHABLE too when it must not be touched.
 */
public class FloatWindowParamManager {

    public static WindowManager.LayoutParams getFloatLayoutParam(boolean fullScreen, boolean touchable) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if (!touchable) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        int size = fullScreen ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = size;
        layoutParams.height = size;
        return layoutParams;
    }
}
