package com.landelio.listeners;

import java.util.List;

/**
 * A list downloaded from an MCQ host, or why it is not there; on the main thread.
 */
public interface MCQNetworkListListener<T> {
    void onSuccess(List<T> list);

    void onFailure(Exception e);
}
