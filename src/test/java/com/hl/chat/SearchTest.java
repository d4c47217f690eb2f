/*
 * Checks chat history search from the settings entry through to the matching messages. Opening
 * search first passes through a data upgrade screen that must finish. After that, a blank query is
 * refused. A keyword search returns one row per conversation with a hit count, and opening that
 * row lists the matching messages in order.
 */
package com.hl.chat;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.hl.HlChat.DemoHelper;
import com.hl.HlChat.R;
import com.hl.HlChat.ui.RoadActivity;
import com.hl.easeui.utils.DesUtils;
import com.hl.wallet.ui.fragment.DataUpgradeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.hl.TestSupport.*;
import static com.hl.chat.ChatUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SearchTest {

    @Test
    public void chatHistorySearchFindsConversationsAndTheirMessages() {
        login("13800000001", "123456");
        // Three messages go to one contact and two of them contain the keyword. The fourth, in
        // another conversation, has no match, so the result is one conversation with a count of 2.
        received(WANG, "apples are ripe");
        received(WANG, "pears too");
        received(WANG, "green apples");
        received(DesUtils.encrypt("13800000002"), "no fruit here");

        RoadActivity search = fromSettings(R.id.tv_search_chat);
        // The search screen immediately starts a second `RoadActivity`, and that second one holds
        // the upgrade fragment.
        RoadActivity upgrade = next(search, RoadActivity.class);   // stored texts are decrypted first
        assertTrue(upgrade.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof DataUpgradeFragment);
        await(upgrade::isFinishing);
        await(() -> "老王".equals(DemoHelper.getInstance().getUserInfo(WANG).getNickname()));   // contacts synced by the main screen

        // The button is pressed with the query field still empty, so the refusal toast comes up
        // and no search runs.
        click(search.findViewById(R.id.btn_right));   // no keyword yet
        assertEquals("请先录入搜索关键字", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.query)).setText("apples");
        click(search.findViewById(R.id.btn_right));
        RecyclerView rv = (RecyclerView) search.findViewById(R.id.rv_list);
        await(() -> rv.getChildCount() == 1);
        // The row title is the contact's synced nickname, which is why the nickname wait above
        // comes first.
        assertEquals("老王", text(rv.getChildAt(0), R.id.tv_title));
        assertEquals("2条相关的聊天记录", text(rv.getChildAt(0), R.id.tv_content));

        click(rv.getChildAt(0));
        // Clicking the conversation row starts another `RoadActivity` listing that conversation's
        // hits.
        RoadActivity hits = next(search, RoadActivity.class);
        RecyclerView list = (RecyclerView) hits.findViewById(R.id.rv_list);
        await(() -> list.getChildCount() == 2);
        // The hits are expected oldest first: the first and third messages sent, with the
        // non-matching one skipped.
        assertEquals("apples are ripe", text(list.getChildAt(0), R.id.tv_content));
        assertEquals("green apples", text(list.getChildAt(1), R.id.tv_content));
    }
}
