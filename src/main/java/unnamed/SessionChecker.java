package unnamed;

/** Checks the device's session through {@link AccountManager}: logged in or not, or no answer. */
public final class SessionChecker {

    private static final SessionChecker INSTANCE = new SessionChecker();

    private SessionChecker() {
    }

    public static SessionChecker getInstance() {
        return INSTANCE;
    }

    public void check(SessionCallback callback) {
        AccountManager.getInstance().requestUser(result -> {
            if (result != null && result.code == 200) {
                callback.onResult(result.success);
            } else {
                callback.onFailure();
            }
        });
    }
}
