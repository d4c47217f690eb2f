/*
 * Covers transfer requests: submitting through an edit screen started for a result, and paging the
 * request list. submit() drives one round trip and checks the list's row count after the result is
 * handed back. An empty request is refused with a toast and leaves the edit screen open. The
 * second test seeds 21 requests so a second page is needed. It breaks the network while that page
 * loads and expects a retry footer that loads the last row when tapped.
 */
package com.hl.wallet;

import android.support.v7.widget.RecyclerView;

import com.hl.HlChat.R;
import com.hl.HlChat.ui.RoadActivity;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.wallet.bean.TransferRequestInfo;
import com.hl.wallet.ui.fragment.TransferRequestEditFragment;
import com.hl.wallet.ui.fragment.TransferRequestListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.UUID;

import static com.hl.TestSupport.*;
import static com.hl.wallet.WalletbUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TransferRequestJobTest {
    @Test
    public void submitTwoRequestsAndSeeThemListed() {
        login("13800000003", "123456");
        RoadActivity a = road(TransferRequestListFragment.newInstance());
        // An empty submit adds no row, so the counts run 0, 1, 2.
        submit(a, "", 0);   // harmless mistake: empty content
        submit(a, "余额划转到银行卡 100 元", 1);
        submit(a, "余额划转到银行卡 200 元", 2);
        RecyclerView rv = a.findViewById(R.id.rv_list);
        // A new request is listed as 未处理 with its content.
        assertEquals("未处理", text(rv.getChildAt(0), R.id.state));
        assertTrue(text(rv.getChildAt(0), R.id.tv_content).startsWith("余额划转到银行卡"));
    }

    @Test
    public void aPageThatFailedToLoadIsAskedAgain() {
        login("13800000002", "123456");
        for (int i = 0; i < 21; i++) {   // more than one page of 20
            TransferRequestInfo t = new TransferRequestInfo();
            t.id = UUID.randomUUID().toString();
            t.content = "余额划转 " + i;
            boolean[] done = {false};
            // Requests are seeded directly over HTTP, each awaited before the next is sent.
            OkHttpHelper.getInstance().postJson("http://203.0.113.10:8090/App/SysMgr/TransferRequestEdit.ashx", t, r -> done[0] = r.isSuccess());
            await(() -> done[0]);
        }
        RoadActivity a = road(TransferRequestListFragment.newInstance());
        // The first page holds 20 rows.
        await(() -> rows(a) == 20);
        RecyclerView rv = a.findViewById(R.id.rv_list);
        String server = System.getProperty("hlchat.server");
        System.setProperty("hlchat.server", "127.0.0.1:1");   // a brief network error
        try {
            // Scrolling to the end asks for the next page while the network is broken, so the
            // footer shows the retry text. The address is restored before the footer is tapped.
            rv.scrollToPosition(20);
            await(() -> { tick(100); return byText(rv, "加载失败，点击重试") != null; });
        } finally {
            System.setProperty("hlchat.server", server);
        }
        click(byText(rv, "加载失败，点击重试"));
        await(() -> { tick(100); return rows(a) == 21; });
    }

    private static void submit(RoadActivity list, String content, int rowsAfter) {
        click(list.findViewById(R.id.tv_request));
        // The edit screen is built from the intent the list started for a result. Its result is
        // handed back to the list by hand.
        ShadowActivity.IntentForResult r = shadowOf(list).getNextStartedActivityForResult();
        RoadActivity e = Robolectric.buildActivity(RoadActivity.class, r.intent).setup().get();
        assertTrue(shown(e) instanceof TransferRequestEditFragment);
        type(e, R.id.et_content, content);
        click(e.findViewById(R.id.b_commit));
        // For empty content the edit screen stays open and returns nothing, so the list is left as
        // it was.
        if (content.isEmpty()) {
            awaitToast("内容不能为空");
            assertTrue(!e.isFinishing());
            return;
        }
        await(e::isFinishing);
        shadowOf(list).receiveResult(r.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        await(() -> rows(list) == rowsAfter);
    }
}
