/*
 * Runs the app's OkHttpHelper against a StubServer on a local port: it logs in, sends a transfer
 * with a wrong and then the right pay password, and reloads the user to check the balance. The
 * hlchat.server system property and the static token fields of NetConstant are shared, so they are
 * set before the calls and reset in finally whatever happens.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hl.easeui.domain.EaseUser;
import com.hl.easeui.utils.NetConstant;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.easeui.utils.OperateResult;
import com.hl.wallet.bean.MoneyTransferInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** Logs in through the app's OkHttpHelper against the stub server, transfers money and reads the balance back. */
@RunWith(RobolectricTestRunner.class)
public class ServerMoneyTest {
    private static final String APP = "http://203.0.113.1:8090/App/", APP10 = "http://203.0.113.10:8090/App/";

    @Test
    public void transferMovesMoney() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("hlchat.server", "127.0.0.1:" + server.port());
        // Tokens are emptied so the login goes out without one left by another test.
        NetConstant.TOKEN = "";
        NetConstant.TOKEN_KEY = "";
        try {
            EaseUser login = new EaseUser();
            login.setUsername("13800000001");
            login.setLoginPwd("123456");
            EaseUser me = call((OkHttpHelper.HttpCallBack<EaseUser> cb) -> OkHttpHelper.getInstance()
                    .postJson(APP10 + "UserMgr/UserLogin.ashx", login, EaseUser.class, cb)).getItemObj();
            assertEquals(1000, me.getAmount(), 0.001);
            // The login's token pair is stored in the static fields for the calls that follow.
            NetConstant.TOKEN = me.getToken();
            NetConstant.TOKEN_KEY = me.getTokenKey();

            MoneyTransferInfo transfer = new MoneyTransferInfo();
            transfer.id = UUID.randomUUID().toString();
            transfer.receiveId = "u1002";
            transfer.amount = 12.3f;
            transfer.payPwd = "000000";
            OperateResult<String> wrong = call((OkHttpHelper.HttpCallBack<String> cb) -> OkHttpHelper.getInstance().postJson(APP + "MoneyMgr/MoneyTransfer.ashx", transfer, cb));
            assertFalse(wrong.isSuccess());
            assertEquals("支付密码错误", wrong.getMessage());
            transfer.payPwd = "666666";
            // The same transfer, with its id unchanged, is sent again with the right password.
            assertTrue(call((OkHttpHelper.HttpCallBack<String> cb) -> OkHttpHelper.getInstance().postJson(APP + "MoneyMgr/MoneyTransfer.ashx", transfer, cb)).isSuccess());

            EaseUser loaded = call((OkHttpHelper.HttpCallBack<EaseUser> cb) -> OkHttpHelper.getInstance()
                    .postJson(APP10 + "UserMgr/UserLoad.ashx", me.getId(), EaseUser.class, cb)).getItemObj();
            // 1000 less the 12.3 sent gives 987.7; 12.3f is not exact as a float, hence the
            // tolerance.
            assertEquals(987.7, loaded.getAmount(), 0.001);
        } finally {
            NetConstant.TOKEN = "";
            NetConstant.TOKEN_KEY = "";
            System.clearProperty("hlchat.server");
            server.stop();
        }
    }

    /** Sends a request and runs the main looper until its callback has the result. */
    private static <T> OperateResult<T> call(Consumer<OkHttpHelper.HttpCallBack<T>> send) throws InterruptedException {
        AtomicReference<OperateResult<T>> box = new AtomicReference<>();
        send.accept(box::set);
        // Polls at most 500 times at 20 ms, about 10 seconds, idling the main looper each round so
        // work queued on it can run; after that it returns whatever is in the box, null on
        // timeout.
        for (int i = 0; i < 500 && box.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return box.get();
    }
}
