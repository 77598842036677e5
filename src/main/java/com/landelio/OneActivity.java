package com.landelio;

import android.os.Bundle;

import androidx.appcompat.app.e;

public class OneActivity extends e {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only shows the bug-report layout; it reads no extras.
        setContentView(R.layout.mcq_activity_bug_report);
    }
}
