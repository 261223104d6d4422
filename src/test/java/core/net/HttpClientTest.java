/*
 * Drives the HTTP client against a local JDK server. Its handlers echo the request method, the
 * X-Token header and the body, set or report a cookie, or answer 404. A fresh server and client
 * are made before each test and the server is stopped after it, so cookies and headers never carry
 * across tests.
 */
package core.net;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class HttpClientTest {
    HttpServer server;
    HttpClient client;

    @Before
    public void start() throws IOException {
        server = TestServer.start();
        client = new HttpClient(TestServer.url(server));
        server.createContext("/echo", exchange -> TestServer.reply(exchange, 200,
                exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Token") + " " + TestServer.body(exchange)));
        server.createContext("/login", exchange -> {
            exchange.getResponseHeaders().add("Set-Cookie", "session=abc; Path=/");
            TestServer.reply(exchange, 200, "in");
        });
        server.createContext("/cookie", exchange -> TestServer.reply(exchange, 200, "" + exchange.getRequestHeaders().getFirst("Cookie")));
        server.createContext("/missing", exchange -> TestServer.reply(exchange, 404, "no such page"));
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void downloadsAndUploadsWithHeadersForOneRequest() throws Exception {
        client.setHeader("X-Token", "t1");
        // downloadString ends each line with CRLF, while downloadData and downloadFile return the
        // raw bytes. The header set before the first call is gone by the second.
        assertEquals("GET t1 \r\n", client.downloadString("/echo"));
        assertEquals("GET null \r\n", client.downloadString("/echo"));
        assertEquals("GET null ", new String(client.downloadData("/echo"), StandardCharsets.UTF_8));

        File file = File.createTempFile("download", ".txt");
        client.downloadFile("/echo", file.getPath());
        assertEquals("GET null ", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        // uploadString sends each line ending with CRLF, so "a\nb" arrives as "a", CRLF, "b",
        // CRLF.
        assertEquals("POST null a\r\nb\r\n", client.uploadString("/echo", "a\nb"));
        assertEquals("PUT null data", new String(client.uploadData("/echo", "PUT", "data".getBytes()), StandardCharsets.UTF_8));
        assertEquals("POST null stream", new String(client.uploadStream("/echo", "POST",
                new ByteArrayInputStream("stream".getBytes())), StandardCharsets.UTF_8));
    }

    @Test
    public void keepsCookiesBetweenRequests() throws Exception {
        assertEquals("null\r\n", client.downloadString("/cookie"));
        client.downloadString("/login");
        assertEquals("session=abc\r\n", client.downloadString("/cookie"));
        // Cookies belong to one client instance, so a new client sends none.
        assertEquals("null\r\n", new HttpClient(TestServer.url(server)).downloadString("/cookie"));
    }

    @Test
    public void errorStatusThrowsWithItsBodyAndWritesNoFile() throws Exception {
        try {
            client.downloadString("/missing");
            fail();
        } catch (HttpStatusException e) {
            // The exception carries the error body, line-ended as in downloadString.
            assertEquals("no such page\r\n", e.getErrorResponse());
        }
        // nanoTime gives a name that does not exist yet, so the file's absence afterwards shows
        // that no file was created.
        File file = new File(System.getProperty("java.io.tmpdir"), "never-" + System.nanoTime());
        try {
            client.downloadFile("/missing", file.getPath());
            fail();
        } catch (HttpStatusException e) {
            assertFalse(file.exists());
        }
        try {
            client.uploadData("/missing", "POST", new byte[]{1});
            fail();
        } catch (HttpStatusException e) {
            assertEquals("no such page\r\n", e.getErrorResponse());
        }
    }
}
