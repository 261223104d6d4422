/*
 * Sends JSON requests through one HttpClient and maps responses to Java objects with Gson, turning
 * each failure into a null result plus a message in lastError. Every call queues the user agent,
 * SecretToken and JSON headers again because HttpClient clears its queued headers after each
 * request.
 */
package core.net;

import com.google.gson.JsonParseException;

import core.A;

import java.io.IOException;

public class RestClient {
	public String userAgent;
	public String secretToken;
	/**
	 * Reset at the start of each call; holds the exception message, or the server's error body for
	 * a failing status, from the last failed call.
	 */
	public String lastError = null;

	public HttpClient http;

	public RestClient(String baseUrl) {
		http = new HttpClient(baseUrl);
	}

	public <T> T get(String url, Class<T> rv) {
		T result = null;
		try {
			lastError = null;
			if(userAgent != null)
				http.setUA(userAgent);
			if(secretToken != null)
				http.setHeader("SecretToken", secretToken);
			http.setAcceptJson();
			String response = http.downloadString(url);
			// Gson returns null for an empty or blank body, so a null result does not always mean
			// lastError is set.
			result = A.getGson().fromJson(response, rv);
		} catch(IOException | JsonParseException e) {
			lastError = e.getLocalizedMessage();
			e.printStackTrace();
		} catch(HttpStatusException e) {
			lastError = e.getErrorResponse();
			e.printStackTrace();
		}
		return result;
	}

	public <T> T post(String url, Object data, Class<T> resClass) {
		T result = null;
		try {
			lastError = null;
			if(userAgent != null)
				http.setUA(userAgent);
			if(secretToken != null)
				http.setHeader("SecretToken", secretToken);
			http.setTypeJson();
			http.setAcceptJson();
			// The serialized data is sent as a POST body in the client's default encoding.
			String response = http.uploadString(url, A.getGson().toJson(data));
			result = A.getGson().fromJson(response, resClass);
		} catch(IOException | JsonParseException e) {
			lastError = e.getLocalizedMessage();
			e.printStackTrace();
		} catch(HttpStatusException e) {
			lastError = e.getErrorResponse();
			e.printStackTrace();
		}
		return result;
	}

}
