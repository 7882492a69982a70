/*
 * Turns ad lifecycle moments (request, load result, show, click, reward, close, timing, errors)
 * into flat org.json objects and uploads them as analytics events. Each public report method reads
 * a PageState or AdPositionState and fills a JSONObject through shared helpers: putBaseFields, or
 * putRequestFields, which calls it first, plus putDisplayFields, putLimitFields and
 * putExtraParams. The finished object goes to the singleton's sendEventDirect or sendStat, and
 * both end in buildUploadParams, which copies it into an envelope of device and app fields cached
 * once in commonParams. runAsync moves the work off the main thread, and the event path also
 * forwards two event ids to EventSender. Most methods sit inside a wall-clock timing block that
 * prints to standard output only past a fixed threshold and never changes what they return.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.blankj.utilcode.util.JsonUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.base.beans.UserInfo;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points with one private instance behind them: the statics build payloads, and the
 * instance owns the cached common fields and the upload methods that need them.
 */
public class AdReporter {
    /**
     * Log tag for the debug dumps in reportError and buildUploadParams. It is public and not
     * final, so any code can reassign it at run time.
     */
    public static String TAG = StringDecoder.decode("");
    /**
     * Maps an error code to the message or list of messages that isValidVersion matches. It is
     * filled once in the static block below and only read after that.
     */
    private static final Map<Integer, String> ERROR_FILTERS = new HashMap<>();
    /**
     * Filled when the single instance is created, so buildCommonParams runs once per process, on
     * the first getInstance call. AppSdk.getApplication() must already be set at that moment, or
     * building the device fields fails.
     */
    private final Map<String, Object> commonParams = buildCommonParams();

    static {
        // Each entry pairs a numeric error code with a decoded match string. Codes missing from
        // this table make isValidVersion return false straight away.
        ERROR_FILTERS.put(310001, StringDecoder.decode(""));
        ERROR_FILTERS.put(40021,
                StringDecoder.decode(""));
        ERROR_FILTERS.put(40006, StringDecoder.decode(""));
        ERROR_FILTERS.put(40004, StringDecoder.decode(""));
        ERROR_FILTERS.put(40003, StringDecoder.decode(""));
        ERROR_FILTERS.put(20001,
                StringDecoder.decode(""));
        ERROR_FILTERS.put(6000, StringDecoder.decode(""));
        ERROR_FILTERS.put(5004, StringDecoder.decode(""));
        ERROR_FILTERS.put(200, "");
    }

    /**
     * Private, so the only instance is the one Holder creates. All outside callers go through
     * getInstance or the static report methods.
     */
    private AdReporter() {
    }

