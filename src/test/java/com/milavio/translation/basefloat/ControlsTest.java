/*
 * Checks the input window's controls through real view events. A single tap copies the result, a
 * long press pastes and translates the clip, and a double tap swaps the settings panel in. The
 * tests also cover the transparency bar, clearing the input, hiding and dragging. Every test
 * starts the local translation server, starts the app and opens the input window from the bubble,
 * in that order. The proxy settings are global system properties, so each setUp points them back
 * at that server after a test has redirected them.
 */
package com.milavio.translation.basefloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.milavio.translation.MainActivity;
import com.milavio.translation.R;
import com.milavio.translation.SimplerTranslationService;
import com.milavio.translation.model.Language;
import com.milavio.translation.model.TranslationEngine;

import org.junit.Before;
import org.junit.Test;

public class ControlsTest extends AppTest {

    private FloatInputWindow input;
    private View result;

    @Before
    public void setUp() throws Exception {
        // Sets the proxy before the app starts, so every request the app makes goes to the local
        // server.
        startStub();
        start();
        // The bubble exists because the main-window switch defaults to on.
        input = open();
        result = input.findView(R.id.tv_translate_result);
    }

    private String clip() {
        return MainActivity.mClipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void tapCopiesTheResultOnce() throws Exception {
        type(input, "你好世界");
        tap(result, 1);
        assertEquals("hello world", clip());
        assertEquals("hello world √", result(input));
        assertFalse(MainActivity.needTranslation);
        assertFalse(MainActivity.internalReplication);
        tap(result, 1);
        assertEquals("hello world", clip());
        assertEquals("hello world √", result(input));
    }

    @Test
    public void longPressPastesAndSwapsLanguagesForTheCopiedResult() throws Exception {
        EditText editText = input.findView(R.id.et_translate);
        Spinner sl = input.findView(R.id.sp_translation_sl);
        Spinner tl = input.findView(R.id.sp_translation_tl);
        MainActivity.mClipboardManager.setPrimaryClip(ClipData.newPlainText("", "我爱你"));
        editText.performLongClick();
        awaitResult(input);
        assertEquals("I love you", result(input));
        assertEquals(Language.中文, sl.getSelectedItem());

        tap(result, 1);
        editText.performLongClick();
        awaitResult(input);
        assertEquals(Language.英语, sl.getSelectedItem());
        assertEquals(Language.中文, tl.getSelectedItem());
        assertEquals("我爱你", result(input));

        // 百度: no swap from 自动; a 繁体中文 target becomes the source 中文.
        tap(result, 2);
        ((Spinner) input.findView(R.id.sp_translation_engine)).setSelection(1);
        // Engine 1 is 百度. Its source index 0 is 自动, which the swap leaves in place.
        later();
        sl.setSelection(0);
        later();
        pasteCopiedResult(editText, "hello world");
        assertEquals(Language.自动, sl.getSelectedItem());
        // With source 英语 and target 繁体中文, pasting the copied result sets the source to 中文 rather
        // than 繁体中文, and the target to 英语.
        sl.setSelection(TranslationEngine.getIndexOf(TranslationEngine.BAI_DU_S_LANGUAGES, Language.英语));
        later();
        tl.setSelection(TranslationEngine.getIndexOf(TranslationEngine.BAI_DU_T_LANGUAGES, Language.繁体中文));
        later();
        pasteCopiedResult(editText, "hello world");
        assertEquals(Language.中文, sl.getSelectedItem());
        assertEquals(Language.英语, tl.getSelectedItem());

        // A clip that holds a link and no text pastes the link.
        MainActivity.mClipboardManager.setPrimaryClip(ClipData.newRawUri("", Uri.parse("http://example.com/book")));
        // A clip that holds only a URI still fills the input, using the URI's text.
        editText.performLongClick();
        awaitResult(input);
        assertEquals("http://example.com/book", editText.getText().toString());
    }

    /**
     * Types the text, copies the result with one tap, then long-presses to paste that copy back
     * into the input.
     */
    private void pasteCopiedResult(EditText editText, String text) throws Exception {
        type(input, text);
        tap(result, 1);
        editText.performLongClick();
        awaitResult(input);
    }

    @Test
    public void doubleTapSwitchesToTheSettingsPanelAndBack() {
        EditText editText = input.findView(R.id.et_translate);
        editText.setText("abc");
        int[] panel = {R.id.sp_translation_engine, R.id.sp_translation_sl, R.id.sp_translation_tl, R.id.sb_change_alpha};
        tap(result, 2);
        for (int id : panel) assertEquals(View.VISIBLE, input.findView(id).getVisibility());
        assertEquals(View.GONE, editText.getVisibility());
        assertEquals(View.GONE, input.findView(R.id.btn_empty_input).getVisibility());
        tap(result, 2);
        for (int id : panel) assertEquals(View.GONE, input.findView(id).getVisibility());
        assertEquals(View.VISIBLE, editText.getVisibility());
        assertEquals(View.VISIBLE, input.findView(R.id.btn_empty_input).getVisibility());
    }

    @Test
    public void transparencyIsSetSavedAndRestored() {
        SeekBar seekBar = input.findView(R.id.sb_change_alpha);
        assertEquals(192, seekBar.getProgress());
        assertEquals(192, input.mInflate.getBackground().getAlpha());
        seekBar.setProgress(128);
        assertEquals(128, input.mInflate.getBackground().getAlpha());
        start();
        assertEquals(128, ((SeekBar) open().findView(R.id.sb_change_alpha)).getProgress());
    }

    @Test
    public void clearEmptiesTheInputAndDropsTheLateReply() throws Exception {
        View clear = input.findView(R.id.btn_empty_input);
        EditText editText = input.findView(R.id.et_translate);
        proxyTo(answering(200, 500));
        editText.setText("我爱你");
        assertEquals(View.VISIBLE, clear.getVisibility());
        input.translation("我爱你");
        clear.performClick();
        awaitResult(input);
        assertEquals("", editText.getText().toString());
        assertEquals("翻译结果", result(input));
        assertEquals(View.INVISIBLE, clear.getVisibility());
    }

    @Test
    public void hideShowsTheBubbleOnlyWhenItIsOn() {
        input.findView(R.id.btn_hide).performClick();
        assertFalse(input.isShown());
        assertTrue(SimplerTranslationService.mMainWindow.isShown());
        MainActivity.showMainWindow = false;
        open().findView(R.id.btn_hide).performClick();
        assertFalse(input.isShown());
        assertFalse(SimplerTranslationService.mMainWindow.isShown());
    }

    @Test
    public void dragMovesAndSavesTheWindowAndTouchesSwitchFocus() {
        int x = input.mLayoutParams.x, y = input.mLayoutParams.y;
        touch(input.mInflate, MotionEvent.ACTION_DOWN, 2, 2);
        touch(input.mInflate, MotionEvent.ACTION_MOVE, 52, 32);
        touch(input.mInflate, MotionEvent.ACTION_UP, 52, 32);
        assertEquals(x + 50, input.mLayoutParams.x);
        assertEquals(y + 30, input.mLayoutParams.y);
        assertEquals(x + 50, MainActivity.sharedPreferences.getInt("INPUT_WINDOW_X", 0));
        SimplerTranslationService.mInputWindow = null;
        SimplerTranslationService.mMainWindow.show();
        assertEquals(x + 50, open().mLayoutParams.x);

        EditText editText = input.findView(R.id.et_translate);
        // The flags start as exactly FLAG_NOT_FOCUSABLE. A touch on the input field changes them
        // so the window can take focus. A touch elsewhere in the window, or the field losing
        // focus, brings them back.
        assertEquals(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, input.mLayoutParams.flags);
        touch(editText, MotionEvent.ACTION_DOWN, 10, 10);
        assertNotEquals(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, input.mLayoutParams.flags);
        touch(input.mInflate, MotionEvent.ACTION_DOWN, 5000, 5000);
        assertEquals(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, input.mLayoutParams.flags);
        touch(editText, MotionEvent.ACTION_DOWN, 10, 10);
        editText.requestFocus();
        editText.clearFocus();
        assertEquals(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, input.mLayoutParams.flags);
    }
}
