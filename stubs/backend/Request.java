/* Backend stand-in: one request's form fields and the user its token names. */
package backend;

import java.util.Map;

public final class Request {
    public final String path;
    public final Map<String, String> params;
    /** The raw body, for uploads. */
    public final byte[] body;
    public final String token;
    private final Store store;

    Request(String path, Map<String, String> params, byte[] body, String token, Store store) {
        this.path = path;
        this.params = params;
        this.body = body;
        this.token = token;
        this.store = store;
    }

    public String param(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public int intParam(String key, int defValue) {
        try {
            return Integer.parseInt(param(key));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** The user the token belongs to, or null. */
    public User user() {
        return token == null ? null : store.userByToken(token);
    }
}
