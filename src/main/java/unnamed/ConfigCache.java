/*
 * Parses server JSON into ApiResponse or ConfigResult with fastjson, by way of the JSON text. A
 * null response, or a parse that yields null, gives a new default object instead, so callers never
 * receive null.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

/** Reads the server's JSON answers into the session and user answers. */
public final class ConfigCache {
    private ConfigCache() {
    }

    public static ApiResponse parseUser(JSONObject response) {
        ApiResponse user = response == null ? null : JSON.parseObject(response.toString(), ApiResponse.class);
        return user == null ? new ApiResponse() : user;
    }

    public static ConfigResult parseResult(JSONObject response) {
        ConfigResult result = response == null ? null : JSON.parseObject(response.toString(), ConfigResult.class);
        return result == null ? new ConfigResult() : result;
    }
}
