package com.config.statistics;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One step of a trail: the category or content id the user opened, on which screen, at which depth.
 */
public class StatisticsLevel implements Serializable {

    @Expose
    private int id;
    @Expose
    private String screenName;
    @Expose
    private int level;
    @Expose
    private String levelType;

    public StatisticsLevel(int id, String screenName) {
        this.id = id;
        this.screenName = screenName;
    }

    public int getId() {
        return id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelType() {
        return levelType;
    }

    public void setLevelType(String levelType) {
        this.levelType = levelType;
    }

    StatisticsLevel copy() {
        StatisticsLevel copy = new StatisticsLevel(id, screenName);
        copy.level = level;
        copy.levelType = levelType;
        return copy;
    }
}
