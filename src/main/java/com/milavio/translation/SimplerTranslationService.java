package com.milavio.translation;

import android.app.Service;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.IBinder;

import com.milavio.translation.basefloat.FloatInputWindow;
import com.milavio.translation.basefloat.FloatMainWindow;

/**
 * Keeps the floating windows: the bubble, or the input window when the bubble is switched off.
 * Copied text is marked for translation, except the app's own copy of a result.
 */
public class SimplerTranslationService extends Service {

    public static FloatMainWindow mMainWindow;
    public static FloatInputWindow mInputWindow;

    @Override
    public void onCreate() {
        super.onCreate();
        if (MainActivity.showMainWindow) {
            mMainWindow = new FloatMainWindow(this);
            mMainWindow.show();
        } else {
            mInputWindow = new FloatInputWindow(this);
            mInputWindow.show();
        }
        MainActivity.mClipboardManager.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                if (MainActivity.internalReplication) {
                    MainActivity.internalReplication = false;
                } else {
                    MainActivity.needTranslation = true;
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
