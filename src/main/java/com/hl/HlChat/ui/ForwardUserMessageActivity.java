/*
 * Shows the names built by load and, on a tap, returns the result intent at the same position with
 * RESULT_OK and closes. Subclasses change getTitleId and load to offer other targets. The back
 * button closes the screen without setting a result.
 */
package com.hl.HlChat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hl.HlChat.DemoHelper;
import com.hl.HlChat.R;
import com.hl.easeui.utils.EaseUserUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the contact a message is forwarded to (the users of the one-to-one chats) and hands it back
 * as the EaseUser "select_user".
 */
public class ForwardUserMessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward_message);
        ((TextView) findViewById(R.id.tv_title)).setText(getTitleId());
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // load fills both lists in step, so list row i returns results.get(i).
        List<String> names = new ArrayList<>();
        final List<Intent> results = new ArrayList<>();
        load(names, results);
        ListView list = findViewById(R.id.list);
        // When there are no targets, the empty view replaces the list.
        list.setEmptyView(findViewById(R.id.tv_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, results.get(position));
            finish();
        });
    }

    protected int getTitleId() {
        return R.string.chat_forward_to_user;
    }

    /** Adds the name shown and the result handed back of each choice. */
    protected void load(List<String> names, List<Intent> results) {
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Group chats and other conversation types are skipped; only one-to-one chats give
            // contacts.
            if (conversation.getType() != EMConversation.EMConversationType.Chat) continue;
            String username = conversation.conversationId();
            names.add(EaseUserUtils.getUserNick(username));
            // The cast selects the Parcelable overload of putExtra for the user returned by
            // getUserInfo, which is never null.
            results.add(new Intent().putExtra("select_user", (Parcelable) DemoHelper.getInstance().getUserInfo(username)));
        }
    }
}
