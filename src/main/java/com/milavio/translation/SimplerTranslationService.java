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

    /**
     * Each start of the app shows its window again, created on first use.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (MainActivity.showMainWindow) {
            if (mMainWindow == null) mMainWindow = new FloatMainWindow(this);
            mMainWindow.show();
        } else {
            if (mInputWindow == null) mInputWindow = new FloatInputWindow(this);
            mInputWindow.show();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
