/*
 * Loads the leaderboard once, in onCreate, and shows each row as a numbered line. The request
 * carries the signed-in user's id from the SDK's login details, and Gson turns the reply into
 * Score rows through the TypeToken. On failure the list stays empty and the status line shows the
 * exception's message.
 */
package com.landelio.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.reflect.TypeToken;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.listeners.MCQNetworkListListener;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.util.MCQUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The best scores from the MCQ server; opened by MCQSdk.openLeaderBoard for a signed-in user.
 */
public class MCQLeaderBoardActivity extends AppCompatActivity {

    /**
     * One row of the server's leaderboard.
     */
    static class Score {
        /**
         * Filled by Gson by field name, so these names must match the keys of the server's JSON.
         */
        String name;
        int score;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcq_activity_list);
        setTitle(R.string.mcq_leaderboard);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvStatus = findViewById(R.id.tv_status);
        new MCQNetworkUtil(this).fetchList(MCQUtil.MCQ_HOST, MCQNetworkUtil.GET_LEADERBOARD,
                MCQNetworkUtil.params("user_id", MCQSdk.getInstance().getLoginDetails().getUserId()),
                new TypeToken<List<Score>>() {
                }.getType(), new MCQNetworkListListener<Score>() {
                    @Override
                    public void onSuccess(List<Score> list) {
                        List<String> items = new ArrayList<>();
                        for (Score score : list) {
                            // The rank is taken before the row is added, so the first row is 1 and
                            // the second is 2. The server's order is kept as it is.
                            items.add(getString(R.string.mcq_leaderboard_item, items.size() + 1, score.name, score.score));
                        }
                        ((ListView) findViewById(R.id.list_view)).setAdapter(new ArrayAdapter<>(MCQLeaderBoardActivity.this, android.R.layout.simple_list_item_1, items));
                        // Clears the status line once the list is showing.
                        tvStatus.setText("");
                    }

                    @Override
                    public void onFailure(Exception e) {
                        tvStatus.setText(getString(R.string.mcq_leaderboard_failed, e.getMessage()));
                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