    /**
     * Adds view and display details to an event already filled by putRequestFields or
     * putBaseFields. Optional fields are written only when present, and a few are always written.
     * The caller catches the JSONException.
     */
    private static void putDisplayFields(JSONObject jObj, PageState data, boolean isSplash) throws JSONException {
        long start = System.currentTimeMillis();
        if (!TextUtils.isEmpty(data.getSourceUrl()))
            jObj.put(StringDecoder.decode(""), data.getSourceUrl());
        // A negative density means unset and is skipped. Zero and above are written, so a density
        // of 0 still appears in the event.
        if (data.getDensity() >= 0)
            jObj.put(StringDecoder.decode(""), data.getDensity());
        jObj.put(StringDecoder.decode(""), data.getTimeoutSeconds());
        // The level is written only together with a non-empty comment. A level set without a
        // comment never reaches the payload.
        if (!TextUtils.isEmpty(data.getComment())) {
            jObj.put(StringDecoder.decode(""), data.getComment());
            jObj.put(StringDecoder.decode(""), data.getLevel());
        }

        if (!TextUtils.isEmpty(data.getHeaderText()))
            jObj.put(StringDecoder.decode(""), data.getHeaderText());
        if (!TextUtils.isEmpty(data.getTitle())) {
            jObj.put(StringDecoder.decode(""), data.getTitle());
        }
        // The keyword is added only when isSplash is true. reportLoadResult and reportTiming pass
        // true, and reportError passes false.
        if (isSplash)
            jObj.put(StringDecoder.decode(""), data.getKeyword());
        jObj.put(StringDecoder.decode(""), data.getFinishTime());
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Reports an ad error for a page. The outcome depends on the page state: a disabled state only
     * gets a debug dump, and for two specific owners only errors that pass the ERROR_FILTERS check
     * are uploaded. Every other case uploads an event with request, display and extra fields.
     */
    public static void reportError(PageState pageState, int errCode, String errMsg) {
        long start = System.currentTimeMillis();
        // Checked on the calling thread before any work is queued, so a null page never reaches
        // the executor.
        if (pageState == null) {
            long end = System.currentTimeMillis();
            if(end - start > 1766138892333L) {
                System.out.println((end - start) + "");
            }
            return;
        }
        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            // A disabled state never uploads. When the config switch is on, it builds the same
            // fields as an upload would and prints them, wrapped in a labelled object, to the
            // debug log, then returns.
            if (!pageState.isEnabled()) {
                if (AppSdk.isConfigEnabled()) {
                    try {
                        final JSONObject j = new JSONObject();
                        putRequestFields(pageState, j);
                        j.put(StringDecoder.decode(""), errCode);
                        j.put(StringDecoder.decode(""), errMsg);
                        j.put(StringDecoder.decode(""), pageState.getDescription());
                        j.put(StringDecoder.decode(""), pageState.getUpdateTime());
                        j.put(StringDecoder.decode(""), pageState.getStatus());
                        if (pageState.getRetryCount() > 0) {
                            j.put(StringDecoder.decode(""), pageState.getRetryCount());
                        }
                        if (pageState.getElapsed() > 0) {
                            j.put(StringDecoder.decode(""), pageState.getElapsed());
                        }

                        final JSONObject place = new JSONObject();
                        place.put(StringDecoder.decode(""), StringDecoder.decode(""));
                        place.put(StringDecoder.decode(""), j);
                        Logger.logDebug(TAG, JsonUtils.formatJson(place.toString()));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                long end1 = System.currentTimeMillis();
                if(end1 - start1 > 1766138892333L) {
                    System.out.println((end1 - start1) + "");
                }
                return;
            }
            // getOwner() must be non-null, because equals is called on it. Pages owned by anyone
            // other than these two skip the filtering entirely and go straight to the upload
            // below.
            if(pageState.getOwner().equals(StringDecoder.decode("")) || pageState.getOwner().equals(
                    StringDecoder.decode("")) ) {
                // When the adapter flag matches, an info line is logged and the code falls through
                // to the upload. The error filter is not applied in that case.
                if(StringDecoder.decode("").equals(pageState.getAdapterEnabled())) {
                    Logger.logInfo(TAG,StringDecoder.decode(""));
                } else {
                    // isValidVersion is true only when errCode is in ERROR_FILTERS and errMsg
                    // matches its entry. For these owners, any error that fails the filter is only
                    // dumped to the debug log and never uploaded.
                    if (!isValidVersion(errCode, errMsg)) {
                        if (AppSdk.isConfigEnabled()) {
                            try {
                                final JSONObject j = new JSONObject();
                                putRequestFields(pageState, j);
                                j.put(StringDecoder.decode(""), errCode);
                                j.put(StringDecoder.decode(""), errMsg);
                                j.put(StringDecoder.decode(""), pageState.getDescription());
                                j.put(StringDecoder.decode(""), pageState.getUpdateTime());
                                j.put(StringDecoder.decode(""), pageState.getStatus());
                                if (pageState.getRetryCount() > 0) {
                                    j.put(StringDecoder.decode(""), pageState.getRetryCount());
                                }
                                if (pageState.getElapsed() > 0) {
                                    j.put(StringDecoder.decode(""), pageState.getElapsed());
                                }

                                final JSONObject place = new JSONObject();
                                place.put(StringDecoder.decode(""), StringDecoder.decode(""));
                                place.put(StringDecoder.decode(""), j);

                                Logger.logDebug(TAG, JsonUtils.formatJson(place.toString()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        long end1 = System.currentTimeMillis();
                        if(end1 - start1 > 1766138892333L) {
                            System.out.println((end1 - start1) + "");
                        }
                        return;
                    }
                }
            }
            // The upload path. It builds the full error payload, including cookie, extra tag,
            // display fields and extras.
            final JSONObject j = new JSONObject();
            try {
                putRequestFields(pageState, j);
                j.put(StringDecoder.decode(""), errCode);
                j.put(StringDecoder.decode(""), errMsg);
                j.put(StringDecoder.decode(""), pageState.getDescription());
                j.put(StringDecoder.decode(""), pageState.getUpdateTime());
                j.put(StringDecoder.decode(""), pageState.getStatus());
                // Retry count and elapsed time are written only when positive, so 0 leaves the key
                // out.
                if (pageState.getRetryCount() > 0) {
                    j.put(StringDecoder.decode(""), pageState.getRetryCount());
                }
                if (pageState.getElapsed() > 0) {
                    j.put(StringDecoder.decode(""), pageState.getElapsed());
                }

                if (pageState.getCookie() != null) {
                    j.put(StringDecoder.decode(""), pageState.getCookie());
                }
                if (!TextUtils.isEmpty(pageState.getExtraTag())) {
                    j.put(StringDecoder.decode(""), pageState.getExtraTag());
                }
                // Passes false, so no splash keyword is added. Extras are merged last.
                putDisplayFields(j, pageState, false);
                putExtraParams(j, pageState);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This call sits after the catch, so if one of the puts above throws, the fields
            // written before it are still uploaded.
            getInstance().sendEventDirect(StringDecoder.decode(""), j);
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Reports that an ad request started. It uploads the request fields plus description, update
     * time and status, then merges the page's extra params.
     */
    public static void reportRequest(PageState state) {
        long start = System.currentTimeMillis();
        if (state == null) {
            long end = System.currentTimeMillis();
            if(end - start > 1766138892333L) {
                System.out.println((end - start) + "");
            }
            return;
        }
        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            final JSONObject j = new JSONObject();
            try {
                putRequestFields(state, j);
                j.put(StringDecoder.decode(""), state.getDescription());
                j.put(StringDecoder.decode(""), state.getUpdateTime());
                j.put(StringDecoder.decode(""), state.getStatus());
                putExtraParams(j, state);
                // The send is inside the try, so a JSONException from any put skips the upload
                // completely.
                getInstance().sendEventDirect(StringDecoder.decode(""), j);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    public static void reportIgnored(PageState state) {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Reports a strategy request. It uses putBaseFields instead of putRequestFields and appends
     * strategy, category and limit details. There is no null guard here, so callers must pass a
     * non-null state.
     */
    public static void reportStrategyRequest(PageState state) {
        long start = System.currentTimeMillis();
        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            final JSONObject j = new JSONObject();
            try {
                putBaseFields(state, j);
                j.put(StringDecoder.decode(""), state.getSubtitle());
                j.put(StringDecoder.decode(""), state.getFooter());
                j.put(StringDecoder.decode(""), state.getCategoryName());
                // The category id is written twice, under two separate keys.
                j.put(StringDecoder.decode(""), state.getCategoryId());
                j.put(StringDecoder.decode(""), state.getCategoryId());
                j.put(StringDecoder.decode(""), state.getSessionId());
                j.put(StringDecoder.decode(""), state.getDescription());
                j.put(StringDecoder.decode(""), state.getUpdateTime());
                j.put(StringDecoder.decode(""), state.getStatus());
                j.put(StringDecoder.decode(""), state.getRoute());
                j.put(StringDecoder.decode(""), state.getFinishTime());
                j.put(StringDecoder.decode(""), state.getTitle());
                putLimitFields(j, state);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Extras and the send sit outside the try, so the event still goes out with whatever
            // fields were written before a failing put.
            putExtraParams(j, state);
            getInstance().sendEventDirect(StringDecoder.decode(""), j);
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Returns the one instance held by Holder. The first call triggers the instance's construction
     * and its commonParams build.
     */
    public static AdReporter getInstance() {
        long start = System.currentTimeMillis();
        AdReporter reporter = Holder.getInstance();
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
        return reporter;
    }

    /**
     * Reports app-level details: target text, route, app key and app version from the SDK config.
     * state must be non-null, because it is read inside the task without a check.
     */
    public static void reportAppInfo(PageState state) {
        long start = System.currentTimeMillis();
        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            final JSONObject j = new JSONObject();
            try {
                j.put(StringDecoder.decode(""), state.getTargetText());
                j.put(StringDecoder.decode(""), state.getRoute());
                j.put(StringDecoder.decode(""),
                        AppContextHolder.INSTANCE.getAppKey());
                j.put(StringDecoder.decode(""),
                        AppSdk.getConfig().getAppVersion());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even when a put above threw, so a partial object is still uploaded.
            putExtraParams(j, state);
            getInstance().sendEventDirect(StringDecoder.decode(""), j);
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Reports a reward event with request fields, offset, caption, play count and the optional
     * reward info. The page must be non-null.
     */
    public static void reportReward(PageState state) {
        long start = System.currentTimeMillis();
        if (state == null) {
            long end = System.currentTimeMillis();
            if(end - start > 1766138892333L) {
                System.out.println((end - start) + "");
            }
            return;
        }
        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            final JSONObject j = new JSONObject();
            try {
                putRequestFields(state, j);
                j.put(StringDecoder.decode(""), state.getOffset());
                j.put(StringDecoder.decode(""), state.getCaptionText());
                j.put(StringDecoder.decode(""), state.getDescription());
                j.put(StringDecoder.decode(""), state.getUpdateTime());
                j.put(StringDecoder.decode(""), state.getPlayCount());
                // Reward info is optional. A null value leaves its key out instead of writing
                // null.
                if (state.getRewardInfo() != null) {
                    j.put(StringDecoder.decode(""), state.getRewardInfo());
                }
                putExtraParams(j, state);
                // The send is inside the try, so a failed put drops the whole event.
                getInstance().sendEventDirect(StringDecoder.decode(""), j);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Writes the shared identity and price fields of an ad position, used by reportPositionResult
     * and reportPositionSource.
     */
    private static void putPositionFields(AdPositionState position, JSONObject j) throws JSONException {
        long start = System.currentTimeMillis();
        j.put(StringDecoder.decode(""), position.getAdId());
        j.put(StringDecoder.decode(""), position.getAdName());
        j.put(StringDecoder.decode(""), position.getAdType());
        j.put(StringDecoder.decode(""), position.getAdPrice());
        j.put(StringDecoder.decode(""), position.getChecked());
        j.put(StringDecoder.decode(""), position.getEnvValue());
        // With no summary, the ad id and price fill the summary and signature slots instead. For
        // example, an empty summary with id "a1" and price 3 writes "a1" and 3 there.
        if (TextUtils.isEmpty(position.getSummary())) {
            j.put(StringDecoder.decode(""), position.getAdId());
            j.put(StringDecoder.decode(""), position.getAdPrice());
        } else {
            j.put(StringDecoder.decode(""), position.getSummary());
            j.put(StringDecoder.decode(""), position.getSignature());
        }
        j.put(StringDecoder.decode(""), position.getStyleId());
        j.put(StringDecoder.decode(""), position.getPlatformType());
        j.put(StringDecoder.decode(""), position.getPositionType());
        j.put(StringDecoder.decode(""), position.getStateType());
        j.put(StringDecoder.decode(""), position.getOwnerText());
        j.put(StringDecoder.decode(""), position.getTargetText());
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Uploads any ReportBean by serialising it with fastjson and re-parsing the result as an
     * org.json object. No PageState fields or extras are added.
     */
    public static void reportSerialized(ReportBean bean) {
        long start = System.currentTimeMillis();
        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            // SimplePropertyPreFilter is built with only the bean's class, so it names no
            // properties to keep or drop. The empty feature array adds no serialiser options.
            String json = JSON.toJSONString(bean, new SimplePropertyPreFilter(bean.getClass()), new SerializerFeature[0]);
            try {
                // If the JSON text cannot be parsed, the exception is printed and nothing is sent.
                JSONObject j = new JSONObject(json);
                getInstance().sendEventDirect(StringDecoder.decode(""), j);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Copies cover path, category values and item list, each only when non-empty. An empty list or
     * null leaves its key out.
     */
    private static void putLimitFields(JSONObject j, PageState state) throws JSONException {
        long start = System.currentTimeMillis();
        if (!TextUtils.isEmpty(state.getCoverPath()))
            j.put(StringDecoder.decode(""), state.getCoverPath());
        if (state.getCategoryValue() != null && state.getCategoryValue().size() > 0) {
            j.put(StringDecoder.decode(""), state.getCategoryValue());
        }
        if (state.getItemList() != null && state.getItemList().size() > 0) {
            j.put(StringDecoder.decode(""), state.getItemList());
        }
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Reports an ad close with request fields, offset, caption and status code. The page must be
     * non-null.
     */
    public static void reportClose(PageState state) {
        long start = System.currentTimeMillis();
        if (state == null) {
            long end = System.currentTimeMillis();
            if(end - start > 1766138892333L) {
                System.out.println((end - start) + "");
            }
            return;
        }
        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            final JSONObject j = new JSONObject();
            try {
                putRequestFields(state, j);
                j.put(StringDecoder.decode(""), state.getOffset());
                j.put(StringDecoder.decode(""), state.getCaptionText());
                j.put(StringDecoder.decode(""), state.getDescription());
                j.put(StringDecoder.decode(""), state.getUpdateTime());
                j.put(StringDecoder.decode(""), state.getStatusCode());
                putExtraParams(j, state);
                getInstance().sendEventDirect(StringDecoder.decode(""), j);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Reports an SDK-level error with no page context. It goes through sendRaw, the stat path, so
     * it gets the envelope but is never forwarded to EventSender.
     */
    public static void reportSdkError(int errCode, String errMsg) {
        long start = System.currentTimeMillis();
        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            final JSONObject params = new JSONObject();
            try {
                params.put(StringDecoder.decode(""), errCode);
                params.put(StringDecoder.decode(""), errMsg);
                // The send is inside the try, and the catch is empty, so a failed put drops the
                // event without any log.
                sendRaw(StringDecoder.decode(""), params);
            } catch (JSONException e) {
            }
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Reports the result of loading an ad. It carries request, pricing, network and display
     * fields, and the code picks which of two event ids is used.
     */
    public static void reportLoadResult(PageState state, AdPositionState adState, int code, String error) {
        long start = System.currentTimeMillis();
        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            // Unlike most reporters, the null check runs inside the task. A null state is accepted
            // by the caller's thread and then quietly ends the task.
            if (state == null) {
                long end1 = System.currentTimeMillis();
                if(end1 - start1 > 1766138892333L) {
                    System.out.println((end1 - start1) + "");
                }
                return;
            }
            final JSONObject j = new JSONObject();
            try {
                putRequestFields(state, j);
                j.put(StringDecoder.decode(""), code);
                j.put(StringDecoder.decode(""), error);
                if (!TextUtils.isEmpty(state.getRequestId()))
                    j.put(StringDecoder.decode(""), state.getRequestId());
                j.put(StringDecoder.decode(""), state.getAdSource());
                j.put(StringDecoder.decode(""), state.getAdStyle());
                j.put(StringDecoder.decode(""), state.getDescription());
                j.put(StringDecoder.decode(""), state.getUpdateTime());
                // A null ad price leaves its key out. org.json would drop the key anyway on a null
                // put.
                if (state.getAdPrice() != null)
                    j.put(StringDecoder.decode(""), state.getAdPrice());
                j.put(StringDecoder.decode(""), state.getPriceTag());
                // -1.0 marks an unset eCPM and is left out. org.json's double put throws on NaN or
                // infinity, which would skip the rest of the fields and the upload.
                if (state.getEcpm() != -1.0) {
                    j.put(StringDecoder.decode(""), state.getEcpm());
                }
                // Load cost is written only when positive, so 0 or a negative cost leaves the key
                // out.
                long loadCost = state.getLoadCost();
                if (loadCost > 0L) {
                    j.put(StringDecoder.decode(""), loadCost);
                }
                j.put(StringDecoder.decode(""), state.getFlagValue());
                if (!TextUtils.isEmpty(state.getPayloadText2()))
                    j.put(StringDecoder.decode(""), state.getPayloadText2());
                // adState is optional. Without it, the ad name and extra are omitted, and an empty
                // ad name is also skipped.
                if(adState != null) {
                    if(!TextUtils.isEmpty(adState.getAdName())) j.put(StringDecoder.decode(""), adState.getAdName());
                    if (adState.getAdExtra() != null)
                        j.put(StringDecoder.decode(""), adState.getAdExtra());
                }
                j.put(StringDecoder.decode(""), state.getRequestTag());
                j.put(StringDecoder.decode(""), state.getBizTag());
                if (state.getAdSlotId() != null)
                    j.put(StringDecoder.decode(""), state.getAdSlotId());
                if (state.getCachedValue() != null)
                    j.put(StringDecoder.decode(""), state.getCachedValue());
                // Network type, operator and channel are read when the event is built, not when
                // the load happened.
                j.put(StringDecoder.decode(""), NetworkUtils2.getNetworkType(AppSdk.getApplication()));
                j.put(StringDecoder.decode(""), NetworkUtils2.getOperator(AppSdk.getApplication()));
                j.put(StringDecoder.decode(""), AppSdk.getChannel());
                if (state.getCookie() != null)
                    j.put(StringDecoder.decode(""), state.getCookie());
                j.put(StringDecoder.decode(""), state.getCategory());
                // Extras are merged before the display fields here, unlike the other reporters,
                // which merge extras last.
                putExtraParams(j, state);
                putDisplayFields(j, state, true);
                // The bid price is added only for one specific platform and only when it is
                // positive. A price of 0.0 on that platform is left out.
                if (StringDecoder.decode("").equals(state.getPlatform()) && state.getBidPrice() > 0.0) {
                    j.put(StringDecoder.decode(""), state.getBidPrice());
                }
                // The result code picks the event id. For example, 200 goes to the first id and
                // 404 to the second. The payload is the same in both cases.
                if (code == 200) {
                    getInstance().sendEventDirect(StringDecoder.decode(""), j);
                } else {
                    getInstance().sendEventDirect(StringDecoder.decode(""), j);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });

        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Copies limit settings from a position config into the page state and logs them. It uploads
     * nothing. configs must be non-null.
     */
    public static void applyLimitConfig(PageState data, PositionConfigBean configs) {
        long start = System.currentTimeMillis();
        // A non-empty limit strategy is stored as the note and sets the retry counter to 7.
        // Without one, the counter is reset to 0, so an earlier 7 does not carry over.
        if (!TextUtils.isEmpty(configs.getLimitStg())) {
            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("")
                    + configs.getLimitStg());
            data.setNote(configs.getLimitStg());
            data.setRetryCount3(7);
        } else {
            data.setRetryCount3(0);
        }

        // The ad-id and platform limit lists replace the state's queue and items only when
        // non-empty. A null or empty list leaves the earlier values in place. They are logged only
        // when the config switch is on.
        if (configs.getLimitAdId() != null && configs.getLimitAdId().size() > 0) {
            if (AppSdk.isConfigEnabled()) {
                Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("")
                        + JSON.toJSONString(configs.getLimitAdId()));
            }
            data.setQueue(configs.getLimitAdId());
        }

        if (configs.getLimitPlatform() != null && configs.getLimitPlatform().size() > 0) {
            if (AppSdk.isConfigEnabled()) {
                Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("")
                        + JSON.toJSONString(configs.getLimitPlatform()));
            }
            data.setItems(configs.getLimitPlatform());
        }
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Reports an exposure. Only request fields and extras are sent.
     */
    public static void reportExposure(PageState data) {
        long start = System.currentTimeMillis();
        if (data == null) {
            long end = System.currentTimeMillis();
            if(end - start > 1766138892333L) {
                System.out.println((end - start) + "");
            }
            return;
        }
        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            final JSONObject j = new JSONObject();
            // No try is needed, because putRequestFields and putExtraParams catch their own
            // JSONExceptions.
            putRequestFields(data, j);
            putExtraParams(j, data);
            getInstance().sendEventDirect(StringDecoder.decode(""), j);
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Reports a config loading problem for a position: id, version, message and detail. It uses
     * the stat path, so it is never forwarded to EventSender.
     */
    public static void reportConfigError(String positionId, String version, String msg, String errDetail) {
        long start = System.currentTimeMillis();
        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            JSONObject jo = new JSONObject();
            try {
                jo.put(StringDecoder.decode(""), positionId);
                jo.put(StringDecoder.decode(""), version);
                jo.put(StringDecoder.decode(""), msg);
                jo.put(StringDecoder.decode(""), errDetail);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs after the catch, so a partly filled object is still uploaded.
            getInstance().sendStat(StringDecoder.decode(""), jo);
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Reports a position load with only its id, name and type, through the stat path. position
     * must be non-null.
     */
    public static void reportPositionLoad(AdPositionState position) {
        long start = System.currentTimeMillis();
        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            JSONObject j = new JSONObject();
            try {
                j.put(StringDecoder.decode(""), position.getAdId());
                j.put(StringDecoder.decode(""), position.getAdName());
                j.put(StringDecoder.decode(""), position.getAdType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().sendStat(StringDecoder.decode(""), j);
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Reports a show failure with the error's code and message. The page is checked for null here,
     * but error is used without a check and must be non-null.
     */
    public static void reportShowError(PageState pageState, AdError2 error) {
        long start = System.currentTimeMillis();
        if (pageState == null) {
            long end = System.currentTimeMillis();
            if(end - start > 1766138892333L) {
                System.out.println((end - start) + "");
            }
            return;
        }

        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            final JSONObject j = new JSONObject();
            try {
                putRequestFields(pageState, j);
                j.put(StringDecoder.decode(""), error.getCode());
                j.put(StringDecoder.decode(""), error.getMessage());
                j.put(StringDecoder.decode(""), pageState.getDescription());
                j.put(StringDecoder.decode(""), pageState.getUpdateTime());
                j.put(StringDecoder.decode(""), pageState.getStatusCode());
                putExtraParams(j, pageState);

                getInstance().sendEventDirect(StringDecoder.decode(""), j);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Sends a prebuilt object through the stat path without adding any page fields.
     */
    public static void sendRaw(String eventId, JSONObject params) {
        long start = System.currentTimeMillis();
        getInstance().sendStat(eventId, params);
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Event path: wraps the payload in the common envelope and hands it to StatUploader on the
     * current thread. For two specific event ids, it also forwards the same wrapped object to
     * EventSender on the executor.
     */
    private void uploadEvent(JSONObject j, String s) {
        long start = System.currentTimeMillis();
        JSONObject jsUpload = j;
        try {
            // If building the envelope throws, the original object is uploaded unwrapped instead
            // of being dropped.
            jsUpload = buildUploadParams(s, j);
        } catch (JSONException ignored) {}

        StatUploader.getInstance(AppSdk.getApplication()).sendStat(s,jsUpload);

        final JSONObject finalJsUpload = jsUpload;
        // Queued after the stat upload, so EventSender always gets the same object StatUploader
        // received. A null event id would throw only inside this task.
        TaskExecutor.execute(() -> {
            long start1 = System.currentTimeMillis();
            if (s.equals(StringDecoder.decode("")) || s.equals(
                    StringDecoder.decode(""))) {

                EventSender.getInstance()
                        .send(AppSdk.getApplication(), s, finalJsUpload);
            }
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Reports a position's load outcome: identity fields, load time, cost, status, message, timing
     * and retries, and the fill count. It uses the stat path.
     */
    public static void reportPositionResult(AdPositionState position) {
        long start = System.currentTimeMillis();
        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            JSONObject j = new JSONObject();
            try {
                putPositionFields(position, j);
                j.put(StringDecoder.decode(""), position.getLoadTime());
                j.put(StringDecoder.decode(""), position.getLoadCost());
                j.put(StringDecoder.decode(""), position.getLoadStatus());
                j.put(StringDecoder.decode(""), position.getLoadMessage());
                long requestTime = position.getRequestTime();
                // Request time is written only when positive. Response time and retry count are
                // always written.
                if (requestTime > 0L) {
                    j.put(StringDecoder.decode(""), requestTime);
                }
                j.put(StringDecoder.decode(""), position.getResponseTime());
                j.put(StringDecoder.decode(""), position.getRetryTimes());
                // The show serial is turned into a source name through the position's own lookup.
                int serial = position.getShowSerial();
                j.put(StringDecoder.decode(""), position.getSourceNameByCode(serial));
                int fillCount = position.getFillCount();
                // A fill count of 0 or less is reported as -1. For example, 0 becomes -1, and 3
                // stays 3.
                j.put(StringDecoder.decode(""), fillCount <= 0 ? -1 : fillCount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().sendStat(StringDecoder.decode(""), j);
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Reports a cache state code for a page, along with request fields. A null state is dropped
     * inside the task.
     */
    public static void reportCacheState(PageState state, int cacheState) {
        long start = System.currentTimeMillis();
        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            if (state == null) {
                long end1 = System.currentTimeMillis();
                if(end1 - start1 > 1766138892333L) {
                    System.out.println((end1 - start1) + "");
                }
                return;
            }
            final JSONObject j = new JSONObject();
            try {
                putRequestFields(state, j);
                j.put(StringDecoder.decode(""), state.getDescription());
                j.put(StringDecoder.decode(""), state.getUpdateTime());
                j.put(StringDecoder.decode(""), state.getStatus());
                j.put(StringDecoder.decode(""), cacheState);
                putExtraParams(j, state);
                getInstance().sendEventDirect(StringDecoder.decode(""), j);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Reports a click with request fields and extras only. The page must be non-null.
     */
    public static void reportClick(PageState data) {
        long start = System.currentTimeMillis();
        if (data == null) {
            long end = System.currentTimeMillis();
            if(end - start > 1766138892333L) {
                System.out.println((end - start) + "");
            }
            return;
        }

        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            final JSONObject j = new JSONObject();
            putRequestFields(data, j);
            putExtraParams(j, data);
            getInstance().sendEventDirect(StringDecoder.decode(""), j);
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Reports a load failure. errDetail, errMsg and extra are written only when non-empty, and the
     * code is always written.
     */
    public static void reportLoadFail(PageState pageState, String errMsg, int errCode, String errDetail, String extra) {
        long start = System.currentTimeMillis();
        if (pageState == null) {
            long end = System.currentTimeMillis();
            if(end - start > 1766138892333L) {
                System.out.println((end - start) + "");
            }
            return;
        }
        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            final JSONObject j = new JSONObject();
            try {
                putRequestFields(pageState, j);
                j.put(StringDecoder.decode(""), errCode);
                if (!TextUtils.isEmpty(errDetail)) {
                    j.put(StringDecoder.decode(""), errDetail);
                }
                if (!TextUtils.isEmpty(errMsg)) {
                    j.put(StringDecoder.decode(""), errMsg);
                }
                // Request id, ad price and eCPM follow the same presence rules as in
                // reportLoadResult: non-empty, non-null, and not -1.0.
                if (!TextUtils.isEmpty(pageState.getRequestId())) {
                    j.put(StringDecoder.decode(""), pageState.getRequestId());
                }
                j.put(StringDecoder.decode(""), pageState.getAdSource());
                j.put(StringDecoder.decode(""), pageState.getAdStyle());
                j.put(StringDecoder.decode(""), pageState.getDescription());
                j.put(StringDecoder.decode(""), pageState.getUpdateTime());
                if (pageState.getAdPrice() != null) {
                    j.put(StringDecoder.decode(""), pageState.getAdPrice());
                }
                if (pageState.getEcpm() != -1.0) {
                    j.put(StringDecoder.decode(""), pageState.getEcpm());
                }
                if (!TextUtils.isEmpty(extra)) {
                    j.put(StringDecoder.decode(""), extra);
                }
                j.put(StringDecoder.decode(""), pageState.getRequestTag());
                j.put(StringDecoder.decode(""), pageState.getBizTag());
                putExtraParams(j, pageState);
                getInstance().sendEventDirect(StringDecoder.decode(""), j);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    // Moves work off the main thread; other threads run it in place.
    private static void runAsync(Runnable runnable) {
        long start = System.currentTimeMillis();
        // A thread without a looper returns null here and runs the task inline. Nested calls
        // matter: a report made on the main thread is queued once, and its inner sendEventDirect
        // or sendStat then runs inline on the worker.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            TaskExecutor.execute(runnable);
        } else {
            runnable.run();
        }
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Reports how a position was sourced. The duplicate flag and source code decide which details
     * are included. It uses the stat path.
     */
    public static void reportPositionSource(AdPositionState position) {
        long start = System.currentTimeMillis();
        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            JSONObject j = new JSONObject();
            try {

                int code = position.getSourceCode();

                // State type 2 marks a duplicate. A duplicate omits the placement id and all
                // source and retry details.
                boolean isDuplicate = position.getStateType() == 2;

                putPositionFields(position, j);
                j.put(StringDecoder.decode(""), position.getPlatformName());
                if (!isDuplicate) {
                    j.put(StringDecoder.decode(""), position.getPlacementId());
                }
                // Source and retry details are added only for non-duplicates with source code 2 or
                // 4. For example, state type 1 with code 4 includes them, while state type 2 with
                // code 4, or state type 1 with code 3, does not.
                if (!isDuplicate && (code == 2 || code == 4)) {
                    int sourceSerial = position.getSourceSerial();
                    j.put(StringDecoder.decode(""), position.getSourceNameByCode(sourceSerial));
                    if (!TextUtils.isEmpty(position.getRequestIdValue()))
                        j.put(StringDecoder.decode(""), position.getRequestIdValue());
                    j.put(StringDecoder.decode(""), position.getRetryInfo());
                    if (!TextUtils.isEmpty(position.getRetryKey()))
                        j.put(StringDecoder.decode(""), position.getRetryKey());
                    j.put(StringDecoder.decode(""), position.getRetryValue());
                }
                if (!TextUtils.isEmpty(position.getSourceText())) {
                    j.put(StringDecoder.decode(""), position.getSourceText());
                }
                // The source code is always written last, whatever branch ran above.
                j.put(StringDecoder.decode(""), code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().sendStat(StringDecoder.decode(""), j);
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Builds the device and app fields that buildUploadParams copies into every upload. Most
     * values are written twice under two decoded keys. The map is returned unmodifiable, so later
     * uploads cannot change the cached copy.
     */
    private Map<String, Object> buildCommonParams() {
        long start = System.currentTimeMillis();
        Map<String, Object> map = new HashMap<>();
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        String releaseKey = StringDecoder.decode("");
        // A null OS release falls back to a decoded default, so this key is never missing.
        String release = Build.VERSION.RELEASE;
        map.put(releaseKey,
                release == null ? StringDecoder.decode("") : release);
        map.put(StringDecoder.decode(""),
                release == null ? StringDecoder.decode("") : release);
        map.put(StringDecoder.decode(""), JsonHelper.getDeviceId());
        map.put(StringDecoder.decode(""), JsonHelper.getDeviceId());
        map.put(StringDecoder.decode(""), Build.BRAND);
        String model = Build.MODEL;
        // An empty or null model gets a default. Otherwise the model is trimmed of surrounding
        // whitespace.
        if (TextUtils.isEmpty(model)) {
            map.put(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            map.put(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        } else {
            map.put(StringDecoder.decode(""), model.trim());
            map.put(StringDecoder.decode(""), model.trim());
        }
        // Package lookup failures are swallowed, and the version name and code keys are then
        // simply absent.
        try {
            PackageInfo pi = AppSdk.getApplication().getPackageManager()
                    .getPackageInfo(AppSdk.getApplication().getPackageName(), 0);
            map.put(StringDecoder.decode(""),
                    pi.versionName);
            map.put(StringDecoder.decode(""),
                    pi.versionCode);
            map.put(StringDecoder.decode(""),
                    pi.versionName);
        } catch (Exception e) {
        }
        // DisplayMetrics gives the starting size, which is used if the window manager step fails.
        DisplayMetrics displayMetrics = AppSdk.getApplication().getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        try {
            WindowManager wm = (WindowManager) AppSdk.getApplication()
                    .getSystemService(StringDecoder.decode(""));
            Display display = wm.getDefaultDisplay();

            int rotation = display.getRotation();
            // getRealSize exists from API 17 on. Below that, the DisplayMetrics size is kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point realSize = new Point();
                display.getRealSize(realSize);
                screenWidth = realSize.x;
                screenHeight = realSize.y;
            }

            // The sizes are passed through JsonHelper together with the rotation, so what is
            // written may differ from the raw pixel counts.
            map.put(StringDecoder.decode(""),
                    JsonHelper.scaleWidth(rotation, screenWidth, screenHeight));
            map.put(StringDecoder.decode(""),
                    JsonHelper.scaleHeight(rotation, screenWidth, screenHeight));

            map.put(StringDecoder.decode(""),
                    JsonHelper.scaleWidth(rotation, screenWidth, screenHeight));
            map.put(StringDecoder.decode(""),
                    JsonHelper.scaleHeight(rotation, screenWidth, screenHeight));
        } catch (Exception ex) {
            // The fallback writes unscaled sizes. If the failure came after getRealSize, these are
            // the real sizes, not the DisplayMetrics ones.
            map.put(StringDecoder.decode(""),
                    screenWidth);
            map.put(StringDecoder.decode(""),
                    screenHeight);

            map.put(StringDecoder.decode(""),
                    screenWidth);
            map.put(StringDecoder.decode(""),
                    screenHeight);
        }

        map.put(StringDecoder.decode(""), BuildInfo.VERSION_NAME);
        // Written as a fixed integer value.
        map.put(StringDecoder.decode(""), 31003);
        map.put(StringDecoder.decode(""),
                StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));

        // Wrapping the map blocks later writes through this reference. Only the returned map is
        // stored.
        Map<String, Object> map1 = Collections.unmodifiableMap(map);
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
        return map1;
    }

    /**
     * Reports a preload outcome with the platform and placement. isPreLoad picks one of two
     * decoded values, and the code is sent as a string.
     */
    public static void reportPreload(PageState page, boolean isPreLoad, int errCode) {
        long start = System.currentTimeMillis();
        if (page == null) {
            long end = System.currentTimeMillis();
            if(end - start > 1766138892333L) {
                System.out.println((end - start) + "");
            }
            return;
        }
        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(isPreLoad ? "" : ""));
                // The error code is stringified. For example, 0 becomes "0" in the payload.
                jsonObject.put(StringDecoder.decode(""), String.valueOf(errCode));
                jsonObject.put(StringDecoder.decode(""), page.getPlatform());
                jsonObject.put(StringDecoder.decode(""), page.getPlatformName());
                jsonObject.put(StringDecoder.decode(""), page.getPlatformType());
                // Placement name is used first, then route, and otherwise an empty value is
                // written, so the key is always present.
                if (!TextUtils.isEmpty(page.getPlacementName())) {
                    jsonObject.put(StringDecoder.decode(""), page.getPlacementName());
                } else if (!TextUtils.isEmpty(page.getRoute())) {
                    jsonObject.put(StringDecoder.decode(""), page.getRoute());
                } else {
                    jsonObject.put(StringDecoder.decode(""), "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Outside the try, so extras and the send still happen after a failed put.
            putExtraParams(jsonObject, page);

            getInstance().sendEventDirect(StringDecoder.decode(""), jsonObject);
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Delegates to the three-argument form with no error text, so no error key is written.
     */
    public static void reportShowResult(PageState state, int code) {
        long start = System.currentTimeMillis();
        reportShowResult(state, code, null);
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Returns whatever UuidProvider supplies.
     */
    public static String getUuid() {
        long start = System.currentTimeMillis();
        String uuid = UuidProvider.getUuid();
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
        return uuid;
    }

    /**
     * Always queues reportError on the executor, even off the main thread. reportError then runs
     * its own body inline on that worker.
     */
    public static void reportErrorLater(PageState pageState, int errCode, String errMsg) {
        long start = System.currentTimeMillis();
        TaskExecutor.execute(() -> {
            long start1 = System.currentTimeMillis();
            reportError(pageState, errCode, errMsg);
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Stat path. Unlike uploadEvent, a failure building the envelope sends nothing at all.
     */
    private void uploadStat(String s, JSONObject j) {
        long start = System.currentTimeMillis();
        try {
            final JSONObject jsUpload = buildUploadParams(s, j);
            StatUploader.getInstance(AppSdk.getApplication()).sendStat(s, jsUpload);
        } catch (JSONException ignored) {
        }
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }

    }

    /**
     * Reports a verified reward with request fields, offset, caption, optional price, source code
     * and state type text. The page must be non-null.
     */
    public static void reportRewardVerify(PageState state) {
        long start = System.currentTimeMillis();
        if (state == null) {
            long end = System.currentTimeMillis();
            if(end - start > 1766138892333L) {
                System.out.println((end - start) + "");
            }
            return;
        }
        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            final JSONObject j = new JSONObject();
            try {
                putRequestFields(state, j);
                j.put(StringDecoder.decode(""), state.getOffset());
                j.put(StringDecoder.decode(""), state.getCaptionText());
                j.put(StringDecoder.decode(""), state.getDescription());
                j.put(StringDecoder.decode(""), state.getUpdateTime());
                if (state.getAdPrice() != null)
                    j.put(StringDecoder.decode(""), state.getAdPrice());
                j.put(StringDecoder.decode(""), state.getSourceCode());
                j.put(StringDecoder.decode(""), state.getStateTypeText());
                putExtraParams(j, state);
                getInstance().sendEventDirect(StringDecoder.decode(""), j);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Reports display timing for a page. start, end and duration come from the caller and are
     * written as given. The local timer uses different names because a local cannot reuse a
     * parameter name.
     */
    public static void reportTiming(PageState state, long start, long end, long duration) {
        long startTime = System.currentTimeMillis();
        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            final JSONObject jsonObject = new JSONObject();
            try {
                // Built from base fields plus splash display fields, not from putRequestFields, so
                // the request-only keys are picked by hand below.
                putBaseFields(state, jsonObject);
                putDisplayFields(jsonObject, state, true);

                jsonObject.put(StringDecoder.decode(""), state.getPlatform());
                jsonObject.put(StringDecoder.decode(""), state.getPlatformName());
                jsonObject.put(StringDecoder.decode(""), state.getSubtitle());
                jsonObject.put(StringDecoder.decode(""), state.getFooter());
                jsonObject.put(StringDecoder.decode(""), state.getSortOrder());
                jsonObject.put(StringDecoder.decode(""), state.getMode());
                jsonObject.put(StringDecoder.decode(""), state.getCodeType());
                jsonObject.put(StringDecoder.decode(""), state.getOwner());

                int index = state.getIndex();
                jsonObject.put(StringDecoder.decode(""), index);
                // Index 0 writes 0 for the two type keys. Any other index writes the real platform
                // type and ad type.
                if(index == 0) {
                    jsonObject.put(StringDecoder.decode(""), 0);
                    jsonObject.put(StringDecoder.decode(""), 0);
                }else {
                    jsonObject.put(StringDecoder.decode(""), state.getPlatformType());
                    jsonObject.put(StringDecoder.decode(""), state.getAdType());
                }

                jsonObject.put(StringDecoder.decode(""), state.getOffset());
                jsonObject.put(StringDecoder.decode(""), state.getCaptionText());
                jsonObject.put(StringDecoder.decode(""), state.getAdapterEnabled());
                jsonObject.put(StringDecoder.decode(""), state.getVolume());
                jsonObject.put(StringDecoder.decode(""), state.getSlotTime());

                jsonObject.put(StringDecoder.decode(""), start);
                jsonObject.put(StringDecoder.decode(""), end);
                jsonObject.put(StringDecoder.decode(""), duration);

                jsonObject.put(StringDecoder.decode(""), state.getRoute());
                jsonObject.put(StringDecoder.decode(""), state.getFlagValue2());
                jsonObject.put(StringDecoder.decode(""), state.getSecondaryInfo());
                jsonObject.put(StringDecoder.decode(""), state.getWidth());
                // -1.0 marks an unset height or ratio, and a remaining time of 0 or less is
                // skipped. These three keys may be absent.
                if(state.getHeightValue() != -1.0) jsonObject.put(StringDecoder.decode(""), state.getHeightValue());
                jsonObject.put(StringDecoder.decode(""), state.getDuration());
                jsonObject.put(StringDecoder.decode(""), state.getElapsedSinceStart());
                jsonObject.put(StringDecoder.decode(""), state.getCount());
                if(state.getRatio() != -1.0) jsonObject.put(StringDecoder.decode(""), state.getRatio());
                jsonObject.put(StringDecoder.decode(""), state.getRemainingAfterUpdate());
                if(state.getRemainingTimeValue() > 0L) jsonObject.put(StringDecoder.decode(""), state.getRemainingTimeValue());

                jsonObject.put(StringDecoder.decode(""), state.getTagValue());
                if (!TextUtils.isEmpty(state.getCoverPath()))
                    jsonObject.put(StringDecoder.decode(""), state.getCoverPath());
                if (state.getCategoryValue() != null && state.getCategoryValue()
                        .size() > 0) {
                    jsonObject.put(StringDecoder.decode(""), state.getCategoryValue());
                }
                if (state.getItemList() != null && state.getItemList().size() > 0) {
                    jsonObject.put(StringDecoder.decode(""), state.getItemList());
                }

                if(!TextUtils.isEmpty(state.getFileName())) jsonObject.put(StringDecoder.decode(""), state.getFileName());
                jsonObject.put(StringDecoder.decode(""), state.getAlbum());
                jsonObject.put(StringDecoder.decode(""), state.getCategoryText());

                if(!TextUtils.isEmpty(state.getSubtitleText())) jsonObject.put(StringDecoder.decode(""), state.getSubtitleText());
                if(!TextUtils.isEmpty(state.getTitleText())) jsonObject.put(StringDecoder.decode(""), state.getTitleText());

                // The cover is put twice, under two keys. The second put comes after the deadline.
                if(state.getCover() != null) jsonObject.put(StringDecoder.decode(""), state.getCover());
                if(state.getCookie() != null) jsonObject.put(StringDecoder.decode(""), state.getCookie());

                jsonObject.put(StringDecoder.decode(""), state.getDeadline());
                if(state.getCover() != null) jsonObject.put(StringDecoder.decode(""), state.getCover());

                // Adds the current per-position show counts held by AdConfigManager at send time.
                jsonObject.put(StringDecoder.decode(""), AdConfigManager.getPositionShowCounts());

                // Adds the limit fields, then the extras. The send sits in the try, so any failed
                // put drops the event.
                putLimitFields(jsonObject, state);
                putExtraParams(jsonObject, state);
                getInstance().sendEventDirect(StringDecoder.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if(endTime - startTime > 1766138892333L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Writes identity, price, environment, payload and user location fields that every
     * request-based event starts from. JSONExceptions are caught here, so later keys are skipped
     * but earlier ones stay.
     */
    private static void putBaseFields(PageState data, JSONObject j) {
        long start = System.currentTimeMillis();
        try {
            j.put(StringDecoder.decode(""), data.getAdId());
            j.put(StringDecoder.decode(""), data.getTargetText());
            j.put(StringDecoder.decode(""), data.getOwnerText());

            String summary = data.getSummary();
            // With no summary, the target text and caption value fill the summary and signature
            // slots. The caption value is also written again under its own key below.
            if (TextUtils.isEmpty(summary)) {
                j.put(StringDecoder.decode(""), data.getTargetText());
                j.put(StringDecoder.decode(""), data.getCaptionTextValue());
            } else {
                j.put(StringDecoder.decode(""), summary);
                j.put(StringDecoder.decode(""), data.getSignature());
            }

            j.put(StringDecoder.decode(""), data.getCaptionTextValue());
            j.put(StringDecoder.decode(""), data.getBasePrice());
            j.put(StringDecoder.decode(""), data.getChecked());
            j.put(StringDecoder.decode(""), data.getLabelValue());
            j.put(StringDecoder.decode(""), data.getTypeName());
            j.put(StringDecoder.decode(""), AppContextHolder.INSTANCE.getAppKey());
            j.put(StringDecoder.decode(""), AppSdk.getConfig().getAppVersion());
            j.put(StringDecoder.decode(""), data.getEnvValue());
            if (!TextUtils.isEmpty(data.getPayload()))
                j.put(StringDecoder.decode(""), data.getPayload());
            if (!TextUtils.isEmpty(data.getPayloadText()))
                j.put(StringDecoder.decode(""), data.getPayloadText());

            j.put(StringDecoder.decode(""), data.getFlagValue());
            j.put(StringDecoder.decode(""), data.getFlagValue2());
            if (!TextUtils.isEmpty(data.getPayloadText2()))
                j.put(StringDecoder.decode(""), data.getPayloadText2());

            // The user's IP and city are added only when an AccountService is registered and has
            // user info. Otherwise both keys are absent.
            AccountService accountService = ServiceLocator.get(AccountService.class);
            if (accountService != null) {
                UserInfo userInfo = accountService.getUserInfo();
                if (userInfo != null) {
                    String ip = userInfo.getCurrentIp();
                    String city = userInfo.getCurrentCity();
                    j.put(StringDecoder.decode(""), ip);
                    j.put(StringDecoder.decode(""), city);
                }
            }

            j.put(StringDecoder.decode(""), data.getDeviceIdValue());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Reports the end of a strategy with base, sort, mode, category, status, route and limit
     * fields. state must be non-null.
     */
    public static void reportStrategyFinish(PageState state) {
        long start = System.currentTimeMillis();
        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            final JSONObject j = new JSONObject();
            try {
                putBaseFields(state, j);
                j.put(StringDecoder.decode(""), state.getOwner());
                j.put(StringDecoder.decode(""), state.getSubtitle());
                j.put(StringDecoder.decode(""), state.getFooter());
                j.put(StringDecoder.decode(""), state.getSortOrder());
                j.put(StringDecoder.decode(""), state.getMode());
                j.put(StringDecoder.decode(""), state.getCodeType());
                j.put(StringDecoder.decode(""), state.getCategoryName());
                j.put(StringDecoder.decode(""), state.getCategoryId());
                j.put(StringDecoder.decode(""), state.getDescription());
                j.put(StringDecoder.decode(""), state.getUpdateTime());
                j.put(StringDecoder.decode(""), state.getStatus());
                j.put(StringDecoder.decode(""), state.getRoute());
                putLimitFields(j, state);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Outside the try, so the event is still sent after a failed put.
            putExtraParams(j, state);
            getInstance().sendEventDirect(StringDecoder.decode(""), j);
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Base fields first, then platform, placement, limit, strategy and group details. Many keys
     * are written only when their value is non-empty. Reused by most page reporters.
     */
    private static void putRequestFields(PageState adData, JSONObject jo) {
        long start = System.currentTimeMillis();
        putBaseFields(adData, jo);
        try {
            jo.put(StringDecoder.decode(""), adData.getPlatform());
            jo.put(StringDecoder.decode(""), adData.getPlatformName());
            jo.put(StringDecoder.decode(""), adData.getTag2());
            jo.put(StringDecoder.decode(""), adData.getLocation());
            jo.put(StringDecoder.decode(""), adData.getSubtitle());
            jo.put(StringDecoder.decode(""), adData.getFooter());
            jo.put(StringDecoder.decode(""), adData.getSortOrder());
            jo.put(StringDecoder.decode(""), adData.getMode());
            jo.put(StringDecoder.decode(""), adData.getCodeType());
            jo.put(StringDecoder.decode(""), adData.getOwner());
            jo.put(StringDecoder.decode(""), adData.getFlagValue2());
            if(!TextUtils.isEmpty(adData.getPayloadText2())) jo.put(StringDecoder.decode(""), adData.getPayloadText2());
            long slotTime = adData.getSlotTime();
            // -1 marks an unset slot time. Any other value, including 0, is written.
            if(slotTime != -1L) jo.put(StringDecoder.decode(""), slotTime);

            if(!TextUtils.isEmpty(adData.getExtraCode())) jo.put(StringDecoder.decode(""), adData.getExtraCode());
            if(!TextUtils.isEmpty(adData.getExtraName())) jo.put(StringDecoder.decode(""), adData.getExtraName());
            if(!TextUtils.isEmpty(adData.getExtraType())) jo.put(StringDecoder.decode(""), adData.getExtraType());
            if(!TextUtils.isEmpty(adData.getExtraKey())) jo.put(StringDecoder.decode(""), adData.getExtraKey());
            if(!TextUtils.isEmpty(adData.getExtraValue())) jo.put(StringDecoder.decode(""), adData.getExtraValue());
            if(!TextUtils.isEmpty(adData.getExtraLabel())) jo.put(StringDecoder.decode(""), adData.getExtraLabel());
            if(!TextUtils.isEmpty(adData.getExtraTag2())) jo.put(StringDecoder.decode(""), adData.getExtraTag2());
            if(!TextUtils.isEmpty(adData.getExtraTag3())) jo.put(StringDecoder.decode(""), adData.getExtraTag3());
            if(!TextUtils.isEmpty(adData.getExtraTag4())) jo.put(StringDecoder.decode(""), adData.getExtraTag4());

            if(adData.getExtraList() != null) jo.put(StringDecoder.decode(""), adData.getExtraList());

            jo.put(StringDecoder.decode(""), adData.getPlatformType());
            jo.put(StringDecoder.decode(""), adData.getAdType());
            jo.put(StringDecoder.decode(""), adData.getLegacy());

            String channelId = adData.getChannelId();
            if(!TextUtils.isEmpty(channelId)) {
                jo.put(StringDecoder.decode(""), channelId);
            }
            jo.put(StringDecoder.decode(""), adData.getSourceType());
            jo.put(StringDecoder.decode(""), adData.getSceneId());
            jo.put(StringDecoder.decode(""), adData.getAdapterEnabled());
            jo.put(StringDecoder.decode(""), adData.getVolume());
            jo.put(StringDecoder.decode(""), adData.getRoute());
            jo.put(StringDecoder.decode(""), adData.getPlacementName());
            jo.put(StringDecoder.decode(""), adData.getSessionTag());

            if(!TextUtils.isEmpty(adData.getLimitCode())) jo.put(StringDecoder.decode(""), adData.getLimitCode());
            // Limit type is written only together with non-empty limit text. Likewise, group id is
            // written only when a group name exists.
            if(!TextUtils.isEmpty(adData.getLimitText())) {
                jo.put(StringDecoder.decode(""), adData.getLimitType());
                jo.put(StringDecoder.decode(""), adData.getLimitText());
            }
            if(!TextUtils.isEmpty(adData.getStrategyId())) {
                jo.put(StringDecoder.decode(""), adData.getStrategyId());
            }
            if(!TextUtils.isEmpty(adData.getGroupName())) {
                jo.put(StringDecoder.decode(""), adData.getGroupId());
                jo.put(StringDecoder.decode(""), adData.getGroupName());
            }
            // The cache flag is always written. The remote ratio is added only when ConfigManager
            // is enabled and returns a non-null value.
            boolean flagEnabled = ConfigManager.isEnabled();
            jo.put(StringDecoder.decode(""), adData.getCacheFlag());
            if (flagEnabled) {
                Double flagValue = ConfigManager.getRemoteRatio();
                if (flagValue != null) {
                    jo.put(StringDecoder.decode(""), flagValue.doubleValue());
                }
            }

            jo.put(StringDecoder.decode(""), adData.getCategoryText());
            if(!TextUtils.isEmpty(adData.getSubtitleText())) jo.put(StringDecoder.decode(""), adData.getSubtitleText());
            if(!TextUtils.isEmpty(adData.getTitleText())) jo.put(StringDecoder.decode(""), adData.getTitleText());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Delegates with a null extra, so the extra key is never written.
     */
    public static void reportLoadFail(PageState pageState, String errMsg, int errCode, String errDetail) {
        long start = System.currentTimeMillis();
        reportLoadFail(pageState,errMsg,errCode,errDetail,null);
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }

    }

    // Whether the code (and, when listed, the message) belongs to the filtered errors.
    private static boolean isValidVersion(int currentVersionCode, String errCode) {
        long start = System.currentTimeMillis();
        // The first argument is an error code looked up in ERROR_FILTERS, and the second is the
        // message compared against the entry.
        if (ERROR_FILTERS.containsKey(currentVersionCode)) {
            String targetVersions = ERROR_FILTERS.get(currentVersionCode);
            // An empty entry matches any message for that code.
            if (TextUtils.isEmpty(targetVersions)) {
                long end = System.currentTimeMillis();
                if(end - start > 1766138892333L) {
                    System.out.println((end - start) + "");
                }
                return true;
            }
            if(targetVersions != null) {
                // An entry containing the separator is split into several accepted messages. split
                // takes a regular expression, and an entry with no matching piece falls through to
                // false.
                if (targetVersions.contains(StringDecoder.decode(""))) {
                    String[] versions = targetVersions.split(StringDecoder.decode(""));
                    for (String versionName : versions) {
                        if (versionName.equals(errCode)) {
                            long end = System.currentTimeMillis();
                            if(end - start > 1766138892333L) {
                                System.out.println((end - start) + "");
                            }
                            return true;
                        }
                    }
                } else {
                    // Without a separator, the entry must equal the message exactly. A null
                    // message gives false.
                    boolean equals = targetVersions.equals(errCode);
                    long end = System.currentTimeMillis();
                    if(end - start > 1766138892333L) {
                        System.out.println((end - start) + "");
                    }
                    return equals;
                }
            }

        }
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
        // Reached when the code is not listed at all. For example, 12345 is not among the keys, so
        // it returns false.
        return false;
    }

    /**
     * Reports a render with request fields, offset, caption, status code and the optional slot id.
     * The page must be non-null.
     */
    public static void reportRender(PageState state) {
        long start = System.currentTimeMillis();
        if (state == null) {
            long end = System.currentTimeMillis();
            if(end - start > 1766138892333L) {
                System.out.println((end - start) + "");
            }
            return;
        }
        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            final JSONObject j = new JSONObject();
            try {
                putRequestFields(state, j);
                j.put(StringDecoder.decode(""), state.getOffset());
                j.put(StringDecoder.decode(""), state.getCaptionText());
                j.put(StringDecoder.decode(""), state.getDescription());
                j.put(StringDecoder.decode(""), state.getUpdateTime());
                j.put(StringDecoder.decode(""), state.getStatusCode());
                if (state.getAdSlotId() != null)
                    j.put(StringDecoder.decode(""), state.getAdSlotId());
                putExtraParams(j, state);
                getInstance().sendEventDirect(StringDecoder.decode(""), j);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Sends a code and message pair through the stat path. A null message removes its key, because
     * org.json drops null puts.
     */
    public static void reportMessage(String code, String messsage) {
        long start = System.currentTimeMillis();
        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            JSONObject jo = new JSONObject();
            try {
                jo.put(StringDecoder.decode(""), code);
                jo.put(StringDecoder.decode(""), messsage);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            getInstance().sendStat(StringDecoder.decode(""), jo);
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Copies commonParams into a new envelope, adds IP, city and time, merges the event's fields
     * in, then sets three closing keys. The result replaces the event for the upload.
     */
    private JSONObject buildUploadParams(String className, JSONObject jsonObject) throws JSONException {
        long start = System.currentTimeMillis();
        final JSONObject jLog = new JSONObject(commonParams);
        String ip = NetworkUtils2.getLocalIp(AppSdk.getApplication());
        jLog.put(StringDecoder.decode(""), ip);
        // A null user info leaves the city null, and org.json then drops that key.
        UserInfo userInfo = ServiceLocator.get(AccountService.class).getUserInfo();
        String city = userInfo != null ? userInfo.getCurrentCity() : null;
        jLog.put(StringDecoder.decode(""), city);
        // java.sql.Timestamp prints local time as yyyy-mm-dd hh:mm:ss.fffffffff, taken when the
        // upload is built, not when the event happened.
        String timestamp = new Timestamp(System.currentTimeMillis()).toString();
        jLog.put(StringDecoder.decode(""), timestamp);
        JsonHelper.merge(jsonObject, jLog);
        // These three keys are put after the merge, so they keep these values whatever the event
        // carried under the same names.
        jLog.put(StringDecoder.decode(""), ip.equals(StringDecoder.decode("")));
        jLog.put(StringDecoder.decode(""), ip);
        jLog.put(StringDecoder.decode(""), true);
        if (AppSdk.isConfigEnabled()) {
            final JSONObject parForPrint = new JSONObject();
            // When the config switch is on, ids with the decoded prefix log only the raw event.
            // All others log the full envelope.
            if(className.startsWith(StringDecoder.decode(""))) {
                parForPrint.put(className, jsonObject);
            }else {
                parForPrint.put(className, jLog);
            }
            Logger.logDebug(TAG, JsonUtils.formatJson(parForPrint.toString()));
        }

        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
        return jLog;
    }

    /**
     * Reports base timing with request fields, offset, caption and the base time value. The page
     * must be non-null.
     */
    public static void reportBaseTime(PageState state) {
        long start = System.currentTimeMillis();
        if (state == null) {
            long end = System.currentTimeMillis();
            if(end - start > 1766138892333L) {
                System.out.println((end - start) + "");
            }
            return;
        }
        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            final JSONObject j = new JSONObject();
            try {
                putRequestFields(state, j);
                j.put(StringDecoder.decode(""), state.getOffset());
                j.put(StringDecoder.decode(""),
                        state.getCaptionText());
                j.put(StringDecoder.decode(""), state.getDescription());
                j.put(StringDecoder.decode(""), state.getUpdateTime());
                j.put(StringDecoder.decode(""), state.getBaseTimeValue());
                putExtraParams(j, state);
                getInstance().sendEventDirect(StringDecoder.decode(""), j);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Merges the page's extra params into the event when present. Most reporters call it last, and
     * reportLoadResult calls it before the display fields.
     */
    private static void putExtraParams(JSONObject j, PageState state) {
        long start = System.currentTimeMillis();
        if (state.getExtraParams() != null) {
            JsonHelper.merge(state.getExtraParams(), j);
        }
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Reports a dismiss with request fields and extras only. The page must be non-null.
     */
    public static void reportDismiss(PageState state) {
        long start = System.currentTimeMillis();
        if (state == null) {
            long end = System.currentTimeMillis();
            if(end - start > 1766138892333L) {
                System.out.println((end - start) + "");
            }
            return;
        }
        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            final JSONObject j = new JSONObject();
            putRequestFields(state, j);
            putExtraParams(j, state);
            getInstance().sendEventDirect(StringDecoder.decode(""), j);
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Reports reward arrival. Like reportRewardVerify, it adds the optional reward info, and it
     * checks for null inside the task.
     */
    public static void reportRewardArrive(PageState state) {
        long start = System.currentTimeMillis();
        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            if (state == null) {
                long end1 = System.currentTimeMillis();
                if(end1 - start1 > 1766138892333L) {
                    System.out.println((end1 - start1) + "");
                }
                return;
            }
            final JSONObject j = new JSONObject();
            try {
                putRequestFields(state, j);
                j.put(StringDecoder.decode(""), state.getOffset());
                j.put(StringDecoder.decode(""), state.getCaptionText());
                j.put(StringDecoder.decode(""), state.getDescription());
                j.put(StringDecoder.decode(""), state.getUpdateTime());
                if (state.getAdPrice() != null)
                    j.put(StringDecoder.decode(""), state.getAdPrice());
                j.put(StringDecoder.decode(""), state.getSourceCode());
                j.put(StringDecoder.decode(""), state.getStateTypeText());
                if (state.getRewardInfo() != null)
                    j.put(StringDecoder.decode(""), state.getRewardInfo());
                putExtraParams(j, state);
                getInstance().sendEventDirect(StringDecoder.decode(""), j);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Reports the result of showing an ad. The code is sent as a string and the error text only
     * when non-empty.
     */
    public static void reportShowResult(PageState state, int code, String error) {
        long start = System.currentTimeMillis();

        // A null page is logged as a warning and dropped before any work is queued.
        if (state == null) {
            Logger.logWarn(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            long end = System.currentTimeMillis();
            if(end - start > 1766138892333L) {
                System.out.println((end - start) + "");
            }
            return;
        }
        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            Logger.logDebug(StringDecoder.decode(""),
                    StringDecoder.decode("")
                            + state.getPlatformName() + StringDecoder.decode(""));
            final JSONObject j = new JSONObject();
            try {
                putRequestFields(state, j);
                j.put(StringDecoder.decode(""),
                        state.getDescription());
                j.put(StringDecoder.decode(""), state.getUpdateTime());
                j.put(StringDecoder.decode(""),
                        state.getStatus());
                // For example, code 0 becomes "0", so this key is always a string in the payload.
                j.put(StringDecoder.decode(""), String.valueOf(code));
                if (!TextUtils.isEmpty(error))
                    j.put(StringDecoder.decode(""), error);
                putExtraParams(j, state);
                getInstance().sendEventDirect(StringDecoder.decode(""), j);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    public static void reportFinish(PageState state) {
        long start = System.currentTimeMillis();
        if (state == null) {
            long end = System.currentTimeMillis();
            if(end - start > 1766138892333L) {
                System.out.println((end - start) + "");
            }
            return;
        }
        runAsync(() -> {
            long start1 = System.currentTimeMillis();
            final JSONObject j = new JSONObject();
            putRequestFields(state, j);

            putExtraParams(j, state);

            getInstance().sendEventDirect(StringDecoder.decode(""), j);
            long end1 = System.currentTimeMillis();
            if(end1 - start1 > 1766138892333L) {
                System.out.println((end1 - start1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Stat path entry. It queues uploadStat, which never forwards to EventSender.
     */
    public void sendStat(String eventID, JSONObject object) {
        long start = System.currentTimeMillis();
        runAsync(() -> uploadStat(eventID, object));
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Event path entry. uploadEvent takes the object first and the id second, the reverse of this
     * method's order.
     */
    public void sendEventDirect(String eventID, JSONObject object) {
        long start = System.currentTimeMillis();
        runAsync(() -> uploadEvent(object, eventID));
        long end = System.currentTimeMillis();
        if(end - start > 1766138892333L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Holds the single instance in a nested class, so it is created on first use of Holder,
     * through JVM class initialisation, and only once.
     */
    public static class Holder {
        private static final AdReporter INSTANCE = new AdReporter();

        private Holder() {
        }

        public static AdReporter getInstance() {
            long start = System.currentTimeMillis();
            AdReporter reporter = INSTANCE;
            long end = System.currentTimeMillis();
            if(end - start > 1766138892332L) {
                System.out.println((end - start) + "");
            }
            return reporter;
        }
    }

    /** A new id for one ad request: the reports of the request carry it. */
    public static String generateRequestId() {
        // Drops the four hyphens from a random UUID, leaving 32 hex characters. For example,
        // 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000.
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }

    /** The position and the loader it shows, reported as reportMessage's pair. */
    public static void reportPair(String positionId, AdLoader loader) {
        // A null loader sends a null message, which reportMessage's put then drops.
        reportMessage(positionId, loader != null ? loader.getLoaderId() : null);
    }

    /** Reports a position's ad request (AdLoadManager3.reportAdRequest): its params, position state and code. */
    public static void report(AdReportParams params, AdPositionState state, int code, String message) {
        // The payload starts from params.toJson() and adds the code, message and optional current
        // name. A failed put drops the whole event.
        runAsync(() -> {
            try {
                JSONObject j = params.toJson();
                j.put(StringDecoder.decode(""), code);
                j.put(StringDecoder.decode(""), message);
                // Without a state, the current-name key is omitted.
                if (state != null) {
                    j.put(StringDecoder.decode(""), state.getCurrentName());
                }
                getInstance().sendStat(StringDecoder.decode(""), j);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /** Reports a loader's log line with its level. */
    public static void reportLog(String loaderId, int level, String message) {
        // The loader id, level and message are sent through the stat path. A null loader id or
        // message drops that key.
        runAsync(() -> {
            JSONObject jo = new JSONObject();
            try {
                jo.put(StringDecoder.decode(""), loaderId);
                jo.put(StringDecoder.decode(""), level);
                jo.put(StringDecoder.decode(""), message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().sendStat(StringDecoder.decode(""), jo);
        });
    }
}
