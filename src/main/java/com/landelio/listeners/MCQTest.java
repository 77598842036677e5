package com.landelio.listeners;

import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQResultDataBean;

import java.util.ArrayList;

public interface MCQTest {

    interface Download {
        void openMCQ(boolean isTrue);
    }

    interface DownloadWithQuery {
        void openMCQ(boolean isTrue, String query);
    }

    /**
     * The test screen's side of the database work.
     */
    interface Presenter {
        /**
         * The questions, and the answers to show or resume (null for a new attempt).
         */
        void onTestLoaded(ArrayList<MCQBaseMockTestBean> questions, MCQResultDataBean resultData);

        void onResultInserted(long resultId);

        void onTestDetailUpdated();
    }
}
