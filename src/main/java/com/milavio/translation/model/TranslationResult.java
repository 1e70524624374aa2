/*
 * Carries one translation outcome: the result text, whether the translation succeeded and whether
 * the text may be copied. Values come from the constructors or setters, and the no-argument
 * constructor leaves the text null and both flags false.
 */
package com.milavio.translation.model;

import java.util.HashMap;

public class TranslationResult {

    private String translationResult;
    /**
     * 翻译是否成功
     */
    private boolean translationSuccess;

    /**
     * 结果是否可复制
     */
    private boolean resultCanCopied;

    public TranslationResult() {
    }

    public TranslationResult(String translationResult) {
        this.translationResult = translationResult;
    }

    public TranslationResult(String translationResult, boolean translationSuccess) {
        this.translationResult = translationResult;
        this.translationSuccess = translationSuccess;
    }

    public TranslationResult(String translationResult, boolean translationSuccess, boolean resultCanCopied) {
        this.translationResult = translationResult;
        this.translationSuccess = translationSuccess;
        this.resultCanCopied = resultCanCopied;
    }

    /**
     * Always returns null.
     */
    public HashMap<String, String> getMp3() {
        return null;
    }

    /**
     * The cast is unchecked and T is inferred at the call site; since the stored value is a
     * String, asking for any other type fails with ClassCastException where the caller assigns it.
     */
    public <T> T getTranslationResult() {
        return (T) translationResult;
    }

    public boolean isResultCanCopied() {
        return resultCanCopied;
    }

    public boolean isTranslationSuccess() {
        return translationSuccess;
    }

    public void setResultCanCopied(boolean resultCanCopied) {
        this.resultCanCopied = resultCanCopied;
    }

    public void setTranslationResult(String translationResult) {
        this.translationResult = translationResult;
    }

    public void setTranslationSuccess(boolean translationSuccess) {
        this.translationSuccess = translationSuccess;
    }
}
