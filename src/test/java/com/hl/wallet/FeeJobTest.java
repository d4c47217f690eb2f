/*
 * Pays an unpaid fee end to end. The unpaid screen finds the bill and shows its detail with two
 * rows, a wrong pay password is refused, and the right one pays and hides the pay button. The
 * balance then falls by the bill's amount. A second visit finds nothing owed, and the history list
 * shows both rows marked paid.
 */
package com.hl.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hl.HlChat.R;
import com.hl.HlChat.ui.RoadActivity;
import com.hl.wallet.ui.fragment.FeeDetailFragment;
import com.hl.wallet.ui.fragment.FeeListFragment;
import com.hl.wallet.ui.fragment.FeeUnpaidFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.hl.TestSupport.*;
import static com.hl.wallet.WalletbUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FeeJobTest {
    @Test
    public void unpaidFeeIsFoundAndPaidOnceThenListedWithTheHistory() {
        login("13800000001", "123456");
        // The balance is read from the server's user record before paying, and the bill takes
        // 186.5 off it.
        double before = server().user("13800000001").getDoubleValue("amount");
        RoadActivity a = road(FeeUnpaidFragment.newInstance());
        await(() -> shown(a) instanceof FeeDetailFragment && rows(a) == 2);
        assertEquals("2024年5月缴费账单详情", text(a, R.id.tv_fee_title));
        assertEquals("未支付", text(a, R.id.tv_state));

        click(a.findViewById(R.id.tv_pay));
        typePayPassword("123456");   // harmless mistake: wrong pay password
        awaitToast("支付密码错误");
        click(a.findViewById(R.id.tv_pay));
        typePayPassword("666666");
        awaitToast("支付成功");
        assertEquals("已支付", text(a, R.id.tv_state));
        assertEquals(View.GONE, a.findViewById(R.id.tv_pay).getVisibility());
        assertEquals(before - 186.5, server().user("13800000001").getDoubleValue("amount"), 0.001);

        // A new screen queries again and, with the bill paid, reports that nothing is owed.
        RoadActivity b = road(FeeUnpaidFragment.newInstance());   // nothing left to pay
        await(() -> text(b, R.id.tv_status).equals("暂未查询到欠费"));
        click(b.findViewById(R.id.btn_list));
        await(() -> shown(b) instanceof FeeListFragment && rows(b) == 2);
        RecyclerView rv = b.findViewById(R.id.rv_list);
        for (int i = 0; i < 2; i++)
            assertEquals(View.VISIBLE, rv.getChildAt(i).findViewById(R.id.tv_paid).getVisibility());
        // Opening a history row shows the paid detail, including a non-empty pay time.
        click(rv.getChildAt(0));
        await(() -> shown(b) instanceof FeeDetailFragment && text(b, R.id.tv_state).equals("已支付"));
        assertTrue(text(b, R.id.tv_pay_time).length() > 0);
    }
}
