/*
 * Shows the mcq_activity_bug_report layout when created and adds no behaviour beyond the
 * superclass.
 */
package com.landelio;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class OneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcq_activity_bug_report);
    }
}
