/*
 * Sends HTTP requests through HttpURLConnection to paths relative to a base URL and returns the
 * response as text, bytes or a file. Every request method follows the same sequence: open a
 * connection to baseUrl plus the path, pass it to cookieManager, apply queued headers and
 * timeouts, send, record status and headers, pass it to cookieManager again, then throw
 * HttpStatusException or read the body, and finally disconnect. The connection, status and
 * response headers are fields shared across calls, so each request overwrites the previous one's,
 * and queued request headers are consumed by the next request.
 */
package core.net;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpClient {
	public HttpClient() {

	}

	public HttpClient(String baseUrl) {
		this();
		this.baseUrl = baseUrl;
	}

	/**
	 * Milliseconds; HttpURLConnection treats 0 as no limit.
	 */
	public int readTimeout = 60000;
	/**
	 * Applied as the connect timeout in prepareConnectionForRead, in milliseconds.
	 */
	public int writeTimeout = 60000;
	public String baseUrl = "";
	/**
	 * Default charset name for encoding request bodies and decoding text responses, and the
	 * charset used to decode error bodies in every request method.
	 */
	public String encoding = "UTF-8";
	public CookieManager cookieManager = new CookieManager();
	/**
	 * Insertion-ordered so headers reach the connection in the order they were added; emptied by
	 * setRequestHeaders after being applied, so headers must be set again before each request.
	 */
	Map<String, String> requestHeaders = new LinkedHashMap<>();
	/**
	 * Connection of the most recent request; replaced by every request method and disconnected
	 * when that method ends.
	 */
	HttpURLConnection connection;
	public boolean noCookies = false;
	/**
	 * Rebuilt by readHeaders after each response, keeping only the first value per header name.
	 */
	Map<String, String> responseHeaders;
	int responseStatus;
	OnProgressChangedListener onProgressChangedListener;

	public void setHeader(String name, String value) {
		requestHeaders.put(name, value);
	}

	public void removeHeader(String name) {
		requestHeaders.remove(name);
	}

	public void clearHeaders() {
		requestHeaders.clear();
	}

	public void setAccept(String accept) {
		setHeader("Accept", accept);
	}

	public void setType(String contentType) {
		setHeader("Content-Type", contentType);
	}

	public void setTypeJson() {
		setType("application/json; charset=UTF-8");
	}

	public void setTypeFormEncoded() {
		setType("application/x-www-form-urlencoded");
	}

	public void setAcceptJson() {
		setAccept("application/json");
	}

	public void setAcceptAll() {
		setAccept("*");
	}

	public void setUA(String Ua) {
		setHeader("User-Agent", Ua);
	}

	public String downloadString(String url) throws HttpStatusException, IOException {
		return downloadString(url, encoding);
	}

	public String downloadString(String url, String encoding) throws HttpStatusException, IOException {
		try {
			// A fresh connection is opened per call, replacing whatever the field held before.
			connection = (HttpURLConnection) new URL(baseUrl + url).openConnection();
			cookieManager.setCookies(connection);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Content-length", "0");
			// Must run after openConnection and before connect, because HttpURLConnection rejects
			// request property changes once connected.
			prepareConnectionForRead();
			connection.connect();
			// getResponseCode connects if needed and blocks until the status line arrives;
			// readHeaders depends on this having happened.
			responseStatus = connection.getResponseCode();
			readHeaders();
			cookieManager.storeCookies(connection);
			// Only 2xx and 3xx count as success: 404 or 500 throws, while 304 falls through to
			// reading the normal body stream.
			if(responseStatus < 200 || responseStatus >= 400) {
				String errorResponse = null;
				// The error body is optional: getErrorStream may return null or fail to read, and
				// then the exception carries a null message instead of hiding the status.
				try {
					errorResponse = stringFromStream(connection.getErrorStream(), encoding);
				} catch(Exception e) {
				}
				throw new HttpStatusException(responseStatus, errorResponse);
			}
			return stringFromStream(connection.getInputStream(), encoding);
		} finally {
			if(connection != null) {
				try {
					connection.disconnect();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Same flow as downloadString but returns raw bytes; an error body is still decoded as text
	 * with the encoding field.
	 */
	public byte[] downloadData(String url) throws HttpStatusException, IOException {
		try {
			connection = (HttpURLConnection) new URL(baseUrl + url).openConnection();
			cookieManager.setCookies(connection);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Content-length", "0");
			prepareConnectionForRead();
			connection.connect();
			responseStatus = connection.getResponseCode();
			readHeaders();
			cookieManager.storeCookies(connection);
			if(responseStatus < 200 || responseStatus >= 400) {
				String errorResponse = null;
				try {
					errorResponse = stringFromStream(connection.getErrorStream(), encoding);
				} catch(Exception e) {
				}
				throw new HttpStatusException(responseStatus, errorResponse);
			}
			return byteFromStream(connection.getInputStream());
		} finally {
			if(connection != null) {
				try {
					connection.disconnect();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void downloadFile(String url, String filename) throws HttpStatusException, IOException {
		OutputStream output = null;
		try {
			connection = (HttpURLConnection) new URL(baseUrl + url).openConnection();
			cookieManager.setCookies(connection);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Content-length", "0");
			prepareConnectionForRead();
			connection.connect();
			responseStatus = connection.getResponseCode();
			readHeaders();
			cookieManager.storeCookies(connection);
			if(responseStatus < 200 || responseStatus >= 400) {
				String errorResponse = null;
				try {
					errorResponse = stringFromStream(connection.getErrorStream(), encoding);
				} catch(Exception e) {
				}
				throw new HttpStatusException(responseStatus, errorResponse);
			}
			InputStream input = connection.getInputStream();
			// The file is opened only after the status check, so a failed status creates or
			// truncates no file.
			output = new FileOutputStream(filename);
			streamToStream(input, output);
		} finally {
			if(connection != null) {
				try {
					connection.disconnect();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			if(output != null)
				output.close();
		}

	}

	/**
	 * Defaults to POST and the client's encoding field.
	 */
	public String uploadString(String url, String content) throws HttpStatusException, IOException {
		return uploadString(url, "POST", content, encoding);
	}

	public String uploadString(String url, String method, String content) throws HttpStatusException, IOException {
		return uploadString(url, method, content, encoding);
	}

	/**
	 * The given encoding both encodes the request body and decodes the response or error body.
	 */
	public String uploadString(String url, String method, String content, String encoding)
			throws HttpStatusException, IOException {
		try {
			connection = (HttpURLConnection) new URL(baseUrl + url).openConnection();
			cookieManager.setCookies(connection);
			connection.setRequestMethod(method);
			// Must come before getOutputStream, because getOutputStream opens the connection.
			prepareConnectionForReadWrite();
			OutputStream oStream = connection.getOutputStream();
			oStream.write(content.getBytes(encoding));
			// Closing the output finishes the request body before the status is requested.
			oStream.close();
			responseStatus = connection.getResponseCode();
			readHeaders();
			cookieManager.storeCookies(connection);
			if(responseStatus < 200 || responseStatus >= 400) {
				String errorResponse = null;
				try {
					errorResponse = stringFromStream(connection.getErrorStream(), encoding);
				} catch(Exception e) {
				}
				throw new HttpStatusException(responseStatus, errorResponse);
			}
			return stringFromStream(connection.getInputStream(), encoding);
		} finally {
			if(connection != null) {
				try {
					connection.disconnect();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public byte[] uploadData(String url, String method, byte[] data) throws HttpStatusException, IOException {
		try {
			connection = (HttpURLConnection) new URL(baseUrl + url).openConnection();
			cookieManager.setCookies(connection);
			connection.setRequestMethod(method);
			prepareConnectionForReadWrite();
			OutputStream oStream = connection.getOutputStream();
			oStream.write(data);
			oStream.close();
			responseStatus = connection.getResponseCode();
			readHeaders();
			cookieManager.storeCookies(connection);
			if(responseStatus < 200 || responseStatus >= 400) {
				String errorResponse = null;
				try {
					errorResponse = stringFromStream(connection.getErrorStream(), encoding);
				} catch(Exception e) {
				}
				throw new HttpStatusException(responseStatus, errorResponse);
			}
			return byteFromStream(connection.getInputStream());
		} finally {
			if(connection != null) {
				try {
					connection.disconnect();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The request body is copied from data by streamToStream, which closes that input stream when
	 * done.
	 */
	public byte[] uploadStream(String url, String method, InputStream data) throws HttpStatusException, IOException {
		try {
			connection = (HttpURLConnection) new URL(baseUrl + url).openConnection();
			cookieManager.setCookies(connection);
			connection.setRequestMethod(method);
			prepareConnectionForReadWrite();
			OutputStream oStream = connection.getOutputStream();
			streamToStream(data, oStream);
			oStream.close();
			responseStatus = connection.getResponseCode();
			readHeaders();
			cookieManager.storeCookies(connection);
			if(responseStatus < 200 || responseStatus >= 400) {
				String errorResponse = null;
				try {
					errorResponse = stringFromStream(connection.getErrorStream(), encoding);
				} catch(Exception e) {
				}
				throw new HttpStatusException(responseStatus, errorResponse);
			}
			return byteFromStream(connection.getInputStream());
		} finally {
			if(connection != null) {
				try {
					connection.disconnect();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads line by line and appends CRLF after each line, so every terminator becomes CRLF and a
	 * non-empty result ends with one: "a\nb" yields "a\r\nb\r\n", and an empty stream yields "".
	 */
	static String stringFromStream(InputStream stream, String encoding) throws IOException {
		BufferedReader responseReader = new BufferedReader(new InputStreamReader(stream, encoding));
		StringBuilder strBuilder = new StringBuilder();
		String line;
		while((line = responseReader.readLine()) != null) {
			strBuilder.append(line);
			strBuilder.append("\r\n");
		}
		responseReader.close();
		return strBuilder.toString();
	}

	/**
	 * Copies in chunks of up to 16384 bytes until read returns -1, then closes the input; a
	 * 40000-byte body needs at least three reads, for example 16384, 16384 and 7232.
	 */
	static byte[] byteFromStream(InputStream stream) throws IOException {
		int readed = 0;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[16384];
		while((readed = stream.read(buffer, 0, buffer.length)) != -1) {
			baos.write(buffer, 0, readed);
		}
		baos.flush();
		stream.close();
		return baos.toByteArray();
	}

	/**
	 * Flushes the output but leaves it open for the caller to close, while the input is closed
	 * here.
	 */
	static void streamToStream(InputStream iStream, OutputStream oStream) throws IOException {
		int readed = 0;
		byte[] buffer = new byte[16384];
		while((readed = iStream.read(buffer, 0, buffer.length)) != -1) {
			oStream.write(buffer, 0, readed);
		}
		oStream.flush();
		iStream.close();
	}

	/**
	 * Must run after getResponseCode; HttpURLConnection lists the status line under a null key,
	 * which HashMap accepts, and repeated headers such as several Set-Cookie lines keep only their
	 * first value.
	 */
	private void readHeaders() {
		Map<String, List<String>> headerFields = connection.getHeaderFields();
		responseHeaders = new HashMap<>();
		for(Map.Entry<String, List<String>> headerData : headerFields.entrySet()) {
			responseHeaders.put(headerData.getKey(),
					headerData.getValue().size() > 0 ? headerData.getValue().get(0) : "");
		}
	}

	/**
	 * Copies queued headers onto the current connection, then clears the queue, so each setHeader
	 * call affects only the next request.
	 */
	void setRequestHeaders() {
		for(Map.Entry<String, String> headerData : requestHeaders.entrySet()) {
			connection.setRequestProperty(headerData.getKey(), headerData.getValue());
		}
		requestHeaders.clear();
	}

	/**
	 * Disables caching and user interaction; writeTimeout becomes the connect timeout and
	 * readTimeout the read timeout.
	 */
	void prepareConnectionForRead() {
		connection.setUseCaches(false);
		setRequestHeaders();
		connection.setAllowUserInteraction(false);
		connection.setConnectTimeout(writeTimeout);
		connection.setReadTimeout(readTimeout);
	}

	void prepareConnectionForReadWrite() {
		prepareConnectionForRead();
		// setDoOutput is needed before getOutputStream can carry a request body.
		connection.setDoOutput(true);
		connection.setDoInput(true);
	}

	public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
		this.onProgressChangedListener = onProgressChangedListener;
	}
}
