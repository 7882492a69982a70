/*
 * Interface for a cloneable, cancellable call yielding a Response2, run either by execute, which
 * may throw IOException, or by enqueue with a Callback2.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Request;

import okio.Timeout;

public interface Call2<T> extends Cloneable {

    void enqueue(Callback2<T> callback);

    Response2<T> execute() throws IOException;

    void cancel();

    boolean isExecuted();

    boolean isCanceled();

    Request request();

    Call2<T> clone();

    Timeout timeout();
}
