package com.milavio.translation.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ModelTest {

    private final Gson gson = new Gson();

    @Test
    public void youDaoJoinsEveryLineAndFailsOnAnErrorCode() {
        YouDaoModel ok = gson.fromJson("{\"errorCode\":0,\"translateResult\":[[{\"tgt\":\"a\"},{\"tgt\":\"b\"}],[{\"tgt\":\"c\"}]]}", YouDaoModel.class);
        assertEquals("a\nb\nc", ok.getTranslationResult());
        assertTrue(ok.isTranslationSuccess());
        assertFalse(gson.fromJson("{\"errorCode\":40}", YouDaoModel.class).isTranslationSuccess());
    }

    @Test
    public void baiduJoinsLinesAndNamesItsErrors() {
        BaiduModel ok = gson.fromJson("{\"trans_result\":[{\"dst\":\"a\"},{\"dst\":\"b\"}]}", BaiduModel.class);
        assertEquals("a\nb", ok.getTranslationResult());
        assertTrue(ok.isResultCanCopied());
        BaiduModel sign = gson.fromJson("{\"error_code\":\"54001\",\"error_msg\":\"Invalid Sign\"}", BaiduModel.class);
        assertEquals("签名错误", sign.getTranslationResult());
        assertFalse(sign.isTranslationSuccess());
        assertEquals("Other", gson.fromJson("{\"error_code\":\"1\",\"error_msg\":\"Other\"}", BaiduModel.class).getTranslationResult());
    }

    @Test
    public void iCiBaListsMeaningsFormsAndPronunciations() {
        ICiBaModel word = gson.fromJson("{\"exchange\":{\"word_pl\":[\"books\"],\"word_past\":\"\",\"word_ing\":[\"booking\"],"
                + "\"word_third\":[\"books\"]},\"symbols\":[{\"ph_en\":\"bʊk\",\"ph_en_mp3\":\"http://a/en.mp3\",\"ph_am\":\"bʊk\","
                + "\"parts\":[{\"part\":\"n.\",\"means\":[\"书\",\"书籍\"]},{\"part\":\"v.\",\"means\":[]}]}]}", ICiBaModel.class);
        Map<?, ?> entry = (Map<?, ?>) word.getTranslationResult();
        assertEquals(Arrays.asList("n.", "v.", "复数：books", "第三人称单数：books"), Arrays.asList(entry.keySet().toArray()));
        assertEquals("书；书籍", entry.get("n."));
        assertEquals("", entry.get("v."));
        assertEquals("现在分词：booking", entry.get("复数：books"));
        assertNull(entry.get("第三人称单数：books"));
        assertEquals("复数：books    现在分词：booking\n第三人称单数：books", word.getExchange().toString());
        HashMap<String, String> mp3 = word.getMp3();
        assertEquals(Arrays.asList("英 [bʊk]", "美 [bʊk]"), Arrays.asList(mp3.keySet().toArray()));
        assertEquals("http://a/en.mp3", mp3.get("英 [bʊk]"));
        assertNull(mp3.get("美 [bʊk]"));
        assertEquals("抱歉，找不到这个词", gson.fromJson("{\"symbols\":[{\"parts\":[]}]}", ICiBaModel.class).getTranslationResult());
    }
}
