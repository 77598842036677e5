/*
 * Shows a confirmation screen before a game level starts. It reads the category, game and level
 * extras from the launching intent and counts the quiz content stored locally for that category.
 * If none is stored, it asks ContentNetworkManager to fetch it, and onResult later recounts on
 * success or closes the screen on failure. The play buttons launch a game only once the count is
 * nonzero; startGame picks the game activity by activityId, forwards the same extras and finishes
 * this screen, while the sound button flips a stored preference together with its icon.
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

import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.Utility.AppUtils;
import dorvarix.org.englishtutorial.Utility.ContentManager;
import dorvarix.org.englishtutorial.Utility.PreferenceHelper;
import dorvarix.org.englishtutorial.api.ContentNetworkManager;

public class GameStartConfirmation extends BaseActivity2 implements View.OnClickListener, ContentNetworkManager.TextResultCallback
{
    boolean showDescription = false;
    /**
     * Stays 0 when the extras bundle is absent. It is the key for both the local count and the
     * network fetch.
     */
    int categoryId = 0;
    String gameName = "";
    /**
     * Zero means nothing is stored yet for the category, and onClick uses it to block starting a
     * game.
     */
    int quizCount = 0;
    /**
     * Never used here except to be passed on unchanged to the chosen game screen.
     */
    int serverGameIds = 0;
    private TextView infoText;
    private View noDataView;
    private ImageView soundButton;
    /**
     * Chooses the game screen in startGame; Bundle.getInt yields 0 when the key is missing, and 0
     * matches no case.
     */
    int activityId;
    private String levelNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_start_confirmation);
        AppUtil.showBannerAd(this, (RelativeLayout) findViewById(R.id.adViewtop));
        AppUtils.toastIfOffline(this);
        // Must run before setupToolbar, which needs gameName, and before the count below, which
        // needs categoryId.
        readIntentExtras();
        setupToolbar(gameName);
        // Must precede the count block because noDataView and infoText are used there.
        setupViews();


        quizCount = ContentManager.getCount(ContentManager.CONTENT_TABLE, ContentManager.CATEGORY_COLUMN, categoryId);
        // With stored content the no-data view is hidden at once; otherwise the fetch reports back
        // through onResult on this activity.
        if (quizCount != 0)
        {
            noDataView.setVisibility(View.GONE);
        } else
        {
            ContentNetworkManager.fetchContentByCategory(categoryId, this, this);
        }
        // Set immediately with the current count, so while a fetch is pending it reads 0 until
        // onResult replaces the text.
        infoText.setText("You have to play " + quizCount + " quiz to move to Next Levels");
    }

    private void setupViews()
    {
        noDataView = findViewById(R.id.ll_no_data);
        infoText = (TextView) findViewById(R.id.tv_game_infromation);
        findViewById(R.id.tv_game_continue).setOnClickListener(this);
        findViewById(R.id.tv_game_exit).setOnClickListener(this);
        findViewById(R.id.iv_level_play).setOnClickListener(this);
        findViewById(R.id.iv_level_cat).setOnClickListener(this);
        soundButton = (ImageView) findViewById(R.id.iv_level_sound);
        soundButton.setOnClickListener(this);
        // The starting icon mirrors the stored preference so the first tap in onClick flips both
        // consistently.
        if (PreferenceHelper.isSoundPlay(this))
        {
            soundButton.setImageResource(R.drawable.sound);
        } else
        {
            soundButton.setImageResource(R.drawable.mute);
        }
    }

    private void readIntentExtras()
    {
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            showDescription = getIntent().getBooleanExtra("decribition_content", false);
            categoryId = getIntent().getIntExtra("cat_id", 0);
            // Bundle.getString returns null for an absent key, so gameName and levelNumber then
            // become null rather than keeping their empty defaults.
            gameName = extras.getString("game_name");
            activityId = extras.getInt("activity_id");
            serverGameIds = extras.getInt("server_game_ids");
            levelNumber = extras.getString("level_number");
        }
    }

    private void setupToolbar(String title)
    {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {
            case R.id.iv_level_play:
            case R.id.tv_game_continue:
                // Both the play icon and the continue text share this branch; a zero count means
                // content is not stored yet, so a toast replaces the launch.
                if (quizCount != 0)
                {
                    startGame(activityId);
                } else
                {
                    Toast.makeText(this, "Please wait for download content", Toast.LENGTH_SHORT).show();
                }
                break;
            // Exit and the category icon both just go back.
            case R.id.tv_game_exit:
                onBackPressed();
                break;
            case R.id.iv_level_cat:
                onBackPressed();
                break;
            case R.id.iv_level_sound:
                // Reads the current preference and writes its opposite along with the matching
                // icon, keeping the two in step.
                if (PreferenceHelper.isSoundPlay(this))
                {
                    soundButton.setImageResource(R.drawable.mute);
                    PreferenceHelper.setSoundPlay(this, false);
                } else
                {
                    soundButton.setImageResource(R.drawable.sound);
                    PreferenceHelper.setSoundPlay(this, true);
                }
                break;
        }
    }

    @Override
    public void onResult(boolean success, String message)
    {
        // Recounts from the local table so quizCount and the text reflect whatever the fetch
        // stored, which also unblocks the play buttons.
        if (success)
        {
            quizCount = ContentManager.getCount(ContentManager.CONTENT_TABLE, ContentManager.CATEGORY_COLUMN, categoryId);
            noDataView.setVisibility(View.GONE);
            infoText.setText("You have to play " + quizCount + " quiz to move to Next Level.");
        } else
        {
            // On failure the screen closes, since there is nothing to play.
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The Up arrow enabled in setupToolbar behaves like back.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // The activity id selects which game screen is opened.
    private void startGame(int activityId)
    {
        Intent intent;
        // Ids 1 and 2 both open SentenceGameActivity, differing only in decribition_content (false
        // for 1, true for 2); 3 opens SoundGameActivity, 4 MonkeyGameActivity, 5 BubbleActivity
        // and 6 NightGameActivity.
        switch (activityId)
        {
            case 1:
                intent = new Intent(this, SentenceGameActivity.class);
                intent.putExtra("decribition_content", false);
                intent.putExtra("cat_id", categoryId);
                intent.putExtra("activity_id", activityId);
                intent.putExtra("game_name", gameName);
                intent.putExtra("level_number", levelNumber);
                intent.putExtra("server_game_ids", serverGameIds);
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(this, SentenceGameActivity.class);
                intent.putExtra("decribition_content", true);
                intent.putExtra("cat_id", categoryId);
                intent.putExtra("activity_id", activityId);
                intent.putExtra("game_name", gameName);
                intent.putExtra("level_number", levelNumber);
                intent.putExtra("server_game_ids", serverGameIds);
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(this, SoundGameActivity.class);
                intent.putExtra("cat_id", categoryId);
                intent.putExtra("activity_id", activityId);
                intent.putExtra("game_name", gameName);
                intent.putExtra("level_number", levelNumber);
                intent.putExtra("server_game_ids", serverGameIds);
                startActivity(intent);
                break;
            case 6:
                intent = new Intent(this, NightGameActivity.class);
                intent.putExtra("cat_id", categoryId);
                intent.putExtra("activity_id", activityId);
                intent.putExtra("game_name", gameName);
                intent.putExtra("level_number", levelNumber);
                intent.putExtra("server_game_ids", serverGameIds);
                startActivity(intent);
                break;
            case 4:
                intent = new Intent(this, MonkeyGameActivity.class);
                intent.putExtra("cat_id", categoryId);
                intent.putExtra("activity_id", activityId);
                intent.putExtra("game_name", gameName);
                intent.putExtra("level_number", levelNumber);
                intent.putExtra("server_game_ids", serverGameIds);
                startActivity(intent);
                break;
            case 5:
                intent = new Intent(this, BubbleActivity.class);
                intent.putExtra("cat_id", categoryId);
                intent.putExtra("activity_id", activityId);
                intent.putExtra("game_name", gameName);
                intent.putExtra("level_number", levelNumber);
                intent.putExtra("server_game_ids", serverGameIds);
                startActivity(intent);
                break;
        }
        // Runs for every id, so an id outside 1 to 6 closes this screen without opening any game.
        finish();
    }
}
