/*
 * Holds the options a test or result screen is opened with, as one serializable object. Every
 * setter returns this, so a caller can chain them, for example new
 * MCQTestProperty().setTestId(5).setTestTitle(t).setResult(true). The result and globalResult
 * flags pick what the screen shows. mockBean and categoryProperty carry the chosen test entry and
 * its category settings along with the test id and title.
 */
package com.landelio.bean;

import java.io.Serializable;

/**
 * What the test and result screens open (extras "test_property" and "result_property"). result:
 * show the answers of the last finished attempt instead of taking the test; globalResult: the
 * result screen lists every attempt in the category.
 */
public class MCQTestProperty implements Serializable {

    private int testId;
    private String testTitle;
    private MCQMockHomeBean mockBean;
    /**
     * The booleans start false, so a property built without setResult opens the test for taking,
     * not for showing its answers.
     */
    private boolean result, play, fetchFromCache, globalResult;
    /**
     * These stay 0 until setTime or setNumberOfQue is called.
     */
    private int time, numberOfQue;
    private MCQCategoryProperty categoryProperty;

    public int getTestId() {
        return testId;
    }

    public MCQTestProperty setTestId(int testId) {
        this.testId = testId;
        return this;
    }

    public String getTestTitle() {
        return testTitle;
    }

    public MCQTestProperty setTestTitle(String testTitle) {
        this.testTitle = testTitle;
        return this;
    }

    public MCQMockHomeBean getMockBean() {
        return mockBean;
    }

    public MCQTestProperty setMockBean(MCQMockHomeBean mockBean) {
        this.mockBean = mockBean;
        return this;
    }

    public boolean isResult() {
        return result;
    }

    public MCQTestProperty setResult(boolean result) {
        this.result = result;
        return this;
    }

    public MCQTestProperty setTime(int time) {
        this.time = time;
        return this;
    }

    public MCQTestProperty setPlay(boolean play) {
        this.play = play;
        return this;
    }

    public MCQTestProperty setFetchFromCache(boolean fetchFromCache) {
        this.fetchFromCache = fetchFromCache;
        return this;
    }

    public MCQTestProperty setNumberOfQue(int numberOfQue) {
        this.numberOfQue = numberOfQue;
        return this;
    }

    public boolean isGlobalResult() {
        return globalResult;
    }

    public MCQTestProperty setGlobalResult(boolean globalResult) {
        this.globalResult = globalResult;
        return this;
    }

    public MCQCategoryProperty getCategoryProperty() {
        return categoryProperty;
    }

    public MCQTestProperty setCategoryProperty(MCQCategoryProperty categoryProperty) {
        this.categoryProperty = categoryProperty;
        return this;
    }
}
