package com.norlevan.utility;

/**
 * The remote feature settings, read from one JSON value: {"version": {...}, "rating": {...}}.
 */
public class RemoteModel {

    private Version version;
    private Rating rating;

    public Version getVersion() {
        return version;
    }

    public Rating getRating() {
        return rating;
    }
}
