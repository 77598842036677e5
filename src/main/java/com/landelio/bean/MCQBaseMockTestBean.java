package com.landelio.bean;

import java.io.Serializable;

/**
 * One question: an element of the downloaded question JSON (field names are the JSON keys) and a
 * row of mcq_list or mcq_bookmark_list. optionAns names the right option by its letter, "A".."D".
 */
public class MCQBaseMockTestBean implements Serializable {

    private int id;
    private String categoryId;
    private String optionQuestion;
    private String optionA;
    private String optionB;
    private String optionC;
    private String optionD;
    private String optionAns;
    private String description;
    private String small_description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getOptionQuestion() {
        return optionQuestion;
    }

    public void setOptionQuestion(String optionQuestion) {
        this.optionQuestion = optionQuestion;
    }

    public String[] getOptions() {
        return new String[]{optionA, optionB, optionC, optionD};
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    public String getOptionAns() {
        return optionAns;
    }

    public void setOptionAns(String optionAns) {
        this.optionAns = optionAns;
    }

    /**
     * The explanation: the full description, else the short one.
     */
    public String getDescription() {
        return description != null && description.length() > 0 ? description : small_description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSmall_description(String small_description) {
        this.small_description = small_description;
    }

    /**
     * Index 0..3 of the right option, or -1 when optionAns names none.
     */
    public int getAnswerIndex() {
        return optionAns == null || optionAns.trim().length() != 1 ? -1
                : "abcd".indexOf(Character.toLowerCase(optionAns.trim().charAt(0)));
    }
}
