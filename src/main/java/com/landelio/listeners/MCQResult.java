package com.landelio.listeners;

import com.landelio.bean.MCQResultBean;

public interface MCQResult {

    interface Presenter {
        /**
         * The finished attempt is stored.
         */
        void onResultUpdated();

        /**
         * The test's unfinished attempt, or null when there is none to resume.
         */
        void onResumeStatus(MCQResultBean unfinished);
    }
}
