/*
 * Exercises forwarding of collected chat messages from the collection list, driven through the
 * real activities under Robolectric. The test seeds one contact, one group and three collected
 * items: an image, a file and a text. It then opens the collection screen from settings. Each
 * forward goes the same way: `menu` long-presses a row and answers the context menu, `pick`
 * chooses a target in the picker, and both hand their results back to the shared `road` activity
 * by hand. The helper `last` reads the newest message of a conversation so the outcome of each
 * forward can be checked.
 */
package com.hl.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.hl.HlChat.DemoHelper;
import com.hl.HlChat.R;
import com.hl.HlChat.ui.ForwardGroupMessageActivity;
import com.hl.HlChat.ui.ForwardUserMessageActivity;
import com.hl.HlChat.ui.RoadActivity;
import com.hl.easeui.utils.DesUtils;
import com.hl.wallet.ui.activity.CollectContextMenuActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.PathUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static com.hl.TestSupport.*;
import static com.hl.chat.ChatUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ForwardTest {
    /**
     * Activity that hosts the collection list; `menu` and `pick` deliver results to it, so it must
     * be assigned before either helper runs.
     */
    private RoadActivity road;

    @Test
    public void collectedMessagesAreForwardedToAContactOrAGroup() throws Exception {
        login("13800000001", "123456");
        // Chat ids for contacts are the encrypted phone number, the same form `getCurrentUser`
        // reports after login.
        String xiaohong = DesUtils.encrypt("13800000002");
        // Creates the contact's conversation with one received message, which is the first of the
        // three messages counted later.
        received(xiaohong, "hi");
        EMClient.getInstance().groupManager().addGroup("g-1", DesUtils.encrypt("楼友群"));
        // The image points at a path that does not exist, so forwarding it later takes the
        // missing-file branch.
        EMMessage image = EMMessage.createImageSendMessage("/no/such/photo.png", true, WANG);
        EMClient.getInstance().chatManager().saveMessage(image);
        collect(image);
        // A real file in the app's files directory gives the file forward something to send and a
        // known local path to compare.
        File doc = new File(EMClient.getInstance().getContext().getFilesDir(), "menu.txt");
        Files.write(doc.toPath(), "rice 2kg".getBytes());
        EMMessage file = EMMessage.createFileSendMessage(doc.getPath(), WANG);
        EMClient.getInstance().chatManager().saveMessage(file);
        collect(file);
        // Collected last, this text shows at position 0, the file at 1 and the image at 2, so the
        // list runs newest first.
        collect(received(WANG, "meet at eight"));

        road = fromSettings(R.id.tv_collect);
        // Tab -1 is used to get the list holding all collected items, which the next wait expects
        // to reach three rows.
        ListView all = tab(road, -1);
        await(() -> all.getAdapter().getCount() == 3);
        await(() -> "小红".equals(DemoHelper.getInstance().getUserInfo(xiaohong).getNickname()));   // contacts synced by the main screen

        // The picker activity is kept in a variable because the same picker instance is used for
        // the first forward only; later forwards build a fresh one through `menu`.
        Activity picker = menu(all, 0, R.id.tv_forward_user, ForwardUserMessageActivity.class);
        pick(picker, "小红");
        await(() -> "Forwarded".equals(ShadowToast.getTextOfLatestToast()));
        // The forwarded copy is a new outgoing message in the contact's conversation, not the
        // original received one.
        EMMessage sent = last(xiaohong);
        assertEquals("meet at eight", ((EMTextMessageBody) sent.getBody()).getMessage());
        assertEquals(EMMessage.Direct.SEND, sent.direct());

        // Position 0 is still the text, so the same message goes to the group as well.
        pick(menu(all, 0, R.id.tv_forward_group, ForwardGroupMessageActivity.class), "楼友群");
        EMMessage toGroup = last("g-1");
        assertEquals(EMMessage.ChatType.GroupChat, toGroup.getChatType());
        assertEquals("meet at eight", ((EMTextMessageBody) toGroup.getBody()).getMessage());

        // Position 1 is the file item.
        pick(menu(all, 1, R.id.tv_forward_user, ForwardUserMessageActivity.class), "小红");   // the file goes encrypted
        await(() -> last(xiaohong).getType() == EMMessage.Type.FILE);
        // The forwarded file message keeps the original document path as its local URL.
        assertEquals(doc.getPath(), ((EMFileMessageBody) last(xiaohong).getBody()).getLocalUrl());
        assertFalse(last(xiaohong).getBooleanAttribute("file_encrypt", false));

        // Position 2 is the image, whose source path was never created.
        pick(menu(all, 2, R.id.tv_forward_user, ForwardUserMessageActivity.class), "小红");   // the image file is gone
        await(() -> "The file does not exist".equals(ShadowToast.getTextOfLatestToast()));
        // Three messages remain: the received greeting, the forwarded text and the forwarded file,
        // so the failed image forward added nothing.
        assertEquals(3, EMClient.getInstance().chatManager().getConversation(xiaohong).getAllMsgCount());

        // The picker is opened while still signed in, so only the final send meets the signed-out
        // state.
        picker = menu(all, 1, R.id.tv_forward_user, ForwardUserMessageActivity.class);
        EMClient.getInstance().logout(false);   // signed out of chat meanwhile: the forward fails and says why
        pick(picker, "小红");
        await(() -> "Failed (201): not logged in".equals(ShadowToast.getTextOfLatestToast()));
        // A copy of the file under the SDK's file path is expected to survive the failed send.
        assertTrue(new File(PathUtil.getInstance().getFilePath(), "menu.txt").exists());   // its encrypted copy stays for a resend
    }

    /** Long-presses the row, answers the menu with the entry, and opens the picker it leads to. */
    private Activity menu(ListView list, int position, int entry, Class<? extends Activity> picker) {
        // Long-pressing the bubble makes `road` start the context menu for a result; that request
        // is then read back.
        row(list, position).findViewById(R.id.bubble).performLongClick();
        Intent intent = shadowOf(road).getNextStartedActivityForResult().intent;
        // The menu activity is built by hand from the captured intent, because Robolectric does
        // not launch started activities itself.
        CollectContextMenuActivity menu = Robolectric.buildActivity(CollectContextMenuActivity.class, intent).setup().get();
        click(menu.findViewById(entry));
        // Feeds the menu's result code back to `road` with no data. That makes `road` start the
        // picker that matches the chosen entry.
        shadowOf(road).receiveResult(intent, shadowOf(menu).getResultCode(), null);
        intent = shadowOf(road).getNextStartedActivityForResult().intent;
        // Fails early if the entry led to a different picker class than the caller expects.
        assertEquals(picker.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(picker, intent).setup().get();
    }

    /** Picks the entry named name and hands the choice back to the list. */
    private void pick(Activity picker, String name) {
        // The name must appear in the list: the scan only stops on a match.
        ListView list = (ListView) picker.findViewById(R.id.list);
        int i = 0;
        while (!name.equals(list.getItemAtPosition(i))) i++;
        // A click on the matching row sets the picker's result. The next line passes that result
        // to `road` together with the picker's own intent, which stands in for the request.
        shadowOf(list).performItemClick(i);
        shadowOf(road).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Returns the newest message of a conversation, so the conversation must already exist and
     * hold at least one message.
     */
    private static EMMessage last(String conversationId) {
        EMConversation c = EMClient.getInstance().chatManager().getConversation(conversationId);
        List<EMMessage> all = c.getAllMessages();
        return all.get(all.size() - 1);
    }
}
