package com.milavio.translation.basefloat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.milavio.translation.MainActivity;
import com.milavio.translation.R;
import com.milavio.translation.SimplerTranslationService;
import com.milavio.translation.model.TranslationEngine;
import com.sun.net.httpserver.HttpServer;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;

/** Starts the app as its host does: MainActivity, then the service it asked for. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected MainActivity activity;
    private static HttpServer stub;

    /** Starts the translation stand-in once and points the app's requests at it. */
    protected static void startStub() throws Exception {
        if (stub == null) stub = stub(TranslationEngine.BAI_DU_SECRET_KEY);
        proxyTo(stub);
    }

    /** A new stand-in with its own 百度 secret, on a free port. */
    protected static HttpServer stub(String baiduSecret) throws Exception {
        return (HttpServer) Class.forName("TranslationServer")
                .getMethod("start", int.class, String.class).invoke(null, 0, baiduSecret);
    }

    protected static void proxyTo(HttpServer server) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** A server of the test's own that answers every request with this status, after a pause. */
    protected static HttpServer answering(int status, long pauseMillis) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                Thread.sleep(pauseMillis);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(status, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        return server;
    }

    protected void start() {
        SimplerTranslationService.mMainWindow = null;
        SimplerTranslationService.mInputWindow = null;
        MainActivity.needTranslation = MainActivity.internalReplication = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent service = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(SimplerTranslationService.class, service).create().startCommand(0, 1);
        idle();
    }

    /** Taps the bubble and returns the input window it opens. */
    protected static FloatInputWindow open() {
        SimplerTranslationService.mMainWindow.mInflate.performClick();
        idle();
        return SimplerTranslationService.mInputWindow;
    }

    /** Types the text, presses Done and returns what the window shows once the reply is in. */
    protected static Object type(FloatInputWindow window, String text) throws Exception {
        EditText editText = window.findView(R.id.et_translate);
        editText.setText(text);
        editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        awaitResult(window);
        return result(window);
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

    /** Taps the view the given number of times in a row, then lets the tap check run. */
    protected static void tap(View view, int times) {
        for (int i = 0; i < times; i++) view.performClick();
        later();
    }

    protected static boolean touch(View view, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, rawX, rawY, 0));
    }

    protected static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
