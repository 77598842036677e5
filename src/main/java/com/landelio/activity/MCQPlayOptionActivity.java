/*
 * A menu for the category passed in "cat_property". Its three buttons hand the same property on to
 * the SDK, which opens the category's tests, its results or the bookmarks; the activity keeps no
 * state of its own.
 */
package com.landelio.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.bean.MCQCategoryProperty;

/**
 * What to do in a category (extra "cat_property"): its tests, its results or the bookmarks.
 */
public class MCQPlayOptionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcq_activity_play_option);
        // Required: every button reads this property, and onCreate fails at once without it.
        MCQCategoryProperty property = (MCQCategoryProperty) getIntent().getSerializableExtra("cat_property");
        if (property.getTitle() != null) {
            setTitle(property.getTitle());
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.btn_start).setOnClickListener(v -> MCQSdk.getInstance().openMockCategory(this, property));
        // Same call as the results button on the category screen.
        findViewById(R.id.btn_results).setOnClickListener(v -> MCQSdk.getInstance().openResultActivity(this, property, 0, property.getCatId(), true));
        findViewById(R.id.btn_bookmarks).setOnClickListener(v -> MCQSdk.getInstance().openBookmarkActivity(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
