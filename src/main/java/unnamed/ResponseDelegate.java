package unnamed;

/** Stands for the response it wraps. */
public class ResponseDelegate implements WrappableResponse {
    public final WrappableResponse delegate;

    public ResponseDelegate(WrappableResponse delegate) {
        this.delegate = delegate;
    }
}
