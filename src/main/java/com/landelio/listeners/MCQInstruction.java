package com.landelio.listeners;

public interface MCQInstruction {

    /**
     * Told when a test's questions are downloaded and stored, or why they are not.
     */
    interface Presenter {
        void onTestDownloaded(boolean isTestDownloaded);

        void onTestDownloadError(Exception error);
    }
}
