/*
 * Checks the JSON client against a local server. The server answers a GET by echoing the
 * SecretToken header and echoes a POST back only when it is sent as JSON. It also gives a 500
 * reply, a non-JSON reply and, once stopped, a refused connection. Failures return null and leave
 * a message in lastError instead of throwing.
 */
package core.net;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import core.lang.annotation.Exclude;

public class RestClientTest {
    static class Item {
        String name;
        int count;
        /**
         * Marked for exclusion, so the "s" the server sends never reaches this field.
         */
        @Exclude
        String secret;
    }

    @Test
    public void getsAndPostsJsonSkippingExcludedFields() throws Exception {
        HttpServer server = TestServer.start();
        server.createContext("/item", exchange -> TestServer.reply(exchange, 200,
                "{\"name\":\"" + exchange.getRequestHeaders().getFirst("SecretToken") + "\",\"count\":2,\"secret\":\"s\"}"));
        server.createContext("/echo", exchange -> TestServer.reply(exchange, 200,
                exchange.getRequestHeaders().getFirst("Content-Type").startsWith("application/json") ? TestServer.body(exchange) : "{}"));
        server.createContext("/fail", exchange -> TestServer.reply(exchange, 500, "{\"error\":\"down\"}"));
        server.createContext("/text", exchange -> TestServer.reply(exchange, 200, "bakımda"));
        RestClient rest = new RestClient(TestServer.url(server));
        rest.secretToken = "token";

        Item item = rest.get("/item", Item.class);
        assertEquals("token", item.name);
        assertEquals(2, item.count);
        assertNull(item.secret);
        // lastError stays null after a successful call.
        assertNull(rest.lastError);

        item.secret = "hidden";
        Item echoed = rest.post("/echo", item, Item.class);
        assertEquals("token", echoed.name);
        assertNull(echoed.secret);

        assertNull(rest.get("/fail", Item.class));
        // The error body is kept with a trailing CRLF.
        assertEquals("{\"error\":\"down\"}\r\n", rest.lastError);
        assertNull(rest.get("/text", Item.class));
        assertNotNull(rest.lastError);
        server.stop(0);
        assertNull(rest.post("/echo", item, Item.class));
        assertNotNull(rest.lastError);
    }
}
