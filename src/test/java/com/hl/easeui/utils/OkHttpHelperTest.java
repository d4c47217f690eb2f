package com.hl.easeui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hl.easeui.domain.EaseUser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** A request to a fixed host goes to hlchat.server, and the DES reply comes back as an OperateResult. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OkHttpHelperTest {
    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty("hlchat.server");
        if (server != null) server.stop(0);
    }

    @Test
    public void fixedHostGoesToHlchatServer() throws Exception {
        final List<String> seen = new ArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) body.write(b);
            seen.add(exchange.getRequestURI().getPath() + " " + body.toString("UTF-8"));
            byte[] reply = DesUtils.encrypt("{\"success\":true,\"item\":\"{\\\"id\\\":\\\"u1\\\",\\\"amount\\\":3.5}\"}", "")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        System.setProperty("hlchat.server", "127.0.0.1:" + server.getAddress().getPort());

        final List<OperateResult<EaseUser>> results = new ArrayList<>();
        OkHttpHelper.getInstance().postJson("http://203.0.113.10:8090/App/UserMgr/UserLoad.ashx", "u1", EaseUser.class, results::add);
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("/App/UserMgr/UserLoad.ashx u1", seen.get(0));
        assertTrue(results.get(0).isSuccess() && results.get(0).isAuth());
        assertEquals("u1", results.get(0).getItemObj().getId());
        assertEquals(3.5, results.get(0).getItemObj().getAmount(), 0);
    }
}
