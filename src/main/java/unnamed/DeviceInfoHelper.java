/*
 * Gathers device, build and account details into JSON objects, and returns fixed decoded strings
 * chosen by platform type. The platform-dependent getters read the type from the SdkParams service
 * and pick one of four decoded strings: one each for types 0, 2 and 3, and a default for every
 * other value. buildParams assembles a flat JSONObject of identifiers and settings, sending
 * identifiers through encodeValue or encodeWithCache, which memoize results in two process-wide
 * caches. putDeviceInfo nests that object into a caller's JSON and then wraps it again through
 * wrapObject. Every method times itself and prints the elapsed milliseconds only when they exceed
 * a fixed constant.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.base.beans.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoHelper {

    /**
     * Both mode constants hold 0, so a comparison against either one cannot tell them apart.
     */
    @Deprecated
    public static final int LEGACY_MODE = 0;
    public static final int DEFAULT_MODE = 0;

    /**
     * Holds CryptoUtil.encrypt results keyed by the raw input, filled when encodeWithCache runs
     * with its flag false. Only non-empty results are stored, and nothing in this class removes
     * entries, so the map grows with each distinct input for the life of the process.
     */
    private static final Map<String, String> primaryCache = new ConcurrentHashMap<>();
    /**
     * Counterpart of primaryCache for StringDecoder.decode results, used when encodeWithCache runs
     * with its flag true; the same non-empty and no-removal rules apply.
     */
    private static final Map<String, String> secondaryCache = new ConcurrentHashMap<>();

    /**
     * Uses the SdkParams cached ID, or DeviceInfo2.getStoredUserAgent when that ID is null or
     * empty, because TextUtils.isEmpty treats both alike. This matches the non-skip branch of
     * buildParams. The context argument is never read.
     */
    public static String getDeviceId(Context context) {
        long startTime = System.currentTimeMillis();

        // The located instance is dereferenced without a null check, so SdkParams must be
        // registered before this call.
        SdkParams sdkParams = ServiceLocator.get(SdkParams.class);
        String cachedId = sdkParams.getCachedId();
        String deviceId = TextUtils.isEmpty(cachedId) ? DeviceInfo2.getStoredUserAgent() : cachedId;

        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138886008L) {
            System.out.println(costTime + "");
        }
        return deviceId;
    }

    /**
     * getPlatformType is called again for each comparison, so type 3 is read three times before
     * its branch runs. Type 1, a negative value or any value above 3 falls through to the final
     * default string.
     */
    public static String getEnvValue() {
        long startTime = System.currentTimeMillis();

        String env;

        SdkParams sdkParams = getSdkParams();
        if (sdkParams.getPlatformType() == 0) {
            env = StringDecoder.decode("");
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138886008L) {
                System.out.println(costTime + "");
            }
            return env;
        } else if (sdkParams.getPlatformType() == 2) {
            env = StringDecoder.decode("");
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138886008L) {
                System.out.println(costTime + "");
            }
            return env;
        } else if (sdkParams.getPlatformType() == 3) {
            env = StringDecoder.decode("");
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138886008L) {
                System.out.println(costTime + "");
            }
            return env;
        }

        env = StringDecoder.decode("");
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138886008L) {
            System.out.println(costTime + "");
        }
        return env;
    }

    /**
     * The flag picks both the cache and the transform: true means StringDecoder.decode with
     * secondaryCache, false means CryptoUtil.encrypt with primaryCache. Trace with flag false: the
     * first call for an input misses, encrypts and stores a non-empty result; a second call
     * returns the stored string without encrypting. An empty result is never cached, so it is
     * recomputed on each call. Exceptions from either transform propagate to the caller and leave
     * the cache unchanged.
     */
    private static String encodeWithCache(String input, boolean useSecondaryCache) throws Exception {
        long startTime1 = System.currentTimeMillis();

        // Returning early for null or empty input also keeps null away from ConcurrentHashMap,
        // whose containsKey and put throw on a null key.
        if (TextUtils.isEmpty(input)) {
            long costTime = System.currentTimeMillis() - startTime1;
            if (costTime > 1766138886008L) {
                System.out.println(costTime + "");
            }
            return "";
        }

        if (useSecondaryCache) {
            // The check and the get are separate steps. Because this class never removes entries,
            // a key that containsKey finds is still present when get reads it.
            if (secondaryCache.containsKey(input)) {
                String result = secondaryCache.get(input);
                long costTime = System.currentTimeMillis() - startTime1;
                if (costTime > 1766138886008L) {
                    System.out.println(costTime + "");
                }
                return result;
            }
            String encoded = StringDecoder.decode(input);
            if (!TextUtils.isEmpty(encoded)) {
                secondaryCache.put(input, encoded);
            }
            long costTime = System.currentTimeMillis() - startTime1;
            if (costTime > 1766138886008L) {
                System.out.println(costTime + "");
            }
            return encoded;
        } else {
            if (primaryCache.containsKey(input)) {
                String result = primaryCache.get(input);
                long costTime = System.currentTimeMillis() - startTime1;
                if (costTime > 1766138886008L) {
                    System.out.println(costTime + "");
                }
                return result;
            }
            String encrypted = CryptoUtil.encrypt(input);
            if (!TextUtils.isEmpty(encrypted)) {
                primaryCache.put(input, encrypted);
            }
            long costTime = System.currentTimeMillis() - startTime1;
            if (costTime > 1766138886008L) {
                System.out.println(costTime + "");
            }
            return encrypted;
        }
    }

    /**
     * Uses the same four-way choice as getEnvValue, with its own set of decoded strings.
     */
    public static String getAppKey() {
        long startTime = System.currentTimeMillis();

        String key;

        SdkParams sdkParams = getSdkParams();
        if (sdkParams.getPlatformType() == 0) {
            key = StringDecoder.decode("");
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138886008L) {
                System.out.println(costTime + "");
            }
            return key;
        } else if (sdkParams.getPlatformType() == 2) {
            key = StringDecoder.decode("");
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138886008L) {
                System.out.println(costTime + "");
            }
            return key;
        } else if (sdkParams.getPlatformType() == 3) {
            key = StringDecoder.decode("");
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138886008L) {
                System.out.println(costTime + "");
            }
            return key;
        }

        key = StringDecoder.decode("");
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138886008L) {
            System.out.println(costTime + "");
        }
        return key;
    }

    /**
     * Changes the caller's jsonObject in place by adding the buildParams result, then returns a
     * new object that holds it one level deeper. jsonObject must be non-null: the handler catches
     * only JSONException. If the put fails, the stack trace is printed and the unmodified object
     * is still wrapped and returned.
     */
    public static JSONObject putDeviceInfo(JSONObject jsonObject, Context context) {
        long startTime = System.currentTimeMillis();

        try {
            JSONObject deviceInfo = buildParams(context);
            jsonObject.put(StringDecoder.decode(""), deviceInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject result = wrapObject(jsonObject);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138886008L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    /**
     * Follows the same platform-type selection as the other getters; every type except 0, 2 and 3
     * gets the default string.
     */
    public static String getSimpleId() {
        long startTime = System.currentTimeMillis();

        String simpleId;

        SdkParams sdkParams = getSdkParams();
        if (sdkParams.getPlatformType() == 0) {
            simpleId = StringDecoder.decode("");
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138886008L) {
                System.out.println(costTime + "");
            }
            return simpleId;
        } else if (sdkParams.getPlatformType() == 2) {
            simpleId = StringDecoder.decode("");
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138886008L) {
                System.out.println(costTime + "");
            }
            return simpleId;
        } else if (sdkParams.getPlatformType() == 3) {
            simpleId = StringDecoder.decode("");
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138886008L) {
                System.out.println(costTime + "");
            }
            return simpleId;
        }

        simpleId = StringDecoder.decode("");
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138886008L) {
            System.out.println(costTime + "");
        }
        return simpleId;
    }

    /**
     * Returns a fresh object that holds the array under one decoded key. Any exception during put
     * is swallowed and leaves the object empty, so callers always receive a non-null object.
     */
    public static JSONObject wrapArray(JSONArray array) {
        long startTime = System.currentTimeMillis();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), array);
        } catch (Exception ignored) {
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138886008L) {
            System.out.println(costTime + "");
        }
        return jsonObject;
    }

    /**
     * Returns an empty object when context is null, but both ServiceLocator lookups run before
     * that check. Three inner try blocks isolate failures in the device-ID pair, the IMEI and the
     * storage path. Any other exception jumps to the outer handlers and skips every field after
     * it. For example, if URLEncoder fails on the region, brand, manufacturer, model, OS version,
     * package, channel, user ID and SDK ID are all missing, while earlier fields remain.
     */
    public static JSONObject buildParams(Context context) {
        long startTime = System.currentTimeMillis();

        JSONObject params = new JSONObject();
        SdkParams platformManager = ServiceLocator.get(SdkParams.class);
        AccountService accountManager = ServiceLocator.get(AccountService.class);

        if (context == null) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138886008L) {
                System.out.println(costTime + "");
            }
            return params;
        }

        try {
            String deviceId;
            // With the skip flag set, a fixed decoded string replaces the real identifier, and it
            // still goes through both encodings below.
            if (platformManager.isSkipDeviceId()) {
                deviceId = StringDecoder.decode("");
            } else {
                String cachedId = platformManager.getCachedId();
                deviceId = TextUtils.isEmpty(cachedId) ? DeviceInfo2.getStoredUserAgent() : cachedId;
            }

            // Encoding failures skip only the affected field
            try {
                // The same ID is stored twice: encrypted through primaryCache and decoded through
                // secondaryCache. Both puts share one try block, so if the first throws, the
                // second key is also absent.
                params.put(StringDecoder.decode(""), encodeValue(deviceId));
                params.put(StringDecoder.decode(""), encodeWithCache(deviceId, true));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Exceptions from DeviceInfo2.getImei or from encryption are caught here, so only
                // the IMEI key is lost.
                params.put(StringDecoder.decode(""), encodeValue(DeviceInfo2.getImei(context)));
            } catch (Exception e) {
                e.printStackTrace();
            }

            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), platformManager.getOsName());
            params.put(StringDecoder.decode(""), platformManager.getDeviceModel());
            params.put(StringDecoder.decode(""), platformManager.getScreenInfo());

            params.put(StringDecoder.decode(""), platformManager.getLocale());
            params.put(StringDecoder.decode(""), platformManager.getSDKVersionCode());
            params.put(StringDecoder.decode(""), AppPackageHelper.getVersionName(context, context.getPackageName()));
            params.put(StringDecoder.decode(""), platformManager.getTimezone());

            params.put(StringDecoder.decode(""), platformManager.getNetworkType());

            try {
                String storagePath = platformManager.getStoragePath();
                // Checking for an empty path leaves the key out entirely, instead of storing the
                // "" that encodeValue would return.
                if (!TextUtils.isEmpty(storagePath)) {
                    params.put(StringDecoder.decode(""), encodeValue(storagePath));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String region = platformManager.getRegion();
            // A null or empty region still adds the key with an empty value, unlike channel and
            // storage path, which are omitted. The charset name passed to URLEncoder is decoded at
            // runtime; an unsupported name throws UnsupportedEncodingException and ends field
            // collection.
            params.put(StringDecoder.decode(""), TextUtils.isEmpty(region) ? "" : URLEncoder.encode(region, StringDecoder.decode("")));

            // Brand, manufacturer, model and release are read directly from android.os.Build,
            // separately from the SdkParams device model added earlier.
            String brand = Build.BRAND;
            params.put(StringDecoder.decode(""), brand);

            String deviceManufacturer = Build.MANUFACTURER;
            params.put(StringDecoder.decode(""), deviceManufacturer);

            String model = Build.MODEL;
            params.put(StringDecoder.decode(""), model);

            String osVersion = Build.VERSION.RELEASE;
            params.put(StringDecoder.decode(""), osVersion);

            String packageName = context.getPackageName();
            params.put(StringDecoder.decode(""), packageName);

            String channelId = platformManager.getChannel();
            if (!TextUtils.isEmpty(channelId)) {
                params.put(StringDecoder.decode(""), channelId);
            }

            // Unlike platformManager, the account service is null-checked. The user ID is added
            // only when both the service and its UserInfo are present.
            if (accountManager != null) {
                UserInfo userInfo = accountManager.getUserInfo();
                if (userInfo != null) {
                    params.put(StringDecoder.decode(""), userInfo.getUserId());
                }
            }

            String sdkId = platformManager.getSdkId();
            params.put(StringDecoder.decode(""), sdkId);

        } catch (JSONException e) {
            // Each handler only prints the trace, then control falls through to return whatever
            // fields were added before the failure.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long costTime1 = System.currentTimeMillis() - startTime;
        if (costTime1 > 1766138886008L) {
            System.out.println(costTime1 + "");
        }
        return params;
    }

    /**
     * Delegates with the flag set to false, so the value is encrypted and memoized in
     * primaryCache; null or empty input yields "".
     */
    private static String encodeValue(String input) throws Exception {
        long startTime = System.currentTimeMillis();
        String result = encodeWithCache(input, false);
        long costTime1 = System.currentTimeMillis() - startTime;
        if (costTime1 > 1766138886008L) {
            System.out.println(costTime1 + "");
        }
        return result;
    }

    /**
     * Uses the same four-way platform-type choice as getEnvValue, with its own decoded strings.
     */
    public static String getToken() {
        long startTime = System.currentTimeMillis();

        String token;

        SdkParams sdkParams = getSdkParams();
        if (sdkParams.getPlatformType() == 0) {
            token = StringDecoder.decode("");
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138886008L) {
                System.out.println(costTime + "");
            }
            return token;
        } else if (sdkParams.getPlatformType() == 2) {
            token = StringDecoder.decode("");
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138886008L) {
                System.out.println(costTime + "");
            }
            return token;
        } else if (sdkParams.getPlatformType() == 3) {
            token = StringDecoder.decode("");
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138886008L) {
                System.out.println(costTime + "");
            }
            return token;
        }

        token = StringDecoder.decode("");
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138886008L) {
            System.out.println(costTime + "");
        }
        return token;
    }

    /**
     * Uses the same four-way platform-type choice; types other than 0, 2 and 3 share the final
     * default.
     */
    public static String getVersionTag() {
        long startTime = System.currentTimeMillis();

        String version;

        SdkParams sdkParams = getSdkParams();
        if (sdkParams.getPlatformType() == 0) {
            version = StringDecoder.decode("");
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138886008L) {
                System.out.println(costTime + "");
            }
            return version;
        } else if (sdkParams.getPlatformType() == 2) {
            version = StringDecoder.decode("");
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138886008L) {
                System.out.println(costTime + "");
            }
            return version;
        } else if (sdkParams.getPlatformType() == 3) {
            version = StringDecoder.decode("");
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138886008L) {
                System.out.println(costTime + "");
            }
            return version;
        }

        version = StringDecoder.decode("");
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138886008L) {
            System.out.println(costTime + "");
        }
        return version;
    }

    /**
     * Uses the same four-way platform-type choice, with a separate default for unmatched types.
     */
    public static String getSessionId() {
        long startTime = System.currentTimeMillis();

        String sessionId;

        SdkParams sdkParams = getSdkParams();
        if (sdkParams.getPlatformType() == 0) {
            sessionId = StringDecoder.decode("");
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138886008L) {
                System.out.println(costTime + "");
            }
            return sessionId;
        } else if (sdkParams.getPlatformType() == 2) {
            sessionId = StringDecoder.decode("");
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138886008L) {
                System.out.println(costTime + "");
            }
            return sessionId;
        } else if (sdkParams.getPlatformType() == 3) {
            sessionId = StringDecoder.decode("");
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138886008L) {
                System.out.println(costTime + "");
            }
            return sessionId;
        }

        sessionId = StringDecoder.decode("");
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138886008L) {
            System.out.println(costTime + "");
        }
        return sessionId;
    }

    /**
     * Returns null when jsonObject is null. optJSONObject also returns null when the key is absent
     * or its value is not a JSONObject, so callers must handle null.
     */
    @Nullable
    public static JSONObject getNestedObject(JSONObject jsonObject) {
        long startTime = System.currentTimeMillis();
        JSONObject result = jsonObject == null ? null : jsonObject.optJSONObject(StringDecoder.decode(""));
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138886008L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    /**
     * StringBuilder appends a null argument as the text "null". For example, deviceId "a", imei
     * null and sessionId "s" start the signature as "anulls". One of two decoded suffixes is
     * chosen by whether a decoded marker already occurs in that text. A separator and the current
     * millisecond time follow, so calls made in different milliseconds produce different results
     * for the same arguments.
     */
    public static String buildSignature(String deviceId, String imei, String sessionId) {
        long startTime = System.currentTimeMillis();

        StringBuilder signature = new StringBuilder();
        signature.append(deviceId).append(imei).append(sessionId);

        if (signature.indexOf(StringDecoder.decode("")) == -1) {
            signature.append(StringDecoder.decode(""));
        } else {
            signature.append(StringDecoder.decode(""));
        }
        signature.append(StringDecoder.decode("")).append(System.currentTimeMillis());
        String result = signature.toString();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138886008L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    /**
     * Performs a fresh ServiceLocator lookup on every call and caches nothing, so each getter
     * repeats the lookup.
     */
    private static SdkParams getSdkParams() {
        long startTime = System.currentTimeMillis();
        SdkParams instance = ServiceLocator.get(SdkParams.class);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138886008L) {
            System.out.println(costTime + "");
        }
        return instance;
    }

    /**
     * Uses the same four-way platform-type choice as the other getters, returning one of four
     * decoded strings.
     */
    public static String getConfig() {
        long startTime = System.currentTimeMillis();

        String config;

        SdkParams sdkParams = getSdkParams();
        if (sdkParams.getPlatformType() == 0) {
            config = StringDecoder.decode("");
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138886008L) {
                System.out.println(costTime + "");
            }
            return config;
        } else if (sdkParams.getPlatformType() == 2) {
            config = StringDecoder.decode("");
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138886008L) {
                System.out.println(costTime + "");
            }
            return config;
        } else if (sdkParams.getPlatformType() == 3) {
            config = StringDecoder.decode("");
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138886008L) {
                System.out.println(costTime + "");
            }
            return config;
        }

        config = StringDecoder.decode("");
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138886008L) {
            System.out.println(costTime + "");
        }
        return config;
    }

    /**
     * Builds a new object that holds the given one under a single decoded key.
     */
    public static JSONObject wrapObject(JSONObject jsonObject) {
        long startTime = System.currentTimeMillis();
        JSONObject result = new JSONObject();
        try {
            result.put(StringDecoder.decode(""), jsonObject);
            // Reassigning the parameter lets the single return serve both the wrapped result and
            // the failure case.
            jsonObject = result;
        } catch (Exception ignored) {
            // on failure the original object is returned unwrapped
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138886008L) {
            System.out.println(costTime + "");
        }
        return jsonObject;
    }

}
