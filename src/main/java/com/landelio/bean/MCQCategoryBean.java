/*
 * Holds one sub-category's ids, title and image string, with plain getters and setters and no
 * logic; it implements Serializable.
 */
package com.landelio.bean;

import java.io.Serializable;

/**
 * One sub-category: a row of category_list, and an element of the server's category list.
 */
public class MCQCategoryBean implements Serializable {

    private int catId;
    private int subCatId;
    private String title;
    private String image;

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public int getSubCatId() {
        return subCatId;
    }

    public void setSubCatId(int subCatId) {
        this.subCatId = subCatId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
