/*
 * Passes each handle call to a wrapped Holder and returns its answer, or false when no delegate
 * was given. It prints the elapsed milliseconds only when they exceed the fixed threshold.
 */
package unnamed;

import org.json.JSONObject;

public class ForwardingFilter implements Holder {
    private final Holder delegate;

    public ForwardingFilter(Holder delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean handle(String uri, JSONObject rawConfig) {
        long startTime = System.currentTimeMillis();
        boolean res = delegate != null && delegate.handle(uri, rawConfig);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138889231L) System.out.println(elapsed + "ms)");
        return res;
    }
}
