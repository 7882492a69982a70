package unnamed;

/** A response a loader may wrap (see {@link ResponseDelegate}). */
public interface WrappableResponse {
}
