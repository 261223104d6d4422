/*
 * Wraps a java.net.CookieManager that accepts every cookie into its default in-memory store. Call
 * storeCookies once a response arrives to record its Set-Cookie headers, and setCookies before the
 * next request is sent to add the matching Cookie headers; both key the store by the connection's
 * URL.
 */
package core.net;

import java.io.IOException;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the cookies that responses set and sends them with later requests to the same site.
 */
public class CookieManager {
	java.net.CookieManager store = new java.net.CookieManager(null, CookiePolicy.ACCEPT_ALL);

	public void setCookies(HttpURLConnection connection) throws IOException {
		Map<String, List<String>> headers = store.get(uri(connection), new HashMap<String, List<String>>());
		for(Map.Entry<String, List<String>> header : headers.entrySet()) {
			// Headers with no values are skipped; the rest are joined with semicolons.
			if(!header.getValue().isEmpty())
				connection.setRequestProperty(header.getKey(), String.join("; ", header.getValue()));
		}
	}

	public void storeCookies(HttpURLConnection connection) throws IOException {
		store.put(uri(connection), connection.getHeaderFields());
	}

	static URI uri(HttpURLConnection connection) throws IOException {
		try {
			return connection.getURL().toURI();
		} catch(URISyntaxException e) {
			throw new IOException(e);
		}
	}
}
