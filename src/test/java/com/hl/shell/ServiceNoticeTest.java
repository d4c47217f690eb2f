/*
 * Covers the service-desk message form, the online reminder, and pushed notices opened through
 * `Road4MyActivity`. The message test checks the toasts for an empty and a full form, then the
 * remark the server stored. The notice test sends a type 8 message with a nested JSON object and
 * checks the page title and URL, the read mark on the server, and going back. A type 1 message
 * makes the page finish at once.
 */
package com.hl.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hl.HlChat.R;
import com.hl.HlChat.ui.Road4MyActivity;
import com.hl.HlChat.ui.RoadActivity;
import com.hl.HlChat.utils.OnlineDeamon;
import com.hl.TestSupport;
import com.hl.easeui.utils.DesUtils;
import com.hl.wallet.ui.activity.WordsActivity;
import com.hl.wallet.ui.fragment.DataUpgradeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ServiceNoticeTest {
    @Test
    public void leaveMessageToServiceDesk() {
        TestSupport.login("13800000001", "123456");
        WordsActivity words = Robolectric.buildActivity(WordsActivity.class).setup().get();
        // Submitting the empty form only shows a toast; the same form is filled and sent again
        // below.
        PasswordTest.submit(words, R.id.b_commit, "留言不能为空");
        ((TextView) words.findViewById(R.id.et_word)).setText("电梯坏了");
        ((TextView) words.findViewById(R.id.et_email)).setText("ming@example.com");
        PasswordTest.submit(words, R.id.b_commit, "留言成功.");
        assertTrue(words.isFinishing());
        // The newest entry in the server's contact records is the one just sent.
        JSONObject c = TestSupport.server().contacts().get(TestSupport.server().contacts().size() - 1);
        assertEquals("u1001", c.getString("userId"));
        // The stored remark joins the email and the message text in one formatted string.
        assertEquals("用户邮箱：ming@example.com      \r\n留言内容：电梯坏了", c.getString("remark"));
    }

    @Test
    public void remindOfflineUser() {
        TestSupport.login("13800000001", "123456");
        // The target is given by encrypted phone number; the server records the reminder on that
        // user.
        OnlineDeamon.getInstance().remindOnlineTxt(DesUtils.encrypt("13800000003"));
        TestSupport.await(() -> "u1001/0".equals(TestSupport.server().user("13800000003").getString("remind")));
    }

    @Test
    public void pushedNoticeOpensItsPageAndIsRead() {
        TestSupport.login("13800000001", "123456");
        Application app = RuntimeEnvironment.getApplication();
        // The notice URL points at the stub server's own port.
        String url = "http://127.0.0.1:" + TestSupport.server().port() + "/notice/n-1";
        // Starts a `RoadActivity` from a throwaway activity. Its intent is consumed on the next
        // line, so the following read of started activities returns only the notice page.
        RoadActivity.startActivity(Robolectric.buildActivity(Activity.class).setup().get(), DataUpgradeFragment.newInstance(false));   // opened last, holds back
        shadowOf(app).getNextStartedActivity();
        // The notice arrives as JSON whose `msgObj` is itself a JSON string carrying id, title and
        // URL, hence the double escaping.
        Road4MyActivity.startActivity(app, "{\"msgType\":8,\"msgObj\":\"{\\\"id\\\":\\\"n-1\\\",\\\"title\\\":\\\"停水\\\",\\\"url\\\":\\\"" + url + "\\\"}\"}");
        Intent intent = shadowOf(app).getNextStartedActivity();
        Road4MyActivity page = Robolectric.buildActivity(Road4MyActivity.class, intent).setup().get();
        assertEquals("停水", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());

        // Opening the page reports the notice as read for the logged-in user.
        TestSupport.await(() -> TestSupport.server().noticeRead("u1001", "n-1"));
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // A type 1 message still starts the page, and that page finishes as soon as it is created.
        Road4MyActivity.startActivity(app, "{\"msgType\":1}");
        assertTrue(Robolectric.buildActivity(Road4MyActivity.class, shadowOf(app).getNextStartedActivity()).setup().get().isFinishing());
    }
}
