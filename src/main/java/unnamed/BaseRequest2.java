package unnamed;

import android.content.Context;

/**
 * A service of the app's server: its path, the address of one of its calls (host, path, call, time),
 * and builders of the requests sent to it.
 */
public abstract class BaseRequest2 {

    protected final Context context;

    public BaseRequest2(Context context) {
        this.context = context;
    }

    /** The service's path on the server. */
    public abstract String getPath();

    /** The address of one call of the service. */
    public String buildUrl(String call) {
        return DeviceInfoHelper.buildSignature(getVersionTag(), getPath(), call);
    }

    public RequestFactory.Builder requestBuilder() {
        return RequestFactory.create(context);
    }

    /** A plain request on the app's queue, answering the body's text. */
    public NetRequest.Builder getHttpClient() {
        return NetRequest.newBuilder(context);
    }

    /** The address of one call of the service (as {@link #buildUrl}). */
    public String encodeParams(String call) {
        return buildUrl(call);
    }

    /** The version key that heads the addresses of the service's calls. */
    public String getVersionTag() {
        return DeviceInfoHelper.getVersionTag();
    }
}
