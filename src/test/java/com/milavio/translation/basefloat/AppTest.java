package com.milavio.translation.basefloat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.milavio.translation.MainActivity;
import com.milavio.translation.R;
import com.milavio.translation.SimplerTranslationService;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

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

    /** Waits for the window's running request, then shows what it posted. */
    protected static void awaitResult(FloatInputWindow window) throws Exception {
        Field thread = FloatInputWindow.class.getDeclaredField("mTranslationThread");
        thread.setAccessible(true);
        idle();
        if (thread.get(window) != null) ((Thread) thread.get(window)).join(10000);
        idle();
    }

    /** The result view's text, or its map for a dictionary entry. */
    protected static Object result(FloatInputWindow window) throws Exception {
        TypographyTextView view = window.findView(R.id.tv_translate_result);
        Field map = TypographyTextView.class.getDeclaredField("map");
        map.setAccessible(true);
        return map.get(view) != null ? map.get(view) : view.getText().toString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
