package com.landelio.listeners;

/**
 * A result handed back by the database or network helpers, on the main thread.
 */
public interface MCQCallback<T> {

    void onCallback(T object);

    interface OnDownload {
        /**
         * query: the WHERE fragment over mcq_list that selects the questions to open.
         */
        void openMCQ(boolean isTrue, String query);

        void onError(Exception e);
    }

    interface OnMcqDownload {
        /**
         * On success msg is the WHERE fragment that selects the stored questions, else the reason.
         */
        void onResult(boolean isTrue, String msg, int catId);
    }
}
