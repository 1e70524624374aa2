package com.milavio.translation.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.milavio.translation.MainActivity;
import com.milavio.translation.model.Language;
import com.milavio.translation.model.TranslationEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

@RunWith(RobolectricTestRunner.class)
public class WordBaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void open() {
        MainActivity.mSqLiteDatabase = new WordBaseHelper(context).getWritableDatabase();
    }

    private static TranslationEngine sentence(String text, Language to) {
        return new TranslationEngine("百度", Language.中文, to, text);
    }

    @Test
    public void sentencesAreKeptPerTargetAndOnlyTheNewestHundredStay() {
        WordBaseHelper.insertOrUpdate(sentence("你好 0", Language.英语), "old");
        WordBaseHelper.insertOrUpdate(sentence("你好 0", Language.英语), "hello");
        WordBaseHelper.insertOrUpdate(sentence("你好 0", Language.法语), "bonjour");
        assertEquals("hello", WordBaseHelper.query(sentence("你好 0", Language.英语)));
        assertEquals("bonjour", WordBaseHelper.query(sentence("你好 0", Language.法语)));
        assertNull(WordBaseHelper.query(sentence("你好 0", Language.日语)));
        for (int i = 1; i < 150; i++) WordBaseHelper.insertOrUpdate(sentence("你好 " + i, Language.英语), "hello " + i);
        assertEquals(101, DatabaseUtils.queryNumEntries(MainActivity.mSqLiteDatabase, "translation"));
        assertNull(WordBaseHelper.query(sentence("你好 48", Language.英语)));
        assertEquals("hello 49", WordBaseHelper.query(sentence("你好 49", Language.英语)));
        // Each lookup, found or not, closes its cursor.
        for (Throwable open : ShadowCloseGuard.getErrors()) assertFalse(open.getMessage(), open.getMessage().contains("Cursor"));
    }

    @Test
    public void wordsAreReplaced() {
        TranslationEngine word = new TranslationEngine("有道", Language.英语, Language.中文, "Book");
        WordBaseHelper.insertOrUpdate(word, "{}");
        WordBaseHelper.insertOrUpdate(word, "{\"word_name\":\"book\"}");
        assertEquals("{\"word_name\":\"book\"}", WordBaseHelper.query(new TranslationEngine("谷歌", Language.自动, Language.英语, "book")));
        assertEquals(1, DatabaseUtils.queryNumEntries(MainActivity.mSqLiteDatabase, "words"));
    }

    @Test
    public void versionOneGetsTheSentenceTable() {
        MainActivity.mSqLiteDatabase.close();
        context.deleteDatabase("simpler_translation.db");
        SQLiteDatabase old = context.openOrCreateDatabase("simpler_translation.db", Context.MODE_PRIVATE, null);
        old.execSQL("create table words(word char primary key, result text)");
        old.setVersion(1);
        old.close();
        open();
        WordBaseHelper.insertOrUpdate(sentence("你好", Language.英语), "hello");
        assertEquals("hello", WordBaseHelper.query(sentence("你好", Language.英语)));
    }
}
