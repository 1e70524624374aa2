/*
 * Holds one dictionary lookup: the word, its phonetic symbol groups with audio links, parts of
 * speech with their meanings, and inflected forms. getTranslationResult flattens the meanings and
 * then the inflection pairs into one insertion-ordered map. getMp3 merges the symbol groups so
 * that the first non-empty value of each pronunciation field wins. It then keys the British and
 * American phonetics to their audio links. Getters on the nested beans turn empty text into null,
 * so every presence check goes through them rather than through the raw fields.
 */
package com.milavio.translation.model;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ICiBaModel extends TranslationResult {
    private List<String> items;
    private int is_CRI;
    private String word_name;
    private ExchangeBean exchange;

    public ExchangeBean getExchange() {
        return exchange;
    }

    /**
     * Inflected forms of the word, each held as an Object whose toString text is used. A form
     * counts as present only if its getter returns non-null, which means non-null and non-empty
     * text.
     */
    public static class ExchangeBean{
        private Object word_er;
        private Object word_est;
        private Object word_ing;
        private Object word_past;
        private Object word_pl;
        private Object word_third;
        private Object word_done;

        public String getWord_done() {
            return  (word_done==null || word_done.toString().isEmpty()) ? null : word_done.toString();
        }

        public String getWord_er() {
            return (word_er==null || word_er.toString().isEmpty()) ? null : word_er.toString();
        }

        public String getWord_est() {
            return (word_est==null || word_est.toString().isEmpty()) ? null : word_est.toString();
        }

        public String getWord_ing() {
            return (word_ing==null || word_ing.toString().isEmpty()) ? null : word_ing.toString();
        }

        public String getWord_past() {
            return (word_past==null || word_past.toString().isEmpty()) ? null : word_past.toString();
        }

        public String getWord_pl() {
            return (word_pl==null || word_pl.toString().isEmpty()) ? null : word_pl.toString();
        }

        public String getWord_third() {
            return (word_third==null || word_third.toString().isEmpty()) ? null : word_third.toString();
        }

        public void setWord_done(Object word_done) {
            this.word_done = word_done;
        }

        public void setWord_er(Object word_er) {
            this.word_er = word_er;
        }

        public void setWord_est(Object word_est) {
            this.word_est = word_est;
        }

        public void setWord_ing(Object word_ing) {
            this.word_ing = word_ing;
        }

        public void setWord_past(Object word_past) {
            this.word_past = word_past;
        }

        public void setWord_pl(Object word_pl) {
            this.word_pl = word_pl;
        }

        public void setWord_third(Object word_third) {
            this.word_third = word_third;
        }


        /**
         * Appends each present form in a fixed order: plural, past, past participle, present
         * participle, third person singular, comparative, superlative. Each form gets its label,
         * and t counts the forms already written.
         */
        @Override
        public String toString() {
            StringBuffer sb=new StringBuffer();
            int  t=0;
            if(getWord_pl()!=null){
                sb.append("复数：");
                // The character class removes every '[', '|' and ']' character. A value whose
                // toString is "[went, gone]" becomes "went, gone".
                sb.append(word_pl.toString().replaceAll("[\\[|\\]]",""));
                t++;
            }
            if (getWord_past()!=null){
                // Only the plural can come before the past form, so any earlier entry gets a plain
                // four-space gap here.
                if(t>0){
                    sb.append("    ");
                }
                sb.append("过去式：");
                sb.append(word_past.toString().replaceAll("[\\[|\\]]",""));
                t++;
            }
            if (getWord_done()!=null){
                composeStr(sb,t);

                sb.append("过去分词：");
                sb.append(word_done.toString().replaceAll("[\\[|\\]]",""));
                t++;
            }
            if (getWord_ing()!=null){
               composeStr(sb,t);
                sb.append("现在分词：");
                sb.append(word_ing.toString().replaceAll("[\\[|\\]]",""));
                t++;
            }if (getWord_third()!=null){
                composeStr(sb,t);

                sb.append("第三人称单数：");
                sb.append(word_third.toString().replaceAll("[\\[|\\]]",""));
                t++;
            }if (getWord_er()!=null){
               composeStr(sb,t);
                sb.append("比较级：");
                sb.append(word_er.toString().replaceAll("[\\[|\\]]",""));
                t++;
            }
            if (getWord_est()!=null){
                composeStr(sb,t);
                sb.append("最高级：");
                sb.append(word_est.toString().replaceAll("[\\[|\\]]",""));
            }
            return sb.toString();
        }
        /**
         * Puts two forms on each line. When t is even and positive a newline comes first,
         * otherwise four spaces. With all forms present, the third form (t=2) and the fifth (t=4)
         * start new lines. A t of 0 takes the else branch, so a first form reaching here is
         * preceded by four spaces.
         */
        private void composeStr(StringBuffer sb,int t){
            if(t>0&&t%2==0){
                sb.append("\n");
            }else{
                sb.append("    ");
            }
        }

        // Pairs the forms up as key/value entries; an unpaired single form is stored with a null value.
        public void addFormatItem(HashMap<String, String> map) {
            // t counts the forms seen so far. k is the label of a form still waiting for a
            // partner; it is pending exactly when t is odd.
            int t = 0;
            String k=null;
            if (getWord_pl()!=null){
                k="复数："+word_pl.toString().replaceAll("[\\[|\\]]","");
                t++;
            }
            if (getWord_past()!=null){
                String p="过去式："+word_past.toString().replaceAll("[\\[|\\]]","");
                // Before the past form, t can only be 0 or 1, so t>0 means the plural is pending
                // and becomes the key with past as its value.
                if(t>0){
                    map.put(k,p);
                }else{
                    k=p;
                }
                t++;
            }
            if (getWord_done()!=null){
                String p="过去分词："+word_done.toString().replaceAll("[\\[|\\]]","");
                // With plural, past and present participle present, plural maps to past (t=2). The
                // present participle then becomes the pending k (t=3), and the final check stores
                // it with a null value.
                if(t%2>0){
                    map.put(k,p);
                }else{
                    k=p;
                }
               t++;
            }
            if (getWord_ing()!=null){
                String p="现在分词："+word_ing.toString().replaceAll("[\\[|\\]]","");
                if(t%2>0){
                    map.put(k,p);
                }else{
                    k=p;
                }
                t++;
            }
            if (getWord_third()!=null){
                String p="第三人称单数："+word_third.toString().replaceAll("[\\[|\\]]","");
                if(t%2>0){
                    map.put(k,p);
                }else{
                    k=p;
                }
               t++;
            }
            if (getWord_er()!=null){
                String p="比较级："+word_er.toString().replaceAll("[\\[|\\]]","");
                if(t%2>0){
                    map.put(k,p);
                }else{
                    k=p;
                }
                t++;
            }
            if (getWord_est()!=null){
                String p="最高级："+word_est.toString().replaceAll("[\\[|\\]]","");
                if(t%2>0){
                    map.put(k,p);
                    // Incrementing after pairing makes t even, so the final check below does not
                    // store k a second time.
                    t++;
                }else{
                    // With nothing pending, the superlative becomes a key of its own with a null
                    // value. t stays even, so the final check is skipped.
                    map.put(p,null);
                }
            }
            // An odd t means the last of the first six forms found is still waiting for its
            // partner, and there was no superlative to pair it with.
            if(t%2==1){
                map.put(k,null);
            }

        }
    }


    /**
     * Phonetic groups, each carrying pronunciations, audio links and parts of speech. getMp3 and
     * getTranslationResult read them in list order.
     */
    private List<SymbolsBean> symbols ;

    public int getIs_CRI() {
        return is_CRI;
    }

    public List<String> getItems() {
        return items;
    }

    @Override
    public HashMap<String, String> getMp3() {
        HashMap<String, String> map = new HashMap<>();
        LinkedHashMap<String,String> k=new LinkedHashMap<>();
        if(symbols!=null&&symbols.size()>0){
            for (SymbolsBean symbol : symbols) {
                // Each group fills only the keys still unset, so a later group supplies a field
                // only if every earlier group lacked it.
                symbol.addFormatMp3(map);
            }
        }
        String s = map.get("ph_en");
        if (s!=null){
            k.put("英 ["+s+"]",map.get("ph_en_mp3"));
        }
        String s1 = map.get("ph_am");
        if (s1!=null) {
            k.put("美 ["+s1+"]",map.get("ph_am_mp3"));
        }
        return k;
    }

    public List<SymbolsBean> getSymbols() {
        return symbols;
    }

    @Override
    public Object getTranslationResult() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        if(symbols!=null&&symbols.size()>0) {
            for (SymbolsBean symbol : symbols) {
                symbol.addFormatItem(map);
            }
        }
        if (exchange!=null){
            exchange.addFormatItem(map);
        }
        // The map is empty when there are no groups, no parts and no present inflected forms. In
        // that case the fixed message is returned instead.
        if(map.size()==0){
            return "抱歉，找不到这个词";
        }
        return map;
    }

    public String getWord_name() {
        return word_name;
    }

    @Override
    public boolean isResultCanCopied() {
        return super.isResultCanCopied();
    }

    @Override
    public boolean isTranslationSuccess() {
        return true;
    }

    public void setExchange(ExchangeBean exchange) {
        this.exchange = exchange;
    }

    public void setIs_CRI(int is_CRI) {
        this.is_CRI = is_CRI;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setSymbols(List<SymbolsBean> symbols) {
        this.symbols = symbols;
    }

    public void setWord_name(String word_name) {
        this.word_name = word_name;
    }

    public static class SymbolsBean {
        private String ph_tts_mp3;
        private String ph_en_mp3;
        private String ph_am_mp3 ;
        private String ph_am ;
        private String ph_en ;
        private String ph_other ;
        private List<PartsBean> parts;

        /**
         * A group with no parts adds nothing. Otherwise each part writes one entry keyed by its
         * part-of-speech text.
         */
        public void addFormatItem(HashMap<String, String> map) {
            if(parts==null){
                return;
            }
            for (PartsBean p:parts) {
                p.addFormatItem(map);
            }
        }

        /**
         * Uses get()==null as the test, so a key already stored with a null value can still be
         * filled by a later group.
         */
        public void addFormatMp3(HashMap<String, String> map) {
            if(map.get("ph_en")==null){
                map.put("ph_en",getPh_en());
            }
            if(map.get("ph_en_mp3")==null){
                map.put("ph_en_mp3",getPh_en_mp3());
            }
            if(map.get("ph_am")==null){
                map.put("ph_am",getPh_am());
            }
            if(map.get("ph_am_mp3")==null){
                map.put("ph_am_mp3",getPh_am_mp3());
            }
        }

        public List<PartsBean> getParts() {
            return parts;
        }

        /**
         * Converts empty text to null so that addFormatMp3 and getMp3 treat it as missing.
         */
        public String getPh_am() {
            return (ph_am==null ||ph_am.isEmpty())?null:ph_am;
        }

        public String getPh_am_mp3() {
            return (ph_am_mp3==null ||ph_am_mp3.isEmpty())?null:ph_am_mp3;
        }

        public String getPh_en() {
            return (ph_en==null ||ph_en.isEmpty())?null:ph_en;
        }

        public String getPh_en_mp3() {
            return (ph_en_mp3==null ||ph_en_mp3.isEmpty())?null:ph_en_mp3;
        }

        public String getPh_other() {
            return (ph_other==null ||ph_other.isEmpty())?null:ph_other;
        }

        public String getPh_tts_mp3() {
            return (ph_tts_mp3==null ||ph_tts_mp3.isEmpty())?null:ph_tts_mp3;
        }

        public void setParts(List<PartsBean> parts) {
            this.parts = parts;
        }

        public void setPh_am(String ph_am) {
            this.ph_am = ph_am;
        }

        public void setPh_am_mp3(String ph_am_mp3) {
            this.ph_am_mp3 = ph_am_mp3;
        }

        public void setPh_en(String ph_en) {
            this.ph_en = ph_en;
        }

        public void setPh_en_mp3(String ph_en_mp3) {
            this.ph_en_mp3 = ph_en_mp3;
        }

        public void setPh_other(String ph_other) {
            this.ph_other = ph_other;
        }

        public void setPh_tts_mp3(String ph_tts_mp3) {
            this.ph_tts_mp3 = ph_tts_mp3;
        }

        @Override
        public String toString() {
            StringBuffer sb=new StringBuffer();
            for (PartsBean p:parts) {
                sb.append(p.toString());
                sb.append("\n");
            }
            return sb.toString();
        }

        public static class PartsBean {

            private String part;
            private List<String> means;

            /**
             * Joins the meanings with a full-width semicolon and no trailing separator, so
             * ["a","b"] gives "a；b". An empty list stores an empty string, and a duplicate part
             * key replaces the earlier value.
             */
            public void addFormatItem(HashMap<String, String> map) {
                StringBuffer sb=new StringBuffer();

                for (int i = 0; i < means.size(); i++) {
                    sb.append(means.get(i));
                    if(i<means.size()-1){
                        sb.append("；");
                    }                }
                map.put(part,sb.toString());
            }

            public List<String> getMeans() {
                return means;
            }

            public String getPart() {
                return part;
            }

            public void setMeans(List<String> means) {
                this.means = means;
            }

            public void setPart(String part) {
                this.part = part;
            }
            @Override
            public String toString() {
                StringBuffer sb=new StringBuffer();
                sb.append(part);
                sb.append("    ");
                for (int i = 0; i < means.size(); i++) {
                    sb.append(means.get(i));
                    if(i<means.size()-1){
                        sb.append("；");
                    }
                }
                return sb.toString();
            }
        }
    }



}
