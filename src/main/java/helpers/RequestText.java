/*
 * The session id is not URL-encoded. For example, A=1 with x gives A=1&SESSION_ID=x.
 */
package helpers;

/**
 * Builds form-encoded request bodies.
 */
public final class RequestText {
    /**
     * The body with SESSION_ID appended as one more key=value pair; an empty body becomes only
     * that pair.
     */
    public static String addSessionId(String body, String sessionId) {
        String pair = "SESSION_ID=" + sessionId;
        return body == null || body.isEmpty() ? pair : body + "&" + pair;
    }
}
