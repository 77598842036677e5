/*
 * Shows the content rows of one category as swipeable pages and keeps a favourite heart in the
 * toolbar in step with the page on screen. onCreate and onNewIntent both go through showWord,
 * which fills the shared items list through the ContentManager, sets a fresh pager adapter and
 * jumps to the requested id. Subclasses reuse the same rows with another page layout by overriding
 * createAdapter. The favourite state lives only in the content table: each toggle writes it there,
 * and the icon is re-read from it on every page change.
 */
package dorvarix.org.englishtutorial.dailyUpdateActivity;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import dorvarix.org.englishtutorial.Activity.BaseActivity2;
import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.Utility.ContentManager;
import dorvarix.org.englishtutorial.adapter.WordPagerAdapter;
import dorvarix.org.englishtutorial.model.CommonModel;

import java.util.ArrayList;

/**
 * The words of one daily-feed category (extra "cat_id", filter "word") in a pager, opened at the
 * word of extra "id". The heart in the toolbar marks the word shown as a favourite.
 */
public class TodayWordDescription extends BaseActivity2 implements ViewPager.OnPageChangeListener {

    /**
     * Read by the adapter and, through the pager's current position, by currentId; protected so
     * subclass adapters work over the same list.
     */
    protected final ArrayList<CommonModel> items = new ArrayList<>();
    private ContentManager repository;
    private ViewPager viewPager;
    private MenuItem favMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_pager);
        AppUtil.showBannerAd(this, (RelativeLayout) findViewById(R.id.adViewtop));
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        repository = AppApplication.getInstance().getAppHelper();
        viewPager = findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(this);
        showWord(getIntent());
    }

    /**
     * Opened again from the list (FLAG_ACTIVITY_REORDER_TO_FRONT): shows the newly chosen word.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showWord(intent);
    }

    /**
     * Called on every showWord, so each new intent gets a new adapter; a subclass returns its own
     * adapter here to change how pages look.
     */
    protected PagerAdapter createAdapter() {
        return new WordPagerAdapter(this, items, null);
    }

    private void showWord(Intent intent) {
        String filter = intent.getStringExtra("word");
        // The category goes to fillItems as a one-element string array: cat_id 8 gives {"8"}, and
        // a missing cat_id gives {"0"}.
        String[] catIds = {"" + intent.getIntExtra("cat_id", 0)};
        repository.runTask(() -> {
            // A missing word filter is sent as "all".
            repository.fillItems(true, items, catIds, false, filter == null ? "all" : filter, 0);
            return null;
        });
        viewPager.setAdapter(createAdapter());
        // Selects the page whose row id equals extra "id", without animation; the loop has no
        // break, so with duplicate ids the last match wins, and with no match the pager stays
        // where setAdapter left it.
        int id = intent.getIntExtra("id", 0);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id) {
                viewPager.setCurrentItem(i, false);
            }
        }
        // Refreshes the heart for the page now shown; before the menu exists this does nothing,
        // and onCreateOptionsMenu repeats it.
        updateFavouriteIcon();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_desc, menu);
        // Kept so later page changes can swap the icon; the menu may be created after showWord has
        // already run, hence the refresh on the next line.
        favMenuItem = menu.findItem(R.id.action_fav);
        updateFavouriteIcon();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // The empty check matters because currentId indexes items at the pager position.
        if (item.getItemId() == R.id.action_fav && !items.isEmpty()) {
            // 1-is_favorite flips the flag inside the database, 0 to 1 and 1 to 0, so no read is
            // needed first; the heart is then re-read from the table rather than guessed.
            repository.getWritableDatabase().execSQL("UPDATE " + ContentManager.CONTENT_TABLE
                    + " SET is_favorite=1-is_favorite WHERE id=?", new Object[]{currentId()});
            updateFavouriteIcon();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The id of the row at the current page, as a string because the SQL parameters below are
     * passed that way.
     */
    private String currentId() {
        return "" + items.get(viewPager.getCurrentItem()).getId();
    }

    private void updateFavouriteIcon() {
        // Both guards are needed: the menu item is null until onCreateOptionsMenu runs, and
        // currentId would fail on an empty list.
        if (favMenuItem != null && !items.isEmpty()) {
            // A count, so that the pager's ad page, which has no row, reads as no favourite.
            boolean favourite = DatabaseUtils.longForQuery(repository.getReadableDatabase(), "SELECT COUNT(*) FROM "
                    + ContentManager.CONTENT_TABLE + " WHERE id=? AND is_favorite=1", new String[]{currentId()}) == 1;
            favMenuItem.setIcon(favourite ? R.drawable.like_fill : R.drawable.like_non_fill);
        }
    }

    @Override
    public void onPageSelected(int position) {
        updateFavouriteIcon();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
