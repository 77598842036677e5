/*
 * Decides when to ask the user for a rating and shows the prompt either as a screen inflated into
 * a layout or through the review API. newInstance replaces the shared instance that getInstance
 * returns. The setters configure time thresholds and flags, and init() then reads the stored
 * installation, last-usage and current dates and opens isShowUI when the timing window allows.
 * showUI inflates the rating screen into the given RelativeLayout, or for a null layout requests
 * the review flow when ratingApi is set. The button handlers remove the screen from every layout
 * it was put into, and the positive button also opens the store listing and records the
 * submission.
 */
package com.norlevan.feature;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlevan.R;
import com.norlevan.utility.DateUtil;
import com.norlevan.utility.ReviewApi;
import com.norlevan.utility.UIModel;
import com.norlevan.utility.UserPreference;

import java.util.ArrayList;
import java.util.List;

public class RateUs {

    private final Activity activity;
    /**
     * Every layout the rating screen was inflated into since the last button press; a tap on any
     * copy clears all of them.
     */
    private List<RelativeLayout> parentLayouts = new ArrayList<>();
    /**
     * Set only during init() by startDateValidationProcess; showUI does nothing while it is false.
     */
    private boolean isShowUI = false;
    /**
     * Marks that showUI has already displayed once on this instance; later calls must also pass
     * the ratingShowOnlyOnce and negative-button checks.
     */
    private boolean isShowFirstTime = false;
    private long sessionFirstInstallTime;
    private boolean ratingShowOnlyOnce;
    private long sessionRepeatTime;
    private long sessionDifferenceTimeInHours;
    private boolean ratingApi;
    private boolean negativeButtonPressedAndNotShowRating;
    /**
     * Held only in memory, so it blocks further prompts for this instance but not for one made by
     * a later newInstance.
     */
    private boolean isRatingNegativeButtonPressedAndNotShow = false;
    private final UserPreference userPref;
    private final ReviewApi reviewApi;
    private static final boolean DEFAULT_SINGLE_USE_ONLY = true;
    private static final boolean DEFAULT_RATING_API = true;
    /**
     * These defaults are compared directly with DateUtil.differenceBetween results, so both must
     * be in the same unit.
     */
    private static final long DEFAULT_FIRST_INSTALL_TIME = 48; // 48 hours
    private static final long DEFAULT_REPEAT_TIME = 72; // 72 hours
    private static final long DEFAULT_DIFFERENCE_TIME = 24; // 24 hours

    /**
     * The three date strings are read from UserPreference once, in init().
     */
    private String sessionInstallTime;
    private String sessionLastTime;
    private String sessionCurrentTime;

    private UIModel uiData;
    private final String packageName;

    private static RateUs rateUs;

    public static RateUs getInstance() {
        return rateUs;
    }

    /**
     * Each call replaces the shared instance and discards its state, including isShowUI and
     * parentLayouts.
     */
    public static RateUs newInstance(Activity activity) {
        rateUs = new RateUs(activity);
        return rateUs;
    }

    private RateUs(final Activity activity) {
        this.activity = activity;
        this.packageName = activity.getApplicationContext().getPackageName();
        this.sessionFirstInstallTime = DEFAULT_FIRST_INSTALL_TIME;
        this.ratingShowOnlyOnce = DEFAULT_SINGLE_USE_ONLY;
        this.ratingApi = DEFAULT_RATING_API;
        this.sessionRepeatTime = DEFAULT_REPEAT_TIME;
        this.sessionDifferenceTimeInHours = DEFAULT_DIFFERENCE_TIME;
        this.negativeButtonPressedAndNotShowRating = false;
        this.userPref = new UserPreference(activity, packageName);
        this.reviewApi = new ReviewApi(activity);
    }

    public RateUs setSessionFirstInstallTime(long time) {
        this.sessionFirstInstallTime = time;
        return this;
    }

    public RateUs setSessionRepeatTime(long time) {
        this.sessionRepeatTime = time;
        return this;
    }

    public RateUs setSessionDifferenceTime(long time) {
        this.sessionDifferenceTimeInHours = time;
        return this;
    }

    public RateUs setRatingShowOnlyOnce(boolean show) {
        this.ratingShowOnlyOnce = show;
        return this;
    }

    public RateUs setRatingApi(boolean ratingApi) {
        this.ratingApi = ratingApi;
        return this;
    }

    public RateUs setNegativeButtonPressedAndNotShowRating(boolean negativeButtonPressedAndNotShowRating) {
        this.negativeButtonPressedAndNotShowRating = negativeButtonPressedAndNotShowRating;
        return this;
    }

    public RateUs setUiData(UIModel model) {
        this.uiData = model;
        return this;
    }

    /**
     * Must run after the setters, since the validation it triggers uses the thresholds set at that
     * moment.
     */
    public void init() {
        this.sessionInstallTime = userPref.getInstallationDate();
        this.sessionLastTime = userPref.getLastUsageDate();
        this.sessionCurrentTime = userPref.getCurrentDate();
        startDateValidationProcess();
    }

