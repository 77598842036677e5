/*
 * Lists bookmarked questions in a plain ListView. The database query runs on the AsyncThread
 * worker, and the rows are built on the main thread in onPostExecute. Each row is a format string
 * filled with the question and its answer text, and a status line shows when the list is empty.
 */
package com.landelio.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.helper.task.AsyncThread;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.bean.MCQBaseMockTestBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions bookmarked while taking tests, latest first, each with its right answer.
 */
public class MCQBookmarkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcq_activity_list);
        setTitle(R.string.mcq_bookmarks);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        new AsyncThread<Void, Void, ArrayList<MCQBaseMockTestBean>>() {
            @Override
            protected ArrayList<MCQBaseMockTestBean> doInBackground(Void... voids) {
                // Runs on the worker thread, so the database read never blocks the UI; the
                // activity serves as the context for the SDK's database object.
                return MCQSdk.getInstance().getDBObject(MCQBookmarkActivity.this).getBookmarks();
            }

            @Override
            protected void onPostExecute(ArrayList<MCQBaseMockTestBean> bookmarks) {
                List<String> items = new ArrayList<>();
                // getBookmarks must return a list rather than null; an empty list leads to the
                // no-bookmarks status below.
                for (MCQBaseMockTestBean question : bookmarks) {
                    // A non-negative index picks the option text, so index 2 shows
                    // getOptions()[2]; a negative index falls back to getOptionAns.
                    int answer = question.getAnswerIndex();
                    items.add(getString(R.string.mcq_bookmark_item, question.getOptionQuestion(),
                            answer >= 0 ? question.getOptions()[answer] : question.getOptionAns()));
                }
                ((ListView) findViewById(R.id.list_view)).setAdapter(new ArrayAdapter<>(MCQBookmarkActivity.this, android.R.layout.simple_list_item_1, items));
                ((TextView) findViewById(R.id.tv_status)).setText(items.isEmpty() ? getString(R.string.mcq_no_bookmarks) : "");
            }
        }.execute();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just finishes, returning to whichever screen opened this one.
        finish();
        return true;
    }
}
