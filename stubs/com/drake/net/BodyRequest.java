// Stand-in for Net (com.drake.net), which no registry serves: a POST request over OkHttp whose JSON answer Gson converts to the asked type.
package com.drake.net;

import com.google.gson.Gson;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONObject;

/** A request with a body: the body given, a JSON body, or form fields from param. */
public class BodyRequest {
    /**
     * Only the conversions shown in execute are made in this stub: String gives the text and every
     * other type goes to a new Gson, whereas Net passes the answer to the converter set in its
     * configuration.
     */
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    private String path = "";
    private String method = "POST";
    private Object tag;
    private RequestBody body;
    private final FormBody.Builder params = new FormBody.Builder();
    private boolean hasParams;
    private final Headers.Builder headers = new Headers.Builder();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path == null ? "" : path;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public RequestBody getBody() {
        return body;
    }

    public void setBody(RequestBody body) {
        this.body = body;
    }

    public void param(String name, Object value) {
        if (value != null) {
            params.add(name, value.toString());
            hasParams = true;
        }
    }

    public void addHeader(String name, String value) {
        headers.add(name, value);
    }

    public void setHeader(String name, String value) {
        headers.set(name, value);
    }

    public void json(String json) {
        body = RequestBody.create(MEDIA_TYPE_JSON, json == null ? "" : json);
    }

    public void json(JSONObject json) {
        json(json == null ? null : json.toString());
    }

    public void json(JSONArray json) {
        json(json == null ? null : json.toString());
    }

    public void json(Map<String, ?> json) {
        json(json == null ? null : new JSONObject(json).toString());
    }

    /** Sends the request and converts the answer: as text for String, otherwise by Gson from JSON. */
    @SuppressWarnings("unchecked")
    public <M> M execute(Type type) throws IOException {
        String url = path.startsWith("http://") || path.startsWith("https://") ? path : NetConfig.host + path;
        RequestBody requestBody = body != null ? body
                : hasParams ? params.build() : RequestBody.create(null, new byte[0]);
        Request request = new Request.Builder().url(url).headers(headers.build())
                .method(method, requestBody).tag(tag).build();
        try (Response response = NetConfig.okHttpClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            ResponseBody responseBody = response.body();
            String text = responseBody == null ? "" : responseBody.string();
            if (type == String.class) {
                return (M) text;
            }
            return new Gson().fromJson(text, type);
        }
    }
}
