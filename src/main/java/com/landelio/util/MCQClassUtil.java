/*
 * Returns the Activity class for each SDK screen, chooses a design type from a category's own
 * value or the SDK theme, and starts the leaderboard screen directly. The bug report resolves to
 * OneActivity, and getScreenDesign ignores its argument.
 */
package com.landelio.util;

import android.app.Activity;
import android.content.Intent;

import com.landelio.MCQDesign;
import com.landelio.MCQSdk;
import com.landelio.OneActivity;
import com.landelio.activity.MCQBookmarkActivity;
import com.landelio.activity.MCQCategoryActivity;
import com.landelio.activity.MCQLeaderBoardActivity;
import com.landelio.activity.MCQPlayOptionActivity;
import com.landelio.activity.MCQResultActivity;
import com.landelio.activity.MCQTestActivity;

/**
 * The SDK's screens.
 */
public class MCQClassUtil {

    public static Class<?> getBugReportActivity() {
        return OneActivity.class;
    }

    public static Class<?> getResultActivity() {
        return MCQResultActivity.class;
    }

    /**
     * A category's own type, else the design of the SDK's theme.
     */
    public static int getMCQDesignType(int propertyType) {
        // Any positive category value wins, so 3 gives 3. Zero or a negative value falls back to
        // the theme's design, or to MOCK_DEFAULT when no theme is set.
        if (propertyType > 0) {
            return propertyType;
        }
        return MCQSdk.getInstance().getMcqTheme() != null ? MCQSdk.getInstance().getMcqTheme().getDesign() : MCQDesign.MOCK_DEFAULT;
    }

    /**
     * Every design (MOCK_SIMPLE, MOCK_ENGLISH_VOCUB, MOCK_HEADER) lists the tests on the one
     * category screen.
     */
    public static Class<?> getScreenDesign(int design) {
        return MCQCategoryActivity.class;
    }

    public static Class<?> getMCQPlayOptionActivity() {
        return MCQPlayOptionActivity.class;
    }

    public static Class<?> getTestActivity() {
        return MCQTestActivity.class;
    }

    public static Class<?> getBookmarkActivity() {
        return MCQBookmarkActivity.class;
    }

    public static void openMockLeaderBoard(Activity activity) {
        // Started from the passed Activity, so the new screen joins that activity's task without
        // needing a new-task flag.
        activity.startActivity(new Intent(activity, MCQLeaderBoardActivity.class));
    }
}
