/*
 * Carries a category's title, id, screen design, test query, image and answer setting. Each setter
 * returns the object, so a property can be built in one chain, such as new
 * MCQCategoryProperty().setTitle(name).setCatId(228).
 */
package com.landelio.bean;

import java.io.Serializable;

/**
 * One MCQ category as the app hands it to the SDK (extra "cat_property"). query is an SQL WHERE
 * fragment over mcq_test_list, such as "cat_id=228"; type picks the screen design (0: the theme's).
 */
public class MCQCategoryProperty implements Serializable {

    private String title;
    private int catId;
    private int type;
    /**
     * When null or empty, the category screen builds "cat_id=" plus catId instead.
     */
    private String query;
    /**
     * Shown on the category screen only when useImageResId is on and this id is non-zero.
     */
    private int imageResId;
    private boolean useImageResId;
    /**
     * Starts true, so the result screen offers "see answers" unless the app turns it off.
     */
    private boolean seeAnswer = true;

    public String getTitle() {
        return title;
    }

    public MCQCategoryProperty setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getCatId() {
        return catId;
    }

    public MCQCategoryProperty setCatId(int catId) {
        this.catId = catId;
        return this;
    }

    public int getType() {
        return type;
    }

    public MCQCategoryProperty setType(int type) {
        this.type = type;
        return this;
    }

    public String getQuery() {
        return query;
    }

    public MCQCategoryProperty setQuery(String query) {
        this.query = query;
        return this;
    }

    public int getImageResId() {
        return imageResId;
    }

    public MCQCategoryProperty setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public boolean isUseImageResId() {
        return useImageResId;
    }

    public MCQCategoryProperty setUseImageResId(boolean useImageResId) {
        this.useImageResId = useImageResId;
        return this;
    }

    public boolean isSeeAnswer() {
        return seeAnswer;
    }

    public MCQCategoryProperty setSeeAnswer(boolean seeAnswer) {
        this.seeAnswer = seeAnswer;
        return this;
    }
}
