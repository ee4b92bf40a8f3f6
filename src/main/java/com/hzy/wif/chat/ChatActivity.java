/*
 * Shows one text conversation with the partner named by the userId extra and sends new texts to
 * that partner through the Hyphenate chat manager. init reads the extras, builds the list and
 * registers messageListener, and onDestroy removes it again. showMessages is the single reload
 * path: startup, sending, receiving and refresh() all reread the whole conversation into the
 * shared messages list. The static activityInstance and public toChatUsername let code outside
 * reach the open screen.
 */
package com.hzy.wif.chat;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hzy.wif.R;
import com.hzy.wif.base.BaseActivity;
import com.hzy.wif.chat.util.SaveUserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天: the conversation with the customer of the extra "userId" (titled "title"); its text messages and
 * sending a text. Opening it stores the customer's profile as a chat contact (SaveUserUtils.getUserInfo). The open
 * instance and its partner are reachable for the contact listener.
 */
public class ChatActivity extends BaseActivity {
    /**
     * Set in init and cleared in onDestroy only when it still points at this instance, so a newer
     * chat screen opened before an older one is destroyed keeps its own reference.
     */
    public static ChatActivity activityInstance;
    public String toChatUsername;
    private final List<EMMessage> messages = new ArrayList<>();
    private BaseQuickAdapter<EMMessage, BaseViewHolder> adapter;
    private RecyclerView recyclerView;

    /**
     * Only onMessageReceived acts. It records each message from the current partner through
     * SaveUserUtils with the flag "1", then reloads for any batch, even one from other users,
     * posting to the UI thread because the adapter may only be touched there.
     */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            for (EMMessage message : list) {
                if (toChatUsername.equals(message.getFrom())) {
                    SaveUserUtils.saveMessages(getMInstance(), message.getFrom(), message.getMsgId(), "1");
                }
            }
            runOnUiThread(() -> showMessages());
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> list) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_chat;
    }

    @Override
    protected void init() {
        activityInstance = this;
        toChatUsername = getIntent().getStringExtra("userId");
        SaveUserUtils.getUserInfo(this, toChatUsername);
        String title = getIntent().getStringExtra("title");
        setTitleText(TextUtils.isEmpty(title) ? toChatUsername : title);
        recyclerView = findViewById(R.id.rv_chat);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<EMMessage, BaseViewHolder>(R.layout.item_chat_message, messages) {
            @Override
            protected void convert(BaseViewHolder helper, EMMessage item) {
                TextView text = helper.getView(R.id.tv_chat_message);
                // A body that is not text renders as an empty line, so every message still keeps
                // its row.
                text.setText(item.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) item.getBody()).getMessage() : "");
                // Sent messages align to the end edge and received ones to the start; this is the
                // only visual difference between the two sides.
                text.setGravity(item.direct() == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
            }
        };
        recyclerView.setAdapter(adapter);
        final EditText input = findViewById(R.id.et_chat_input);
        findViewById(R.id.tv_chat_send).setOnClickListener(v -> {
            String content = input.getText().toString().trim();
            // Whitespace-only input is ignored; otherwise the text is sent, the box is cleared and
            // the list is reread from the conversation.
            if (!TextUtils.isEmpty(content)) {
                EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
                input.setText("");
                showMessages();
            }
        });
        // Registered only after the adapter exists, because the listener calls showMessages, which
        // notifies the adapter.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        showMessages();
    }

    private void showMessages() {
        // Passing true creates an empty conversation for a partner with no history, so there is
        // never a missing conversation to handle.
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation(toChatUsername, EMConversation.EMConversationType.Chat, true);
        conversation.markAllMessagesAsRead();
        // The adapter holds this same list instance, so the list is refilled in place rather than
        // replaced.
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    @Override
    protected void refresh() {
        showMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        if (activityInstance == this) {
            activityInstance = null;
        }
    }
}
