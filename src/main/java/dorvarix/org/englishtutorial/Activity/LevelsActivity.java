/*
 * Shows the levels of one game as a three-column grid and opens a start-confirmation screen for
 * the level the user picks. Levels are reloaded from the database on every onResume. onCreate also
 * starts a sub-category fetch for the game, and its onResult callback triggers one more reload.
 * Both loads go through LoadLevelsTask, which fills a private buffer in the background and copies
 * it into the adapter's list on the main thread. The play button and level taps only open levels
 * whose open flag is 1.
 */
package dorvarix.org.englishtutorial.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.task.AsyncThread;

import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.Utility.ContentManager;
import dorvarix.org.englishtutorial.Utility.PreferenceHelper;
import dorvarix.org.englishtutorial.adapter.GameLevelAdapter;
import dorvarix.org.englishtutorial.api.ContentNetworkManager;
import dorvarix.org.englishtutorial.model.GameLevel;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class LevelsActivity extends BaseActivity2 implements View.OnClickListener, GameLevelAdapter.LevelClickListener, ContentNetworkManager.TextResultCallback {

    private RecyclerView levelsRecyclerView;
    private GameLevelAdapter adapter;
    private ArrayList<GameLevel> levels;
    /**
     * Both ids come from the launching intent and stay 0 when it carries no extras. Both are
     * forwarded to GameStartConfirmation. serverGameIds also picks which sub-categories are
     * fetched and which levels are loaded.
     */
    private int activityId = 0, serverGameIds = 0;
    private String gameName = "";
    /**
     * Stays true until the sub-category fetch reports back, so an empty first load does not show
     * the no-data view.
     */
    private boolean isFirstLoad = true;
    private ImageView soundIcon;
    private View noDataView;

    public LevelsActivity() {
        // Created here so the list already exists when setupViews hands it to the adapter.
        levels = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);

        AppUtil.showBannerAd(this, (RelativeLayout) findViewById(R.id.adViewtop));
        readIntentExtras();
        setupToolbar(gameName);
        setupViews();
        AppApplication.getInstance().getAppHelper().callDBFunction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                // The highest stored sub-category id for this game is sent with the game id. This
                // activity is the callback, so onResult decides whether to reload.
                int maxSubCategoryId = AppApplication.getInstance().getAppHelper().getMaxId(true, serverGameIds, ContentManager.SUB_CAT_TABLE, ContentManager.SUB_CAT_ID_COLUMN);
                ContentNetworkManager.fetchSubCategories(serverGameIds, maxSubCategoryId, LevelsActivity.this, LevelsActivity.this);
                return null;
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloading on every resume picks up level changes stored while another screen was in
        // front.
        super.onResume();
        // Load levels
        new LoadLevelsTask().execute();
    }

    // Setup views
    private void setupViews() {

        // GridLayout manager, adapter & recycler view
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // The adapter holds this same list instance, which LoadLevelsTask refills in place on the
        // main thread. Assigning a new list to levels would leave the grid showing the old one.
        adapter = new GameLevelAdapter(this, levels, this);
        levelsRecyclerView = (RecyclerView) findViewById(R.id.itemsRecyclerView);
        levelsRecyclerView.setLayoutManager(layoutManager);
        levelsRecyclerView.setAdapter(adapter);

        noDataView = findViewById(R.id.ll_no_data);
        soundIcon = (ImageView) findViewById(R.id.iv_level_sound);
        // The icon starts from the stored preference; the click handler keeps the two in step.
        if (PreferenceHelper.isSoundPlay(this)) {
            soundIcon.setImageResource(R.drawable.sound);
        } else {
            soundIcon.setImageResource(R.drawable.mute);
        }
        findViewById(R.id.iv_level_cat).setOnClickListener(this);
        findViewById(R.id.iv_level_play).setOnClickListener(this);
        findViewById(R.id.iv_level_sound).setOnClickListener(this);
    }

    // Read data from intent
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        // Keys missing from the extras give 0 for the ids and null for the name.
        if (extras != null) {
            activityId = extras.getInt("activity_id");
            serverGameIds = extras.getInt("server_game_ids");
            gameName = extras.getString("game_name");
        }
    }

    // Show toolbar
    private void setupToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_level_cat:
                finish();
                break;

            case R.id.iv_level_play:
                // Play opens the last open level.
                int last = -1;
                // The scan keeps the highest open index. With open flags [1, 1, 0], last ends at
                // 1; with no open level it stays -1 and the button does nothing.
                for (int i = 0; i < levels.size(); i++) if (levels.get(i).getIs_open() == 1) last = i;
                if (last >= 0) {
                    openGameStart(levels.get(last).getId(), levels.get(last).getTitle(), serverGameIds);
                }
                break;
            case R.id.iv_level_sound:
                // Flips the stored sound preference and swaps the icon to match the new state.
                if (PreferenceHelper.isSoundPlay(this)) {
                    soundIcon.setImageResource(R.drawable.mute);
                    PreferenceHelper.setSoundPlay(this, false);
                } else {
                    soundIcon.setImageResource(R.drawable.sound);
                    PreferenceHelper.setSoundPlay(this, true);
                }
                break;
        }
    }

    @Override
    public void onLevelClick(int position) {
        // position indexes the same list the adapter draws, so it matches the tapped cell.
        if (levels.get(position).getIs_open() == 1) {
            openGameStart(levels.get(position).getId(), levels.get(position).getTitle(), serverGameIds);
        } else {
            Toast.makeText(this, "Play All Games for previous Levels for unlock this game", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * levelNumber receives the level's title, not a numeric index.
     */
    private void openGameStart(int catId, String levelNumber, int serverGameIds) {
        Intent intent = new Intent(this, GameStartConfirmation.class);
        intent.putExtra("decribition_content", false);
        intent.putExtra("cat_id", catId);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("game_name", gameName);
        intent.putExtra("level_number", levelNumber);
        intent.putExtra("server_game_ids", serverGameIds);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves exactly like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResult(boolean success, String value) {
        // The flag is cleared even when the fetch fails, but only a successful fetch reloads.
        // After a failure, the no-data view can appear on the next load that finds nothing.
        isFirstLoad = false;
        if (success) {
            new LoadLevelsTask().execute();
        }
    }

    @SuppressWarnings("unchecked")
    class LoadLevelsTask extends AsyncThread<Void, Void, Void> {
        /**
         * Each task gets its own buffer, so the onResume load and the onResult load never write
         * into the same list.
         */
        private final ArrayList<GameLevel> loaded = new ArrayList<>();

        protected Void loadLevelsInBackground(Void... params) {

            // This game id is supplied by the previous activity
            final int gameId = serverGameIds;
            AppApplication.getInstance().getAppHelper().callDBFunction(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    AppApplication.getInstance().getAppHelper().fetchGameLevels(loaded, gameId, gameName);
                    return null;
                }
            });

            return null;
        }

        protected void updateViewsAfterLoad(Void result) {
            // This calls AsyncThread's onPostExecute, not this class's override, which would call
            // back into this method forever.
            super.onPostExecute(result);
            // The adapter's list is refilled only here, on the main thread, after the background
            // query has finished.
            levels.clear();
            levels.addAll(loaded);
            if (noDataView != null) {
                if (levels.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else if (!isFirstLoad) {
                    noDataView.setVisibility(View.VISIBLE);
                    TextView tvNodata = (TextView) findViewById(R.id.tv_no_data);
                    tvNodata.setVisibility(View.VISIBLE);
                    // The message depends on connectivity at the moment the empty result arrives.
                    tvNodata.setText(AppUtil.isNetworkConnected(LevelsActivity.this) ? "No Data" : "No Internet");
                    findViewById(R.id.player_progressbar).setVisibility(View.GONE);
                }
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            return loadLevelsInBackground(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            updateViewsAfterLoad(result);
        }
    }
}
