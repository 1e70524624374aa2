package com.milavio.translation.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class TranslationEngineTest {

    @Test
    public void lettersOnlyToChineseOrEnglishGoToTheDictionary() {
        TranslationEngine word = new TranslationEngine("有道", Language.中文, Language.英语, "Hello");
        assertEquals(Engine.I_CI_BA, word.getEngine());
        assertEquals("hello", word.getContent());
        assertEquals(Engine.I_CI_BA, new TranslationEngine("谷歌", Language.英语, Language.中文, "cat").getEngine());
        assertEquals(Engine.GOOGLE, new TranslationEngine("谷歌", Language.英语, Language.日语, "cat").getEngine());
        assertEquals(Engine.BAI_DU, new TranslationEngine("百度", Language.英语, Language.中文, "a cat").getEngine());
        assertEquals("Hello", new TranslationEngine("百度", Language.英语, Language.法语, "Hello").getContent());
    }

    @Test
    public void eachEngineBuildsItsUrl() throws Exception {
        assertEquals("http://fanyi.youdao.com/translate?&doctype=json&type=ZH_CN2EN&i=%E4%BD%A0%E5%A5%BD",
                new TranslationEngine("有道", Language.中文, Language.英语, "你好").getURL());
        assertEquals("http://translate-proxy.example/fanyi?sl=auto&tl=zh-TW&q=a%20cat",
                new TranslationEngine("谷歌", Language.自动, Language.繁体中文, "a cat").getURL());
        assertEquals("http://dict-co.iciba.com/api/dictionary.php?type=json&key=YOUR_ICIBA_KEY&w=cat",
                new TranslationEngine("谷歌", Language.自动, Language.中文, "Cat").getURL());
        String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest((TranslationEngine.BAI_DU_APP_ID + "a cat1" + TranslationEngine.BAI_DU_SECRET_KEY).getBytes())));
        assertEquals("http://api.fanyi.baidu.com/api/trans/vip/translate?appid=YOUR_BAIDU_APP_ID&salt=1&sign="
                        + sign + "&from=en&to=jp&q=a%20cat",
                new TranslationEngine("百度", Language.英语, Language.日语, "a cat").getURL());
    }

    @Test
    public void languageListsFollowEngineAndSource() {
        assertArrayEquals(TranslationEngine.YOU_DAO_S_LANGUAGES, TranslationEngine.getLanguages(0));
        assertArrayEquals(TranslationEngine.YOU_DAO_T_LANGUAGES, TranslationEngine.getLanguages(0, 0));
        assertArrayEquals(new Language[]{Language.中文}, TranslationEngine.getLanguages(0, 3));
        assertArrayEquals(TranslationEngine.BAI_DU_T_LANGUAGES, TranslationEngine.getLanguages(1, 0));
        assertArrayEquals(TranslationEngine.GOOGLE_S_LANGUAGES, TranslationEngine.getLanguages(2));
        assertNull(TranslationEngine.getLanguages(3));
        assertEquals(2, TranslationEngine.getIndexOf(TranslationEngine.YOU_DAO_S_LANGUAGES, Language.日语));
        assertEquals(0, TranslationEngine.getIndexOf(TranslationEngine.YOU_DAO_S_LANGUAGES, Language.德语));
        for (Language language : TranslationEngine.GOOGLE_T_LANGUAGES) {
            assertTrue(TranslationEngine.GOOGLE_LANGUAGE_CODES.containsKey(language));
        }
        assertEquals("阿姆哈拉", Language.阿姆哈拉语.toString());
        assertEquals("阿尔巴...", Language.阿尔巴尼亚语.toString());
    }
}
