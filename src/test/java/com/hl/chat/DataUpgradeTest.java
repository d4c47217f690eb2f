/*
 * Checks the one-time decryption of stored chat texts that runs before chat search. Two encrypted
 * texts and one text marked plain are stored. The first search from settings must open an upgrade
 * screen that finishes at 100 percent. Afterwards every body must be readable, the encryption
 * attribute false and the database flag set. A second visit must start no screen.
 */
package com.hl.chat;

import android.content.Intent;
import android.widget.ProgressBar;

import com.hl.HlChat.R;
import com.hl.HlChat.db.DemoDBManager;
import com.hl.HlChat.ui.RoadActivity;
import com.hl.easeui.utils.DesUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.hl.TestSupport.*;
import static com.hl.chat.ChatUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DataUpgradeTest {

    @Test
    public void storedTextsAreDecryptedOnce() {
        login("13800000001", "123456");
        EMMessage a = received(WANG, "first"), b = received(DesUtils.encrypt("13800000002"), "second");
        // txt_encrypt false marks the text as never encrypted, so the upgrade must leave it
        // unchanged.
        EMMessage plain = EMMessage.createTxtSendMessage("already plain", WANG);   // not encrypted: left as it is
        plain.setAttribute("txt_encrypt", false);
        EMClient.getInstance().chatManager().saveMessage(plain);
        // The flag starts unset, so the first search has to run the upgrade.
        assertFalse(DemoDBManager.getInstance().isMsgDecrypted());

        RoadActivity search = fromSettings(R.id.tv_search_chat);
        RoadActivity upgrade = next(search, RoadActivity.class);
        // The upgrade screen finishes itself when it is done.
        await(upgrade::isFinishing);
        assertEquals(100, ((ProgressBar) upgrade.findViewById(R.id.progressBar)).getProgress());
        assertEquals("first", body(a));
        assertEquals("second", body(b));
        assertEquals("already plain", body(plain));
        // A missing attribute would return the default true, so false shows that the upgrade wrote
        // it.
        assertFalse(a.getBooleanAttribute("txt_encrypt", true));
        assertTrue(DemoDBManager.getInstance().isMsgDecrypted());

        RoadActivity again = fromSettings(R.id.tv_search_chat);   // done once: no upgrade any more
        // Intents without a component may still be queued; any intent naming a screen fails the
        // test.
        for (Intent i; (i = shadowOf(again).getNextStartedActivity()) != null; ) assertNull(i.getComponent());
    }

    private static String body(EMMessage m) {
        // Reads the message back from the chat client by id, so the check sees what was stored and
        // not the test's own object.
        return ((EMTextMessageBody) EMClient.getInstance().chatManager().getMessage(m.getMsgId()).getBody()).getMessage();
    }
}
