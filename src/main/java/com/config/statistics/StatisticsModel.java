/*
 * Carries a trail of StatisticsLevel steps plus the app id, version, stats type, uuid and
 * timestamp. Its fields are Serializable and Gson-annotated so the model can be stored and
 * rebuilt.
 */
package com.config.statistics;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A screen's statistics trail with the app details it is sent with.
 */
public class StatisticsModel implements Serializable {

    @Expose
    private String applicationId;
    @Expose
    private int version;
    @Expose
    private int statsType;
    @Expose
    private String uuid;
    @Expose
    private String timestamp;
    @Expose
    private List<StatisticsLevel> levels = new ArrayList<>();

    /**
     * A copy whose levels can change without touching this model.
     */
    public StatisticsModel getClone() {
        // Scalar fields are copied as they are, but each level goes through copy(). Editing the
        // clone's list or its level objects therefore leaves this model unchanged.
        StatisticsModel clone = new StatisticsModel();
        clone.applicationId = applicationId;
        clone.version = version;
        clone.statsType = statsType;
        clone.uuid = uuid;
        clone.timestamp = timestamp;
        // Reads through getLevels rather than the field, so a model whose levels are null still
        // clones to an empty list.
        for (StatisticsLevel level : getLevels()) {
            clone.levels.add(level.copy());
        }
        return clone;
    }

    /**
     * Deserialized JSON with a null levels entry leaves this field null, so the list is recreated
     * on first access and callers never get null.
     */
    public List<StatisticsLevel> getLevels() {
        if (levels == null) levels = new ArrayList<>();
        return levels;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setStatsType(int statsType) {
        this.statsType = statsType;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
