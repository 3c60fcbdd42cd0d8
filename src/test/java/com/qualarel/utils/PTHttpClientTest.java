/*
 * Tests PTHttpClient under Robolectric with real sockets. The first test serves a loopback
 * HttpServer and checks the method, content type and form body the client sends, and that the
 * response body reaches the PTResponseHandler on the main thread. The second test checks that
 * failed requests are logged under the PTHttpClient tag and call no handler.
 */
package com.qualarel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PTHttpClientTest {
    /**
     * Set on the server thread to the method, Content-Type and body joined by single spaces, in
     * the form the first test asserts.
     */
    private String received;
    private String handled;
    private boolean onMainThread;

    private PTHttpClient client() {
        PTHttpClient client = new PTHttpClient();
        client.setResponseHandler(new PTResponseHandler() {
            @Override
            public void handle(String response) {
                handled = response;
                // Recorded at call time, because the thread the handler runs on is what the first
                // test checks.
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
            }
        });
        return client;
    }

    private static void waitForFailures(int count) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about five seconds. The count is cumulative within a
        // test, so the second wait expects 2, not 1.
        for (int i = 0; i < 250 && ShadowLog.getLogsForTag("PTHttpClient").size() < count; i++) {
            Thread.sleep(20);
        }
        assertEquals(count, ShadowLog.getLogsForTag("PTHttpClient").size());
    }

    @Test
    public void postsTheParamsAndHandsTheBodyToTheHandlerOnTheMainThread() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/games", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                received = exchange.getRequestMethod() + " "
                        + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                        + new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
                byte[] body = "[\"ok\"]".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        try {
            String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/games";
            client().sendHttpRequest(url, "packageName=a.b&lang=en");
            // Each pass idles the main looper so that a handler call posted there can run; without
            // this, handled would stay null until the loop gives up.
            for (int i = 0; i < 250 && handled == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop(0);
        }
        assertEquals("POST application/x-www-form-urlencoded packageName=a.b&lang=en", received);
        assertEquals("[\"ok\"]", handled);
        assertEquals(true, onMainThread);
    }

    @Test
    public void failedRequestsAreLoggedAndCallNoHandler() throws Exception {
        // This address is expected to fail, giving the first logged failure.
        client().sendHttpRequest("05151a195c4a5c", "a=b");
        waitForFailures(1);

        // Binding and then closing a socket yields a loopback port with nothing listening, so the
        // connection should be refused and logged as the second failure.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int closedPort = socket.getLocalPort();
        socket.close();
        client().sendHttpRequest("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + closedPort + "/", "a=b");
        waitForFailures(2);

        // Runs anything already posted to the main thread before asserting that no handler call
        // arrived.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(handled);
    }
}
