package com.landelio.bean;

import java.io.Serializable;

/**
 * One test of a category: a row of mcq_test_list, and an element of the server's test list.
 * testTime is in minutes, 0 for an untimed test.
 */
public class MCQMockBean implements Serializable {

    private int id;
    private int categoryId;
    private int subCatId;
    private String title;
    private int testTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getSubCatId() {
        return subCatId;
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
}
