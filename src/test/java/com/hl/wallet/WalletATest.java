/*
 * Exercises the wallet screens: the balance page and its links, the bill list with paging and a
 * type filter, and a transfer between users. It also covers merchant collection by scanning the
 * payer's QR code and the QR code's contents. Balances are read before and after each payment. In
 * the collect test the merchant creates two pending requests, and the payer's QR screen polls for
 * them, opening one pay screen per request to be paid or cancelled. The merchant's waiting screens
 * poll until they show the outcome.
 */
package com.hl.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hl.HlChat.R;
import com.hl.HlChat.ui.RoadActivity;
import com.hl.easeui.domain.EaseUser;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.wallet.bean.MoneyInfo;
import com.hl.wallet.bean.MoneyTransferInfo;
import com.hl.wallet.shopowner.fragment.GetMoneyFragment;
import com.hl.wallet.ui.activity.MyBalanceActivity;
import com.hl.wallet.ui.activity.MyBillActivity;
import com.hl.wallet.ui.activity.PayActivity;
import com.hl.wallet.ui.activity.PayResultActivity;
import com.hl.wallet.ui.activity.QrActivity;
import com.hl.wallet.ui.activity.TransferActivity;
import com.hl.wallet.ui.fragment.WithdrawListFragment;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;

import static com.hl.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WalletATest {

    @Test
    public void balanceShowsServerAmountAndLeadsToBillTransferWithdraw() {
        login("13800000004", "123456");
        double amount = balance();
        MyBalanceActivity a = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        // The balance screen shows the server amount with two decimals.
        await(() -> text(a, R.id.tv_amount).equals(String.format("%.2f", amount)));
        // Each link is tapped on the same balance activity and must start the named screen.
        click(a.findViewById(R.id.ll_wallet));
        next(a, MyBillActivity.class);
        click(a.findViewById(R.id.ll_transfer));
        next(a, TransferActivity.class);
        click(a.findViewById(R.id.ll_withdraw));
        RoadActivity road = next(a, RoadActivity.class);
        assertTrue(road.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof WithdrawListFragment);
    }

    @Test
    public void billPagesByLastRecordAndFiltersByType() {
        login("13800000003", "123456");
        for (int i = 0; i < 21; i++) {   // 21 expenses + the opening top-up: more than one page of 20
            MoneyTransferInfo t = new MoneyTransferInfo();
            t.id = UUID.randomUUID().toString();
            t.receiveId = "u1004";
            t.amount = 0.01;
            t.payPwd = "666666";
            boolean[] done = {false};
            // Each 0.01 transfer to the owner account is awaited, so every record exists before
            // the bill opens.
            OkHttpHelper.getInstance().postJson("http://203.0.113.1:8090/App/MoneyMgr/MoneyTransfer.ashx", t, r -> done[0] = r.isSuccess());
            await(() -> done[0]);
        }
        MyBillActivity a = Robolectric.buildActivity(MyBillActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_order);
        await(() -> getRows(rv).size() == 20);
        // rows keeps the first page's list object. Loading more appends into it, while the filter
        // later replaces it, which the reference check detects.
        List<MoneyInfo> rows = getRows(rv);
        tick(100);
        // The newest record is one of the transfers just made.
        assertEquals("转账", text(rv.getChildAt(0), R.id.tv_type));
        rv.scrollToPosition(rows.size());
        await(() -> { tick(100); return rows.size() > 20; });
        assertTrue(rows.get(20).getNo() < rows.get(19).getNo());   // the next page starts after the last record
        click(a.findViewById(R.id.tv_filter));
        View popup = popup();
        click((View) byText(popup, "Income").getParent());   // the chip row
        click(popup.findViewById(R.id.tv_ok));
        // The filter wait needs the new title, a different data list and at least one row. Every
        // income row must have a positive amount.
        await(() -> text(a, R.id.tv_filter).equals("Income") && rows != getRows(rv) && !getRows(rv).isEmpty());
        for (MoneyInfo m : getRows(rv)) assertTrue(m.getAmount() > 0);
    }

    @Test
    public void transferFindsUserAndPaysWithPayPassword() {
        login("13800000001", "123456");
        double before = balance();
        TransferActivity t = Robolectric.buildActivity(TransferActivity.class).setup().get();
        ((TextView) t.findViewById(R.id.et_search)).setText("13800000001");
        click(t.findViewById(R.id.b_next));
        await(() -> "自己不能转给自己哟".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) t.findViewById(R.id.et_search)).setText("13800000002");
        click(t.findViewById(R.id.b_next));
        PayActivity p = next(t, PayActivity.class);
        assertEquals("李小红(13800000002)", text(p, R.id.tv_to_user));
        click(p.findViewById(R.id.tv_pay));   // harmless mistake: no amount
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) p.findViewById(R.id.et_amount)).setText("10");
        click(p.findViewById(R.id.tv_pay));
        typePayPassword("123456");                     // harmless mistake: wrong pay password
        await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        click(p.findViewById(R.id.tv_pay));
        typePayPassword("666666");
        // The right password leads to the result screen, and the balance falls by the 10 paid.
        PayResultActivity r = next(p, PayResultActivity.class);
        assertEquals("转账成功", text(r, R.id.tv_status));
        assertEquals("￥10.00", text(r, R.id.tv_amount));
        assertEquals(before - 10, balance(), 0.001);
    }

    @Test
    public void merchantCollectsFromScannedPayerWhoPaysOrCancels() throws Exception {
        login("13800000002", "123456");
        double payer = balance();
        // The payer's QR screen is kept through a controller so it can be paused and resumed
        // later. Its code is read before the account switches.
        ActivityController<QrActivity> qr = Robolectric.buildActivity(QrActivity.class).setup();
        QrActivity payerQr = qr.get();
        String code = decode((ImageView) payerQr.findViewById(R.id.iv_qr));
        login("13800000003", "123456");
        double merchant = balance();
        // The merchant creates two requests against the same payer code, 12.5 and 3. Each leaves a
        // result screen waiting for payment.
        PayResultActivity paid = collect(code, "12.5"), cancelled = collect(code, "3");
        login("13800000002", "123456");   // the payer's phone: her QR screen finds the merchant's request
        qr.pause().resume().pause().resume();   // left and back while a poll is in flight
        PayActivity pay = nextAfterPolling(payerQr, PayActivity.class);
        // After polling opens a pay screen, waiting 500 ms and ticking must start no second one.
        Thread.sleep(500);
        tick(50);
        assertNull(shadowOf(payerQr).peekNextStartedActivity());   // one pay screen
        // The QR screen is paused while the first request is paid, as if the pay screen covered
        // it.
        qr.pause();
        await(() -> text(pay, R.id.et_amount).equals("12.5"));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.tv_cancel).getVisibility());
        click(pay.findViewById(R.id.tv_pay));
        typePayPassword("666666");
        assertEquals("支付成功", text(next(pay, PayResultActivity.class), R.id.tv_status));
        // The merchant's waiting screen polls, so the clock is advanced two seconds per check
        // until it reports success.
        await(() -> { tick(2000); return text(paid, R.id.tv_status).equals("收款成功"); });
        qr.resume();   // back on her QR screen, the next request comes up
        PayActivity second = nextAfterPolling(payerQr, PayActivity.class);
        // The second request's amount appears as 3.0, the double value of the 3 entered.
        await(() -> text(second, R.id.et_amount).equals("3.0"));
        // Backing out of the pay screen asks to cancel. Confirming finishes it, and the merchant's
        // screen turns to failure.
        second.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(second::isFinishing);
        await(() -> { tick(2000); return text(cancelled, R.id.tv_status).equals("收款失败"); });
        // Only the 12.5 moved, from payer to merchant; the cancelled 3 changed neither balance.
        assertEquals(payer - 12.5, balance(), 0.001);
        login("13800000003", "123456");
        assertEquals(merchant + 12.5, balance(), 0.001);
    }

    @Test
    public void myQrCodeIsTheDecodableUserId() throws Exception {
        EaseUser me = login("13800000001", "123456");
        QrActivity q = Robolectric.buildActivity(QrActivity.class).setup().get();
        assertEquals("My QR code", text(q, R.id.tv_title));
        assertEquals("王小明(13800000001)", text(q, R.id.tv_name));
        // The QR code encodes the logged-in user's id.
        assertEquals(me.getId(), decode((ImageView) q.findViewById(R.id.iv_qr)));
    }

    /** The merchant's collect screen: scan the payer's code, enter the amount, wait for the payment. */
    private PayResultActivity collect(String scanned, String amount) {
        RoadActivity road = road(GetMoneyFragment.newInstance());   // as the settings page opens it
        click(road.findViewById(R.id.b_scan));
        // The scan starts the capture screen. Building that screen with RESULT_STRING and
        // forwarding its result replays a scan of the given code.
        Intent scan = shadowOf(road).getNextStartedActivity();
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class,   // the camera reads the code
                new Intent(scan).putExtra(CodeUtils.RESULT_STRING, scanned)).setup().get();
        shadowOf(road).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        PayActivity p = next(road, PayActivity.class);
        assertEquals("正在收款", text(p, R.id.tv_title));
        ((TextView) p.findViewById(R.id.et_amount)).setText(amount);
        click(p.findViewById(R.id.tv_pay));
        PayResultActivity r = next(p, PayResultActivity.class);
        assertEquals("等待收款", text(r, R.id.tv_status));
        return r;
    }

    private static <T extends Activity> T nextAfterPolling(Activity from, Class<T> cls) {
        // Advances the clock two seconds per check, so a poll can run each time, until from has
        // started an activity.
        await(() -> { tick(2000); return shadowOf(from).peekNextStartedActivity() != null; });
        return next(from, cls);
    }

    private static List<MoneyInfo> getRows(RecyclerView rv) {
        // Reads the bill adapter's data list directly.
        return ((com.hl.wallet.adapter.MoneyAdapter) rv.getAdapter()).getData();
    }

    private static String decode(ImageView iv) throws Exception {
        // Copies the bitmap's pixels into an array of width × height and decodes them with ZXing's
        // QR reader. decode throws when no QR code is found.
        Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }
}
