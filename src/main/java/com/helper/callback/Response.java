package com.helper.callback;

/**
 * Callback types for one request's outcome.
 */
public class Response {

    public interface Callback<T> {
        void onSuccess(T response);

        void onFailure(Exception e);
    }
}
