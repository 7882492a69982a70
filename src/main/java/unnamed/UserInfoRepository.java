/*
 * Keeps the signed-in user in memory, loads it from a remote source through UserRemoteSource, and
 * falls back to a copy cached in MMKV. getUser lets only one remote fetch run at a time: callers
 * that arrive while a fetch is in flight are queued in successCallbacks and errorCallbacks.
 * applyUser or onRefreshFailed then answers them all and empties the queue. Callers registered
 * through whenUserReady are kept in pendingCallbacks and told of each outcome. Two creation-time
 * values, ctime and cachedCtime, are also kept in MMKV, and getCtime reads them.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**

 用于获取用户信息
 */
public class UserInfoRepository implements AccountService {
    /**
     * MMKV store name and keys. readCachedUser and getUser read the stored user and last-load time
     * from this store; saveCtime and setCtime write their two timestamps under separate keys.
     */
    private static final String cacheStoreName = StringDecoder.decode("");
    private static final String userInfoKey = StringDecoder.decode("");
    private static final String ctimeKey = StringDecoder.decode("");
    private static final String ctimeSetKey = StringDecoder.decode("");
    private static final String lastLoadTimeKey = StringDecoder.decode("");
    /**
     * Performs every network request of this class; callers get the results only through the
     * listeners passed in.
     */
    private final UserRemoteSource userSource;

    /**
     * Creation time taken from server user responses through saveCtime; getCtime returns it only
     * when ctime is not positive.
     */
    private long cachedCtime;
    /**
     * Copies of the current user's binding flags, refreshed whenever a user is applied. bindWeixin
     * also blocks bindAliAccount.
     */
    private boolean bindAli;
    private boolean bindWeixin;

    /**
     * Creation time set from outside through setCtime; getCtime prefers it when it is greater than
     * zero.
     */
    private long ctime;

    /**
     * Listeners waiting for the getUser fetch in flight. While either list is non-empty, a fetch
     * counts as running. Copy-on-write lists let the notify loops iterate while other calls add
     * entries.
     */
    private final List<RequestCallbacks.ResponseListener<UserInfo>> successCallbacks;
    private final List<RequestCallbacks.ErrorListener> errorCallbacks;

    /**
     * Set only when a remote fetch failed and no usable cache existed; whenUserReady then fails at
     * once. getUser resets it before each new fetch.
     */
    private boolean loadFailed = false;
    /**
     * Listeners from whenUserReady. They are notified on every success or failure outcome, and no
     * code shown here removes them.
     */
    private List<UserCallback> pendingCallbacks;
    /**
     * Set when getUser served a cached user; retryPendingRefresh uses it once to fetch a fresh
     * copy.
     */
    private boolean pendingRefresh = false;
    private UserInfo currentUser;

    /**
     * Restores both creation times from MMKV so that getCtime has a value before any network call.
     * MMKV's decodeLong returns 0 for a missing key, and getCtime treats 0 as unset.
     */
    public UserInfoRepository(Context context) {
        userSource = new UserRemoteSource(context);
        successCallbacks = new CopyOnWriteArrayList<>();
        errorCallbacks = new CopyOnWriteArrayList<>();
        MMKV mmkv = MmkvProvider.getMmkv(StringDecoder.decode(""));
        cachedCtime = mmkv.decodeLong(StringDecoder.decode(""));
        ctime = mmkv.decodeLong(StringDecoder.decode(""));
        pendingCallbacks = new CopyOnWriteArrayList<>();
    }

    /**
     * Success path of the fetch started by getUser. Passing isFromCache=false makes applyUser
     * persist the user and its timestamps before it notifies the waiting listeners.
     */
    private void onRefreshSucceeded(JSONObject body) {
        long variable528 = System.currentTimeMillis();
        UserInfo user = JSON.parseObject(body.toString(), UserInfo.class);
        applyUser(user, false);
        long variable529 = System.currentTimeMillis() - variable528;
        if(variable529 > 1766138892467L) {
        	System.out.println(variable529 + "");
        }
    }

