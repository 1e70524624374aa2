/*
 * Holds a translation response with source and target languages, an optional error code and
 * message, and a list of source/translated segment pairs, exposed through the TranslationResult
 * contract. getTranslationResult picks the text to show: a superclass value first, then an error
 * message when error_code is set, otherwise the translated segments joined by newlines. Success
 * and copyability both depend only on error_code being null.
 */
package com.milavio.translation.model;

import java.util.List;

public class BaiduModel extends TranslationResult {
    private String error_code;
    private String error_msg;
    private String from;
    private String to;
    private List<TransResultBean> trans_result;
    public String getError_code() {
        return error_code;
    }

    public String getError_msg() {
        // Requires a non-null error_code, since switching on a null String throws
        // NullPointerException; the listed codes map to fixed messages and any other code falls
        // back to the stored error_msg.
        switch (error_code){
            case "52001":
                return "请求超时";
            case "52002":
                return "系统错误";
            case "54001":
                return "签名错误";
            case "54003":
                return "访问频率受限，请稍后再试";
            case "54004":
                return "账户余额不足";
            case "54005":
                return  "长query请求频繁\t请3s后再试";
            default:
                return error_msg;
        }
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public List<TransResultBean> getTrans_result() {
        return trans_result;
    }
    @Override
    public String getTranslationResult() {
        if (super.getTranslationResult() != null) return super.getTranslationResult();
        // An error code takes precedence over trans_result, so a response carrying both still
        // shows the error text.
        if(error_code != null) return getError_msg();
        List<TransResultBean> result = trans_result;
        if (result != null && result.size() > 0) {
            String resultStr = "";
            int size = result.size();
            // The last segment gets no trailing newline: with dst values "a" and "b" the loop
            // yields "a\nb".
            for (int i = 0; i < size; i++) {
                if (i < size - 1)
                    resultStr = resultStr + result.get(i).getDst() + "\n";
                else
                    resultStr = resultStr + result.get(i).getDst();
            }
            return resultStr;
        }
        // A null or empty trans_result with no error yields an empty string, not null.
        return "";
    }

    @Override
    public boolean isResultCanCopied() {
        return error_code == null;
    }

    @Override
    public boolean isTranslationSuccess() {
        return error_code == null;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setTrans_result(List<TransResultBean> trans_result) {
        this.trans_result = trans_result;
    }

    public static class TransResultBean {
        private String dst;
        private String src;

        public String getDst() {
            return dst;
        }

        public String getSrc() {
            return src;
        }

        public void setDst(String dst) {
            this.dst = dst;
        }

        public void setSrc(String src) {
            this.src = src;
        }
    }
}
