package core.net;

/**
 * Listener that HttpClient keeps for its callers.
 */
public interface OnProgressChangedListener {
}