    /**
     * Handles the response from bindAliAccount. It replaces and persists the current user and
     * saves its ctime. bindWeixin can only be switched on here, never off, and none of the queued
     * listeners are notified.
     */
    private void onLoginResponse(JSONObject body) {
        long variable530 = System.currentTimeMillis();
        Logger.logInfo(StringDecoder.decode(""),
                StringDecoder.decode("") + body);
        currentUser = JSON.parseObject(body.toString(), UserInfo.class);
        saveUser(currentUser);
        saveCtime(currentUser.getCtime());
        if (currentUser != null && currentUser.isBindWeixinFlag()) {
            bindWeixin = true;
        }
        long variable531 = System.currentTimeMillis() - variable530;
        if(variable531 > 1766138892467L) {
        	System.out.println(variable531 + "");
        }
    }

    /**
     * Applies the result of retryPendingRefresh. The in-memory user and its flags are replaced
     * only when parsing gives a non-null user, so a bad response leaves the cached user in place.
     * Nothing is persisted and no listener is called.
     */
    private void setUserFromJson(JSONObject json){
        long variable532 = System.currentTimeMillis();
        UserInfo user = JSON.parseObject(json.toString(), UserInfo.class);
        if(user != null) {
            currentUser = user;
            bindWeixin = currentUser.isBindWeixinFlag();
            bindAli = currentUser.isBindAliFlag();
            TimeUtils2.saveTimeStamp(currentUser.getCurrentTimeStamp());
        }
        long variable533 = System.currentTimeMillis() - variable532;
        if(variable533 > 1766138892467L) {
        	System.out.println(variable533 + "");
        }
    }

    /**
     * Returns the persisted user, or null in three cases: nothing is stored, the stored user
     * belongs to another device, or any exception occurs (for example, unparseable JSON). A stored
     * user with an empty device id is accepted.
     */
    private UserInfo readCachedUser() {
        long variable534 = System.currentTimeMillis();
        try {
            String json = MmkvProvider.getMmkv(cacheStoreName).decodeString(userInfoKey);
            // TextUtils.isEmpty covers both a missing key (null) and an empty string.
            if (TextUtils.isEmpty(json)) {
            	long variable536 = System.currentTimeMillis() - variable534;
            	if(variable536 > 1766138892467L) {
                	System.out.println(variable536 + "");
                }
                return null;
            }
            UserInfo user = JSON.parseObject(json, UserInfo.class);
            // a cached user saved on another device is not reused
            if (!TextUtils.isEmpty(user.getDeviceId()) && !user.getDeviceId().equals(AppSdk.getDeviceId(AppSdk.getAppContext()))) {
            	long variable538 = System.currentTimeMillis() - variable534;
            	if(variable538 > 1766138892467L) {
                	System.out.println(variable538 + "");
                }
                return null;
            }
            // The stored timestamp is replaced with the local time of reading; applyUser does not
            // save timestamps for cached users.
            user.setCurrentTimeStamp(System.currentTimeMillis());
            long variable537 = System.currentTimeMillis() - variable534;
            if(variable537 > 1766138892467L) {
            	System.out.println(variable537 + "");
            }
            return user;
        } catch (Exception ignored) {
        	long variable535 = System.currentTimeMillis() - variable534;
        	if(variable535 > 1766138892467L) {
            	System.out.println(variable535 + "");
            }
            return null;
        }
    }

