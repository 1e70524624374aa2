package com.milavio.translation.basefloat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.milavio.translation.R;
import com.milavio.translation.SimplerTranslationService;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start on its host: run by the README's start command, not by the test run. It starts
 * MainActivity and the service, prints what is on screen and writes PNGs under target/screens,
 * then taps the bubble. With -Dengine=N (0 有道, 1 百度, 2 谷歌) and -Dtext="a|b", it types each text
 * into the input window, presses Done and prints the result.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTest {

    @Test
    public void launch() throws Exception {
        start();
        for (int id : new int[]{R.id.switch_main_window, R.id.switch_copy_translation, R.id.switch_welt_hidden}) {
            Switch s = activity.findViewById(id);
            System.out.println("MainActivity switch " + s.getText() + ": " + (s.isChecked() ? "on" : "off"));
        }
        png(activity.getWindow().getDecorView(), "main_activity");
        FloatMainWindow bubble = SimplerTranslationService.mMainWindow;
        if (bubble != null) {
            report("bubble", bubble);
            open();
            report("bubble", bubble);
        }
        FloatInputWindow input = SimplerTranslationService.mInputWindow;
        for (int id : new int[]{R.id.sp_translation_engine, R.id.sp_translation_sl, R.id.sp_translation_tl}) {
            Spinner s = input.findView(id);
            System.out.println("spinner " + input.mInflate.getResources().getResourceEntryName(id) + ": "
                    + s.getSelectedItem() + " of " + s.getCount());
        }
        report("input_window", input);
        Spinner engine = input.findView(R.id.sp_translation_engine);
        engine.setSelection(Integer.getInteger("engine", engine.getSelectedItemPosition()));
        idle();
        int n = 0;
        for (String text : System.getProperty("text", "").split("\\|")) {
            if (text.isEmpty()) continue;
            System.out.println(engine.getSelectedItem() + ": " + text + " -> " + type(input, text));
            for (int id : new int[]{R.id.tv_ph_en, R.id.tv_ph_am}) {
                TextView ph = input.findView(id);
                if (ph.getVisibility() == View.VISIBLE) System.out.println("  " + ph.getText());
            }
            png(input.mInflate, "translation_" + ++n);
        }
    }

    private static void report(String name, AbsFloatBase window) throws Exception {
        System.out.println(name + ": " + (window.isShown() ? "shown" : "hidden"));
        if (window.isShown()) png(window.mInflate, name);
    }

    private static void png(View view, String name) throws Exception {
        Bitmap bitmap = null;
        // Drawn twice: the result view sizes itself on its first draw, and the window lays out again.
        for (int pass = 0; pass < 2; pass++) {
            if (view.getWidth() == 0) {
                view.measure(0, 0);
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            idle();
        }
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  wrote " + file);
    }
}
