package unnamed;

import com.android.volley.DefaultRetryPolicy;

/**
 * Timeout and retry rule of a request: first timeout, number of retries, and the factor the timeout
 * grows by on each retry. Volley requests take it as it is; the OkHttp path reads the timeout, the
 * retries and the factor into its call tags.
 */
public class BackoffRetryPolicy extends DefaultRetryPolicy {

    private final int maxRetries;

    public BackoffRetryPolicy(int initialTimeoutMs, int maxRetries, float backoffFactor) {
        super(initialTimeoutMs, maxRetries, backoffFactor);
        this.maxRetries = maxRetries;
    }

    public int getTimeoutMillis() {
        return getCurrentTimeout();
    }

    public float getBackoffFactor() {
        return getBackoffMultiplier();
    }

    public int getMaxRetries() {
        return maxRetries;
    }
}