    /**
     * The first call shows the prompt whatever ratingShowOnlyOnce is. Later calls show it only if
     * ratingShowOnlyOnce is false and the negative-button block is not set. For example, with
     * ratingShowOnlyOnce true, a second call does nothing.
     */
    public void showUI(RelativeLayout relativeLayout) {
        if (isShowUI) {
            if (userPref == null) {
                return;
            }
            if (userPref.isRatingSubmitted()) {
                return;
            }
            if (isShowFirstTime) {
                if (!isRatingNegativeButtonPressedAndNotShow) {
                    if (!ratingShowOnlyOnce) {
                        if (relativeLayout != null) {
                            addScreenOnView(relativeLayout);
                        } else {
                            if (ratingApi) {
                                requestReviewFlow();
                            }
                        }
                    }

                }

            } else {
                // The flag is set before anything is shown, so a first call with a null layout and
                // ratingApi false uses up the first showing without displaying anything.
                isShowFirstTime = true;
                if (relativeLayout != null) {
                    addScreenOnView(relativeLayout);
                } else {
                    if (ratingApi) {
                        requestReviewFlow();
                    }
                }
            }
        }
    }

    private void requestReviewFlow() {
        if (reviewApi != null) {
            reviewApi.requestReviewFlowAPI();
        }
    }

    private void startDateValidationProcess() {
        // The first-install flag is cleared only when the window is open, so later launches keep
        // using the install-date rule until it succeeds.
        if (userPref.isFirstInstallCheck()) {
            if (isFirstInstallCheckSession()) {
                userPref.setFirstInstallCheck(false);
                isShowUI = true;
            }
        } else {
            if (isUserActiveAndValidSession()) {
                isShowUI = true;
            }
        }
    }

    /**
     * Example with defaults 48 and 72: a difference of 60 returns true, and 30 returns false with
     * no change. A difference of 72 or 80 returns false and resets both the last-usage and
     * installation dates, so counting restarts. A difference of exactly 48 returns false.
     */
    private boolean isFirstInstallCheckSession() {
        long installTimeDiff = DateUtil.differenceBetween(sessionCurrentTime, sessionInstallTime);

        if (installTimeDiff > sessionFirstInstallTime) {
            if (installTimeDiff < sessionRepeatTime) {
                return true;
            } else {
                updateLastUsageDate(true);
            }
        }
        return false;
    }

    /**
     * Example with defaults 24 and 72: a difference of 30 returns true. A difference of 100
     * returns false and updates only the last-usage date, leaving the installation date unchanged.
     */
    private boolean isUserActiveAndValidSession() {
        long lastTimeDiff = DateUtil.differenceBetween(sessionCurrentTime, sessionLastTime);
        if (lastTimeDiff > sessionDifferenceTimeInHours) {
            if (lastTimeDiff < sessionRepeatTime) {
                return true;
            } else {
                updateLastUsageDate(false);
            }
        }
        return false;
    }

    /**
     * Passing true also moves the installation date, restarting the first-install window.
     */
    private void updateLastUsageDate(boolean isReset) {
        userPref.updateLastUsageDate();
        if (isReset) {
            userPref.reInitializeInstallationDate();
        }
    }

    /**
     * Existing children are removed before inflating, so repeated calls on one layout do not stack
     * screens; the layout is tracked for later cleanup.
     */
    private void addScreenOnView(RelativeLayout relativeLayout) {
        parentLayouts.add(relativeLayout);
        LayoutInflater inflater = LayoutInflater.from(relativeLayout.getContext());
        relativeLayout.removeAllViews();
        inflater.inflate(R.layout.rating_screen, relativeLayout);
        setViewHolder(relativeLayout);

    }

    private View setViewHolder(View view) {
        TextView title = view.findViewById(R.id.tv_rate_title);
        TextView body = view.findViewById(R.id.tv_message);
        Button btn_negative = view.findViewById(R.id.btn_negative);
        Button btn_positive = view.findViewById(R.id.btn_positive);

        // Texts are overridden only when uiData was set, and an empty title keeps the layout's own
        // title text.
        if (uiData != null) {
            String titleString = uiData.getTitle();
            if (!titleString.equals("")) {
                if (title != null) {
                    title.setText(titleString);
                }
            }
            body.setText(uiData.getBody());
            btn_positive.setText(uiData.getPositiveButton());
            btn_negative.setText(uiData.getNegativeButton());
        }
        if (ratingShowOnlyOnce) {
            userPref.setRatingShowOnlyOnce(true);
        }
        // Showing the screen resets both stored dates, so the next timing window is measured from
        // this showing.
        updateLastUsageDate(true);

        btn_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cleanParentLayoutList();
                // The screen is always removed; later prompts are blocked only if remote config
                // enabled that behaviour.
                if (negativeButtonPressedAndNotShowRating) {
                    isRatingNegativeButtonPressedAndNotShow = true;
                }
            }
        });

        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store is opened first, then every copy of the screen is cleared, then the
                // submission is saved in UserPreference.
                rateUs(activity);
                cleanParentLayoutList();
                userPref.ratingSubmitted();
            }
        });
        return view;
    }

    /**
     * The list is emptied after clearing so the layouts are not held and are not cleared again by
     * a later tap.
     */
    private void cleanParentLayoutList() {
        for (RelativeLayout r : parentLayouts) {
            if (r != null && r.getChildCount() > 0) {
                r.removeAllViews();
            }
        }

        parentLayouts.clear();
    }

    private void rateUs(Activity activity) {
        // Builds the Play Store listing URL from this app's own package name and opens it with
        // ACTION_VIEW.
        final Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

}
