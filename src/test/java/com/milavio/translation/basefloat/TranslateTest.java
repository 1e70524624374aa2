/*
 * Checks the translation flow from start to result, against the local translation server. It
 * covers a clip translated when the bubble is tapped, each engine with its saved choices and cache
 * rows, and English word lookup with phonetics and audio. It also covers cached results when
 * offline, and the messages for bad input, server errors, failed requests and a wrong signature.
 */
package com.milavio.translation.basefloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.milavio.translation.MainActivity;
import com.milavio.translation.R;
import com.milavio.translation.SimplerTranslationService;
import com.milavio.translation.model.Language;
import com.milavio.translation.model.TranslationEngine;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Map;

public class TranslateTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        startStub();
        start();
    }

    @Test
    public void bubbleTapPastesAndTranslatesCopiedText() throws Exception {
        // start() cleared internalReplication, so the listener treats this clip as new and sets
        // needTranslation once the main looper idles.
        MainActivity.mClipboardManager.setPrimaryClip(ClipData.newPlainText("", "你好世界"));
        idle();
        assertTrue(MainActivity.needTranslation);
        // The tap hides the bubble and pastes the marked clip into the input, then translates it
        // and clears the flag.
        FloatInputWindow input = open();
        awaitResult(input);
        assertFalse(SimplerTranslationService.mMainWindow.isShown());
        assertTrue(input.isShown());
        assertEquals("你好世界", ((EditText) input.findView(R.id.et_translate)).getText().toString());
        assertEquals("hello world", result(input));
        assertFalse(MainActivity.needTranslation);

        // A copied link, with no text, is pasted as the link.
        input.findView(R.id.btn_hide).performClick();
        MainActivity.mClipboardManager.setPrimaryClip(ClipData.newRawUri("", Uri.parse("http://example.com/book")));
        idle();
        open();
        awaitResult(input);
        assertEquals("http://example.com/book", ((EditText) input.findView(R.id.et_translate)).getText().toString());
        assertFalse(MainActivity.needTranslation);
    }

    @Test
    public void eachEngineTranslatesTypedTextRemembersTheChoiceAndCaches() throws Exception {
        FloatInputWindow input = open();
        assertEquals("hello world", type(input, "你好世界"));
        tap(input.findView(R.id.tv_translate_result), 2);
        Spinner engine = input.findView(R.id.sp_translation_engine);
        Spinner sl = input.findView(R.id.sp_translation_sl);
        Spinner tl = input.findView(R.id.sp_translation_tl);
        engine.setSelection(1);
        later();
        assertEquals(TranslationEngine.BAI_DU_S_LANGUAGES.length, sl.getCount());
        assertEquals(Language.中文, sl.getSelectedItem());
        assertEquals(TranslationEngine.BAI_DU_T_LANGUAGES.length, tl.getCount());
        tl.setSelection(TranslationEngine.getIndexOf(TranslationEngine.BAI_DU_T_LANGUAGES, Language.法语));
        later();
        assertEquals("bonjour monde", type(input, "你好世界"));
        engine.setSelection(2);
        later();
        tl.setSelection(TranslationEngine.getIndexOf(TranslationEngine.GOOGLE_T_LANGUAGES, Language.日语));
        later();
        assertEquals("こんにちは世界", type(input, "你好世界"));

        // A new window restores the saved engine and languages. The translation table holds one
        // row for each of the three requests, and the last row has the 日语 target.
        FloatInputWindow again = new FloatInputWindow(activity);
        assertEquals("谷歌", ((Spinner) again.findView(R.id.sp_translation_engine)).getSelectedItem());
        assertEquals(Language.中文, ((Spinner) again.findView(R.id.sp_translation_sl)).getSelectedItem());
        assertEquals(Language.日语, ((Spinner) again.findView(R.id.sp_translation_tl)).getSelectedItem());
        Cursor cached = MainActivity.mSqLiteDatabase.rawQuery("select tl, result from translation order by id", null);
        assertEquals(3, cached.getCount());
        cached.moveToLast();
        assertEquals("日语", cached.getString(0));
        assertEquals("こんにちは世界", cached.getString(1));
    }

    @Test
    public void englishWordIsLookedUpAndCached() throws Exception {
        FloatInputWindow input = open();
        // A single English word comes back as a dictionary map keyed by part of speech and word
        // forms. The cache row is stored under "book" in lower case, while "Book" was typed. An
        // unknown word shows the not-found message.
        Map<?, ?> entry = (Map<?, ?>) type(input, "Book");
        assertEquals("书；书籍", entry.get("n."));
        assertEquals("过去式：booked", entry.get("复数：books"));
        assertEquals("英 [bʊk]", ((TextView) input.findView(R.id.tv_ph_en)).getText().toString());
        assertEquals("美 [bʊk]", ((TextView) input.findView(R.id.tv_ph_am)).getText().toString());
        Cursor cached = MainActivity.mSqLiteDatabase.rawQuery("select result from words where word=?", new String[]{"book"});
        assertTrue(cached.moveToFirst());
        assertTrue(cached.getString(0).contains("booked"));
        assertEquals("抱歉，找不到这个词", type(input, "zzz"));
    }

    @Test
    public void playButtonPlaysThePronunciation() throws Exception {
        FloatInputWindow input = open();
        type(input, "book");
        View play = input.findView(R.id.btn_play_am);
        assertEquals(View.VISIBLE, play.getVisibility());
        // Robolectric's media player needs media info for a data source before it can play it. The
        // American button starts the player at index 1.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://res.iciba.com/resource/amp3/us/book.mp3"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        play.performClick();
        idle();
        Field players = FloatInputWindow.class.getDeclaredField("mediaPlayers");
        players.setAccessible(true);
        MediaPlayer player = ((MediaPlayer[]) players.get(input))[1];
        assertTrue(player.isPlaying());
    }

    @Test
    public void offlineCacheAndErrorsAreShown() throws Exception {
        FloatInputWindow input = open();
        // Blank input returns the invalid-input message without a request.
        assertEquals("请输入有效字符", type(input, "  "));
        type(input, "你好世界");
        ConnectivityManager net = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = net.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Removing the mobile network info makes the app see no connection. Text that is already
        // cached still gets its result, while new text gets the no-network message.
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        input.translation("你好世界");
        idle();
        assertEquals("hello world", result(input));
        assertEquals("无网络连接", type(input, "我爱你"));
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);

        // A 500 status gives 翻译失败. Proxy port 1 makes the request itself fail, which gives 网络请求失败.
        proxyTo(answering(500, 0));
        assertEquals("翻译失败", type(input, "我爱你"));
        System.setProperty("http.proxyPort", "1");
        assertEquals("网络请求失败", type(input, "我爱你"));

        // A server with a different 百度 secret rejects the signature. The test then finds no cached
        // row for 我爱你, since none of its failed attempts stored one.
        proxyTo(stub("another secret"));
        tap(input.findView(R.id.tv_translate_result), 2);
        ((Spinner) input.findView(R.id.sp_translation_engine)).setSelection(1);
        later();
        assertEquals("签名错误", type(input, "我爱你"));
        Cursor cached = MainActivity.mSqLiteDatabase.rawQuery("select * from translation where word=?", new String[]{"我爱你"});
        assertEquals(0, cached.getCount());
    }
}
