/*
 * Covers the main activity and its settings tab. Each test starts from `openMain`, which clears
 * the static update-check flag and logs in. It also creates a conversation with a third user,
 * builds the main screen and switches to settings. The tests check four things: contact sync and
 * the five-minute heartbeat, where every settings entry leads, the update offer through download
 * and install permission, and a failed download.
 */
package com.hl.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.widget.TextView;

import com.hl.HlChat.DemoHelper;
import com.hl.HlChat.R;
import com.hl.HlChat.ui.LoginActivity;
import com.hl.HlChat.ui.MainActivity;
import com.hl.HlChat.ui.RoadActivity;
import com.hl.HlChat.utils.AppUpdater;
import com.hl.HlChat.utils.PreferenceManager;
import com.hl.TestSupport;
import com.hl.easeui.utils.DesUtils;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.easeui.utils.OperateResult;
import com.hl.wallet.shopowner.fragment.GetMoneyFragment;
import com.hl.wallet.ui.activity.MyBalanceActivity;
import com.hl.wallet.ui.activity.MyBillActivity;
import com.hl.wallet.ui.activity.QrActivity;
import com.hl.wallet.ui.activity.TransferActivity;
import com.hl.wallet.ui.activity.WordsActivity;
import com.hl.wallet.ui.fragment.AboutFragment;
import com.hl.wallet.ui.fragment.ConversationSearchFragment;
import com.hl.wallet.ui.fragment.EditLoginPsdFragment;
import com.hl.wallet.ui.fragment.EditPayPsdFragment;
import com.hl.wallet.ui.fragment.FeeUnpaidFragment;
import com.hl.wallet.ui.fragment.LicenseFragment;
import com.hl.wallet.ui.fragment.MessageCollectTabFragment;
import com.hl.wallet.ui.fragment.OrderFragment;
import com.hl.wallet.ui.fragment.OwnerGoodsFragment;
import com.hl.wallet.ui.fragment.PrivateFragment;
import com.hl.wallet.ui.fragment.TransferRequestListFragment;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainSettingsTest {
    /**
     * Main screen built in `openMain`; the helpers `text` and `click` read from and act on it.
     */
    private MainActivity main;

    @Before
    public void openMain() throws Exception {
        // `checked` is a static flag, so it survives between tests in one JVM. Resetting it makes
        // each main screen run its update check again.
        Field checked = AppUpdater.class.getDeclaredField("checked");   // a new process: the main screen checks for an update
        checked.setAccessible(true);
        checked.set(null, false);
        TestSupport.login("13800000001", "123456");
        // Creating the conversation gives contact sync a user to fetch, which the heartbeat test
        // then waits on.
        EMClient.getInstance().chatManager().getConversation(DesUtils.encrypt("13800000003"), EMConversation.EMConversationType.Chat, true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_settings).performClick();
        // Runs queued main-thread work so the settings tab has finished drawing before the tests
        // read it.
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Returns the intent of the next activity the main screen started, or null if it started none.
     * Callers dereference it directly.
     */
    private Intent click(int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void mainSyncsContactsAndBeatsEveryFiveMinutes() {
        TestSupport.await(() -> "老王".equals(DemoHelper.getInstance().getUserInfo(DesUtils.encrypt("13800000003")).getNickname()));
        // Marks the stored online time so a later heartbeat write can be detected.
        TestSupport.server().user("13800000001").put("onlineTime", "old");
        // Advancing the main looper by five minutes fires the periodic heartbeat; the next wait
        // expects the server field to change.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        TestSupport.await(() -> !"old".equals(TestSupport.server().user("13800000001").getString("onlineTime")));
    }

    @Test
    public void settingsShowsUserAndOpensScreens() throws Exception {
        assertEquals("小明", text(R.id.tv_nickname));
        assertEquals("Version 1.0", text(R.id.tv_version));
        // The five entries here open activities of their own; the two arrays are matched by index.
        int[] acts = {R.id.tv_balance, R.id.tv_bill, R.id.tv_transfer, R.id.tv_qrcode, R.id.tv_service};
        Class<?>[] actScreens = {MyBalanceActivity.class, MyBillActivity.class, TransferActivity.class, QrActivity.class, WordsActivity.class};
        for (int i = 0; i < acts.length; i++) assertEquals(actScreens[i].getName(), click(acts[i]).getComponent().getClassName());
        // `RoadActivity` keeps the fragment to show in a static field, so it is read with a null
        // instance after each click.
        Field f = RoadActivity.class.getDeclaredField("mFragment");
        f.setAccessible(true);
        // These thirteen entries all open `RoadActivity`, and each is paired by index with the
        // fragment class it should carry. Both order entries map to `OrderFragment`.
        int[] ids = {R.id.tv_collect_money, R.id.tv_fee, R.id.tv_transfer_request, R.id.tv_goods_owner, R.id.tv_order_my, R.id.tv_order_owner,
                R.id.tv_collect, R.id.tv_search_chat, R.id.tv_login_pwd, R.id.tv_pay_pwd, R.id.tv_about, R.id.tv_license, R.id.tv_private};
        Class<?>[] screens = {GetMoneyFragment.class, FeeUnpaidFragment.class, TransferRequestListFragment.class, OwnerGoodsFragment.class,
                OrderFragment.class, OrderFragment.class, MessageCollectTabFragment.class, ConversationSearchFragment.class,
                EditLoginPsdFragment.class, EditPayPsdFragment.class, AboutFragment.class, LicenseFragment.class, PrivateFragment.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(RoadActivity.class.getName(), click(ids[i]).getComponent().getClassName());
            assertEquals(screens[i], f.get(null).getClass());
        }
        String[] titles = {"关于我们", "用户协议", "隐私政策"};
        for (int i = 0; i < titles.length; i++) {
            // `ids[10..12]` are the about, license and privacy entries; each `RoadActivity` is
            // actually built so its title can be checked.
            RoadActivity road = Robolectric.buildActivity(RoadActivity.class, click(ids[10 + i])).setup().get();
            assertEquals(titles[i], ((TextView) road.findViewById(R.id.tv_title)).getText().toString());
        }
        // Logging out starts the login screen, finishes main, and clears both the chat user and
        // the stored user.
        Intent login = click(R.id.b_logout);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(EMClient.getInstance().getCurrentUser());
        assertNull(PreferenceManager.getInstance().getCurrentUser());
    }

    @Test
    public void mainOffersUpdateAndVersionEntryDownloadsItInstalledOnceAllowed() throws Exception {
        // The update check from `openMain` runs in the background, so the offer dialog appears
        // only after a wait.
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(offer).getMessage().toString().startsWith("Version 1.1.0"));
        // Declining the offer leaves the version entry as a second way to start the download.
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        main.findViewById(R.id.tv_version).performClick();
        // Compared by identity, this waits for a newly shown dialog rather than the declined one.
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> "安装权限".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        TestSupport.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        ShadowActivity.IntentForResult allow;
        // Other for-result starts, such as permission requests, are skipped until the one with
        // request code 9000 appears.
        do allow = shadowOf(main).getNextStartedActivityForResult(); while (allow.requestCode != 9000);   // not the permission requests
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, allow.intent.getAction());
        // Grants the install permission before returning, so the canceled result still leads to
        // the install intent.
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(main).receiveResult(allow.intent, Activity.RESULT_CANCELED, null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.hl.HlChat.fileProvider", install.getData().getAuthority());
        // The downloaded package is written to the app's external downloads folder under a fixed
        // name.
        File apk = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "androidStore.apk");
        // The file length must equal the size of the stub server's package resource, so the
        // download is complete.
        assertEquals(TestSupport.class.getResourceAsStream("/stubserver/app.apk").available(), apk.length());
    }

    @Test
    public void downloadAnsweredWithAnErrorFailsAndLeavesNoFile() {
        // Same target file as the real update download, so the test also checks that an error
        // reply leaves no partial file behind.
        File apk = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "androidStore.apk");
        // A one-element array lets the anonymous callback hand its result out to the test.
        OperateResult[] got = {null};
        // The request goes to a name the stub server has no package for.
        OkHttpHelper.getInstance().downloadFile("http://203.0.113.10:8090/noSuch.apk", apk.getPath(), new OkHttpHelper.FileCallBack() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onResult(OperateResult result) {
                got[0] = result;
            }
        });
        TestSupport.await(() -> got[0] != null);
        assertFalse(got[0].isSuccess());
        assertFalse(apk.exists());
    }
}
