/*
 * Builds the request URL for one translation from a chosen engine, a language pair and the text to
 * translate. Static tables hold each engine's base URL, its source and target language lists and
 * its language codes, and getLanguages and getIndexOf let callers pick languages from those lists.
 * The constructor fixes the engine, switching to I_CI_BA for a single all-letter word translated
 * into Chinese or English. getURL then joins the base URL, engine-specific query parameters
 * (including an MD5 sign for BAI_DU) and the percent-encoded content. The instance fields are
 * final and set only in the constructor.
 */
package com.milavio.translation.model;

import android.net.Uri;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class TranslationEngine {

    private final Engine engine;
    private final Language fromLanguage;
    /**
     * Holds the text as sent; it is lowercased when the engine is I_CI_BA, so getContent and the
     * BAI_DU sign both see the stored form rather than the constructor argument.
     */
    private final String content;
    private final Language toLanguage;

    /**
     * The app id is used twice: it is part of the BAI_DU base URL and the first piece of the
     * string hashed in getBaiDuSignParams, so both must agree.
     */
    public static final String BAI_DU_APP_ID = "YOUR_BAIDU_APP_ID";
    public static final String BAI_DU_SECRET_KEY = "YOUR_BAIDU_SECRET_KEY";

    /**
     * The order here gives each engine an index (YOU_DAO 0, BAI_DU 1, GOOGLE 2), and getLanguages
     * switches on that same index, so reordering this array changes which language lists a
     * selection maps to.
     */
    public static final String[] TRANSLATION_ENGINES = new String[]{
            Engine.YOU_DAO.name, Engine.BAI_DU.name, Engine.GOOGLE.name};

    /**
     * 翻译引擎接口地址
     */
    public static final HashMap<Engine, String> URLS = new HashMap<Engine, String>() {
        {
            // Each base URL is shaped for what getURL appends: the YOU_DAO and BAI_DU URLs already
            // carry a query, so getURL adds parameters with "&"; the GOOGLE URL has none, so it
            // starts with "?"; the I_CI_BA URL ends with its word parameter, so the encoded
            // content follows directly.
            put(Engine.YOU_DAO,
                    "http://fanyi.youdao.com/translate?&doctype=json");
            put(Engine.BAI_DU,
                    "http://api.fanyi.baidu.com/api/trans/vip/translate?appid=" + BAI_DU_APP_ID);
            put(Engine.GOOGLE, "http://translate-proxy.example/fanyi");
            put(Engine.I_CI_BA,
                    "http://dict-co.iciba.com/api/dictionary.php?type=json&key=YOUR_ICIBA_KEY&w=");
        }
    };

    /**
     * 有道与百度翻译源语言都支持的语言
     */
    public static final Language[] YOU_DAO_S_LANGUAGES = new Language[]{
            Language.中文, Language.英语, Language.日语, Language.韩语, Language.法语, Language.俄语, Language.西班牙语};

    /**
     * 有道与百度翻译目标语言都支持的语言
     */
    public static final Language[] YOU_DAO_T_LANGUAGES = new Language[]{
            Language.英语, Language.日语, Language.韩语, Language.法语, Language.俄语, Language.西班牙语};

    /**
     * 有道语言代号
     */
    public static final Map<Language, String> YOU_DAO_LANGUAGE_CODES = new HashMap<Language, String>() {
        {
            // getURL joins two of these codes around the digit 2, so Chinese to English gives the
            // type value ZH_CN2EN.
            put(Language.中文, "ZH_CN");
            put(Language.英语, "EN");
            put(Language.日语, "JA");
            put(Language.韩语, "KR");
            put(Language.法语, "FR");
            put(Language.俄语, "RU");
            put(Language.西班牙语, "SP");
        }
    };

    /**
     * 百度翻译源语言都支持的语言
     */
    public static final Language[] BAI_DU_S_LANGUAGES = new Language[]{
            Language.自动, Language.中文, Language.英语, Language.粤语, Language.文言文, Language.日语, Language.韩语, Language.法语,
            Language.西班牙语, Language.泰语, Language.阿拉伯语, Language.俄语, Language.葡萄牙语, Language.德语, Language.意大利语,
            Language.希腊语, Language.荷兰语, Language.波兰语, Language.保加利亚语, Language.爱沙尼亚语, Language.丹麦语,
            Language.芬兰语, Language.捷克语, Language.罗马尼亚语, Language.斯洛文尼亚语, Language.瑞典语, Language.匈牙利语,
            Language.繁体中文, Language.越南语};

    /**
     * 百度翻译目标语言都支持的语言
     */
    public static final Language[] BAI_DU_T_LANGUAGES = new Language[]{
            Language.中文, Language.英语, Language.粤语, Language.文言文, Language.日语, Language.韩语, Language.法语,
            Language.西班牙语, Language.泰语, Language.阿拉伯语, Language.俄语, Language.葡萄牙语, Language.德语,
            Language.意大利语, Language.希腊语, Language.荷兰语, Language.波兰语, Language.保加利亚语, Language.爱沙尼亚语,
            Language.丹麦语, Language.芬兰语, Language.捷克语, Language.罗马尼亚语, Language.斯洛文尼亚语, Language.瑞典语,
            Language.匈牙利语, Language.繁体中文, Language.越南语};

    /**
     * 百度翻译语言代号
     */
    public static final Map<Language, String> BAI_DU_LANGUAGE_CODES = new HashMap<Language, String>() {
        {
            // The auto entry appears only in the source list, so it is used only as the from code.
            put(Language.自动, "auto");
            put(Language.中文, "zh");
            put(Language.英语, "en");
            put(Language.粤语, "yue");
            put(Language.文言文, "wyw");
            put(Language.日语, "jp");
            put(Language.韩语, "kor");
            put(Language.法语, "fra");
            put(Language.西班牙语, "spa");
            put(Language.泰语, "th");
            put(Language.阿拉伯语, "ara");
            put(Language.俄语, "ru");
            put(Language.葡萄牙语, "pt");
            put(Language.德语, "de");
            put(Language.意大利语, "it");
            put(Language.希腊语, "el");
            put(Language.荷兰语, "nl");
            put(Language.波兰语, "pl");
            put(Language.保加利亚语, "bul");
            put(Language.爱沙尼亚语, "est");
            put(Language.丹麦语, "dan");
            put(Language.芬兰语, "fin");
            put(Language.捷克语, "cs");
            put(Language.罗马尼亚语, "rom");
            put(Language.斯洛文尼亚语, "slo");
            put(Language.瑞典语, "swe");
            put(Language.匈牙利语, "hu");
            put(Language.繁体中文, "cht");
            put(Language.越南语, "vie");
        }
    };

    /**
     * 谷歌翻译源语言都支持的语言
     */
    public static final Language[] GOOGLE_S_LANGUAGES = new Language[]{
            Language.自动, Language.阿尔巴尼亚语, Language.阿拉伯语, Language.阿姆哈拉语, Language.阿塞拜疆语, Language.爱尔兰语, Language.爱沙尼亚语,
            Language.奥里亚语, Language.巴斯克语, Language.白俄罗斯语, Language.保加利亚语, Language.冰岛语, Language.波兰语, Language.波斯尼亚语,
            Language.波斯语, Language.布尔语, Language.鞑靼语, Language.丹麦语, Language.德语, Language.俄语, Language.法语, Language.菲律宾语,
            Language.芬兰语, Language.弗里西语, Language.高棉语, Language.格鲁吉亚语, Language.古吉拉特语, Language.哈萨克语, Language.海地克里奥尔语,
            Language.韩语, Language.豪萨语, Language.荷兰语, Language.吉尔吉斯语, Language.加利西亚语, Language.加泰罗尼亚语, Language.捷克语,
            Language.卡纳达语, Language.科西嘉语, Language.克罗地亚语, Language.库尔德语, Language.拉丁语, Language.拉脱维亚语, Language.老挝语,
            Language.立陶宛语, Language.卢森堡语, Language.卢旺达语, Language.罗马尼亚语, Language.马尔加什语, Language.马耳他语, Language.马拉地语,
            Language.马拉雅拉姆语, Language.马来语, Language.马其顿语, Language.毛利语, Language.蒙古语, Language.孟加拉语, Language.缅甸语,
            Language.苗语, Language.南非科萨语, Language.南非祖鲁语, Language.尼泊尔语, Language.挪威语, Language.旁遮普语, Language.葡萄牙语,
            Language.普什图语, Language.齐切瓦语, Language.日语, Language.瑞典语, Language.萨摩亚语, Language.塞尔维亚语, Language.塞索托语,
            Language.僧伽罗语, Language.世界语, Language.斯洛伐克语, Language.斯洛文尼亚语, Language.斯瓦希里语, Language.苏格兰盖尔语, Language.宿务语, Language.索马里语,
            Language.塔吉克语, Language.泰卢固语, Language.泰米尔语, Language.泰语, Language.土耳其语, Language.土库曼语, Language.威尔士语,
            Language.维吾尔语, Language.乌尔都语, Language.乌克兰语, Language.乌兹别克语, Language.西班牙语, Language.希伯来语, Language.希腊语,
            Language.夏威夷语, Language.信德语, Language.匈牙利语, Language.修纳语, Language.亚美尼亚语, Language.伊博语, Language.意大利语,
            Language.意第绪语, Language.印地语, Language.印尼巽他语, Language.印尼语, Language.印尼爪哇语, Language.英语, Language.约鲁巴语,
            Language.越南语, Language.中文};

    /**
     * 谷歌翻译目标语言都支持的语言
     */
    public static final Language[] GOOGLE_T_LANGUAGES = new Language[]{
            Language.阿尔巴尼亚语, Language.阿拉伯语, Language.阿姆哈拉语, Language.阿塞拜疆语, Language.爱尔兰语, Language.爱沙尼亚语,
            Language.奥里亚语, Language.巴斯克语, Language.白俄罗斯语, Language.保加利亚语, Language.冰岛语, Language.波兰语, Language.波斯尼亚语,
            Language.波斯语, Language.布尔语, Language.鞑靼语, Language.丹麦语, Language.德语, Language.俄语, Language.法语, Language.菲律宾语,
            Language.芬兰语, Language.弗里西语, Language.高棉语, Language.格鲁吉亚语, Language.古吉拉特语, Language.哈萨克语, Language.海地克里奥尔语,
            Language.韩语, Language.豪萨语, Language.荷兰语, Language.吉尔吉斯语, Language.加利西亚语, Language.加泰罗尼亚语, Language.捷克语,
            Language.卡纳达语, Language.科西嘉语, Language.克罗地亚语, Language.库尔德语, Language.拉丁语, Language.拉脱维亚语, Language.老挝语,
            Language.立陶宛语, Language.卢森堡语, Language.卢旺达语, Language.罗马尼亚语, Language.马尔加什语, Language.马耳他语, Language.马拉地语,
            Language.马拉雅拉姆语, Language.马来语, Language.马其顿语, Language.毛利语, Language.蒙古语, Language.孟加拉语, Language.缅甸语,
            Language.苗语, Language.南非科萨语, Language.南非祖鲁语, Language.尼泊尔语, Language.挪威语, Language.旁遮普语, Language.葡萄牙语,
            Language.普什图语, Language.齐切瓦语, Language.日语, Language.瑞典语, Language.萨摩亚语, Language.塞尔维亚语, Language.塞索托语,
            Language.僧伽罗语, Language.世界语, Language.斯洛伐克语, Language.斯洛文尼亚语, Language.斯瓦希里语, Language.苏格兰盖尔语, Language.宿务语, Language.索马里语,
            Language.塔吉克语, Language.泰卢固语, Language.泰米尔语, Language.泰语, Language.土耳其语, Language.土库曼语, Language.威尔士语,
            Language.维吾尔语, Language.乌尔都语, Language.乌克兰语, Language.乌兹别克语, Language.西班牙语, Language.希伯来语, Language.希腊语,
            Language.夏威夷语, Language.信德语, Language.匈牙利语, Language.修纳语, Language.亚美尼亚语, Language.伊博语, Language.意大利语,
            Language.意第绪语, Language.印地语, Language.印尼巽他语, Language.印尼语, Language.印尼爪哇语, Language.英语, Language.约鲁巴语,
            Language.越南语, Language.中文, Language.繁体中文};

    /**
     * 谷歌翻译语言代号
     */
    public static final Map<Language, String> GOOGLE_LANGUAGE_CODES = new HashMap<Language, String>() {
        {
            // Chinese maps to zh-CN here while traditional Chinese, present only in the target
            // list, maps to zh-TW.
            put(Language.自动, "auto");
            put(Language.阿尔巴尼亚语, "sq");
            put(Language.阿拉伯语, "ar");
            put(Language.阿姆哈拉语, "am");
            put(Language.阿塞拜疆语, "az");
            put(Language.爱尔兰语, "ga");
            put(Language.爱沙尼亚语, "et");
            put(Language.奥里亚语, "or");
            put(Language.巴斯克语, "eu");
            put(Language.白俄罗斯语, "be");
            put(Language.保加利亚语, "bg");
            put(Language.冰岛语, "is");
            put(Language.波兰语, "pl");
            put(Language.波斯尼亚语, "bs");
            put(Language.波斯语, "fa");
            put(Language.布尔语, "af");
            put(Language.鞑靼语, "tt");
            put(Language.丹麦语, "da");
            put(Language.德语, "de");
            put(Language.俄语, "ru");
            put(Language.法语, "fr");
            put(Language.菲律宾语, "tl");
            put(Language.芬兰语, "fi");
            put(Language.弗里西语, "fy");
            put(Language.高棉语, "km");
            put(Language.格鲁吉亚语, "ka");
            put(Language.古吉拉特语, "gu");
            put(Language.哈萨克语, "kk");
            put(Language.海地克里奥尔语, "ht");
            put(Language.韩语, "ko");
            put(Language.豪萨语, "ha");
            put(Language.荷兰语, "nl");
            put(Language.吉尔吉斯语, "ky");
            put(Language.加利西亚语, "gl");
            put(Language.加泰罗尼亚语, "ca");
            put(Language.捷克语, "cs");
            put(Language.卡纳达语, "kn");
            put(Language.科西嘉语, "co");
            put(Language.克罗地亚语, "hr");
            put(Language.库尔德语, "ku");
            put(Language.拉丁语, "la");
            put(Language.拉脱维亚语, "lv");
            put(Language.老挝语, "lo");
            put(Language.立陶宛语, "lt");
            put(Language.卢森堡语, "lb");
            put(Language.卢旺达语, "rw");
            put(Language.罗马尼亚语, "ro");
            put(Language.马尔加什语, "mg");
            put(Language.马耳他语, "mt");
            put(Language.马拉地语, "mr");
            put(Language.马拉雅拉姆语, "ml");
            put(Language.马来语, "ms");
            put(Language.马其顿语, "mk");
            put(Language.毛利语, "mi");
            put(Language.蒙古语, "mn");
            put(Language.孟加拉语, "bn");
            put(Language.缅甸语, "my");
            put(Language.苗语, "hmn");
            put(Language.南非科萨语, "xh");
            put(Language.南非祖鲁语, "zu");
            put(Language.尼泊尔语, "ne");
            put(Language.挪威语, "no");
            put(Language.旁遮普语, "pa");
            put(Language.葡萄牙语, "pt");
            put(Language.普什图语, "ps");
            put(Language.齐切瓦语, "ny");
            put(Language.日语, "ja");
            put(Language.瑞典语, "sv");
            put(Language.萨摩亚语, "sm");
            put(Language.塞尔维亚语, "sr");
            put(Language.塞索托语, "st");
            put(Language.僧伽罗语, "si");
            put(Language.世界语, "eo");
            put(Language.斯洛伐克语, "sk");
            put(Language.斯洛文尼亚语, "sl");
            put(Language.斯瓦希里语, "sw");
            put(Language.苏格兰盖尔语, "gd");
            put(Language.宿务语, "ceb");
            put(Language.索马里语, "so");
            put(Language.塔吉克语, "tg");
            put(Language.泰卢固语, "te");
            put(Language.泰米尔语, "ta");
            put(Language.泰语, "th");
            put(Language.土耳其语, "tr");
            put(Language.土库曼语, "tk");
            put(Language.威尔士语, "cy");
            put(Language.维吾尔语, "ug");
            put(Language.乌尔都语, "ur");
            put(Language.乌克兰语, "uk");
            put(Language.乌兹别克语, "uz");
            put(Language.西班牙语, "es");
            put(Language.希伯来语, "iw");
            put(Language.希腊语, "el");
            put(Language.夏威夷语, "haw");
            put(Language.信德语, "sd");
            put(Language.匈牙利语, "hu");
            put(Language.修纳语, "sn");
            put(Language.亚美尼亚语, "hy");
            put(Language.伊博语, "ig");
            put(Language.意大利语, "it");
            put(Language.意第绪语, "yi");
            put(Language.印地语, "hi");
            put(Language.印尼巽他语, "su");
            put(Language.印尼语, "id");
            put(Language.印尼爪哇语, "jw");
            put(Language.英语, "en");
            put(Language.约鲁巴语, "yo");
            put(Language.越南语, "vi");
            put(Language.中文, "zh-CN");
            put(Language.繁体中文, "zh-TW");
        }
    };

    public TranslationEngine(String engine, Language fromLanguage, Language toLanguage, String content) {
        // The I_CI_BA override needs the whole content to be one or more ASCII letters and the
        // target to be Chinese or English; for example "Hello" into English selects I_CI_BA
        // whatever engine name was passed, while "hello world" keeps the named engine because the
        // space fails the pattern. A null content throws here.
        this.engine = content.matches("[a-zA-Z]+") && (toLanguage == Language.中文 || toLanguage == Language.英语) ? Engine.I_CI_BA : Engine.forEngineName(engine);
        this.fromLanguage = fromLanguage;
        this.toLanguage = toLanguage;
        // This reads this.engine, so it must stay after the engine assignment; "Hello" becomes
        // "hello" only when I_CI_BA was chosen.
        this.content = this.engine == Engine.I_CI_BA ? content.toLowerCase() : content;
    }

    /**
     * Passing -1 as the source type returns the source-language list of the engine.
     */
    public static Language[] getLanguages(int engine) {
        return getLanguages(engine, -1);
    }

    /**
     * 获取指定翻译引擎语言列表
     *
     * @param engine     翻译引擎
     * @param sourceType 源语言或者目标语言
     * @return 指定翻译引擎语言列表
     */
    public static Language[] getLanguages(int engine, int sourceType) {
        // For engine 0 a source type of -1 gives the source list, 0 gives the target list and any
        // other value gives a list holding only Chinese; for engines 1 and 2 every value except -1
        // gives the target list. An engine index outside 0 to 2 returns null.
        switch (engine) {
            case 0:
                if (sourceType == -1) {
                    return YOU_DAO_S_LANGUAGES;
                } else if (sourceType == 0) {
                    return YOU_DAO_T_LANGUAGES;
                } else {
                    return new Language[]{Language.中文};
                }
            case 1:
                return sourceType == -1 ? BAI_DU_S_LANGUAGES : BAI_DU_T_LANGUAGES;
            case 2:
                return sourceType == -1 ? GOOGLE_S_LANGUAGES : GOOGLE_T_LANGUAGES;
            default:
                return null;
        }
    }

    /**
     * Compares by identity, which fits enum constants, and returns the first matching position.
     */
    public static int getIndexOf(Language[] languages, Language language) {
        for (int i = 0; i < languages.length; i++) {
            if (language == languages[i]) {
                return i;
            }
        }
        // A missing language returns 0, the same as the first element; for example looking up the
        // auto entry in YOU_DAO_S_LANGUAGES, which lacks it, yields 0 and so selects Chinese.
        return 0;
    }

    /**
     * Returns the salt and sign query parameters only for BAI_DU and an empty string for any other
     * engine, so getURL can call it without checking the engine itself.
     */
    private String getBaiDuSignParams() {
        if (engine != Engine.BAI_DU)
            return "";
        // The sign is taken over app id, the stored content before URL encoding, the salt "1" and
        // the secret key, in that order; the salt must match the salt=1 parameter returned below.
        String signBeforeMD5 = BAI_DU_APP_ID + content + "1" + BAI_DU_SECRET_KEY;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] md5 = messageDigest.digest(signBeforeMD5.getBytes());
            StringBuilder sign = new StringBuilder();
            for (byte b : md5) {
                // 每个字节转为两位小写十六进制
                int temp = b & 0xFF;
                String str = Integer.toHexString(temp);
                // Single-digit values are padded, so 10 prints as "0a" and every byte yields
                // exactly two characters, giving a 32-character sign for the 16-byte MD5 digest.
                if (str.length() == 1)
                    sign.append("0").append(str);
                else
                    sign.append(str);
            }
            return "&salt=1&sign=" + sign;
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable the method falls through and returns an empty string, so the
            // URL is built without salt or sign.
            e.printStackTrace();
        }
        return "";
    }

    public String getContent() {
        return content;
    }

    public Language getToLanguage() {
        return toLanguage;
    }

    public Engine getEngine() {
        return engine;
    }

    public String getURL() {
        // I_CI_BA has no case in the switch below, so its URL is just the base URL followed by the
        // encoded content.
        String result = URLS.get(engine);

        switch (engine.name) {
            case "百度":
                result += getBaiDuSignParams();
                // For Chinese into English this appends the sign, then "&from=zh&to=en&q=". A
                // language absent from the BAI_DU code map is concatenated as the text null, so
                // the languages should come from the BAI_DU lists.
                result += "&from=" + BAI_DU_LANGUAGE_CODES.get(fromLanguage) + "&to=" + BAI_DU_LANGUAGE_CODES.get(toLanguage) + "&q=";
                break;
            case "谷歌":
                // For auto-detect into Chinese this appends "?sl=auto&tl=zh-CN&q=".
                result += "?sl=" + GOOGLE_LANGUAGE_CODES.get(fromLanguage) + "&tl=" + GOOGLE_LANGUAGE_CODES.get(toLanguage) + "&q=";
                break;
            case "有道":
                // For Chinese into English this appends "&type=ZH_CN2EN&i=".
                result += "&type=" + YOU_DAO_LANGUAGE_CODES.get(fromLanguage) + "2" + YOU_DAO_LANGUAGE_CODES.get(toLanguage) + "&i=";
                break;
        }
        // The content is percent-encoded only here, after the BAI_DU sign has been computed from
        // the unencoded text.
        return result + Uri.encode(content);
    }
}
