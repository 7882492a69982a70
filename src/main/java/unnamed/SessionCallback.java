package unnamed;

/** Told whether the session is logged in, or that it could not be checked. */
public interface SessionCallback {
    void onFailure();

    void onResult(boolean logged);
}
