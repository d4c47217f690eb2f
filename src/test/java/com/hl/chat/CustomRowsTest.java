/*
 * Checks how the collect list draws and handles six special rows: a recall notice, a voice call
 * record, a conference invitation, a contact card and two red packets, one of them without an id.
 * The second account first creates a packet worth 1.5 for the first account on the stub server.
 * Opening it can then be checked against the first account's balance.
 */
package com.hl.chat;

import android.content.Intent;
import android.widget.ListView;

import com.hl.HlChat.R;
import com.hl.HlChat.conference.ConferenceActivity;
import com.hl.HlChat.ui.RoadActivity;
import com.hl.HlChat.ui.UserProfileActivity;
import com.hl.easeui.utils.DesUtils;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.wallet.bean.UserPacketNewInfo;
import com.hl.wallet.ui.fragment.PacketDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.hl.TestSupport.*;
import static com.hl.chat.ChatUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CustomRowsTest {

    @Test
    public void customRowsShowTheirMessagesAndActOnATap() {
        login("13800000002", "123456");   // 小红 sends 小明 a red packet
        UserPacketNewInfo info = new UserPacketNewInfo();
        info.conId = ME;
        info.totalNum = 1;
        info.amount = 1.5;
        info.remark = "恭喜发财";
        info.payPwd = "666666";
        String[] packetId = new String[1];
        // The server's reply item is the new packet's id, which the collected message carries so
        // the row can open it.
        OkHttpHelper.getInstance().postJson("http://203.0.113.1:8090/App/MoneyMgr/UserPacketNew.ashx", info, r -> packetId[0] = r.getItem());
        await(() -> packetId[0] != null);

        login("13800000001", "123456");
        // Read straight from the stub server before the packet is opened, as the base for the 1.5
        // rise checked later.
        double balance = server().user("13800000001").getDoubleValue("amount");
        collect(received(WANG, "老王 recalled a message", "message_recall", true));
        collect(received(WANG, "00:35", "is_voice_call", true));
        collect(received(WANG, "join my meeting", "conferenceId", "c-1"));
        collect(received(WANG, "老赵", "jj_is_card", true, "jj_card_user_username", DesUtils.encrypt("13800000004")));
        String xiaohong = DesUtils.encrypt("13800000002");
        collect(received(xiaohong, "no id", "jj_is_packet", true));   // a packet without id
        collect(received(xiaohong, "恭喜发财", "jj_is_packet", true, "jj_packet_id", packetId[0]));

        RoadActivity road = fromSettings(R.id.tv_collect);
        ListView all = tab(road, -1);
        // Newest first: the packet with an id at 0, the packet without one at 1, the card at 2,
        // the invitation at 3, the voice call at 4 and the recall at 5.
        await(() -> all.getAdapter().getCount() == 6);
        assertEquals("[Voice call]00:35", text(row(all, 4), R.id.tv_chatcontent));
        assertEquals("老王 recalled a message", text(row(all, 5), R.id.tv_chatcontent));
        // The recall notice is drawn without a bubble.
        assertNull(row(all, 5).findViewById(R.id.bubble));

        click(row(all, 1).findViewById(R.id.bubble));   // no packet id: nothing happens
        // No popup has been shown at all, so the tap on the id-less packet opened none.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        assertEquals("恭喜发财", text(row(all, 0), R.id.tv_title));   // the packet: open it
        click(row(all, 0).findViewById(R.id.bubble));
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        click(popup().findViewById(R.id.iv_coin));
        // Moves the looper clock two seconds so that delayed work after the coin tap runs.
        tick(2000);
        // Waits until the server has credited exactly the packet's 1.5.
        await(() -> server().user("13800000001").getDoubleValue("amount") == balance + 1.5);
        await(() -> row(all, 0).findViewById(R.id.tv_state) != null);
        assertEquals("已领取", text(row(all, 0), R.id.tv_state));
        // The detail screen opens as another RoadActivity holding PacketDetailFragment.
        assertTrue(next(road, RoadActivity.class).getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof PacketDetailFragment);

        assertEquals("13800000004", text(row(all, 2), R.id.tv_username));   // the card: the user's profile
        click(row(all, 2).findViewById(R.id.bubble));
        // The card's tap starts the profile screen from the collect screen, carrying the encrypted
        // username.
        Intent profile = shadowOf(road).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(DesUtils.encrypt("13800000004"), profile.getStringExtra("username"));

        assertEquals("join my meeting", text(row(all, 3), R.id.tv_chatcontent));   // the invitation: the conference
        click(row(all, 3).findViewById(R.id.bubble));
        // The conference screen is started through the application context, so its intent is
        // queued there and not on the collect screen.
        Intent conference = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConferenceActivity.class.getName(), conference.getComponent().getClassName());
        assertEquals("c-1", conference.getStringExtra("confId"));
    }
}
