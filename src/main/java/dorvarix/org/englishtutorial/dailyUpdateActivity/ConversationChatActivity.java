/*
 * Shows one conversation as a chat list, chosen by the extras of the starting intent. onCreate
 * reads the type, name and id and passes the id to loadConversation. There, inside a task given to
 * the shared ContentManager, the chat entries are fetched by name when the type is
 * "online_conversation" and by id in every other case. The resulting ChatAdapter is attached to a
 * RecyclerView with a linear layout. Without extras nothing is loaded and the list stays empty.
 */
package dorvarix.org.englishtutorial.dailyUpdateActivity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvarix.org.englishtutorial.Activity.BaseActivity2;
import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.ContentManager;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.adapter.ChatAdapter;

import java.util.concurrent.Callable;

public class ConversationChatActivity extends BaseActivity2 {

    private ContentManager dataStore;

    private RecyclerView recyclerView;

    private ChatAdapter chatAdapter;

    private Toolbar toolbar;

    /**
     * Compared case-insensitively with "online_conversation" to decide whether the chat is looked
     * up by name or by id.
     */
    String conversationType= "";

    private String conversationName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_chat);
AppUtil.showBannerAd(this,(RelativeLayout) findViewById(R.id.adViewtop));
        dataStore = AppApplication.getInstance().getAppHelper();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();

        if(extras!=null){
            conversationType =  extras.getString("conversation_type");

            this.conversationName =  extras.getString("name");
            String id = extras.getString("id");
            loadConversation(id);
        }

    }

    /**
     * The adapter and the RecyclerView setup are built inside the Callable given to runTask, so
     * the list is filled only when that task runs.
     */
    private void loadConversation(final String id) {

        dataStore.runTask(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Online conversations are found by the name extra; all other types use the id
                // passed in.
                if(conversationType.equalsIgnoreCase("online_conversation")) {
                    chatAdapter = new ChatAdapter(ConversationChatActivity.this,  dataStore.getChatListByName(conversationName), 1);
                } else {
                    chatAdapter = new ChatAdapter(ConversationChatActivity.this,  dataStore.getChatListById(id), 1);
                }

                recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ConversationChatActivity.this);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(chatAdapter);
                return null;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts like the back button; other items go to the superclass.
        switch (id){
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
