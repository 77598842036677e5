/*
 * Shows a conversation as chat bubbles. Messages whose user type equals currentUserType use the
 * chat_thread layout, and all others use chat_thread_other. Each bubble shows English, Hindi and
 * the speaker's name, and plays the Hindi text through the application's text-to-speech helper at
 * normal or half speed. Tapping a bubble opens WordDescriptionActivity with both texts.
 * onCreateViewHolder and onBindViewHolder only delegate to createChatViewHolder and bindMessage.
 */
package dorvarix.org.englishtutorial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.dailyUpdateActivity.WordDescriptionActivity;
import dorvarix.org.englishtutorial.model.conversation.Message;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter {

    private ArrayList<Message> messages;
    private Context context;

    /**
     * View type returned for the current user's own messages. createChatViewHolder tests for this
     * value alone to pick the self layout.
     */
    private int selfViewType = 736;

    /**
     * Compared with Message.getTypeofuser() to tell the user's own messages from everyone else's.
     */
    private int currentUserType;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because createChatViewHolder only ever builds ChatViewHolder.
        ChatAdapter.ChatViewHolder chatHolder = (ChatAdapter.ChatViewHolder) holder;
        bindMessage(chatHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChatViewHolder(parent, viewType);
    }


    public ChatAdapter(Context context, ArrayList<Message> messages, int currentUserType) {
        this.currentUserType = currentUserType;
        this.messages = messages;
        this.context = context;
    }

    /**
     * Other users' messages get their own position as the view type, so each such row has its own
     * type. Any type other than selfViewType inflates the other-user layout.
     */
    public int getItemViewType(int position) {
        Message message = messages.get(position);

        if (message.getTypeofuser() == currentUserType) {
            return selfViewType;
        } else {
            return position;
        }
    }

    public ChatAdapter.ChatViewHolder createChatViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == selfViewType) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_thread, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_thread_other, parent, false);
        }

        return new ChatViewHolder(view);
    }


    /**
     * A field holding the literal string "null" counts as absent and is not written. trim() is
     * called on the English and Hindi values, so those getters must not return null.
     */
    public void bindMessage(ChatAdapter.ChatViewHolder holder, final int position) {
        final Message message = this.messages.get(position);

        if (!message.getEnglish().trim().equals("null")) {
            holder.englishText.setText(message.getEnglish().trim());
        }

        if (!message.getHindi().trim().equals("null")) {
            holder.hindiText.setText(message.getHindi().trim());
        }

        if (!message.getName().equals("null")) {
            holder.nameText.setText(message.getName());
        }

        // Listeners are set again on each bind so a recycled holder speaks the message it now
        // shows. message is final so the anonymous classes can capture it.
        holder.voiceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voice buttons read the Hindi field; the second argument is the speech rate,
                // 1.0 here and 0.5 for the slow button.
                AppApplication.getInstance().getTextToSpeechHelper().speak(message.getHindi(), 1.0f);
            }
        });

        holder.slowVoiceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppApplication.getInstance().getTextToSpeechHelper().speak(message.getHindi(), 0.5f);
            }
        });

        holder.chatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,WordDescriptionActivity.class);
                // Concatenating with an empty string turns a null value into the text "null"
                // rather than passing null as the extra.
                intent.putExtra("hindi",""+message.getHindi());
                intent.putExtra("english",""+message.getEnglish());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.messages.size();
    }

    public class ChatViewHolder extends RecyclerView.ViewHolder {


        public TextView hindiText;
        public TextView englishText;
        public TextView nameText;
        public ImageView voiceIcon;
        public ImageView slowVoiceIcon;
        public LinearLayout chatLayout;

        public ChatViewHolder(View itemView) {
            super(itemView);

            hindiText = itemView.findViewById(R.id.tv_hindi);
            englishText = itemView.findViewById(R.id.tv_english);
            nameText = itemView.findViewById(R.id.tv_con_name);
            voiceIcon = itemView.findViewById(R.id.iv_con_voice);
            slowVoiceIcon = itemView.findViewById(R.id.iv_con_slow_voice);
            // ll_chat must be a LinearLayout in both chat layouts, or this cast fails.
            chatLayout = (LinearLayout) itemView.findViewById(R.id.ll_chat);
        }
    }
}
