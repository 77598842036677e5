/*
 * A serializable record of one stored test attempt. It holds the row id, the test and category
 * ids, the total, correct, wrong and skipped counts, a title, and the attempt's answers as JSON in
 * data. The getters and setters only store and return values; they check nothing.
 */
package com.landelio.bean;

import java.io.Serializable;

/**
 * One attempt: a row of the result table. data is the attempt's MCQResultDataBean as JSON.
 */
public class MCQResultBean implements Serializable {

    private long id;
    private int mockTestId, catId, totalQue, correctAns, wrongAns, skipQue;
    /**
     * data stays a JSON string here. TaskFetchTestDetail decodes it with Gson into
     * MCQResultDataBean, and only when it is not null.
     */
    private String title, data;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getMockTestId() {
        return mockTestId;
    }

    public void setMockTestId(int mockTestId) {
        this.mockTestId = mockTestId;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public int getTotalQue() {
        return totalQue;
    }

    public void setTotalQue(int totalQue) {
        this.totalQue = totalQue;
    }

    public int getCorrectAns() {
        return correctAns;
    }

    public void setCorrectAns(int correctAns) {
        this.correctAns = correctAns;
    }

    public int getWrongAns() {
        return wrongAns;
    }

    public void setWrongAns(int wrongAns) {
        this.wrongAns = wrongAns;
    }

    public int getSkipQue() {
        return skipQue;
    }

    public void setSkipQue(int skipQue) {
        this.skipQue = skipQue;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
