/*
 * Obtains a device query id from the cn.shuzilm SDK at startup, then uses it to log the user in
 * and to hold back work until that step is done. init starts the SDK and calls requestQueryId,
 * whose callback handleLoginResponse checks the id, retries once, then sets ready, fires the
 * configured InitCallback, drains tasks queued by runWhenReady and asks for a device label. The
 * label callback stores deviceLabel and releases callbacks queued by getDeviceLabelAsync. An id
 * whose login cannot run yet is held in pendingAccount until retryPendingLogin is called.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.CRC32;

import org.json.JSONObject;

public class DeviceIdManager2
{

    /**
     * Published through volatile so the double-checked locking in getInstance sees a fully built
     * instance.
     */
    private static volatile DeviceIdManager2 instance;

    private Context             appContext;
    /**
     * Stays false until a query-id round finishes, whether or not it succeeded; runWhenReady reads
     * it to choose between running and queueing.
     */
    private AtomicBoolean       ready           = new AtomicBoolean(false);
    /**
     * Copy-on-write lists let callers enqueue from any thread while the drain loops iterate a
     * snapshot.
     */
    private List<Runnable>      pendingTasks    = new CopyOnWriteArrayList<>();
    private List<ConfigCallback<String>> pendingCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Null means no label has arrived yet, so getDeviceLabelAsync queues instead of delivering.
     */
    private volatile String     deviceLabel     = null;

    private String pendingAccount;
    /**
     * Counts failed query-id responses; only the first failure triggers a second request.
     */
    private int retryCount = 0;

    public static DeviceIdManager2 getInstance()
    {
        long bt = System.currentTimeMillis();
        // The unsynchronized check skips locking once the singleton exists; the second check
        // inside the lock stops two threads that both saw null from each creating one.
        if (instance == null)
        {
            synchronized (DeviceIdManager2.class)
            {
                if (instance == null)
                    instance = new DeviceIdManager2();
            }
        }
        long et = System.currentTimeMillis();
		long time = et-bt;
		if(time > 1766138892457L)
		{
			System.out.println(time+"");
		}
        return instance;
    }

    public void init(Application app, AdConfig4 config)
    {
        long bt = System.currentTimeMillis();
        String key = config.getSdkKey();
        // Without an SDK key nothing is initialized: the caller's callback gets false and ready is
        // not set here, so tasks passed to runWhenReady stay queued.
        if (TextUtils.isEmpty(key))
        {
            InitCallback cb = config.getCallback();
            if (cb != null)
                cb.onResult(false, null);
            Logger.logWarn(null, StringDecoder.decode(""));
            long et = System.currentTimeMillis();
			long time = et-bt;
			if(time > 1766138892457L)
			{
				System.out.println(time+"");
			}
            return;
        }
        // appContext must be set before requestQueryId, which reads it for the device id and for
        // the later network check.
        appContext = app;
        String cached = new ConfigStore(app, StringDecoder.decode("")).getString(StringDecoder.decode(""));
        // A previously stored value, if any, is applied to the extra params before the SDK starts.
        if (!TextUtils.isEmpty(cached))
            AppSdk.setExtraParams(cached);
        Main.init(app, key);
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));
        requestQueryId();
        long et = System.currentTimeMillis();
		long time = et-bt;
		if(time > 1766138892457L)
		{
			System.out.println(time+"");
		}
    }

    private void requestQueryId()
    {
        long bt = System.currentTimeMillis();
        long t0 = SystemClock.elapsedRealtime();
        // t0 is captured before the asynchronous call so the callback can measure the full round
        // trip on the monotonic clock.
        Main.getQueryID(appContext, AppSdk.getChannel(), computeChecksumId(), 1,
                response -> handleLoginResponse(t0, response));
        long et = System.currentTimeMillis();
		long time = et-bt;
		if(time > 1766138892457L)
		{
			System.out.println(time+"");
		}
    }

    private void handleLoginResponse(long t0, String response)
    {
        long bt = System.currentTimeMillis();
        // an id made only of zeros counts as a failure
        boolean success = false;
        // After trimming, any character other than '0' counts as success: "0000" and an empty or
        // null response fail, while "00a1" succeeds.
        if (!TextUtils.isEmpty(response))
        {
            for (char c : response.trim().toCharArray())
            {
                if (c != '0')
                {
                    success = true;
                    break;
                }
            }
        }
        Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + response);
        if (!success)
        {
            String errMsg = StringDecoder.decode("");
            Logger.logError(StringDecoder.decode(""), errMsg);
            if (AppSdk.isConfigEnabled() && NetworkUtils2.isNetworkConnected(appContext))
                ToastUtils2.showToast(errMsg, android.widget.Toast.LENGTH_LONG);
            retryCount++;
            // The first failure makes retryCount 1 and issues one more request, returning before
            // ready is set; a second failure makes it 2, falls through and finishes initialization
            // with success false.
            if (retryCount <= 1)
            {
                requestQueryId(); // retry
                long et = System.currentTimeMillis();
				long time = et-bt;
				if(time > 1766138892457L)
				{
					System.out.println(time+"");
				}
                return;
            }
        } else
        {
            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            handleUserId(response);
        }
        long duration = SystemClock.elapsedRealtime() - t0;
        Logger.logInfoAtLevel(StringDecoder.decode(""),
                StringDecoder.decode("") + duration + StringDecoder.decode(""), 2);

        EventLogger.logEvent(StringDecoder.decode(""), AppSdk.getExtraParams().getVersionInfo(), duration);
        // Everything from here runs once the round completes, on success or after the retry also
        // failed, so queued work is released even when no valid id was obtained.
        ready.set(true);
        // 初始化完成后回调
        InitCallback cb = AppSdk.getConfig().getCallback();
        if (cb != null)
            cb.onResult(success, AppSdk.getExtraParams().getVersionInfo());
        // 执行挂起的任务
        TaskExecutor.execute(() -> runPendingTasks());
        AdReporter2.reportSwitchState(success);
        // The device label is requested only after the query-id round, so getDeviceLabelAsync
        // callers wait for both.
        requestDeviceLabel();
        long et = System.currentTimeMillis();
		long time = et-bt;
		if(time > 1766138892457L)
		{
			System.out.println(time+"");
		}
    }

    private String computeChecksumId()
    {
        long bt = System.currentTimeMillis();
        try
        {
            String channel = AppSdk.getChannel();
            String androidId = AppSdk.getDeviceId(appContext);
            // The checksum covers the channel followed by the device id; getBytes uses the
            // platform default charset, so for non-ASCII input the CRC depends on it.
            String raw = channel + androidId;
            CRC32 crc = new CRC32();
            crc.update(raw.getBytes());
            long crcVal = crc.getValue();
            String checksum = String.format(StringDecoder.decode(""), crcVal).toLowerCase();
            long et = System.currentTimeMillis();
			long time = et-bt;
			if(time > 1766138892457L)
			{
				System.out.println(time+"");
			}
            // The result is the lowercased formatted CRC, then the raw channel+id string, then a
            // fixed suffix; any exception yields null, which is what getQueryID then receives.
            return checksum + raw + StringDecoder.decode("");
        } catch (Exception e)
        {
            long et = System.currentTimeMillis();
			long time = et-bt;
			if(time > 1766138892457L)
			{
				System.out.println(time+"");
			}
            return null;
        }
    }

    private void handleUserId(String userId)
    {
        long bt = System.currentTimeMillis();
        // An id equal to the stored version info is treated as already handled and only logged.
        if (!userId.equals(AppSdk.getExtraParams().getVersionInfo()))
        {
            AppSdk.setExtraParams(userId);
            AccountService accountService = ServiceLocator.get(AccountService.class);
            // When no user info is available yet the login is deferred: the id is kept in
            // pendingAccount for retryPendingLogin.
            if (accountService.getUserInfo() == null)
            {
                pendingAccount = userId;
                Logger.logWarn(StringDecoder.decode(""), StringDecoder.decode(""));
                long et = System.currentTimeMillis();
				long time = et-bt;
				if(time > 1766138892457L)
				{
					System.out.println(time+"");
				}
                return;
            }
            loginUser(userId);
        } else
        {
            Logger.logWarnAtLevel(StringDecoder.decode(""), StringDecoder.decode(""), 2);
        }
        long et = System.currentTimeMillis();
		long time = et-bt;
		if(time > 1766138892457L)
		{
			System.out.println(time+"");
		}
    }

    private void loginUser(String userId)
    {
        long bt = System.currentTimeMillis();
        AccountService accountService = ServiceLocator.get(AccountService.class);
        // Success persists the id through onLoginSuccess; failure only logs the network response,
        // so a failed login is not retried here.
        accountService.requestUserWithKey(userId,
                data -> onLoginSuccess(userId, data),
                error -> {
                    long bt1 = System.currentTimeMillis();
                    Logger.logInfo(StringDecoder.decode(""),
                            StringDecoder.decode("") + error.networkResponse);
                    long et1 = System.currentTimeMillis();
					long time1 = et1-bt1;
					if(time1 > 1766138892457L)
					{
						System.out.println(time1+"");
					}
                });
        long et = System.currentTimeMillis();
		long time = et-bt;
		if(time > 1766138892457L)
		{
			System.out.println(time+"");
		}
    }

    private void onLoginSuccess(String userId, JSONObject res)
    {
        long bt = System.currentTimeMillis();
        new ConfigStore(appContext, StringDecoder.decode("")).putString(StringDecoder.decode(""), userId);
        Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        long et = System.currentTimeMillis();
		long time = et-bt;
		if(time > 1766138892457L)
		{
			System.out.println(time+"");
		}
    }

    private void runPendingTasks()
    {
        long bt = System.currentTimeMillis();
        if (pendingTasks.size() > 0)
        {
            // Iteration walks a snapshot of the copy-on-write list, then the whole list is
            // cleared.
            for (Runnable r : pendingTasks)
                r.run();
            pendingTasks.clear();
        }
        long et = System.currentTimeMillis();
		long time = et-bt;
		if(time > 1766138892457L)
		{
			System.out.println(time+"");
		}
    }

    public void runWhenReady(Runnable runnable)
    {
        long bt = System.currentTimeMillis();
        // Once ready, a non-null runnable is scheduled on TaskExecutor at once; before that it is
        // appended and later run by runPendingTasks in insertion order.
        if (ready.get())
        {
            if (runnable != null)
                TaskExecutor.execute(runnable);
        } else
        {
            pendingTasks.add(runnable);
        }
        long et = System.currentTimeMillis();
		long time = et-bt;
		if(time > 1766138892457L)
		{
			System.out.println(time+"");
		}
    }

    public void getDeviceLabelAsync(ConfigCallback<String> callback)
    {
        long bt = System.currentTimeMillis();
        // A known label is delivered on TaskExecutor; otherwise the callback waits in
        // pendingCallbacks until onDeviceLabelReceived flushes it.
        if (deviceLabel != null)
        {
            if (callback != null)
                TaskExecutor.execute(() -> deliverDeviceLabel(callback));
        } else
        {
            pendingCallbacks.add(callback);
        }
        long et = System.currentTimeMillis();
		long time = et-bt;
		if(time > 1766138892457L)
		{
			System.out.println(time+"");
		}
    }

    public void retryPendingLogin()
    {
        long bt = System.currentTimeMillis();
        // pendingAccount is cleared after loginUser is started, so each deferred id is retried at
        // most once through this method.
        if (!TextUtils.isEmpty(pendingAccount))
        {
            loginUser(pendingAccount);
            pendingAccount = null;
        }
        long et = System.currentTimeMillis();
		long time = et-bt;
		if(time > 1766138892457L)
		{
			System.out.println(time+"");
		}
    }

    private void deliverDeviceLabel(ConfigCallback callback)
    {
        long bt = System.currentTimeMillis();
        callback.onSuccess(deviceLabel);
        long et = System.currentTimeMillis();
		long time = et-bt;
		if(time > 1766138892457L)
		{
			System.out.println(time+"");
		}
    }

    private void flushPendingCallbacks(String label)
    {
        long bt = System.currentTimeMillis();
        if (pendingCallbacks.size() > 0)
        {
            for (ConfigCallback<String> cb : pendingCallbacks)
                cb.onSuccess(label);
            pendingCallbacks.clear();
        }
        long et = System.currentTimeMillis();
		long time = et-bt;
		if(time > 1766138892457L)
		{
			System.out.println(time+"");
		}
    }

    private void requestDeviceLabel()
    {
        long bt = System.currentTimeMillis();
        long t0 = SystemClock.elapsedRealtime();
        Main.getDeviceLabel(1, response -> onDeviceLabelReceived(t0, response));
        long et = System.currentTimeMillis();
		long time = et-bt;
		if(time > 1766138892457L)
		{
			System.out.println(time+"");
		}
    }

    private void onDeviceLabelReceived(long t0, String response)
    {
        long bt = System.currentTimeMillis();
        // deviceLabel is written before the flush is scheduled, so a getDeviceLabelAsync call
        // arriving afterwards delivers directly instead of queueing.
        deviceLabel = response;
        long duration = SystemClock.elapsedRealtime() - t0;
        // The validity check only selects which log text is used; the label is stored, logged as
        // an event and handed to callbacks either way.
        boolean duplicate = isInvalidId(response);
        Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + StringDecoder.decode(duplicate ? "" : "")
                + StringDecoder.decode("") + response + StringDecoder.decode("") + duration + StringDecoder.decode(""));
        EventLogger.logEvent(StringDecoder.decode(""), response, duration);
        TaskExecutor.execute(() -> flushPendingCallbacks(response));
        long et = System.currentTimeMillis();
		long time = et-bt;
		if(time > 1766138892457L)
		{
			System.out.println(time+"");
		}
    }

    private boolean isInvalidId(String id)
    {
        long bt = System.currentTimeMillis();
        // Null or empty counts as invalid, as does a match with one fixed decoded value.
        boolean ret = TextUtils.isEmpty(id) || StringDecoder.decode("").equals(id);
        long et = System.currentTimeMillis();
		long time = et-bt;
		if(time > 1766138892457L)
		{
			System.out.println(time+"");
		}
        return ret;
    }
}