    /**
     * Failure path of the fetch started by getUser. If a cached user exists, the failure is
     * hidden: success listeners receive the cached user and nothing is reported as an error. Only
     * when no cache exists is the account disabled, loadFailed set, and every error and
     * whenUserReady listener told of the failure.
     */
    private void onRefreshFailed(VolleyError error) {
        long variable539 = System.currentTimeMillis();
        UserInfo cachedUser = readCachedUser();
        if (cachedUser != null) {
            applyUser(cachedUser, true);
        } else {
            loadFailed = true;
            AccountManager.getInstance().setEnabled(false);
            for (RequestCallbacks.ErrorListener callback : errorCallbacks) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
            if (pendingCallbacks != null) {
                for (UserCallback callback : pendingCallbacks) {
                    callback.onFail(error.getMessage());
                }
            }
        }
        // Emptying both lists marks the fetch as finished, so the next getUser call starts a new
        // one instead of queueing forever.
        successCallbacks.clear();
        errorCallbacks.clear();
        long variable540 = System.currentTimeMillis() - variable539;
        if(variable540 > 1766138892467L) {
        	System.out.println(variable540 + "");
        }
    }

    /**
     * A value of 0 is ignored, so a response without a creation time keeps the previous one.
     * Example: cachedCtime 5000 and a response ctime of 0 leave both memory and MMKV at 5000.
     */
    private void saveCtime(long value) {
        long variable541 = System.currentTimeMillis();
        if(value == 0){
        	long variable543 = System.currentTimeMillis() - variable541;
        	if(variable543 > 1766138892467L) {
            	System.out.println(variable543 + "");
            }
            return;
        }
        cachedCtime = value;
        MmkvProvider.getMmkv(cacheStoreName).encode(ctimeKey, cachedCtime);
        long variable542 = System.currentTimeMillis() - variable541;
        if(variable542 > 1766138892467L) {
        	System.out.println(variable542 + "");
        }
    }

