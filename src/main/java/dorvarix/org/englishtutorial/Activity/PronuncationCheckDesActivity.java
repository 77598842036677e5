/*
 * Shows a category's idioms in a list. The category id and title come from the intent, and a
 * background task loads the idioms inside a transaction. When the task completes, a header item is
 * put at the top and the list is built. readIntentExtras must run before the task, since it sets
 * the repository the task uses.
 */
package dorvarix.org.englishtutorial.Activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.task.AsyncThread;

import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.adapter.PronunciationAdapter;
import dorvarix.org.englishtutorial.Utility.ContentManager;
import dorvarix.org.englishtutorial.model.IdiomsDb;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class PronuncationCheckDesActivity extends BaseActivity2 implements PronunciationAdapter.PronunciationClickListener {

    int categoryId;
    String title;
    PronunciationAdapter adapter;
    private ArrayList<IdiomsDb> idioms = new ArrayList<>();
    private ContentManager contentRepository;
    int drawableId;
    int stringId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pronuncation_check_des);


        readIntentExtras();

        setupToolbar(title);

        // The list is built only when this task finishes, so the recycler has no adapter until
        // then.
        new LoadIdiomsTask().execute();
    }

    private void setupRecycler() {
        RecyclerView recycler = (RecyclerView) findViewById(R.id.itemsRecyclerView);
        recycler.setNestedScrollingEnabled(false);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PronunciationAdapter(this, idioms, this);
        recycler.setAdapter(adapter);
    }

    private void setupToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    private void readIntentExtras() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing cat_id reads as 0 and a missing title as null.
            categoryId = bundle.getInt("cat_id");
            title = bundle.getString("title");

        }

        // Set whether or not extras exist, because LoadIdiomsTask calls it.
        contentRepository= AppApplication.getInstance().getAppHelper();
    }

    @Override
    public void onPronunciationClick(int index, boolean authentic) {
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts as back.
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    class LoadIdiomsTask extends AsyncThread {

        @Override
        protected Object doInBackground(Object[] params) {
            contentRepository.runInTransaction(new Callable() {
                @Override
                public Object call() throws Exception {
                    return runLoad();
                }

                public Void runLoad() {
                    contentRepository.loadCategoryIdioms(idioms, categoryId);
                    return null;
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Object aVoid) {
            super.onPostExecute(aVoid);
            // Looks up resources named "a" plus the category id, such as "a7" for category 7;
            // getIdentifier returns 0 when no such resource exists.
            drawableId = getResources().getIdentifier("a" + categoryId, "drawable", getPackageName());
            stringId = getResources().getIdentifier("a" + categoryId, "string", getPackageName());
            // Header item: id holds the category image, category_id holds its text resource
            IdiomsDb header = new IdiomsDb();
            header.setId(drawableId);
            header.setCategory_id(stringId);
            // Inserted at index 0 after the load, so it sits above the idioms when the adapter is
            // created.
            idioms.add(0, header);
            setupRecycler();
        }
    }
}
