package com.landelio.bean;

import java.io.Serializable;

/**
 * One test as a category screen lists it, with its state in the database and the options the
 * test screen runs it with. testTime is in minutes, 0 for an untimed test.
 */
public class MCQMockHomeBean implements Serializable {

    private int id;
    private int catId;
    private String title;
    private int testTime;
    private int queCount;
    private boolean isAttempted, fetchFromCache, seeAnswer, roughOption, pauseOption;
    private Class<?> resultActivity, bugReportActivity;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTestTime() {
        return testTime;
    }

    public void setTestTime(int testTime) {
        this.testTime = testTime;
    }

    public void setQueCount(int queCount) {
        this.queCount = queCount;
    }

    public boolean isAttempted() {
        return isAttempted;
    }

    public void setAttempted(boolean attempted) {
        isAttempted = attempted;
    }

    /**
     * True when the questions are in the database, so the test opens without a download.
     */
    public boolean isFetchFromCache() {
        return fetchFromCache;
    }

    public void setFetchFromCache(boolean fetchFromCache) {
        this.fetchFromCache = fetchFromCache;
    }

    public void setSeeAnswer(boolean seeAnswer) {
        this.seeAnswer = seeAnswer;
    }

    public void setRoughOption(boolean roughOption) {
        this.roughOption = roughOption;
    }

    public boolean isPauseOption() {
        return pauseOption;
    }

    public void setPauseOption(boolean pauseOption) {
        this.pauseOption = pauseOption;
    }

    public Class<?> getResultActivity() {
        return resultActivity;
    }

    public void setResultActivity(Class<?> resultActivity) {
        this.resultActivity = resultActivity;
    }

    public void setBugReportActivity(Class<?> bugReportActivity) {
        this.bugReportActivity = bugReportActivity;
    }
}
