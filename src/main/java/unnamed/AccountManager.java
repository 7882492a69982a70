/*
 * Keeps one process-wide account state (session key, login flag, type, cache flag and an optional
 * token verdict), loading it from a ConfigStore and refreshing it from the network. Two request
 * paths exist: fetchUserInfo feeds queued PendingListeners with ConfigResults, while
 * fetchUserAndSync (or fetchAdConfig when the network is not ready) feeds queued UserCallbacks and
 * persists the result. Each path loads a key, optionally checks the token, applies the fields,
 * then notifies and clears its queue. Boolean flags (fetching, syncing, registering) keep each
 * request single-flight. A full sync runs only when enabled, networkReady and foreground are all
 * set, and at most once per day.
 */
package unnamed;

import com.android.volley.Response;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.talratra.guang.base.beans.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile AccountManager instance;

    /**
     * Set in the constructor on Android 10+ or when the permission is granted; otherwise set later
     * by onStateChanged with mode 1 or 2.
     */
    private boolean networkReady = false;
    /**
     * Copy-on-write lists: notifyPending and fireUserCallbacks iterate a snapshot, so a callback
     * can register again during delivery without a concurrent-modification error.
     */
    private List<PendingListener> pendingListeners;
    private List<UserCallback> userCallbacks;
    private boolean dataLoaded = false;
    /**
     * Each of these three flags marks a request in flight; fetching guards fetchUserInfo,
     * registering guards fetchAdConfig, syncing guards fetchUserAndSync.
     */
    private boolean fetching;
    private boolean registering;
    private boolean syncing;
    /**
     * Set when a sync is asked for while registering is true; applyUser and the fetchAdConfig
     * error handler read it to start the deferred sync.
     */
    private boolean syncRequested;
    private String sessionId;
    private boolean loggedIn;
    public int sessionType;
    /**
     * Null until a token check stores a verdict; when non-null it overrides loggedIn in
     * isLoggedIn.
     */
    public Boolean cachedLoginFlag;
    public boolean cacheEnabled;
    /**
     * Carries a pending cache transition between applyUserFieldValues calls while privacy has been
     * accepted.
     */
    private boolean syncPending = false;
    private boolean disabled;
    private boolean enabled = false;
    private boolean foreground = false;
    private boolean userInfoRequested;
    /**
     * Only incremented, so each of the two network paths retries once after its first failure in
     * this instance's lifetime.
     */
    private int retryCount = 0;
    private int callCount = 0;
    /**
     * Last user from fetchUserAndSync; also read by sendRequestResult to filter request types.
     */
    private ApiResponse cachedUser;
    private ConfigStore storage;
    private RemoteConfig remoteConfig;
    /**
     * lastSyncTime and loadedToday together mean a full sync already succeeded on the day of
     * lastSyncTime.
     */
    private long lastSyncTime;
    private boolean loadedToday;
    private boolean delayScheduled;
    /**
     * Zero means not yet computed, so a computed offset of 0 is recomputed on every call.
     */
    private int minuteOffset;
    /**
     * Posts the delayed midnight sync on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AccountManager() {
        // The permission name comes from a decoded string; on older releases without it,
        // network-dependent syncing waits for onStateChanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(AppSdk.getAppContext(),StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            networkReady = true;
        }

        // Storage must exist before loadLocalSettings, which reads every persisted field from it.
        this.storage = new ConfigStore(AppSdk.getAppContext(), StringDecoder.decode(""));
        pendingListeners = new CopyOnWriteArrayList<PendingListener>();
        userCallbacks = new CopyOnWriteArrayList<UserCallback>();
        loadLocalSettings();

    }

    /**
     * Lazy singleton with double-checked locking; persistAndApply also reaches the instance
     * through this method.
     */
    public static AccountManager getInstance() {
                if (instance == null) {
                    synchronized (AccountManager.class) {
                        if (instance == null) {
                            instance = new AccountManager();
                        }
                    }
                }
                return instance;

    }

    public void loadLocalSettings() {

        // Fields are read from storage only once per instance; later calls only push the session
        // key again. The login flag defaults to true when never stored.
        if (!dataLoaded) {
            String sessionKey = storage.getString(StringDecoder.decode(""));
            boolean loggedInFlag = storage.getBoolean(StringDecoder.decode(""), true);
            sessionId = sessionKey;
            loggedIn = loggedInFlag;
            sessionType = storage.getInt(StringDecoder.decode(""));
            cacheEnabled = storage.getBoolean(StringDecoder.decode(""));
            // cachedLoginFlag is left null when no verdict was ever stored, so isLoggedIn falls
            // back to loggedIn.
            if (storage.contains(StringDecoder.decode(""))) {
                cachedLoginFlag = storage.getBoolean(StringDecoder.decode(""));
            }
            dataLoaded = true;
        }
        // Every call re-sends a non-empty session key to the SDK config, even when nothing was
        // reloaded.
        if (!TextUtils.isEmpty(sessionId)) {
            if (AppSdk.getConfig() != null) {
                AppSdk.getConfig().setSessionId(sessionId);
            }
        }

    }

    /**
     * Called from persistAndApply after a successful sync; fetchUserAndSync and
     * scheduleDailyRefresh then skip for the rest of that day.
     */
    public void markLoaded() {
        loadedToday = true;
        lastSyncTime = System.currentTimeMillis();
    }

    public void scheduleDailyRefresh() {
        // Outside the window just after midnight (hour 0, minutes 0 to 10 inclusive) the sync
        // starts at once.
        if (loadedToday && isSameDay(System.currentTimeMillis(), lastSyncTime)) {
            return;
        }
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int currentMinute = now.get(Calendar.MINUTE);
        // In the first minutes after midnight the sync is delayed by a per-device offset of 0-9 minutes
        if (hour == 0 && currentMinute <= 10) {
            // A second call inside the window while a delay is pending only logs;
            // clearDelayScheduled will start the sync.
            if (delayScheduled) {
                Logger.logError(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else {
            if (minuteOffset == 0) {
                // The absolute value keeps the offset in 0..9 even when the hash code is negative.
                minuteOffset = Math.abs(DeviceInfo2.getCpuCount(AppSdk.getAppContext()).hashCode() % 10);
            }
            int currentSecond = now.get(Calendar.SECOND);
            // The product is a count of seconds, turned into milliseconds below: offset 7 at
            // minute 3 gives (7-3)*60 = 240, so 240000 ms; offset 2 at minute 5 gives 0 and the
            // sync runs on the next handler turn.
            long delayMinutes = minuteOffset < currentMinute ? 0L : (long)((minuteOffset - currentMinute) * 60);
            long delayMillis = delayMinutes * 1000L;
            if (delayMillis < 0L) {
                delayMillis = 0L;
            }
            Logger.logError(StringDecoder.decode(""), StringDecoder.decode("") + currentMinute + StringDecoder.decode("") + currentSecond);
            Logger.logError(StringDecoder.decode(""), StringDecoder.decode("") + delayMillis);

            // The delayed task calls fetchUserAndSync directly through clearDelayScheduled, so the
            // midnight window is not checked again.
            Runnable delayRunnable = () -> clearDelayScheduled();
            mainHandler.postDelayed(delayRunnable, delayMillis);
            delayScheduled = true;
            }
        } else {
            fetchUserAndSync();

        }
    }

    /**
     * Runs the state update on TaskExecutor rather than the caller's thread.
     */
    public void refreshAsync(int currentMode) {
        TaskExecutor.execute(
                () -> onStateChanged(currentMode));

    }

    /**
     * Does nothing when the Application is not yet available. The RemoteConfig client is created
     * once and reused; the callback is optional, and success or failure is reported under the same
     * configKey either way.
     */
    public void requestConfig(final String configKey, final ConfigCallback callback) {
        Application context = AppSdk.getApplication();
        if (context == null) {
            return;
        }
        if (remoteConfig == null) {
            remoteConfig = new RemoteConfig(context);
        }
        remoteConfig.fetch(configKey, new Response.Listener() {
            public void onSuccess(JSONObject response) {
                AdReporter2.reportFlag(configKey, true);
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onResponse(Object response) {
                // Volley's raw listener hands over an Object; the response is assumed to be a
                // JSONObject.
                this.onSuccess((JSONObject) response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AdReporter2.reportFlag(configKey, false);
                if (callback != null) {
                    callback.onFail(error.getMessage());
                }

            }
        });
    }

    public void fetchUserAndSync() {
        // Returns early while a sync is in flight or after a sync already succeeded today; a stale
        // loadedToday from an earlier day is cleared so the sync can run.
        if (syncing) {
            return;
        }
        if (loadedToday) {
            if (isSameDay(System.currentTimeMillis(), lastSyncTime)) {
                return;
            }
            loadedToday = false;
        }
        // All three gates must be set; if any is missing the call silently does nothing and a
        // later setEnabled or onStateChanged call retries it.
        if (enabled && networkReady && foreground) {
            // While fetchAdConfig is in flight the sync is deferred rather than dropped; applyUser
            // or the fetchAdConfig error handler runs it when registration ends.
            if (registering) {
                syncRequested = true;
                return;
            }
            Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            syncing = true;
            DeviceReporter reporter = new DeviceReporter(AppSdk.getAppContext().getApplicationContext());
            reporter.reportAll(true, new Response.Listener() {
                public void onSuccess(final JSONObject response) {
                    Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + response);
                    AccountManager.this.cachedUser = ConfigCache.parseUser(response);
                    // The parsed user is stamped 200 before the state event and before any
                    // callback sees it.
                    AccountManager.this.cachedUser.code = 200;
                    AccountManager.this.sendStateEvent(StringDecoder.decode(""), AccountManager.this.cachedUser.key, AccountManager.this.cachedUser.success, AccountManager.this.cachedUser.level, AccountManager.this.cachedUser.cached);
                    // Token loading continues in onTokenLoaded; the user is applied only after the
                    // key, and the token check when a provider exists, have answered.
                    RemoteConfigManager.getInstance().loadKey(AppSdk.getAppContext().getApplicationContext(), key -> this.onTokenLoaded(key));
                }

                @Override
                public void onResponse(Object response) {
                    this.onSuccess((JSONObject) response);
                }

                private void onTokenLoaded(final String newKey) {
                    // Any non-empty key marks the user successful regardless of what the response
                    // said.
                    if (!TextUtils.isEmpty(newKey)) {
                        AccountManager.this.cachedUser.success = true;
                    }
                    // With a token provider, persistence happens later on TaskExecutor after the
                    // verdict; without one it happens right here with a null verdict, which clears
                    // cachedLoginFlag.
                    if (AppSdk.getConfig().getTokenProvider()!= null) {
                        AppSdk.getConfig().getTokenProvider().checkToken(AccountManager.this.cachedUser, new AdEventListener.BoolCallback() {
                            @Override
                            public void onTokenResult(final boolean result) {
                                AccountManager.this.cachedUser.tokenValid = result;
                                TaskExecutor.execute(new Runnable() {

                                    @Override
                                    public void run() {
                                        AccountManager.this.persistAndApply(AccountManager.this.cachedUser, result);
                                    }
                                });
                            }
                        });

                    } else {
                        AccountManager.this.persistAndApply(AccountManager.this.cachedUser, (Boolean)null);
                    }
                    // Runs right after the token check is started, so it may report before
                    // persistAndApply has run.
                    AdReporter2.reportAdInfo(AccountManager.this.cachedUser, newKey);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.logError(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
                    AccountManager.this.sendEventJson(StringDecoder.decode(""), error.getMessage());
                    // syncing is cleared before the retry so the recursive fetchUserAndSync passes
                    // its in-flight guard.
                    AccountManager.this.syncing = false;
                    if (AccountManager.this.callCount == 0) {
                        AccountManager.this.callCount++;
                        Logger.logError(StringDecoder.decode(""), StringDecoder.decode(""));
                        AccountManager.this.fetchUserAndSync();
                    } else {
                        // Once the single retry is used up, waiting UserCallbacks get a bare
                        // response with code 500 and the queue is emptied.
                        ApiResponse failResponse = new ApiResponse();
                        failResponse.code = 500;
                        AccountManager.this.fireUserCallbacks(failResponse);
                    }

                }
            });
        }

    }

    public ApiResponse getUser() {
        return this.cachedUser;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void sendStatus(int status) {
        Application context = AppSdk.getApplication();
        if (context == null) {
            return;
        }
        new StatusClient(context).sendStatus(status);
    }

    /**
     * When the cached user has a non-empty allowedTypes list, a type missing from it is reported
     * as an error instead of being sent; with allowedTypes ["1","3"], i=2 is reported and i=3 is
     * sent. A null user or an empty list sends every type.
     */
    public void sendRequestResult(int i, String s) {
        Application context = AppSdk.getApplication();
        if (context == null) {
            return;
        }
        if (this.cachedUser != null && this.cachedUser.allowedTypes != null && !this.cachedUser.allowedTypes.isEmpty() && !this.cachedUser.allowedTypes.contains(String.valueOf(i))) {
            Logger.logError(StringDecoder.decode(""), StringDecoder.decode("") + i + StringDecoder.decode(""));
            AdReporter2.reportErrorCode(i, s, true, false);
        }
        else {
            new StatusClient(context).sendRequestResult(i, s);
        }

    }

    public void requestUserInfo(int i, UserCallback callback) {
        // Checked in this order: already synced, so the cached user is returned at once (without a
        // day check); offline, so the stored JSON user or a code -1 response is returned;
        // disabled, so code -2 is returned; otherwise the callback is queued and a refresh starts.
        if (this.loadedToday) {
            callback.onUser(this.cachedUser);
        } else if (!DeviceInfo2.isNetworkConnected(AppSdk.getAppContext().getApplicationContext())) {
            ApiResponse cache = this.loadCachedUser();
            if (cache == null) {
                cache = new ApiResponse();
                cache.code = -1;
            }

            callback.onUser(cache);
        } else if (this.disabled) {
            ApiResponse busyUser = new ApiResponse();
            busyUser.code = -2;
            callback.onUser(busyUser);
        } else {
            this.addUserCallback(callback);
            this.refreshAsync(i);
        }

    }

    public boolean isLoggedIn() {
        // A stored or fresh token verdict wins over the flag from the account response.
        return this.cachedLoginFlag != null ? this.cachedLoginFlag : this.loggedIn;
    }

    /**
     * Runs on the main handler after the midnight delay; clearing the flag first lets the next
     * scheduleDailyRefresh schedule again.
     */
    private void clearDelayScheduled() {

        delayScheduled = false;
        fetchUserAndSync();
    }

    /**
     * A known session key answers synchronously from the fields in memory with code 200 and no
     * network call; offline gives code -1; otherwise the listener waits for fetchUserInfo.
     */
    public void requestUser(PendingListener listener) {
        if (!android.text.TextUtils.isEmpty(sessionId)) {
            ConfigResult cached = new ConfigResult();
            cached.code = 200;
            cached.key = sessionId;
            cached.success = loggedIn;
            cached.level = sessionType;
            cached.cached = cacheEnabled;
            listener.onResult(cached);
            return;
        }

        if (!DeviceInfo2.isNetworkConnected(AppSdk.getAppContext().getApplicationContext())) {
            ConfigResult err = new ConfigResult();
            err.code = -1;
            listener.onResult(err);
        } else {
            addPendingListener(listener);
            fetchUserInfo();
        }

    }

    /**
     * Enabling may first start the no-network path when user info was requested while in
     * foreground, then tries the full sync. Disabling sets disabled, which requestUserInfo checks,
     * and fails both queues with code -2.
     */
    public void setEnabled(boolean enabled) {
        if (enabled) {
            this.enabled = true;
            if (this.userInfoRequested && this.foreground) {
                this.fetchUserAndSyncNow();
            }

            this.fetchUserAndSync();
        } else {
            this.disabled = true;
            ConfigResult cancelResult = new ConfigResult();
            cancelResult.code = -2;
            this.notifyPending(cancelResult);
            ApiResponse cancelUser = new ApiResponse();
            cancelUser.code = -2;
            this.fireUserCallbacks(cancelUser);
        }

    }

    public boolean isVipEnabled() {
        return this.storage.getBoolean(StringDecoder.decode(""), false);
    }

    /**
     * Single-flight: a second call while a fetch is running only adds its listener through
     * requestUser and shares the one result.
     */
    private void fetchUserInfo() {
        if (this.fetching) {
            return;
        }
        this.fetching = true;
        StatusClient client = new StatusClient(AppSdk.getAppContext().getApplicationContext());
        client.fetch(new Response.Listener() {
            public void onSuccess(JSONObject response) {
                Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + response);
                ConfigResult result = ConfigCache.parseResult(response);
                result.code = 200;
                String authResult = result.key;
                boolean authSuccess = result.success;
                AccountManager.this.sendStateEvent(StringDecoder.decode(""), authResult, authSuccess, result.level, result.cached);
                // With the switch on, key loading is skipped, so a non-empty key cannot raise
                // success on this path.
                if (FeatureFlags.Switch.isEnabled()) {
                    AccountManager.this.fetchAndDeliver(result);
                }else {
                    RemoteConfigManager.getInstance().loadKey(AppSdk.getAppContext().getApplicationContext(), key -> applyAndNotify(result, key));
                }

            }

            @Override
            public void onResponse(Object response) {
                this.onSuccess((JSONObject) response);
            }

            private void applyAndNotify(ConfigResult result, String key) {
                if (!TextUtils.isEmpty(key)) {
                    result.success = true;
                }
                AccountManager.this.fetchAndDeliver(result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logError(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
                AccountManager.this.sendEventJson(StringDecoder.decode(""), error.getMessage());
                if (AccountManager.this.retryCount == 0) {
                    AccountManager.this.retryCount++;
                    Logger.logError(StringDecoder.decode(""), StringDecoder.decode(""));
                    // fetching must be cleared before the retry or the recursive call would return
                    // at its guard.
                    AccountManager.this.fetching = false;
                    AccountManager.this.fetchUserInfo();
                } else {
                    // The retry is spent, so waiting listeners receive code 500 and the queue is
                    // emptied.
                    ConfigResult fail = new ConfigResult();
                    fail.code = 500;
                    AccountManager.this.notifyPending(fail);
                    AccountManager.this.fetching = false;
                }

            }
        });
    }

    /**
     * Fields are applied without persisting before listeners run, so a listener calling
     * getSessionId sees the new key; fetching is cleared last, reopening fetchUserInfo.
     */
    private void deliverResult(ConfigResult result, Boolean tokenResult) {
        this.applyUserFieldValues(result.key, result.success, result.level, result.cached, false, tokenResult);
        TokenStore.save(result.tokenKey);
        this.notifyPending(result);
        this.fetching = false;
    }

    private void notifyPending(ConfigResult pending) {
        // Clearing userInfoRequested stops setEnabled and onStateChanged from restarting the
        // no-network path once any result, success or failure, was delivered.
        this.userInfoRequested = false;
        if (this.pendingListeners != null) {
            for (PendingListener listener : this.pendingListeners) {
                listener.onResult(pending);
            }

            // Each listener is called at most once per result; clearing means a later result only
            // reaches newly added listeners.
            this.pendingListeners.clear();
        }

    }

    private void addPendingListener(PendingListener listener) {
        if (listener == null) {
            return;
        }

        if (this.pendingListeners == null) {
            this.pendingListeners = new ArrayList<PendingListener>();
        }

        this.pendingListeners.add(listener);
    }

    private void addUserCallback(UserCallback callback) {
        if (callback == null) {
            return;
        }

        if (this.userCallbacks == null) {
            this.userCallbacks = new ArrayList<UserCallback>();
        }

        this.userCallbacks.add(callback);
    }

    /**
     * Both times are formatted with the same decoded pattern and compared as strings; equal
     * strings count as the same day.
     */
    private boolean isSameDay(long timestamp1, long timestamp2) {
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
        return sdf.format(timestamp1).equals(sdf.format(timestamp2));
    }


    /**
     * Each queued UserCallback gets the same response object, then the queue is emptied.
     */
    private void fireUserCallbacks(ApiResponse user) {
        if (this.userCallbacks != null) {
            for (UserCallback callback : this.userCallbacks) {
                callback.onUser(user);
            }

            this.userCallbacks.clear();
        }

    }

    /**
     * Only the first signal of each kind has an effect: modes 1 or 2 set networkReady once, modes
     * 3 or 4 set foreground once; repeats and other modes do nothing.
     */
    private void onStateChanged(int currentMode) {
        if ((currentMode == 1 || currentMode == 2) && !this.networkReady) {
            this.networkReady = true;
            this.fetchUserAndSync();}

        else if ((currentMode == 3 || currentMode == 4) && !this.foreground) {
            this.foreground = true;
            // User info asked for before entering the foreground is served now, before the regular
            // sync attempt.
            if (this.userInfoRequested && this.enabled) {
                this.fetchUserAndSyncNow();

            }
            this.fetchUserAndSync();
        }

    }

    private void sendStateEvent(String status, String sessionKey, boolean loggedInFlag, int type, boolean cached) {
        JSONObject event = new JSONObject();

        // A JSONException is only printed, so a partly filled event is still dispatched.
        try {
            event.put(StringDecoder.decode(""), status);
            event.put(StringDecoder.decode(""), StringDecoder.decode(""));
            event.put(StringDecoder.decode(""), sessionKey);
            event.put(StringDecoder.decode(""), loggedInFlag);
            event.put(StringDecoder.decode(""), type);
            event.put(StringDecoder.decode(""), cached);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (Logger.isEnabled()) {
            Logger.logInfoAtLevel(StringDecoder.decode(""), StringDecoder.decode("") + event.toString(), 2);
        }

        EventReporter3.getInstance(AppSdk.getAppContext()).dispatchEvent(StringDecoder.decode(""), event);
    }

    private void applyUserFieldValues(String sessionKey, boolean loggedInFlag, int type, boolean cached, boolean persist, Boolean tokenResult) {
        this.sessionId = sessionKey;
        this.loggedIn = loggedInFlag;
        this.sessionType = type;
        // A new cached=true when caching was off, or while a transition is pending: without
        // privacy acceptance the config manager is reset and the pending mark cleared; with it the
        // mark is set, so the next cached=true call re-enters this block.
        if (cached && (!this.cacheEnabled || this.syncPending)) {
            if (!AppSdk.isPrivacyAccepted()) {
                ConfigManager.getInstance().reset();
                this.syncPending = false;
            } else {
                this.syncPending = true;
            }
        }

        this.cacheEnabled = cached;
        // Always overwritten, so a null verdict resets isLoggedIn to fall back on loggedIn.
        this.cachedLoginFlag = tokenResult;
        if (!TextUtils.isEmpty(sessionKey)) {
            if (AppSdk.getConfig() != null) {
                AppSdk.getConfig().setSessionId(sessionKey);
            }
        }

        // An empty key is never written, so a stored key survives; a null verdict is not written
        // either, so the last stored verdict stays for loadLocalSettings.
        if (persist) {
            if (!TextUtils.isEmpty(sessionKey)) {
                this.storage.putString(StringDecoder.decode(""), sessionKey);
            }

            this.storage.putBoolean(StringDecoder.decode(""), loggedInFlag);
            this.storage.putInt(StringDecoder.decode(""), type);
            this.storage.putBoolean(StringDecoder.decode(""), cached);
            if (tokenResult != null) {
                this.storage.putBoolean(StringDecoder.decode(""), tokenResult);
            }
        }

    }

    private void sendEventJson(String eventName, String message) {
        JSONObject event = new JSONObject();

        try {
            event.put(StringDecoder.decode(""), eventName);
            // A null error message is replaced by a decoded default so the JSON field is always
            // present.
            String finalMessage = message == null ? StringDecoder.decode("") : message;
            event.put(StringDecoder.decode(""), finalMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (Logger.isEnabled()) {
            Logger.logInfoAtLevel(StringDecoder.decode(""), StringDecoder.decode("") + event.toString(), 2);
        }

        EventReporter3.getInstance(AppSdk.getAppContext()).dispatchEvent(StringDecoder.decode(""), event);
    }

    /**
     * With a token provider delivery is asynchronous, on TaskExecutor after the verdict; without
     * one it is synchronous with a null verdict.
     */
    private void fetchAndDeliver(ConfigResult result) {
        if(AppSdk.getConfig().getTokenProvider()!= null) {
            AppSdk.getConfig().getTokenProvider().checkToken(result, new AdEventListener.BoolCallback() {
                @Override
                public void onTokenResult(boolean success) {
                    result.tokenValid = success;
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            deliverResult(result, success);
                        }
                    });

                }
            });
        }else {
            deliverResult(result,null);
        }

    }

    /**
     * Registration path used by fetchUserAndSyncNow when the network is not ready; it sends
     * reportAll with false where fetchUserAndSync sends true, and feeds the PendingListener queue
     * rather than the UserCallbacks. It has no retry.
     */
    private void fetchAdConfig() {
        if (this.registering) {
            return;
        }

        this.registering = true;
        DeviceReporter reporter = new DeviceReporter(AppSdk.getAppContext().getApplicationContext());
        reporter.reportAll(false, new Response.Listener() {
            private void onSessionToken(ApiResponse response, String key) {
                // As in the other paths, a non-empty key forces success to true before the token
                // check.
                if (!TextUtils.isEmpty(key)) {
                    response.success = true;
                }
                if (AppSdk.getConfig().getTokenProvider()!= null) {
                    AppSdk.getConfig().getTokenProvider().checkToken(response, new AdEventListener.BoolCallback() {
                        @Override
                        public void onTokenResult(final boolean result) {
                            response.tokenValid = result;
                            TaskExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    AccountManager.this.applyUser(response, result);
                                }
                            });


                        }
                    });
                } else
                   AccountManager.this.applyUser(response, (Boolean)null);
            }

            public void onSuccess(JSONObject response) {
                Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + response);
                ApiResponse user = ConfigCache.parseUser(response);
                user.code = 200;
                String responseCode = user.key;
                boolean success = user.success;
                AccountManager.this.sendStateEvent(StringDecoder.decode(""), responseCode, success, user.level, user.cached);
                RemoteConfigManager.getInstance().loadKey(AppSdk.getAppContext().getApplicationContext(), key -> onSessionToken(user, key));

            }

            @Override
            public void onResponse(Object response) {
                this.onSuccess((JSONObject) response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logError(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
                AccountManager.this.sendEventJson(StringDecoder.decode(""), error.getMessage());
                // A failure releases waiting listeners with code 500 and still runs any sync that
                // was deferred while registering.
                ConfigResult fail = new ConfigResult();
                fail.code = 500;
                AccountManager.this.notifyPending(fail);
                AccountManager.this.registering = false;
                if (AccountManager.this.syncRequested) {
                    AccountManager.this.fetchUserAndSync();
                }
            }
        });
    }

    /**
     * notifyPending takes a ConfigResult, so ApiResponse must be assignable to it; the same user
     * object is both stored and handed to the pending listeners.
     */
    private void applyUser(ApiResponse user, Boolean tokenResult) {
        UserCache.getInstance().save(user);
        markSessionStart();
        String responseCode = user.key;
        boolean success = user.success;
        // Values are only written to storage when the response was not successful
        applyUserFieldValues(responseCode, success, user.level, user.cached, !success, tokenResult);
        AccountService accountService = ServiceLocator.get(AccountService.class);
        if (accountService != null && user.account != null) {
            accountService.setLoginState(user.account.loggedIn);
        }

        this.notifyPending(user);
        // registering is cleared before the deferred sync so that fetchUserAndSync is not deferred
        // again.
        this.registering = false;
        if (this.syncRequested) {
            Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            this.fetchUserAndSync();
        }

    }

    /**
     * Marking the day as loaded comes first, so calls made from the callbacks below see today's
     * sync as done. syncing is cleared only after the user callbacks have run.
     */
    private void persistAndApply(ApiResponse user, Boolean tokenResult) {
        getInstance().markLoaded();
        UserCache.getInstance().save(user);
        applyUserFieldValues(user.key, user.success, user.level, user.cached, true, tokenResult);
        markSessionStart();
        AccountService accountService = ServiceLocator.get(AccountService.class);
        if (accountService != null && user.account != null) {
            accountService.setLoginState(user.account.loggedIn);
        }
        AccountManager.this.fireUserCallbacks(user);
        AccountManager.this.syncing = false;
        syncSettings();
        saveUserJsonAsync(user);
    }

    /**
     * Serialized with fastjson off the calling thread; loadCachedUser reads this entry back for
     * offline requests.
     */
    private void saveUserJsonAsync(ApiResponse user) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AccountManager.this.storage.putString(StringDecoder.decode(""), JSON.toJSONString(user));
            }
        });
    }

    public void fetchUserAndSyncNow() {
        // Runs only while the network is not ready and no sync is in flight. With enabled and
        // foreground both set it registers; otherwise userInfoRequested makes setEnabled or
        // onStateChanged call this again later.
        if (networkReady || syncing) {
            return;
        }
        if (enabled && foreground) {
            fetchAdConfig();
            return;
        }
        userInfoRequested = true;
        if(!enabled) {
            // Only when not enabled is AccountService asked to load a user; ServiceLocator.get may
            // return null, which the calls above guard against.
            AccountService accountService = ServiceLocator.get(AccountService.class);
            accountService.loadUser(new Response.Listener() {
                public void onUserInfo(UserInfo userInfo) {
                    // Only triggers loading; the result is not used here.
                }

                @Override
                public void onResponse(Object response) {
                    onUserInfo((UserInfo) response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
}
    }

    /**
     * Written as true after each applied user, from both applyUser and persistAndApply.
     */
    private void markSessionStart() {
        storage.putBoolean(StringDecoder.decode(""), true);
    }

    private void syncSettings() {
        // A logged-in state stops here; otherwise ad sources are set up from the registry when a
        // config exists.
        if (isLoggedIn()){
            return;
        }
        if(AppSdk.getConfig() != null){
            AdSourceManager.getOrCreate(AppSdk.getConfig()).initFromRegistry();
        }
    }

    /**
     * An empty entry or any parse failure gives null; requestUserInfo then answers with code -1.
     */
    private ApiResponse loadCachedUser() {
            try {
                String json = storage.getString(StringDecoder.decode(""));
                if (TextUtils.isEmpty(json)) {
                    return null;
                }
                return JSON.parseObject(json, ApiResponse.class);
            } catch (Exception e) {
                return null;
            }
    }
}
