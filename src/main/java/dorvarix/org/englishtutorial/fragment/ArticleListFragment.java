/*
 * Lists ArticleItem rows in a RecyclerView through ResultAdapter and reloads them in a background
 * task on every resume. onCreateView reads the arguments, builds the list and adapter, and takes
 * the shared ContentManager from the application; LoadArticlesTask later queries it with the query
 * argument. The articles list is handed to the adapter and is changed only in onPostExecute. A row
 * click opens ResultActivity with that row's stored scores, or MCQActivity filtered to the row's
 * mock test.
 */
package dorvarix.org.englishtutorial.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.helper.task.AsyncThread;

import dorvarix.org.englishtutorial.Activity.MCQActivity;
import dorvarix.org.englishtutorial.Activity.ResultActivity;
import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.ContentManager;
import dorvarix.org.englishtutorial.adapter.ResultAdapter;
import dorvarix.org.englishtutorial.model2.ArticleItem;

import java.util.ArrayList;

public class ArticleListFragment extends Fragment implements ResultAdapter.ResultClickListener {

    /**
     * Set in onCreateView, which comes before onResume starts the load task that uses it.
     */
    private ContentManager repository;

    private int dataId;
    private View noDataView;

    private View rootView;
    private RecyclerView recyclerView;
    ResultAdapter adapter;

    /**
     * This same list object is given to the adapter, so its contents are replaced in place rather
     * than assigning a new list.
     */
    private ArrayList<ArticleItem> articles = new ArrayList<>();

    private String query;
    private int catId;

    private Activity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.layout_article_list, container, false);
        activity = getActivity();
        // Arguments are read before the views are set up, and the repository is fetched last but
        // still before onResume runs the task.
        readArguments();
        setupViews(rootView);
        loadRepository();
        return rootView;
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            catId = args.getInt("cat_id");
            // Missing keys leave catId and dataId at 0 and query at null, and the null query goes
            // straight to loadArticles.
            dataId = args.getInt("data", 0);
            query = args.getString("query");
        }
    }



    private void loadRepository() {
        repository = AppApplication.getInstance().getAppHelper();
    }

    private void setupViews(View parentView) {
        recyclerView = parentView.findViewById(R.id.itemsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        final SwipeRefreshLayout swipeRefreshLayout = parentView.findViewById(R.id.swipeRefreshLayout);
        // The refresh gesture is turned off, so the layout only serves as a container.
        swipeRefreshLayout.setEnabled(false);
        noDataView = parentView.findViewById(R.id.ll_no_data);
        if (getActivity() != null) {

            // The activity must be an AppCompatActivity whose support action bar has a title, or
            // getTitle().toString() fails. If there is no activity, adapter stays null, and
            // onPostExecute checks for that.
            adapter = new ResultAdapter(articles,this,((AppCompatActivity)activity).getSupportActionBar().getTitle().toString(),getActivity());

            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The task runs on every resume, including a return from MCQActivity or ResultActivity, so
        // the rows show the latest stored counts.
        new LoadArticlesTask().execute();
    }

    @Override
    public void onResultClick(int position, boolean isNavigate) {
        Intent intent;
        // isNavigate true opens ResultActivity with the stored counts. false opens MCQActivity with
        // a question filter.
        if(isNavigate){
             intent = new Intent(activity, ResultActivity.class);
            // In this branch the "query" extra is the boolean true and "data" is the row's dataId;
            // the MCQ branch sends a query string and the mock test id under the same keys.
            intent.putExtra("correct_ans", articles.get(position).getCorrectAnswers());
            intent.putExtra("num_que", articles.get(position).getTotalQuestions());
            intent.putExtra("wrong_ans", articles.get(position).getWrongAnswers());
            intent.putExtra("data", articles.get(position).getDataId());
            intent.putExtra("query", true);
            intent.putExtra("Title", articles.get(position).getTitle());
            // The time taken string is sent under the "_Click_Article" key.
            intent.putExtra("_Click_Article", articles.get(position).getTimeTaken());

        }else {
             intent = new Intent(activity, MCQActivity.class);
            intent.putExtra("cat_id", catId);
            intent.putExtra("Title", articles.get(position).getTitle());
            intent.putExtra("query", buildQuery(position));
            intent.putExtra("data", articles.get(position).getMockTestId());
        }
        activity.startActivity(intent);
    }

    // selection clause for the questions of this category's mock test
    private String buildQuery(int position) {
        // With catId 4 and mockTestId 12 this yields COLUMN_CAT_ID's value followed by "=4 AND
        // mock_test_id=12".
        return ContentManager.COLUMN_CAT_ID+ "=" + catId + " AND mock_test_id=" + articles.get(position).getMockTestId();
    }

    class LoadArticlesTask extends AsyncThread<Void, Void, Void> {
        // Filled off the main thread, then put into the adapter's list on it.
        private final ArrayList<ArticleItem> loaded = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread and writes only into the task's own list, never into
            // articles.
            repository.loadArticles(true, loaded, query);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Clearing and refilling keeps the list object that the adapter holds, so
            // notifyDataSetChanged shows the new rows.
            articles.clear();
            articles.addAll(loaded);
            if (articles.size() > 0) {
                noDataView.setVisibility(View.GONE);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // On an empty result the no-data text is shown and the progress bar is hidden.
                rootView.findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.player_progressbar).setVisibility(View.GONE);
            }
        }
    }
}
