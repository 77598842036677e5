/*
 * Reads the game's ids and name from the intent and shows, as the number played, the count of
 * content rows stored under the level's category. Either button finishes this screen. Next Level
 * first starts LevelsActivity with the same game extras and the clear-top flag, so the levels
 * screen already in the back stack is reopened and the screens above it are closed.
 */
package dorvarix.org.englishtutorial.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.Utility.ContentManager;

/**
 * Shown when a game ends. Next Level goes back to the game's levels, where the level after the one
 * just finished is now open; Exit just closes this screen.
 */
public class GameResultActivity extends BaseActivity2 implements View.OnClickListener {

    private int activityId, serverGameIds;
    private String gameName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_result);
        AppUtil.showBannerAd(this, (RelativeLayout) findViewById(R.id.adViewtop));
        activityId = getIntent().getIntExtra("activity_id", 0);
        serverGameIds = getIntent().getIntExtra("server_game_ids", 0);
        gameName = getIntent().getStringExtra("game_name");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(gameName);
        // getCount is static and queries the shared ContentManager instance, so that instance must
        // already exist; a missing cat_id counts category 0.
        int played = ContentManager.getCount(ContentManager.CONTENT_TABLE, ContentManager.CATEGORY_COLUMN, getIntent().getIntExtra("cat_id", 0));
        ((TextView) findViewById(R.id.tv_result_message)).setText("Level complete! You have played " + played + " quiz of this level.");
        findViewById(R.id.tv_result_next).setOnClickListener(this);
        findViewById(R.id.tv_result_exit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_result_next) {
            Intent intent = new Intent(this, LevelsActivity.class);
            intent.putExtra("activity_id", activityId);
            intent.putExtra("game_name", gameName);
            intent.putExtra("server_game_ids", serverGameIds);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // finish runs for both buttons, so Exit simply returns to the previous screen.
        finish();
    }
}
