/*
 * A one-method callback that carries a single database result of type T.
 */
package com.landelio.listeners.database;

public interface MCQDbCallback<T> {
    void onCallback(T result);
}
