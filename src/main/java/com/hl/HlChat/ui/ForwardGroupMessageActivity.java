package com.hl.HlChat.ui;

import android.content.Intent;

import com.hl.HlChat.R;
import com.hl.easeui.utils.DesUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.List;

/**
 * Picks the group a message is forwarded to and hands back its id as "select_group".
 */
public class ForwardGroupMessageActivity extends ForwardUserMessageActivity {

    @Override
    protected int getTitleId() {
        return R.string.chat_forward_to_group;
    }

    @Override
    protected void load(List<String> names, List<Intent> results) {
        for (EMGroup group : EMClient.getInstance().groupManager().getAllGroups()) {
            names.add(DesUtils.decrypt(group.getGroupName()));
            results.add(new Intent().putExtra("select_group", group.getGroupId()));
        }
    }
}
