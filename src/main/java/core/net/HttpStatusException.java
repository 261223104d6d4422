package core.net;

/**
 * A response outside 2xx and 3xx, with the error body the server sent.
 */
public class HttpStatusException extends Exception {
	private final String errorResponse;

	public HttpStatusException(int status, String errorResponse) {
		super("HTTP status " + status);
		this.errorResponse = errorResponse;
	}

	public String getErrorResponse() {
		return errorResponse;
	}
}
