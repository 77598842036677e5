package com.midanix;

/**
 * Told when a list adapter binds its last row.
 */
public interface OnCustomLoadMore {
    void onLoadMore();
}
