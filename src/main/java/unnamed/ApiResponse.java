package unnamed;

import com.android.volley.Response;

import java.util.List;

/**
 * The user answer of the server: the session fields of {@link ConfigResult}, plus the message, request id and
 * time of the answer, the account and the request types the server lets the device report.
 */
public class ApiResponse extends ConfigResult {
    public String message;
    public String requestId;
    public long timestamp;
    public Account account;
    public List<String> allowedTypes;

    public static class Account {
        public boolean loggedIn;
    }

    public interface ResponseListener<T> extends Response.Listener<T> {
    }

    public interface ErrorListener extends Response.ErrorListener {
    }
}
