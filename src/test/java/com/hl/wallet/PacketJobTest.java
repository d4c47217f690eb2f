/*
 * Sends a group lucky packet and has two members open it. The sender enters total 10 and count 2,
 * pays, and the screen finishes with the packet in its result intent. The members use that
 * packet's id. Each member finds a message carrying the id among the collected messages, opens it
 * and gets a share credited. The two shares must add up to the 10 sent.
 */
package com.hl.wallet;

import android.app.Activity;
import android.view.View;

import com.hl.HlChat.R;
import com.hl.HlChat.db.DemoDBManager;
import com.hl.HlChat.ui.RoadActivity;
import com.hl.wallet.bean.UserPacketNewInfo;
import com.hl.wallet.ui.fragment.MessageCollectTabFragment;
import com.hl.wallet.ui.fragment.PackageNewFragment;
import com.hl.wallet.ui.fragment.PacketDetailFragment;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.hl.TestSupport.*;
import static com.hl.wallet.WalletbUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PacketJobTest {
    @Test
    public void sendALuckyPacketToAGroupThenTwoMembersOpenIt() {
        String sender = login("13800000001", "123456").getUsername();
        double before = server().user("13800000001").getDoubleValue("amount");
        // The group conversation is created if absent, since the packet screen is given a
        // conversation.
        EMConversation group = EMClient.getInstance().chatManager().getConversation("g-family", EMConversation.EMConversationType.GroupChat, true);
        RoadActivity a = road(PackageNewFragment.newInstance(group));
        type(a, R.id.et_total_amount, "10");
        type(a, R.id.et_qty, "2");
        // With total 10 over 2 shares, the amount line shows the full 10.00 rather than a
        // per-share value.
        assertEquals("10.00元", text(a, R.id.tv_amount));
        click(a.findViewById(R.id.b_new));
        typePayPassword("666666");
        await(a::isFinishing);
        // The packet id comes from the finished screen's result, not from the server.
        UserPacketNewInfo sent = (UserPacketNewInfo) shadowOf(a).getResultIntent().getSerializableExtra("packet");
        // The sender's wallet falls by the whole total as soon as the packet is paid.
        assertEquals(before - 10, server().user("13800000001").getDoubleValue("amount"), 0.001);

        // Order matters: the first opener sees 1/2 taken and the second sees 2/2.
        double got = open("13800000002", sender, sent.id, "已领取1/2个") + open("13800000003", sender, sent.id, "已领取2/2个");
        assertEquals(10, got, 0.001);
    }

    /** The member finds the packet among the collected messages, taps it, flips the coin and sees the details. */
    private static double open(String member, String sender, String packetId, String sum) {
        login(member, "123456");
        double before = server().user(member).getDoubleValue("amount");
        // Builds the incoming group message from the sender, marked as a packet with its id. It is
        // stored as a collected message so the collect list shows it as a bubble.
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.addBody(new EMTextMessageBody("恭喜发财，大吉大利"));
        m.setFrom(sender);
        m.setTo("g-family");
        m.setChatType(EMMessage.ChatType.GroupChat);
        m.setAttribute("txt_encrypt", false);
        m.setAttribute("jj_is_packet", true);
        m.setAttribute("jj_packet_id", packetId);
        DemoDBManager.getInstance().saveCollect(m);
        RoadActivity list = road(new MessageCollectTabFragment());
        // The bubble is looked up by id, so the member's collect list is expected to show only
        // this packet message.
        await(() -> list.findViewById(R.id.bubble) != null);
        click(list.findViewById(R.id.bubble));
        await(() -> popup().findViewById(R.id.iv_coin) != null);
        click(popup().findViewById(R.id.iv_coin));
        tick(1500);   // the coin flips (rotate_packet_out), then the packet is opened
        RoadActivity detail = next(list, RoadActivity.class);
        assertTrue(shown(detail) instanceof PacketDetailFragment);
        assertTrue(text(detail, R.id.tv_sum), text(detail, R.id.tv_sum).startsWith(sum));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_amount_receive).getVisibility());
        // The share is parsed from the detail screen and must equal the member's balance increase.
        double share = Double.parseDouble(text(detail, R.id.tv_amount_receive));
        assertEquals(before + share, server().user(member).getDoubleValue("amount"), 0.001);
        return share;
    }
}
