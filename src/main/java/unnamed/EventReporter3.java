/*
 * Builds analytics events as JSON objects and routes them. Most report methods fill a JSONObject
 * under fixed keys and pass it, under a fixed or caller-given event name, to dispatchEvent.
 * dispatchEvent asks DeviceInfo3 whether the device is online: if it is, the event is held in the
 * in-memory pendingEvents list; if not, it goes straight to the EventQueue sender. flushEvents
 * later replays the held events through dispatchEvent, clears the list and flushes
 * StatCacheManager. Ad calls are not built here but forwarded unchanged to the EventReporter2
 * singleton, and a few methods also send the same object through EventSender or hand data to
 * DeviceInfo3 or StatCacheManager. The class is a lazily created singleton, and pendingSessionId
 * is static state that the next reportWithSession call consumes.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.statistics.cache.StatCacheManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件上报工具类
 *
 * <p>负责事件数据的组装与上报：根据当前状态将事件暂存到待处理列表，或交给发送队列。
 * 广告相关事件转交给 {@link EventReporter2}。
 */
@SuppressWarnings("unused")
public class EventReporter3 {

    /** 单例实例 */
    private static EventReporter3 instance;
    /** 应用上下文 */
    private Context appContext;
    /** 事件发送队列 */
    private EventQueue sender;
    /** 待上报的会话号：由 {@link #setPendingSessionId(String)} 设置，上报一次后清空 */
    private static volatile String pendingSessionId = null;
    /** 待处理事件列表 */
    private List<PendingEvent> pendingEvents;

    /**
     * Holds one buffered event's name and payload by reference. Because it is a non-static inner
     * class, each instance also keeps a reference to the owning reporter.
     */
    public class PendingEvent {
        public String name;
        public JSONObject data;
        public PendingEvent(String name, JSONObject data) {
            this.name = name;
            this.data = data;
        }
    }

    private EventReporter3(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to
        // whatever context the first caller passed. The same context builds the EventQueue.
        this.appContext = context.getApplicationContext();
        this.sender = new EventQueue(appContext);
    }

