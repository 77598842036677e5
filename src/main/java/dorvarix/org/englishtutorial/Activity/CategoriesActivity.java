/*
 * Lists the category names for one level and opens CategoryListActivity for the one tapped.
 * initContent binds the views, reads the tutorial type from the intent bundle, and shows level
 * one's string array. The LevelSelector reports a chosen level through onLevelSelected, which
 * swaps the list to that level's array and stores levelNumber for working out the category id. A
 * tap sends the row's text and that computed id to the next screen.
 */
package dorvarix.org.englishtutorial.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.CustomUI.LevelSelector;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.Utility.BundleKeys;
import dorvarix.org.englishtutorial.Utility.BundleKeys.TutorialType;
import dorvarix.org.englishtutorial.Utility.PhonemeData;

public class CategoriesActivity extends BaseActivity implements AdapterView.OnItemClickListener, LevelSelector.LevelListener {

    LinearLayout backButtonLayout;
    ListView listView;
    String[] levelItems;
    ArrayAdapter<String> levelAdapter;
    /**
     * Stays PHRASES when there is no bundle. A bundle that lacks the key sets it to null, since
     * getSerializable returns null for a missing key.
     */
    TutorialType categoryType = TutorialType.PHRASES;
    /**
     * Starts at 1 to match the level-one array that setupLevelList shows first.
     */
    private int levelNumber = 1;

    @Override
    public void initContent() {
        inflateLayout(R.layout.activity_lessons);
        bindViews();
        readCategoryExtras();
        setupListeners();
        setupLevelList();

        AppUtil.showBannerAd(this,(RelativeLayout)findViewById(R.id.adViewtop));
    }

    private void bindViews()
    {
        listView = findViewById(R.id.lv_main_list);
        backButtonLayout = findViewById(R.id.ll_header_back);
        backButtonLayout.setVisibility(View.VISIBLE);

        // The selector is created with this activity as both context and listener; no reference to
        // it is kept here.
        new LevelSelector(this,this);
    }
    private void readCategoryExtras()
    {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra(BundleKeys.bundleKey);
            if (bundle != null) {
                // The cast requires the stored value to be a TutorialType.
                categoryType = (TutorialType) bundle.getSerializable(BundleKeys.fromKey);
            }
        }
    }

    private void setupListeners()
    {
        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listView.setOnItemClickListener(this);
    }

    private void setupLevelList()
    {
        // Level one is the starting list, matching levelNumber's initial value.
        levelItems = getResources().getStringArray(R.array.level_one);
        levelAdapter = new ArrayAdapter<>(this, R.layout.simple_list_item, levelItems);
        listView.setAdapter(levelAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openCategory(position);
    }


    @Override
    public void onLevelSelected(int levelNumber) {
        this.levelNumber = levelNumber;
        // Only levels 1 to 3 have arrays; any other value leaves levelItems as it was.
        switch (levelNumber)
        {
            case 1:
                levelItems = getResources().getStringArray(R.array.level_one);
                break;
            case 2:
                levelItems = getResources().getStringArray(R.array.level_two);
                break;
            case 3:
                levelItems = getResources().getStringArray(R.array.level_three);
                break;
        }
        // A new adapter is set each time, so the list shows the new level's names from the top.
        levelAdapter = new ArrayAdapter<>(this, R.layout.simple_list_item, levelItems);
        listView.setAdapter(levelAdapter);
    }

    private void openCategory(int position)
    {

            Intent i = new Intent(this, CategoryListActivity.class);
        // The query and the first menu icon id are the same for every row; only data and cat_id
        // change with the tap.
        i.putExtra("query","conversations");
        i.putExtra("_Click_Article", PhonemeData.menuIconIds[0]);
        // Uses the array currently shown, so position always refers to the row that was tapped.
        i.putExtra("data", levelItems[position]);
        i.putExtra("parent_id",1);
        // For example, level 1, position 0 gives 1; level 2, position 0 gives 35; level 3,
        // position 33 gives 102.
        i.putExtra("cat_id",(position+1)+(levelNumber-1)*34);//categories are numbered 34 per level
        startActivity(i);

    }
}
