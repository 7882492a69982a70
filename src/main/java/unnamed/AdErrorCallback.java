package unnamed;

/** A loader callback told of a reward that the network did not verify. */
public interface AdErrorCallback {

    void onError(AdError2 error);
}
