package unnamed;

/** A loader callback that wants the failure's code and message, not the message alone. */
public interface AdListener2 extends AdCallback2 {

    void onAdFailed(AdError2 error);
}