    /**
     * 获取单例实例
     *
     * @param context 上下文
     * @return EventReporter3 单例
     */
    public static EventReporter3 getInstance(Context context) {
        // Each method here wraps its body in this timer. The finally block prints the elapsed
        // milliseconds only when they exceed the fixed threshold, and it never alters the return
        // value or a thrown exception.
        long _methodStartTime = System.currentTimeMillis();
        try {
            // Double-checked creation: the unsynchronized check skips locking once the instance
            // exists, and the second check inside the lock keeps two racing first callers from
            // both constructing one. The context is read only on the first successful call, and
            // later arguments are ignored.
            if (instance == null) {
                synchronized (EventReporter3.class) {
                    if (instance == null) {
                        instance = new EventReporter3(context);
                    }
                }
            }
            return instance;
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    /**
     * 检查时间戳与当前时间是否为一年中的同一天
     *
     * @param time1 时间戳（毫秒）
     * @return 如果一年中的天数相同返回 true，否则返回 false
     */
    private boolean isSameDay(long time1) {
        long _methodStartTime = System.currentTimeMillis();
        try {
            // 给定时间的日历实例
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTimeInMillis(time1);

            // Calendar.getInstance uses the default time zone, so both dates are judged on the
            // device's local calendar. For example, a click at 23:50 yesterday local time gives a
            // different day-of-year than now.
            Calendar calendar2 = Calendar.getInstance();

            // 只比较一年中的第几天
            return calendar1.get(Calendar.DAY_OF_YEAR)
                    == calendar2.get(Calendar.DAY_OF_YEAR);
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    /**
     * 注入待上报的会话号。
     *
     * @param sid session id
     */
    public static void setPendingSessionId(String sid) {
        long _methodStartTime = System.currentTimeMillis();
        try {
            // The value is stored in a static volatile field, so it is visible to the next
            // reportWithSession call on any thread, even before the singleton exists. Passing null
            // or an empty string means nothing is attached.
            pendingSessionId = sid;
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    /**
     * 将广告源标识转换为 ADN 枚举
     */
    private UROIAdEnum.ADN resolveAdNetwork(String adn) {
        long _methodStartTime = System.currentTimeMillis();
        try {
            // Compares adn against three decoded names in order and returns the first match. Since
            // equals is called on the decoded string, a null adn is accepted and falls through to
            // other, as does any unknown value.
            if (StringDecoder.decode("").equals(adn)) {
                return UROIAdEnum.ADN.bytedance_pangle;
            } else if (StringDecoder.decode("").equals(adn)) {
                return UROIAdEnum.ADN.gdt;
            } else if (StringDecoder.decode("").equals(adn)) {
                return UROIAdEnum.ADN.baidu;
            } else {
                return UROIAdEnum.ADN.other;
            }
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    /**
     * 添加待上报事件到列表
     *
     * @param name  事件名称
     * @param data  事件数据（JSONObject）
     */
    private void addPendingEvent(String name, JSONObject data) {
        long _methodStartTime = System.currentTimeMillis();
        try {
            // The list is created lazily on the first buffered event, so it stays null until
            // dispatchEvent has buffered something; flushEvents checks for that null.
            if (pendingEvents == null) {
                pendingEvents = new ArrayList<>();
            }
            PendingEvent event = new PendingEvent(name, data);
            // Events are appended in call order, and flushEvents replays them in that same order.
            pendingEvents.add(event);
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    // ==================== 事件上报方法 ====================

    /**
     * 上报空事件
     *
     * <p>上报固定事件名，不携带任何数据。
     */
    public void reportEmpty() {
        long _methodStartTime = System.currentTimeMillis();
        try {
            // Passes null as the payload, so the buffered PendingEvent or the sender's push
            // receives no JSON object at all.
            dispatchEvent(StringDecoder.decode(""), null);
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    /**
     * Wraps eventName in a fresh object under a single fixed key and dispatches it under a fixed
     * event name. If put throws a JSONException, the stack trace is printed and nothing is
     * dispatched.
     */
    public void reportSingle(String eventName) {
        long _methodStartTime = System.currentTimeMillis();
        try {
            try {
                JSONObject data = new JSONObject();
                data.put(StringDecoder.decode(""), eventName);
                dispatchEvent(StringDecoder.decode(""), data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    public void reportNullableData(String eventName, JSONObject data) {
        long _methodStartTime = System.currentTimeMillis();
        try {
            try {
                // A null payload is replaced by an empty object. A non-null one is the caller's
                // own object: the name key is added to it in place, and if the event is buffered
                // that same object is stored as is.
                if (data == null) {
                    data = new JSONObject();
                }
                data.put(StringDecoder.decode(""), eventName);
                dispatchEvent(StringDecoder.decode(""), data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    public void reportWithData(String eventName, JSONObject data) {
        long _methodStartTime = System.currentTimeMillis();
        try {
            try {
                // Same steps as reportNullableData: null data becomes an empty object, the name is
                // written into the caller's object in place, and the result is dispatched. The key
                // and the event name come from this method's own decoded strings.
                if (data == null) {
                    data = new JSONObject();
                }
                data.put(StringDecoder.decode(""), eventName);
                dispatchEvent(StringDecoder.decode(""), data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    /**
     * 上报带多个字段的事件
     *
     * <p>上报带多个字段的事件，字段包括事件编号、事件名称、说明，以及可选的其他字段。
     *
     * @param id         事件编号
     * @param eventName  事件名称
     * @param info       说明
     * @param other      其他字段（可选）
     */
    public void reportFourFields(int id, String eventName, String info, String other) {
        long _methodStartTime = System.currentTimeMillis();
        try {
            try {
                JSONObject data = new JSONObject();
                // id is stored as a JSON number, and eventName and info are put unconditionally.
                // other is added only when TextUtils.isEmpty reports it non-empty, so null and ""
                // both leave its key out.
                data.put(StringDecoder.decode(""), id);
                data.put(StringDecoder.decode(""), eventName);
                data.put(StringDecoder.decode(""), info);
                if (!TextUtils.isEmpty(other)) {
                    data.put(StringDecoder.decode(""), other);
                }
                dispatchEvent(StringDecoder.decode(""), data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    public void reportFourFieldsOne(int id, String eventName, String info, String advertisingId, String extra) {
        long _methodStartTime = System.currentTimeMillis();
        try {
            // Nothing is built here: all five arguments go unchanged to EventReporter2.uploadEvent
            // on that class's singleton, which is obtained with the stored application context.
            EventReporter2 reporter = EventReporter2.getInstance(appContext);
            reporter.uploadEvent(id, eventName, info, advertisingId, extra);
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    public void reportWithSession(String eventName) {
        long _methodStartTime = System.currentTimeMillis();
        try {
            JSONObject data = new JSONObject();
            try {
                data.put(StringDecoder.decode(""), eventName);
                // The pending session id is consumed once: after it is attached it is set to null,
                // so only the first reportWithSession call after setPendingSessionId carries it.
                // An empty value is neither attached nor cleared.
                if (!TextUtils.isEmpty(pendingSessionId)) {
                    data.put(StringDecoder.decode(""), pendingSessionId);
                    pendingSessionId = null;
                }
                // The same JSONObject is both dispatched through the online check and sent
                // directly through EventSender under a separately decoded name, so one call
                // reaches two channels. A JSONException from any earlier put skips both.
                dispatchEvent(StringDecoder.decode(""), data);

                EventSender.getInstance().send(appContext, StringDecoder.decode(""), data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    public void reportWithOptionalExtra(String eventName, String extraKey) {
        long _methodStartTime = System.currentTimeMillis();
        try {
            JSONObject data = new JSONObject();
            try {
                data.put(StringDecoder.decode(""), eventName);
                // extraKey is optional: null or empty leaves its key out, but the event is still
                // dispatched and also sent through EventSender, as in reportWithSession.
                if (!TextUtils.isEmpty(extraKey)) {
                    data.put(StringDecoder.decode(""), extraKey);
                }
                dispatchEvent(StringDecoder.decode(""), data);
                EventSender.getInstance().send(appContext, StringDecoder.decode(""), data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    public void reportTimed(String eventName, long timestamp) {
        long _methodStartTime = System.currentTimeMillis();
        try {
            try {
                JSONObject data = new JSONObject();
                data.put(StringDecoder.decode(""), eventName);
                // The timestamp is stored as given, including zero or negative values, unlike
                // reportAdDetail, which drops non-positive ones.
                data.put(StringDecoder.decode(""), timestamp);
                dispatchEvent(StringDecoder.decode(""), data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    public void reportKeyValue(String key, String value) {
        long _methodStartTime = System.currentTimeMillis();
        try {
            // Unlike the other builders, the dispatch sits outside the inner try. The event is
            // therefore still dispatched after a failed put, carrying whatever fields were set
            // before the JSONException.
            JSONObject data = new JSONObject();
            try {
                data.put(StringDecoder.decode(""), key);
                data.put(StringDecoder.decode(""), value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dispatchEvent(StringDecoder.decode(""), data);
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    /**
     * 空实现，不上报任何内容。
     */
    public void placeholderReport() {
        long _methodStartTime = System.currentTimeMillis();
        try {
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    public void cacheDeviceInfo() {
        long _methodStartTime = System.currentTimeMillis();
        try {
            // A new holder from HolderFactory is created on each call and passed to
            // StatCacheManager for caching; nothing goes through dispatchEvent.
            StatCacheManager.getInstance(appContext)
                    .cacheDeviceInfo(new HolderFactory().createHolder());
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    /**
     * 在 JSON 字符串的子对象中写入两个字段；解析失败时原样返回。
     */
    public static String addNestedParams(String url, String key, String value) {
        long _methodStartTime = System.currentTimeMillis();
        try {
            String result = url;
            try {
                // The input is parsed as JSON object text, not as a URI. For example, "{}" becomes
                // an object with one child object holding key and value under two fixed names.
                // Text that is not a JSON object raises an exception, which is caught, and the
                // input string is returned unchanged.
                JSONObject root = new JSONObject(url);
                // optJSONObject returns null both when the child key is missing and when it holds
                // a non-object value. In either case a new empty child replaces it before the two
                // fields are written.
                JSONObject node = root.optJSONObject(StringDecoder.decode(""));
                if (node == null) {
                    node = new JSONObject();
                    root.put(StringDecoder.decode(""), node);
                }
                node.put(StringDecoder.decode(""), key);
                node.put(StringDecoder.decode(""), value);
                // result is replaced only once every put has succeeded, so a failure part-way
                // still returns the original string rather than a half-edited one.
                result = root.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    /**
     * 上报 URL 点击事件
     *
     * <p>检查点击时间戳是否与当前为同一天，如果是则为 URL 追加参数后交给发送队列，
     * 否则仅记录日志。
     *
     * @param baseUrl       原始 URL
     * @param clickTimestamp 点击时间戳（毫秒）
     */
    public void reportUrlClick(String baseUrl, long clickTimestamp) {
        long _methodStartTime = System.currentTimeMillis();
        try {
            // The guards run in order. An empty URL or a timestamp of zero or less, such as
            // clickTimestamp 0, is logged and dropped first; only then is the day check made, so
            // isSameDay never sees non-positive input.
            if (TextUtils.isEmpty(baseUrl) || clickTimestamp <= 0) {
                Logger.logWarn(null, StringDecoder.decode(""));
                return;
            }

            // 检查点击时间是否为当天
            if (!isSameDay(clickTimestamp)) {
                Logger.logWarn(null, StringDecoder.decode(""));
                return;
            }

            // Uri.Builder keeps any existing query and appends two parameters: a fixed pair, and
            // the send time in milliseconds, which is taken now rather than from clickTimestamp.
            Uri.Builder fullUrl = Uri.parse(baseUrl).buildUpon();

            fullUrl.appendQueryParameter(
                    StringDecoder.decode(""), StringDecoder.decode(""));
            fullUrl.appendQueryParameter(
                    StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()));

            String formattedUrl = fullUrl.build().toString();
            Logger.logInfo(null, (StringDecoder.decode("")) + formattedUrl);

            // The finished URL goes to the EventQueue through sendUrl, bypassing dispatchEvent and
            // the pending list.
            sender.sendUrl(formattedUrl);
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    public void reportEvent(String eventName) {
        long _methodStartTime = System.currentTimeMillis();
        try {
            try {
                JSONObject data = new JSONObject();
                // Same shape as reportSingle: one name field under a fixed key, dispatched under a
                // fixed event name, using this method's own decoded strings.
                data.put(StringDecoder.decode(""), eventName);
                dispatchEvent(StringDecoder.decode(""), data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    public void reportIfValid(String eventName, String flag, String keyValue) {
        long _methodStartTime = System.currentTimeMillis();
        try {
            // flag is the only required field: null or empty returns before any JSON is built, so
            // nothing is dispatched. keyValue and eventName are each added only when non-empty.
            if (TextUtils.isEmpty(flag)) {
                return;
            }
            try {
                JSONObject data = new JSONObject();
                data.put(StringDecoder.decode(""), flag);
                if (!TextUtils.isEmpty(keyValue)) {
                    data.put(StringDecoder.decode(""), keyValue);
                }
                if (!TextUtils.isEmpty(eventName)) {
                    data.put(StringDecoder.decode(""), eventName);
                }
                dispatchEvent(StringDecoder.decode(""), data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    public void reportMap(String eventName, Map<?, ?> data) {
        long _methodStartTime = System.currentTimeMillis();
        try {
            try {
                // Unlike the other report methods, this one dispatches under the caller's
                // eventName directly. A null map dispatches a null payload; otherwise JSONObject
                // copies the map's entries, and if that throws, the exception is printed and
                // nothing is dispatched.
                JSONObject json = data == null ? null : new JSONObject(data);
                dispatchEvent(eventName, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    public void reportAdDetail(
            int adType,
            AdConfig3 adInfo,
            String eventName,
            String dataType,
            long timestamp,
            Map<String, Object> extra) {
        long _methodStartTime = System.currentTimeMillis();
        try {
            try {
                JSONObject data = new JSONObject();
                data.put(StringDecoder.decode(""), adType);
                // adInfo must be non-null. Only JSONException is caught, so a NullPointerException
                // from getId leaves the method.
                data.put(StringDecoder.decode(""), adInfo.getId());
                data.put(StringDecoder.decode(""), eventName);
                data.put(StringDecoder.decode(""), dataType);
                String city;
                UserInfo accountInfo = ServiceLocator.get(AccountService.class).getUserInfo();
                // The city comes from the current account's UserInfo when there is one. With no
                // user the value is null, and JSONObject.put with a null value removes the key, so
                // the field is simply absent.
                city = accountInfo != null ? accountInfo.getCurrentCity() : null;
                data.put(StringDecoder.decode(""), city);
                // A non-positive timestamp is left out: 0 adds no time field, while 1700 would be
                // stored.
                if (timestamp > 0) {
                    data.put(StringDecoder.decode(""), timestamp);
                }
                if (extra != null) {
                    // extra is merged last, so an entry whose key equals one of the fixed keys
                    // overwrites that fixed field.
                    for (Map.Entry<String, Object> entry : extra.entrySet()) {
                        data.put(entry.getKey(), entry.getValue());
                    }
                }
                dispatchEvent(StringDecoder.decode(""), data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    public void dispatchEvent(String eventName, JSONObject data) {
        long _methodStartTime = System.currentTimeMillis();
        try {
            DeviceInfo3 deviceInfo = ServiceLocator.get(DeviceInfo3.class);
            // The routing hinges on DeviceInfo3.isOnline. When it returns true, the event is only
            // buffered in pendingEvents and waits for flushEvents; when it returns false, the
            // event is pushed to the EventQueue at once.
            boolean onlineAtStart = deviceInfo.isOnline();
            if (onlineAtStart) {
                addPendingEvent(eventName, data);
            } else {
                sender.push(eventName, data);
            }
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    /**
     * 发送待处理事件
     *
     * <p>skip 为 false 时，重新分发列表中的所有待处理事件并清空列表，然后刷新统计缓存。
     */
    public void flushEvents(boolean skip) {
        long _methodStartTime = System.currentTimeMillis();
        try {
            // With skip true the method returns before touching the list or StatCacheManager, so
            // buffered events stay in place.
            if (skip) {
                return;
            }
            if (pendingEvents != null) {
                for (PendingEvent event : pendingEvents) {
                    // Each buffered event goes back through dispatchEvent, so its route is decided
                    // again by the online check at flush time rather than when it was recorded.
                    dispatchEvent(event.name, event.data);
                }

                // 清空已处理的事件
                pendingEvents.clear();
            }

            // StatCacheManager is flushed whenever skip is false, even when there were no buffered
            // events.
            StatCacheManager.getInstance(appContext).flush();
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    public void reportStartup() {
        long _methodStartTime = System.currentTimeMillis();
        try {
            JSONObject data = new JSONObject();
            try {
                // Two fixed key-value pairs are built and handed to DeviceInfo3.putData under a
                // fixed name rather than dispatched. If a put fails, putData still receives the
                // object with whatever was written before the failure.
                data.put(StringDecoder.decode(""), StringDecoder.decode(""));
                data.put(StringDecoder.decode(""), StringDecoder.decode(""));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ServiceLocator.get(DeviceInfo3.class)
                    .putData(StringDecoder.decode(""), data);
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    public void reportAdEvent(
            AdConfig3 adInfo, String eventName, String buttonIndex, int timestamp, @Nullable Map<String, Object> extra) {
        long _methodStartTime = System.currentTimeMillis();
        try {
            // Forwards unchanged to EventReporter2.reportClick on its singleton; nothing is added,
            // checked or dispatched here.
            EventReporter2.getInstance(appContext)
                    .reportClick(adInfo, eventName, buttonIndex, timestamp, extra);
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    public void reportAdCustom(
            String adn,
            String eventName,
            String buttonIndex,
            int timestamp,
            @Nullable Map<String, Object> extra) {
        long _methodStartTime = System.currentTimeMillis();
        try {
            // Takes a raw adn string instead of an AdConfig3 and forwards all arguments unchanged
            // to EventReporter2.reportExpose.
            EventReporter2.getInstance(appContext)
                    .reportExpose(adn, eventName, buttonIndex, timestamp, extra);
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    public void reportAdClick(
            AdConfig3 adInfo,
            String eventName,
            String buttonIndex,
            int timestamp,
            @Nullable Map<String, Object> extra) {
        long _methodStartTime = System.currentTimeMillis();
        try {
            // Forwards unchanged to EventReporter2.reportLaunch on its singleton.
            EventReporter2.getInstance(appContext)
                    .reportLaunch(adInfo, eventName, buttonIndex, timestamp, extra);
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    public void reportAdWithExtras(
            AdConfig3 adInfo,
            String eventName,
            String buttonIndex,
            int timestamp,
            @Nullable Map<String, Object> structured,
            Map<String, Object> extra) {
        long _methodStartTime = System.currentTimeMillis();
        try {
            // Forwards both maps unchanged to EventReporter2.reportLaunchWithExtras. structured is
            // marked nullable, while extra carries no annotation.
            EventReporter2.getInstance(appContext)
                    .reportLaunchWithExtras(
                            adInfo, eventName, buttonIndex, timestamp, structured, extra);
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }

    public void reportAdImpression(
            AdConfig3 adInfo,
            String eventName,
            String buttonIndex,
            int timestamp,
            @Nullable Map<String, Object> structured,
            Map<String, Object> extra) {
        long _methodStartTime = System.currentTimeMillis();
        try {
            // Same forwarding as reportAdWithExtras, but to EventReporter2.reportExposeWithExtras.
            EventReporter2.getInstance(appContext)
                    .reportExposeWithExtras(
                            adInfo, eventName, buttonIndex, timestamp, structured, extra);
        } finally {
            if (System.currentTimeMillis()-_methodStartTime > 1766138889223L) {
                System.out.println((System.currentTimeMillis()-_methodStartTime)+"");
            }
        }
    }
}
