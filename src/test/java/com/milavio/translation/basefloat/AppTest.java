package com.milavio.translation.basefloat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.milavio.translation.MainActivity;
import com.milavio.translation.SimplerTranslationService;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as its host does: MainActivity, then the service it asked for. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected MainActivity activity;

    protected void start() {
        SimplerTranslationService.mMainWindow = null;
        SimplerTranslationService.mInputWindow = null;
        MainActivity.needTranslation = MainActivity.internalReplication = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent service = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(SimplerTranslationService.class, service).create().startCommand(0, 1);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
