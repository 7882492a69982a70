/*
 * Carries a request failure's code and message, with a factory that builds one from a Volley
 * error.
 */
package unnamed;

import com.android.volley.VolleyError;

/** 请求失败的原因：错误码与说明 */
public class ApiError {
    private final int code;
    private final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** 网络错误：有响应时取其 HTTP 状态码，否则为 -1 */
    public static ApiError fromVolleyError(VolleyError error) {
        // The code is -1 when the error is null or has no network response; otherwise it is that
        // response's HTTP status.
        int code = error != null && error.networkResponse != null ? error.networkResponse.statusCode : -1;
        return new ApiError(code, error != null ? error.getMessage() : null);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
