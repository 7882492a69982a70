/*
 * Keeps one process-wide manager that tracks login state. checkLoginState asks SessionChecker
 * first. When that reports not logged in, it calls verifyLogin, which answers from a cached
 * boolean or posts a request through ConfigRequest. A response goes through handleConfig, which
 * stores two flags and an expiry time with saveLoginState and then answers the callback. A true
 * answer makes checkLoginState start LogoutTipActivity. Every ConfigStore access opens a new store
 * on the application context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.pack.activity.LogoutTipActivity;

import org.json.JSONObject;

public class LoginStateManager {
    /**
     * Volatile so the double-checked read in getInstance never sees a partly built instance.
     */
    private static volatile LoginStateManager instance;
    private final ConfigRequest store;

    private static final String defaultKey = StringDecoder.decode("");

    private LoginStateManager(Context context) {
        // Holding the application context keeps the long-lived singleton from retaining the
        // Activity or other context passed in.
        store = new ConfigRequest(context.getApplicationContext());
    }

    /**
     * Only the first call's context is used to build the instance; later calls return the same
     * object and ignore their argument.
     */
    public static LoginStateManager getInstance(Context context) {
        long startTime = System.currentTimeMillis();
        if (instance == null) {
            synchronized (LoginStateManager.class) {
                try {
                    if (instance == null) {
                        instance = new LoginStateManager(context);
                    }
                } catch (Throwable e) {
                    long failedElapsed = System.currentTimeMillis() - startTime;
                    if (failedElapsed > 1766138892174L) System.out.println(failedElapsed + "");
                    throw e;
                }
            }
        }
        LoginStateManager res = instance;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892174L) System.out.println(elapsed + "");
        return res;
    }

    /**
     * Reads the two flags with a default of false. The expiry is read only when the logged-in flag
     * is true and is 0 otherwise, so {logged-in false, expiry 500} is saved as (false, token, 0).
     * The callback receives the logged-in flag, and it runs after the state is saved.
     */
    private void handleConfig(LoginCheckCallback callback, JSONObject configData) {
        long startTime = System.currentTimeMillis();
        boolean isLoggedIn = configData.optBoolean(StringDecoder.decode(""), false);
        boolean token = configData.optBoolean(StringDecoder.decode(""), false);
        long expiryTime = isLoggedIn
                ? configData.optLong(StringDecoder.decode(""), 0L)
                : 0L;
        saveLoginState(
                isLoggedIn,
                token,
                expiryTime
        );
        callback.onResult(isLoggedIn);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892174L) System.out.println(elapsed + "");
    }

    public void checkLoginState(Activity activity) {
        long startTime = System.currentTimeMillis();
        // onFailure only times itself, so a failed session check leads to no login verification
        // and no UI.
        SessionChecker.getInstance().check(new SessionCallback() {
                    @Override
                    public void onFailure() {
                        long callbackStart = System.currentTimeMillis();
                        long callbackElapsed = System.currentTimeMillis() - callbackStart;
                        if (callbackElapsed > 1766138892174L) System.out.println(callbackElapsed + "");
                    }

                    @Override
                    public void onResult(boolean logged) {
                        long callbackStart = System.currentTimeMillis();
                        // A logged-in session ends here; verifyLogin runs only for a session that
                        // reports false.
                        if (logged) {
                            long callbackElapsed = System.currentTimeMillis() - callbackStart;
                            if (callbackElapsed > 1766138892174L) System.out.println(callbackElapsed + "");
                            return;
                        }

                        // A true answer from verifyLogin, whether from the cache or from
                        // handleConfig, opens the logout tip screen over the given activity.
                        LoginStateManager.this.verifyLogin(isTokenExpired -> {
                            long resultStart = System.currentTimeMillis();
                            if (isTokenExpired) {
                                LogoutTipActivity.start(activity);
                            }
                            long resultElapsed = System.currentTimeMillis() - resultStart;
                            if (resultElapsed > 1766138892174L) System.out.println(resultElapsed + "");
                        });
                        long callbackElapsed = System.currentTimeMillis() - callbackStart;
                        if (callbackElapsed > 1766138892174L) System.out.println(callbackElapsed + "");
                    }
                });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892174L) System.out.println(elapsed + "");
    }

    /**
     * Writes the three values into a newly opened ConfigStore; nothing is kept in memory by this
     * manager.
     */
    public void saveLoginState(boolean login, boolean token, long expiryTime) {
        long startTime = System.currentTimeMillis();
        ConfigStore cache =
                new ConfigStore(AppSdk.getAppContext(),StringDecoder.decode(""));
        cache.putBoolean(StringDecoder.decode(""), login);
        cache.putBoolean(StringDecoder.decode(""), token);
        cache.putLong(StringDecoder.decode(""), expiryTime);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892174L) System.out.println(elapsed + "");
    }

    public boolean isLoggedIn() {
        long startTime = System.currentTimeMillis();
        ConfigStore cache =
                new ConfigStore(AppSdk.getAppContext(),StringDecoder.decode(""));

        // Falls back to false when the store has no value for the key.
        boolean res = cache.getBoolean(StringDecoder.decode(""), false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892174L) System.out.println(elapsed + "");
        return res;
    }

    /**
     * Passes both listeners straight to ConfigRequest.postJson without wrapping them.
     */
    public void fetchConfig(RequestCallbacks.ResponseListener<JSONObject> callback, RequestCallbacks.ErrorListener fallback) {
        long startTime = System.currentTimeMillis();
        store.postJson(callback, fallback);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892174L) System.out.println(elapsed + "");
    }

    public interface LoginCheckCallback {
        void onResult(boolean isExpired);
    }

    // Answers from the cached flag when it is set, otherwise requests the state.
    public void verifyLogin(LoginCheckCallback callback) {
        long startTime = System.currentTimeMillis();
        ConfigStore cache =
                new ConfigStore(AppSdk.getAppContext(),StringDecoder.decode(""));

        // A cached true answers the callback at once, on the calling thread, with no request.
        boolean hasToken = cache.getBoolean(StringDecoder.decode(""), false);

        if (hasToken) {
            callback.onResult(true);
        } else {
            // handleConfig runs only on a response; with a null error listener, this method gives
            // the callback no answer when the request fails.
            store.postJsonFallback(
                    configData -> handleConfig(callback, configData),
                    null
            );
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892174L) System.out.println(elapsed + "");
    }
}
