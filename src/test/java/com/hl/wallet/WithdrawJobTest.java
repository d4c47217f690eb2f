/*
 * Drives the withdraw flow on Robolectric: from the balance screen a logged-in user opens the
 * withdraw list, files two requests and then checks the rows, their order, the server balance and
 * the detail page. The request helper fills the form, for the first request also picks an image
 * and tries a wrong pay password, and must end back on the list.
 */
package com.hl.wallet;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.hl.HlChat.R;
import com.hl.HlChat.ui.RoadActivity;
import com.hl.wallet.ui.activity.MyBalanceActivity;
import com.hl.wallet.ui.fragment.WithdrawDetailFragment;
import com.hl.wallet.ui.fragment.WithdrawListFragment;
import com.hl.wallet.ui.fragment.WithdrawRequestFragment;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import static com.hl.TestSupport.*;
import static com.hl.wallet.WalletbUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WithdrawJobTest {
    @Test
    public void requestTwoWithdrawalsWithImageAndPayPasswordThenListAndDetail() throws Exception {
        login("13800000002", "123456");
        double before = server().user("13800000002").getDoubleValue("amount");
        MyBalanceActivity balance = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        click(balance.findViewById(R.id.ll_withdraw));
        RoadActivity a = next(balance, RoadActivity.class);
        assertTrue(shown(a) instanceof WithdrawListFragment);

        request(a, "100", true);
        request(a, "50", false);
        await(() -> rows(a) == 2);
        assertEquals("￥50.00", text(a, R.id.tv_amount));   // newest first
        // The expected figures put a 1% fee on top of each amount: 100 costs 101 and 50 costs
        // 50.5.
        assertEquals(before - 101 - 50.5, server().user("13800000002").getDoubleValue("amount"), 0.001);

        RecyclerView rv = a.findViewById(R.id.rv_list);
        // Row 1 holds the first request of 100, since the newest comes first; its detail shows the
        // amount with the fee, 101.00.
        click(rv.getChildAt(1));
        assertTrue(shown(a) instanceof WithdrawDetailFragment);
        assertEquals("101.00", text(a, R.id.tv_amountFact));
        assertEquals("申请", text(a, R.id.tv_state));
        click(a.findViewById(R.id.iv_img));   // the uploaded code opens full screen
        assertTrue(popup().findViewById(R.id.iv_scale) != null);
    }

    private static void request(RoadActivity a, String amount, boolean withImage) throws Exception {
        click(a.findViewById(R.id.tv_request));
        assertTrue(shown(a) instanceof WithdrawRequestFragment);
        type(a, R.id.edt_accountName, "张三");
        type(a, R.id.edt_accountNo, "wx-zhangsan");
        type(a, R.id.edt_amount, amount);
        // The request goes on only after the rate field shows 1, so the form has its rate before
        // anything is sent.
        await(() -> text(a, R.id.tv_withdrawRate).equals("1"));
        if (withImage) {
            click(a.findViewById(R.id.iv_img));
            click(popup().findViewById(R.id.tv_photo));
            // The photo option starts the picker for a result; the test builds that activity with
            // the temporary file as its selection and passes its result code and intent back to
            // the fragment's activity.
            ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
            File img = File.createTempFile("code", ".png");
            Files.write(img.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class,
                    pick.intent.putExtra(PictureConfig.EXTRA_RESULT_SELECTION, new String[]{img.getPath()})).setup().get();
            shadowOf(a).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            // The fragment's private imgName field is read by reflection, and the request waits
            // until it is set, so the picked image has been handled first.
            java.lang.reflect.Field name = WithdrawRequestFragment.class.getDeclaredField("imgName");
            name.setAccessible(true);
            Object f = shown(a);
            await(() -> { try { return name.get(f) != null; } catch (Exception e) { throw new RuntimeException(e); } });
            // With an image, the wrong password toast must appear before the right password is
            // tried.
            click(a.findViewById(R.id.tv_request));
            typePayPassword("123456");   // harmless mistake: wrong pay password
            awaitToast("支付密码错误");
        }
        click(a.findViewById(R.id.tv_request));
        typePayPassword("666666");
        awaitToast("提现申请已经提交，请耐心等待审核");
        assertTrue(shown(a) instanceof WithdrawListFragment);
    }
}
