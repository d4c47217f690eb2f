/*
 * Checks the collect screen reached from settings: its all, text and image tabs, newest-first
 * order, and paging at the end of a page. It also checks deleting one entry through the context
 * menu and clearing a tab. Twenty-three messages are collected: twenty numbered notes, one more
 * text, one image and one card. The conversation itself is then deleted.
 */
package com.hl.chat;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.hl.HlChat.R;
import com.hl.HlChat.ui.RoadActivity;
import com.hl.easeui.utils.DesUtils;
import com.hl.wallet.ui.activity.CollectContextMenuActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.hl.TestSupport.*;
import static com.hl.chat.ChatUi.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CollectedMessagesTest {

    @Test
    public void tabsShowCollectedMessagesWithTheirRowsAndDeleteAndClear() throws Exception {
        login("13800000001", "123456");
        for (int i = 0; i < 20; i++) collect(received(WANG, "note " + i));
        collect(received(WANG, "see you at the gate"));
        File png = new File(EMClient.getInstance().getContext().getFilesDir(), "photo.png");
        // An empty file is enough for the image message to be created and saved.
        new FileOutputStream(png).close();
        EMMessage image = EMMessage.createImageSendMessage(png.getPath(), true, WANG);
        EMClient.getInstance().chatManager().saveMessage(image);
        collect(image);
        collect(received(WANG, "老赵的名片", "jj_is_card", true, "jj_card_user_username", DesUtils.encrypt("13800000004")));
        EMClient.getInstance().chatManager().deleteConversation(WANG, true);   // the collected copies stay

        RoadActivity road = fromSettings(R.id.tv_collect);
        ListView all = tab(road, -1), texts = tab(road, 0), images = tab(road, 1);
        // Pages hold twenty rows. The all and text tabs therefore show twenty of their entries,
        // and the image tab shows its one.
        await(() -> all.getAdapter().getCount() == 20 && texts.getAdapter().getCount() == 20 && images.getAdapter().getCount() == 1);
        // The card, the image and the last text are the three newest, in that order.
        assertEquals("老赵的名片", text(row(all, 0), R.id.tv_name));   // newest first, in the card layout
        assertEquals("13800000004", text(row(all, 0), R.id.tv_username));
        assertEquals("[Picture]", text(row(all, 1), R.id.tv_chatcontent));
        assertEquals("see you at the gate", text(row(all, 2), R.id.tv_chatcontent));
        row(all, 19);   // the bottom of the first page: the next one comes
        // 23 is every collected message, once the second page has loaded.
        await(() -> all.getAdapter().getCount() == 23);

        // The text tab's rows run card, "see you at the gate", "note 19", so row 1 is the plain
        // text.
        row(texts, 1).findViewById(R.id.bubble).performLongClick();   // the text: delete it
        Intent menu = shadowOf(road).getNextStartedActivityForResult().intent;
        CollectContextMenuActivity m = Robolectric.buildActivity(CollectContextMenuActivity.class, menu).setup().get();
        click(m.findViewById(R.id.tv_delete));
        // The menu runs as its own activity, and its result code is handed back to the collect
        // screen as the app would do.
        shadowOf(road).receiveResult(menu, shadowOf(m).getResultCode(), null);
        await(() -> "note 19".equals(text(row(texts, 1), R.id.tv_chatcontent)));

        ((TabLayout) road.findViewById(R.id.tab_layout)).getTabAt(2).select();   // the image tab: clear it
        click(road.findViewById(R.id.lyt_right));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With the image and the deleted text gone, row 1 of the all tab becomes "note 19", right
        // after the card.
        await(() -> images.getAdapter().getCount() == 0 && "note 19".equals(text(row(all, 1), R.id.tv_chatcontent)));
        row(all, 19);
        // 23 minus the deleted text and the cleared image leaves 21.
        await(() -> all.getAdapter().getCount() == 21);
    }
}
