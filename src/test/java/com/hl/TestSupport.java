package com.hl;

import com.hl.HlChat.DemoHelper;
import com.hl.easeui.domain.EaseUser;
import com.hl.easeui.utils.DesUtils;
import com.hl.easeui.utils.NetConstant;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.easeui.utils.OperateResult;
import com.hyphenate.chat.EMClient;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Starts the stub server once, logs a seeded user in as the login screen does, and waits for callbacks. */
public class TestSupport {
    private static stubserver.StubServer server;

    public static synchronized stubserver.StubServer server() {
        if (server == null) {
            try { server = stubserver.StubServer.start(0); } catch (Exception e) { throw new RuntimeException(e); }
        }
        System.setProperty("hlchat.server", "127.0.0.1:" + server.port());
        return server;
    }

    public static EaseUser login(String loginCode, String password) {
        server();
        NetConstant.TOKEN = "";
        NetConstant.TOKEN_KEY = "";
        EaseUser u = new EaseUser();
        u.setUsername(loginCode);
        u.setLoginPwd(password);
        AtomicReference<OperateResult<EaseUser>> res = new AtomicReference<>();
        OkHttpHelper.getInstance().postJson("http://203.0.113.10:8090/App/UserMgr/UserLogin.ashx", u, EaseUser.class, res::set);
        await(() -> res.get() != null);
        EaseUser item = res.get().getItemObj();
        item.setLoginPwd(password);
        item.setUsername(DesUtils.encrypt(loginCode));
        EMClient.getInstance().login(item.getUsername(), password, null);
        DemoHelper.getInstance().getUserProfileManager().setCurrentUser(item);
        return item;
    }

    public static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }
}