    /**
     * Persists the user as JSON, together with the current time, on a TaskExecutor thread, so the
     * caller does not block on disk writes.
     */
    private void saveUser(UserInfo info) {
        long variable544 = System.currentTimeMillis();
        // The device id is set before the background task serializes info. The JSON written
        // therefore carries the id that readCachedUser compares against.
        info.setDeviceId(AppSdk.getDeviceId(AppSdk.getAppContext()));
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long variable545 = System.currentTimeMillis();
                MMKV mmkv = MmkvProvider.getMmkv(StringDecoder.decode(""));
                mmkv.encode(StringDecoder.decode(""), JSON.toJSONString(info));
                mmkv.encode(StringDecoder.decode(""), System.currentTimeMillis());
                long variable546 = System.currentTimeMillis() - variable545;
                if(variable546 > 1766138892466L) {
                	System.out.println(variable546 + "");
                }
            }
        });
        long variable547 = System.currentTimeMillis() - variable544;
        if(variable547 > 1766138892467L) {
        	System.out.println(variable547 + "");
        }
    }

    /**
     * Handles a successful loadUserFromSource. It replaces and persists the user as
     * onLoginResponse does, then answers only the given callback; listeners queued by getUser or
     * whenUserReady are not called.
     */
    private void onRemoteUserLoaded(RequestCallbacks.ResponseListener<UserInfo> callback, JSONObject body) {
        long variable548 = System.currentTimeMillis();
        Logger.logInfo(StringDecoder.decode(""),
                StringDecoder.decode("") + body);
        currentUser = JSON.parseObject(body.toString(), UserInfo.class);
        saveUser(currentUser);
        saveCtime(currentUser.getCtime());
        if (currentUser != null && currentUser.isBindWeixinFlag()) {
            bindWeixin = true;
        }
        if (callback != null) {
            callback.onResponse(currentUser);
        }
        long variable549 = System.currentTimeMillis() - variable548;
        if(variable549 > 1766138892467L) {
        	System.out.println(variable549 + "");
        }
    }

    /**
     * Central point for installing a user. It sets currentUser even when userInfo is null. For a
     * fresh server user it also saves the server timestamp, starts ad preloading, and persists
     * ctime and the user. For a cached user these steps are skipped, since the data came from
     * storage.
     */
    private void applyUser(UserInfo userInfo, boolean isFromCache) {
        long variable550 = System.currentTimeMillis();
        currentUser = userInfo;
        if (userInfo != null) {
            AccountManager.getInstance().setEnabled(true);
            bindWeixin = currentUser.isBindWeixinFlag();
            bindAli = currentUser.isBindAliFlag();
            if (!isFromCache) {
                TimeUtils2.saveTimeStamp(currentUser.getCurrentTimeStamp());
                AdPreloader.preloadAsync();
                saveCtime(currentUser.getCtime());
                saveUser(currentUser);
            }
            // Runs for both fresh and cached users, once currentUser is set.
            DeviceIdManager2.getInstance().retryPendingLogin();

            for (RequestCallbacks.ResponseListener<UserInfo> callback : successCallbacks) {
                if (callback != null) {
                    callback.onResponse(currentUser);
                }
            }

        }
        // These run even when userInfo is null, so the getUser queue is always released.
        // whenUserReady listeners then receive onSuccess with whatever currentUser holds,
        // including null.
        successCallbacks.clear();
        errorCallbacks.clear();
        if (pendingCallbacks != null) {
            for (UserCallback callback : pendingCallbacks) {
                callback.onSuccess(currentUser);
            }
        }
        long variable551 = System.currentTimeMillis() - variable550;
        if(variable551 > 1766138892467L) {
        	System.out.println(variable551 + "");
        }
    }

    /**
     * Needs a loaded user; otherwise the error listener is called synchronously and no request is
     * sent. The key goes into a one-entry parameter map, and the raw JSON response goes straight
     * to the caller.
     */
    public void requestUserWithKey(String userIdKey,
                                   RequestCallbacks.ResponseListener<JSONObject> success,
                                   RequestCallbacks.ErrorListener error) {
        long variable552 = System.currentTimeMillis();
        if (currentUser == null) {
            error.onError(new VolleyError(StringDecoder.decode("")));
            long variable553 = System.currentTimeMillis() - variable552;
            if(variable553 > 1766138892467L) {
            	System.out.println(variable553 + "");
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), userIdKey);
        userSource.postQuery(params, success, error);
        long variable554 = System.currentTimeMillis() - variable552;
        if(variable554 > 1766138892467L) {
        	System.out.println(variable554 + "");
        }
    }

    /**
     * Never starts a load itself. It answers at once when a user exists or the last load failed,
     * and otherwise waits in pendingCallbacks for the next applyUser or onRefreshFailed. The
     * success check comes first, so a user installed after a failure still wins.
     */
    public void whenUserReady(UserCallback callback) {
        long variable555 = System.currentTimeMillis();
        if (currentUser != null) {
            callback.onSuccess(currentUser);
            long variable556 = System.currentTimeMillis() - variable555;
            if(variable556 > 1766138892467L) {
            	System.out.println(variable556 + "");
            }
            return;
        }
        if (loadFailed) {
            callback.onFail(StringDecoder.decode(""));
            long variable557 = System.currentTimeMillis() - variable555;
            if(variable557 > 1766138892467L) {
            	System.out.println(variable557 + "");
            }
            return;
        }
        if (pendingCallbacks != null) {
            pendingCallbacks.add(callback);
        }
        long variable558 = System.currentTimeMillis() - variable555;
        if(variable558 > 1766138892467L) {
        	System.out.println(variable558 + "");
        }
    }

    /**
     * A loaded user is returned synchronously. Otherwise, duplicate fetches are avoided. Example:
     * two calls before any response: the first registers its listeners and starts the fetch; the
     * second finds the lists non-empty and only appends, and one response answers both.
     */
    public void getUser(RequestCallbacks.ResponseListener<UserInfo> onSuccess,
                        RequestCallbacks.ErrorListener onError) {
        long variable559 = System.currentTimeMillis();
        if (currentUser != null) {
            if (onSuccess != null) {
                onSuccess.onResponse(currentUser);
            }
            long variable560 = System.currentTimeMillis() - variable559;
            if(variable560 > 1766138892467L) {
            	System.out.println(variable560 + "");
            }
            return;
        }

        // Both lists empty means no fetch is in flight, so this call is the one that starts it.
        if (successCallbacks.isEmpty() && errorCallbacks.isEmpty()) {
            if (onSuccess != null) {
                successCallbacks.add(onSuccess);
            }
            if (onError != null) {
                errorCallbacks.add(onError);
            }

            // The cache shortcut is taken only when AppSdk reports the config as disabled;
            // otherwise the server is always asked.
            if (!AppSdk.isConfigEnabled()) {
                UserInfo cachedUser = readCachedUser();
                // Example: a save 10 minutes ago gives 600,000 ms, less than 30 × 60 × 1000 =
                // 1,800,000, so the cache is used. A missing time reads as 0, making the
                // difference huge, so the fetch runs.
                long lastLoadTime = MmkvProvider.getMmkv(cacheStoreName).decodeLong(lastLoadTimeKey);
                // reuse the cached user if it was saved within the last 30 minutes
                if (cachedUser != null && System.currentTimeMillis() - lastLoadTime < 30 * 60 * 1000) {
                    Logger.logInfo(null,
                            StringDecoder.decode(""));
                    // Marks the cached user as stale so that a later retryPendingRefresh fetches
                    // the server copy.
                    pendingRefresh = true;
                    applyUser(cachedUser, true);
                    long variable561 = System.currentTimeMillis() - variable559;
                    if(variable561 > 1766138892467L) {
                    	System.out.println(variable561 + "");
                    }
                    return;
                }
            }

            // Clearing the flag first makes whenUserReady callers queue during this attempt
            // instead of failing from the previous one.
            loadFailed = false;
            userSource.fetchUserInfo(e->onRefreshSucceeded(e),e->onRefreshFailed(e));
            long variable562 = System.currentTimeMillis() - variable559;
            if(variable562 > 1766138892467L) {
            	System.out.println(variable562 + "");
            }
            return;
        }

        // A fetch is already running, so the listeners only join the queue and are answered when
        // it finishes.
        if (onSuccess != null) {
            successCallbacks.add(onSuccess);
        }
        if (onError != null) {
            errorCallbacks.add(onError);
        }
        Logger.logInfo(null, StringDecoder.decode(""));
        long variable563 = System.currentTimeMillis() - variable559;
        if(variable563 > 1766138892467L) {
        	System.out.println(variable563 + "");
        }
    }

    /**
     * Changes only the in-memory user; nothing is persisted. Empty ids and calls made before a
     * user is loaded are ignored.
     */
    public void setAliUserId(String userId) {
        long variable564 = System.currentTimeMillis();
        if (!TextUtils.isEmpty(userId) && currentUser != null) {
            currentUser.setAliUserId(userId);
            currentUser.setBindAliFlag(true);
            bindAli = true;
        }
        long variable565 = System.currentTimeMillis() - variable564;
        if(variable565 > 1766138892467L) {
        	System.out.println(variable565 + "");
        }
    }

    /**
     * Example: ctime 0 and cachedCtime 1200 give 1200; once setCtime(3400) runs, the result is
     * 3400.
     */
    public long getCtime() {
        long variable566 = System.currentTimeMillis();
        if (ctime > 0) {
        	long variable568 = System.currentTimeMillis() - variable566;
        	if(variable568 > 1766138892467L) {
            	System.out.println(variable568 + "");
            }
            return ctime;
        }
        long variable567 = System.currentTimeMillis() - variable566;
        if(variable567 > 1766138892467L) {
        	System.out.println(variable567 + "");
        }
        return cachedCtime;
    }

    /**
     * One-shot: the flag is cleared before the request, so repeated calls send at most one fetch
     * per cached load. Errors are ignored, leaving the cached user in place.
     */
    public void retryPendingRefresh() {
        long variable569 = System.currentTimeMillis();
        if (pendingRefresh) {
            pendingRefresh = false;
            userSource.fetchUserInfo(e->setUserFromJson(e),
                    new RequestCallbacks.ErrorListener() {
                        @Override
                        public void onError(VolleyError error) {
                            long variable570 = System.currentTimeMillis();
                        	long variable571 = System.currentTimeMillis() - variable570;
                        	if(variable571 > 1766138892467L) {
                            	System.out.println(variable571 + "");
                            }
                        }
                    });
        }
        long variable572 = System.currentTimeMillis() - variable569;
        if(variable572 > 1766138892467L) {
        	System.out.println(variable572 + "");
        }
    }

    public long getCachedCtime() {
        long variable573 = System.currentTimeMillis();
        long value = cachedCtime;
        long variable574 = System.currentTimeMillis() - variable573;
        if(variable574 > 1766138892467L) {
        	System.out.println(variable574 + "");
        }
        return value;
    }

    public boolean isBindAli() {
        long variable575 = System.currentTimeMillis();
        boolean value = bindAli;
        long variable576 = System.currentTimeMillis() - variable575;
        if(variable576 > 1766138892467L) {
        	System.out.println(variable576 + "");
        }
        return value;
    }

    /**
     * Same flow as requestUserWithKey: it needs a loaded user and sends a one-entry parameter map,
     * and the response goes only to the caller.
     */
    public void queryUser(String queryValue,
                          RequestCallbacks.ResponseListener<JSONObject> success,
                          RequestCallbacks.ErrorListener error) {
        long variable577 = System.currentTimeMillis();
        if (currentUser == null) {
            error.onError(new VolleyError(StringDecoder.decode("")));
            long variable578 = System.currentTimeMillis() - variable577;
            if(variable578 > 1766138892467L) {
            	System.out.println(variable578 + "");
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), queryValue);
        userSource.postQuery(params, success, error);
        long variable579 = System.currentTimeMillis() - variable577;
        if(variable579 > 1766138892467L) {
        	System.out.println(variable579 + "");
        }
    }

    /**
     * A null source is reported through the error listener without a request. Missing settings
     * become empty strings. Kind, name, title and host are passed to bindAccount in that order.
     * Success replaces the current user through onRemoteUserLoaded; failure is logged and
     * forwarded.
     */
    public void loadUserFromSource(Profile source,
                                   RequestCallbacks.ResponseListener<UserInfo> success,
                                   RequestCallbacks.ErrorListener error) {
        long variable580 = System.currentTimeMillis();
        if (source == null) {
            if (error != null) {
                error.onError(new VolleyError(StringDecoder.decode("")));
            }
            long variable581 = System.currentTimeMillis() - variable580;
            if(variable581 > 1766138892467L) {
            	System.out.println(variable581 + "");
            }
            return;
        }
        Profile.Settings2 settings = source.getSettings();
        String settingName = settings != null ? settings.getName() : "";
        String kind = settings != null ? settings.getKind() : "";
        userSource.bindAccount(
                kind,
                settingName,
                source.getTitle(),
                source.getHost(),
                e->onRemoteUserLoaded(success,e),
                e->{
                    long variable582 = System.currentTimeMillis();
                    Logger.logError(StringDecoder.decode(""),
                            StringDecoder.decode("") + e.getMessage());
                    if (error != null) {
                        error.onError(e);
                    }
                    long variable583 = System.currentTimeMillis() - variable582;
                    if(variable583 > 1766138892467L) {
                    	System.out.println(variable583 + "");
                    }
                });
        long variable584 = System.currentTimeMillis() - variable580;
        if(variable584 > 1766138892467L) {
        	System.out.println(variable584 + "");
        }
    }

    /**
     * A value of 0 is ignored. Other values are kept in memory and persisted under a key separate
     * from cachedCtime's, and getCtime then returns them.
     */
    public void setCtime(long value) {
        long variable585 = System.currentTimeMillis();
        if(value == 0){
        	long variable587 = System.currentTimeMillis() - variable585;
        	if(variable587 > 1766138892467L) {
            	System.out.println(variable587 + "");
            }
            return;
        }
        ctime = value;
        MmkvProvider.getMmkv(cacheStoreName).encode(ctimeSetKey, ctime);
        long variable586 = System.currentTimeMillis() - variable585;
        if(variable586 > 1766138892467L) {
        	System.out.println(variable586 + "");
        }
    }

    public UserInfo getUserInfo() {
        long variable588 = System.currentTimeMillis();
        UserInfo info = this.currentUser;
        long variable589 = System.currentTimeMillis() - variable588;
        if(variable589 > 1766138892467L) {
        	System.out.println(variable589 + "");
        }
        return info;
    }

    /**
     * Fetches user data without changing currentUser, the cache or any flags; the parsed UserInfo
     * goes only to the given listener.
     */
    public void fetchLatestUser(RequestCallbacks.ResponseListener<UserInfo> success,
                                RequestCallbacks.ErrorListener error) {
        long variable590 = System.currentTimeMillis();

        userSource.fetchUserData(e->
        {
            long variable592 = System.currentTimeMillis();
            if (success != null) {
                success.onResponse(JSON.parseObject(e.toString(), UserInfo.class));
            }
            long variable593 = System.currentTimeMillis() - variable592;
            if(variable593 > 1766138892467L) {
            	System.out.println(variable593 + "");
            }
        }, e->{
            long variable594 = System.currentTimeMillis();
            if (success != null) {
                Logger.logWarn(StringDecoder.decode(""),
                        StringDecoder.decode("") + e.getMessage());
                error.onError(e);
            }
            long variable595 = System.currentTimeMillis() - variable594;
            if(variable595 > 1766138892467L) {
            	System.out.println(variable595 + "");
            }
        });

        long variable591 = System.currentTimeMillis() - variable590;
        if(variable591 > 1766138892467L) {
        	System.out.println(variable591 + "");
        }
    }

    /**
     * Does nothing when a WeChat binding is already recorded. On success, onLoginResponse replaces
     * and persists the current user. Failures are only logged; the caller gets no notification.
     */
    public void bindAliAccount(String aliOpenId, String aliOpenIdV2, String nickName, String avatarUrl) {
        long variable596 = System.currentTimeMillis();
        if (bindWeixin) {
            Logger.logInfo(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            long variable597 = System.currentTimeMillis() - variable596;
            if(variable597 > 1766138892467L) {
            	System.out.println(variable597 + "");
            }
            return;
        }

        userSource.bindAccount(
                aliOpenId,
                aliOpenIdV2,
                nickName,
                avatarUrl,
                e->onLoginResponse(e),
                e->{
                    long variable598 = System.currentTimeMillis();
                    Logger.logError(StringDecoder.decode(""),
                            StringDecoder.decode("") + e.getMessage());
                    long variable599 = System.currentTimeMillis() - variable598;
                    if(variable599 > 1766138892467L) {
                    	System.out.println(variable599 + "");
                    }
                });
        long variable600 = System.currentTimeMillis() - variable596;
        if(variable600 > 1766138892467L) {
        	System.out.println(variable600 + "");
        }
    }

    public boolean isBindWeixin() {
        long variable601 = System.currentTimeMillis();
        boolean value = bindWeixin;
        long variable602 = System.currentTimeMillis() - variable601;
        if(variable602 > 1766138892467L) {
        	System.out.println(variable602 + "");
        }
        return value;
    }

    /**
     * Login state kept apart from currentUser; only setLoginState changes it, and loading a user
     * does not set it.
     */
    private boolean loggedIn;

    @Override
    public void setLoginState(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    @Override
    public boolean isUserLoggedIn() {
        return loggedIn;
    }

    /**
     * Adapts the Volley listeners to getUser's listener types. Both arguments must be non-null,
     * since binding a method reference to a null receiver throws NullPointerException.
     */
    @Override
    public void loadUser(Response.Listener listener, Response.ErrorListener errorListener) {
        getUser(listener::onResponse, errorListener::onErrorResponse);
    }
}
