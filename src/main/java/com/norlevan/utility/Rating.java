/*
 * Holds rating settings that Gson fills from the remote JSON. Because the class has a no-argument
 * constructor, the field initializers run first, so any key the JSON omits keeps the default set
 * here.
 */
package com.norlevan.utility;

/**
 * Remote rating settings: the time windows in hours (see RateUs) and the prompt's texts.
 */
public class Rating {

    /**
     * Default windows: 48 hours after install, 72 between repeats, 24 between sessions.
     */
    private long sessionFirstInstallTime = 48;
    private long sessionRepeatTime = 72;
    private long sessionDifferenceTime = 24;
    private boolean ratingShowOnlyOnce = true;
    private boolean ratingApi = true;
    /**
     * Defaults to false.
     */
    private boolean negativeButtonPressedAndNotShowRating;
    private UIModel uiModel;

    public long getSessionFirstInstallTime() {
        return sessionFirstInstallTime;
    }

    public long getSessionRepeatTime() {
        return sessionRepeatTime;
    }

    public long getSessionDifferenceTime() {
        return sessionDifferenceTime;
    }

    public boolean isRatingShowOnlyOnce() {
        return ratingShowOnlyOnce;
    }

    public boolean isRatingApi() {
        return ratingApi;
    }

    public boolean isNegativeButtonPressedAndNotShowRating() {
        return negativeButtonPressedAndNotShowRating;
    }

    public UIModel getUiModel() {
        return uiModel;
    }
}
