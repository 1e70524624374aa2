/*
 * Holds a translation response whose result is a list of lists of source/target pairs, plus an
 * integer error code, elapsed time and type, exposed through the TranslationResult contract.
 * getTranslationResult prefers a superclass value; otherwise it flattens the tgt values of every
 * inner list, in order, into one newline-separated string. Success and copyability both depend
 * only on errorCode being 0, which is also its default when never set.
 */
package com.milavio.translation.model;

import java.util.List;

public class YouDaoModel extends TranslationResult{
    private int elapsedTime;
    private int errorCode;
    private List<List<TranslateResultBean>> translateResult;
    private String type;

    public int getElapsedTime() {
        return elapsedTime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public List<List<TranslateResultBean>> getTranslateResult() {
        return translateResult;
    }

    @Override
    public String getTranslationResult() {
        if (super.getTranslationResult() != null) return super.getTranslationResult();
        String result = "";
        List<List<TranslateResultBean>> list = translateResult;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                List<TranslateResultBean> listBean = list.get(i);
                for (int j = 0, size = listBean.size(); j < size; j++) {
                    // Only the final pair of the final inner list skips the newline, so
                    // [[a,b],[c]] yields "a\nb\nc"; an empty final inner list leaves a trailing
                    // newline from the list before it.
                    if(i == list.size()-1 && j==size-1)
                        result = result+listBean.get(j).getTgt();
                    else
                        result = result + listBean.get(j).getTgt() + "\n";
                }
            }
        }
        // Returns an empty string rather than null when translateResult is null or empty, whatever
        // errorCode holds.
        return result;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean isResultCanCopied() {
        return errorCode == 0;
    }

    @Override
    public boolean isTranslationSuccess() {
        return errorCode == 0;
    }

    public void setElapsedTime(int elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setTranslateResult(List<List<TranslateResultBean>> translateResult) {
        this.translateResult = translateResult;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class TranslateResultBean {

        private String src;
        private String tgt;

        public String getSrc() {
            return src;
        }

        public String getTgt() {
            return tgt;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public void setTgt(String tgt) {
            this.tgt = tgt;
        }
    }
}
