/*
 * Supplies the shared bidding logic for ad loaders built on the Baidu ad SDK: it turns an
 * encrypted winning price into an eCPM, derives the price and status values sent back in bid
 * reports, and delivers win or loss results to the SDK ad object a subclass returns from
 * getAdSource. When the inherited status marks a win, updateEcpm runs decryptPayload and then
 * parsePrice, which writes the private ecpm field and passes the result to setEcpm. Later,
 * getPricePercent and getPriceStatus feed buildReportMap and buildWinParams, and reportBidSuccess
 * or reportBidFail send those maps to whichever of six SDK types the source object is.
 * processBidResponse separately reads identifiers from getRawAd by reflection and hands them to
 * BidReporter.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 竞价广告加载抽象基类。
 * 提供百度竞价 ECPM 计算、解密、竞价胜负上报等公共逻辑。
 */
public abstract class BiddingAdLoader extends AdLoader {

    /**
     * Marks that no price string was available at all; parsePrice stores it when its input is null
     * or empty.
     */
    private static final double NO_PRICE = -1.0;
    /**
     * Marks a price string that could not be parsed as a number; unlike NO_PRICE, getPriceStatus
     * does not single it out, so it reports like any real price.
     */
    private static final double INVALID_PRICE = -2.0;
    /**
     * Double.MIN_VALUE is the smallest positive double, not a negative number, so this value means
     * "never priced" without clashing with the negative sentinels or a zero price.
     */
    private static final double MIN_PRICE = Double.MIN_VALUE;

    /**
     * Starts at MIN_PRICE so getPriceStatus can tell a loader whose price was never parsed from
     * one that got an empty or bad price; only parsePrice changes it.
     */
    private double ecpm = MIN_PRICE;

    public BiddingAdLoader(
            Context context,
            AdContext adContext,
            PositionConfigBean.PositionConfigItem item,
            AdCallback2 adCallback,
            AdContainer container,
            String positionId) {
        super(context, adContext, item, adCallback, container, positionId);
    }

    /**
     * 判断当前广告是否支持竞价。
     *
     * @return 始终返回 true。
     */
    @Override
    public boolean supportsBidding() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        if (end - start > 1766138886260L) {
            System.out.println((end - start) + "");
        }
        // Returns true unconditionally, so every subclass counts as bidding-capable unless it
        // overrides this.
        return true;
    }

    /**
     * 获取底层广告对象，用于提取竞价信息。
     *
     * @return 底层广告对象，默认返回 null。
     * @throws Throwable 可能抛出的异常。
     */
    public Object getRawAd() throws Throwable {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        if (end - start > 1766138886260L) {
            System.out.println((end - start) + "");
        }
        // The default null makes processBidResponse skip all reflective reads; subclasses override
        // this to expose the SDK object that holds the bid identifiers.
        return null;
    }

    /**
     * 解密广告串价，并更新当前广告 eCPM 信息。
     *
     * @param rawPrice 广告加密串价。
     * @param defaultPrice 广告默认串价。
     */
    public final void updateEcpm(String rawPrice, String defaultPrice) {
        long start = System.currentTimeMillis();
        // 获取竞价广告价格
        if (this.isBidWon()) {
            String encoded = decryptPayload(rawPrice);
            // Falls back to the plain default price whenever decryption yields null or empty, for
            // example when no key is configured or the device is below Android 8.0.
            String priceStr = TextUtils.isEmpty(encoded) ? defaultPrice : encoded;
            // Example: a decrypted string of "1250" becomes 12.5, while an empty fallback becomes
            // NO_PRICE; parsePrice also writes the private ecpm field that getPriceStatus reads.
            double ecpm = parsePrice(priceStr);
            this.setEcpm(ecpm);
            if (AppSdk.isConfigEnabled()) {
                Logger.logDebug(LOG_TAG, StringDecoder.decode("") + getItem().getPositionId() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + defaultPrice + StringDecoder.decode("") + rawPrice + StringDecoder.decode("") + encoded + StringDecoder.decode("") + ecpm);
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1766138886260L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * 解析并解密竞价广告加密串价信息。
     *
     * @param encryptedRawPrice 竞价广告加密串价。
     * @return 解密后的广告价格字符串，解密失败时返回 null。
     */
    private String decryptPayload(String encryptedRawPrice) {
        long start = System.currentTimeMillis();
        // 未获取到竞价信息
        if (TextUtils.isEmpty(encryptedRawPrice)) {
            long end = System.currentTimeMillis();
            if (end - start > 1766138886260L) {
                System.out.println((end - start) + "");
            }
            return null;
        }
        // 未配置 aesKey 时无法解密
        String aesKey = AppSdk.getConfig() != null ? AppSdk.getConfig().getAesKey() : null;
        // A null config and an empty key take the same path, and updateEcpm then uses the default
        // price.
        if (TextUtils.isEmpty(aesKey)) {
            long end = System.currentTimeMillis();
            if (end - start > 1766138886260L) {
                System.out.println((end - start) + "");
            }
            return null;
        }
        // Android 8.0 以下系统不支持 Base64 解码
        if (aesKey != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On devices below API 26 this block is skipped and the method falls through to return
            // null, because java.util.Base64 exists only from Android 8.0.
            if (AppSdk.isConfigEnabled()) {
                Logger.logDebug(LOG_TAG, StringDecoder.decode("") + getItem().getPositionId() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + encryptedRawPrice);
            }
            try {
                java.util.Base64.Decoder decoder = java.util.Base64.getUrlDecoder();
                // Uses the URL-safe Base64 alphabet, so input in the standard alphabet that
                // contains '+' or '/' makes decode throw, and the catch below turns that into
                // null.
                byte[] combined = decoder.decode(encryptedRawPrice);

                // The decoded bytes are laid out as a 16-byte IV (one AES block) followed by the
                // ciphertext. If fewer than 16 bytes are decoded, the second copyOfRange has from
                // greater than to and throws, which also ends in the catch.
                byte[] iv = java.util.Arrays.copyOfRange(combined, 0, 16);
                byte[] encryptedPriceBytes = java.util.Arrays.copyOfRange(combined, 16, combined.length);

                javax.crypto.spec.IvParameterSpec ivSpec = new javax.crypto.spec.IvParameterSpec(iv);
                // The key bytes come straight from the configured key string, so its encoded
                // length must be a valid AES key size, or init below throws.
                javax.crypto.spec.SecretKeySpec keySpec = new javax.crypto.spec.SecretKeySpec(aesKey.getBytes(StringDecoder.decode("")), StringDecoder.decode(""));

                javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(StringDecoder.decode(""));
                cipher.init(javax.crypto.Cipher.DECRYPT_MODE, keySpec, ivSpec);

                // doFinal throws when the key, IV or padding does not match; that failure also
                // returns null instead of reaching the caller.
                byte[] priceBytes = cipher.doFinal(encryptedPriceBytes);
                long end = System.currentTimeMillis();
                if (end - start > 1766138886260L) {
                    System.out.println((end - start) + "");
                }
                // Builds the string with the platform default charset; the plaintext is expected
                // to be the numeric price that parsePrice reads.
                return new String(priceBytes);
            } catch (Exception e) {
                // Any decode or cipher failure is only printed, so callers see null and use their
                // default price.
                e.printStackTrace();
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1766138886260L) {
            System.out.println((end - start) + "");
        }
        return null;
    }

    /**
     * 将广告价格转为 eCPM。
     *
     * @param ecpmStr 广告价格字符串。
     * @return 除以 100 后的价格，字符串为空时返回 NO_PRICE，解析失败时返回 INVALID_PRICE。
     */
    private double parsePrice(@Nullable String ecpmStr) {
        long start = System.currentTimeMillis();
        // Both the private field and the return value become NO_PRICE here, so getPriceStatus
        // later reports the empty-price state.
        if (ecpmStr == null || ecpmStr.isEmpty()) {
            ecpm = NO_PRICE;
            long end = System.currentTimeMillis();
            if (end - start > 1766138886259L) {
                System.out.println((end - start) + "");
            }
            return NO_PRICE;
        }

        try {
            // Converts the parsed value with a divide by 100, e.g. "1250" becomes 12.5. Negative
            // input is not rejected: "-300" becomes -3.0.
            ecpm = Double.parseDouble(ecpmStr);
            ecpm = ecpm / 100.0;
        } catch (Exception e) {
            // Any parse failure, e.g. "abc", stores INVALID_PRICE (-2.0), which getPricePercent
            // later clamps to 0 for its own price.
            ecpm = INVALID_PRICE;
        }

        double result = ecpm;
        long end = System.currentTimeMillis();
        if (end - start > 1766138886259L) {
            System.out.println((end - start) + "");
        }
        return result;
    }

    /**
     * 获取广告业务类型编号（用于上报）。
     *
     * @param adLoader 广告加载器实例。
     * @return 广告类型编号。
     */
    private int getAdTypeCode(AdLoader adLoader) {
        long start = System.currentTimeMillis();
        // A missing reference loader maps to the same code, 10, as an unrecognised position.
        if (adLoader == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1766138886260L) {
                System.out.println((end - start) + "");
            }
            return 10;
        }
        // Reads the reference loader's position, not this loader's; the local variable shadows the
        // positionId field.
        String positionId = adLoader.getItem().getPositionId();
        // The constant is the receiver of equals, so a null position id matches nothing and ends
        // in the final branch returning 10.
        if (StringDecoder.decode("").equals(positionId)) {
            long end = System.currentTimeMillis();
            if (end - start > 1766138886260L) {
                System.out.println((end - start) + "");
            }
            return 1;
        } else if (StringDecoder.decode("").equals(positionId)) {
            long end = System.currentTimeMillis();
            if (end - start > 1766138886260L) {
                System.out.println((end - start) + "");
            }
            return 2;
        } else if (StringDecoder.decode("").equals(positionId)) {
            long end = System.currentTimeMillis();
            if (end - start > 1766138886260L) {
                System.out.println((end - start) + "");
            }
            return 3;
        } else if (StringDecoder.decode("").equals(positionId)) {
            long end = System.currentTimeMillis();
            if (end - start > 1766138886260L) {
                System.out.println((end - start) + "");
            }
            return 4;
        } else if (StringDecoder.decode("").equals(positionId)) {
            long end = System.currentTimeMillis();
            if (end - start > 1766138886260L) {
                System.out.println((end - start) + "");
            }
            return 5;
        } else if (StringDecoder.decode("").equals(positionId)) {
            long end = System.currentTimeMillis();
            if (end - start > 1766138886260L) {
                System.out.println((end - start) + "");
            }
            return 9;
        } else {
            long end = System.currentTimeMillis();
            if (end - start > 1766138886260L) {
                System.out.println((end - start) + "");
            }
            return 10;
        }
    }

    /**
     * 获取竞价成功上报信息。
     *
     * @param adLoader 参照广告加载器，可为 null。
     * @return 上报信息。
     */
    public LinkedHashMap<String, Object> buildReportMap(AdLoader adLoader) {
        long start = System.currentTimeMillis();
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        // Computed first because it depends on both this loader's eCPM and the reference loader's
        // eCPM; see getPricePercent for the cap rule.
        int loadPricePercent = getPricePercent(adLoader);
        result.put(StringDecoder.decode(""), loadPricePercent);
        result.put(StringDecoder.decode(""), getAdTypeCode(adLoader));
        // Seconds since the epoch, narrowed to int.
        result.put(StringDecoder.decode(""), (int) (System.currentTimeMillis() / 1000));
        // The value is 3 when the reference loader is also bidding, 1 when it is not, and 4 when
        // there is no reference loader at all.
        if (adLoader != null)
            result.put(StringDecoder.decode(""), adLoader.isBidding() ? 3 : 1);
        else
            result.put(StringDecoder.decode(""), 4);
        long end = System.currentTimeMillis();
        if (end - start > 1766138886260L) {
            System.out.println((end - start) + "");
        }
        return result;
    }

    /**
     * 通过反射生成对象信息字符串。
     *
     * @param obj 要描述的对象。
     * @return 对象信息的字符串（包含所有声明字段的值）。
     */
    public String describeObject(Object obj) {
        long start = System.currentTimeMillis();
        // obj must be non-null, since getClass is called on it directly.
        Class<?> clazz = obj.getClass();
        StringBuilder sb = new StringBuilder();
        // The separator is read once from a system property and used after the class name and
        // after every field.
        String lineSeparator = System.getProperty(StringDecoder.decode(""));

        // 1. 添加类名
        sb.append(clazz.getName()).append(StringDecoder.decode("")).append(lineSeparator);

        // 2. 遍历所有声明的字段 (包括 private)
        Field[] fields = clazz.getDeclaredFields();

        // getDeclaredFields lists only fields declared on the runtime class itself, including
        // static ones, but none inherited from superclasses.
        for (Field field : fields) {
            // 3. 设置字段可访问，绕过 private 限制
            field.setAccessible(true);

            // 4. 字段名
            sb.append("  ").append(field.getName()).append(StringDecoder.decode(""));

            // 5. 尝试获取值，并捕获异常
            Object value = null;
            try {
                // An IllegalAccessException leaves value null, which the StringBuilder appends as
                // the text "null".
                value = field.get(obj);
            } catch (IllegalAccessException e) {
                // 访问失败时值记为 null
            }

            // 6. 字段值
            sb.append(value)
                    .append(lineSeparator);
        }

        sb.append(StringDecoder.decode(""));
        String msg = sb.toString();

        long end = System.currentTimeMillis();
        if (end - start > 1766138886260L) {
            System.out.println((end - start) + "");
        }
        return msg;
    }

    /**
     * 获取 eCPM 状态字符串（用于上报）。
     *
     * @return eCPM 状态字符串。
     */
    public final String getPriceStatus() {
        long start = System.currentTimeMillis();
        String statusString;
        // Exact double comparison works here because the sentinels are only ever assigned as whole
        // constants, never computed.
        if (ecpm == NO_PRICE) {
            statusString = StringDecoder.decode("");
        } else if (ecpm == MIN_PRICE) {
            // A never-parsed price gives one of two strings depending on whether the bid was won;
            // every other value, including INVALID_PRICE and real prices, falls to the final
            // branch.
            statusString = this.isBidWon() ? StringDecoder.decode("") : StringDecoder.decode("");
        } else statusString = StringDecoder.decode("");
        long end = System.currentTimeMillis();
        if (end - start > 1766138886260L) {
            System.out.println((end - start) + "");
        }
        return statusString;
    }

    /**
     * Copies bid identifiers out of the raw SDK ad object by field name and publishes them to
     * BidReporter, even when none could be read.
     */
    @Override
    public void processBidResponse() {
        long start = System.currentTimeMillis();
        Object adObject = null;
        String appId = null;
        String unitId = null;
        String tokenId = null;
        String sessionId = null;
        String previousSessionId = null;
        try {
            // getRawAd may throw, which is why the whole read sits inside catch Throwable.
            adObject = getRawAd();
            if (adObject != null) {
                ReflectUtils reflectUtil = ReflectUtils.reflect(adObject);
                // All reflective reads happen before any assignment, so if any one field lookup
                // throws, every identifier stays null.
                Object appIdObj = reflectUtil.field(StringDecoder.decode("")).get();
                Object unitIdObj = reflectUtil.field(StringDecoder.decode("")).get();
                Object sessionIdObj = reflectUtil.field(StringDecoder.decode("")).get();
                Object tokenIdObj = reflectUtil.field(StringDecoder.decode("")).get();

                Object previousSessionIdObj = reflectUtil.field(StringDecoder.decode("")).get();

                Object auctionIdObj = reflectUtil.field(StringDecoder.decode("")).get();

                // This field is read only to be discarded; a failed lookup still throws and sends
                // control to the catch block.
                reflectUtil.field(StringDecoder.decode("")).get();


                // Values that are not strings, including null, are ignored, so the matching
                // identifier stays null.
                if (appIdObj instanceof String) {
                    appId = (String) appIdObj;
                }

                if (unitIdObj instanceof String) {
                    unitId = (String) unitIdObj;
                }

                if (sessionIdObj instanceof String) {
                    sessionId = (String) sessionIdObj;
                }

                if (tokenIdObj instanceof String) {
                    tokenId = (String) tokenIdObj;
                }

                if (previousSessionIdObj instanceof String) {
                    previousSessionId = (String) previousSessionIdObj;
                }

                Logger.logDebug(LOG_TAG, StringDecoder.decode("") + appId + StringDecoder.decode("") + unitId + StringDecoder.decode("") + sessionId + StringDecoder.decode("") + tokenId + StringDecoder.decode("") + previousSessionId + StringDecoder.decode("") + auctionIdObj);
            }
        } catch (Throwable t) {
            // A reflection failure is only logged; execution continues to the BidReporter calls
            // below.
            Logger.logDebug(LOG_TAG, StringDecoder.decode(""));
        }
        // The setters run on every call, so a failed or skipped read passes nulls.
        BidReporter.setSessionId(sessionId);
        BidReporter.setPreviousSessionId(previousSessionId);
        BidReporter.setTokenId(tokenId);
        BidReporter.setUnitId(unitId);
        BidReporter.setAppId(appId);
        long end = System.currentTimeMillis();
        if (end - start > 1766138886260L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * 判断当前竞价广告是否胜出，当前广告状态值为 5 时视为竞价胜出。
     *
     * @return true 表示状态值为 5。
     */
    public final boolean isBidWon() {
        long start = System.currentTimeMillis();
        // status is inherited from AdLoader; the value 5 is treated as a won bid here and in
        // updateEcpm, getPriceStatus and buildRequestParameters.
        boolean statusEquals = status == 5;
        long end = System.currentTimeMillis();
        if (end - start > 1766138886259L) {
            System.out.println((end - start) + "");
        }
        return statusEquals;
    }

    /**
     * 通知广告加载失败。
     *
     * @param errorCode 错误码。
     * @param errorMsg  错误信息。
     */
    public void notifyFailure(int errorCode, String errorMsg) {
        long start = System.currentTimeMillis();
        if (callback != null) {
            // Listeners of type AdListener2 get a structured error that includes the code; plain
            // callbacks get only the message. A null callback gets nothing.
            if (callback instanceof AdListener2) {
                ((AdListener2) callback).onAdFailed(new AdError2(errorCode, errorMsg));
            } else {
                callback.onAdFailed(errorMsg);
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1766138886260L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * 生成广告加载请求参数构造器，并附带自定义配置信息。
     *
     * @return 广告加载请求参数构造器。
     */
    public RequestParameters.Builder buildRequestParameters() {
        long start = System.currentTimeMillis();
        RequestParameters.Builder requestBuilder = new RequestParameters.Builder();
        // The lookup is keyed both by configKey and by the current win state, so the same loader
        // can get different extras before and after winning.
        ArrayMap<String, String> values = ConfigMapHolder.getInstance().getValues(configKey, isBidWon());
        Logger.logVerbose(LOG_TAG, StringDecoder.decode("") + configKey + StringDecoder.decode("") + isBidWon() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + (values != null ? values.toString() : ""));
        if (values != null) {
            // Each extra is looked up by key, so a missing key passes null into addCustExt.
            requestBuilder.addCustExt(StringDecoder.decode(""), values.get(StringDecoder.decode("")))
                    .addCustExt(StringDecoder.decode(""), values.get(StringDecoder.decode("")))
                    .addCustExt(StringDecoder.decode(""), values.get(StringDecoder.decode("")))
                    .addCustExt(StringDecoder.decode(""), values.get(StringDecoder.decode("")));
            // The map is reported only when configuration values exist; a null map leaves the
            // builder without any extras.
            BidReporter.reportPayload(values.toString());
        }
        long end = System.currentTimeMillis();
        if (end - start > 1766138886260L) {
            System.out.println((end - start) + "");
        }
        return requestBuilder;
    }

    /**
     * 计算上报用的价格（乘以 100 后取整）。
     *
     * @param adLoader 参照广告加载器，为 null 时表示无参照价格。
     * @return 乘以 100 后取整的价格。
     */
    public int getPricePercent(AdLoader adLoader) {
        long start = System.currentTimeMillis();
        int tmpPricePercent;
        // Only this loader's own price is clamped at zero, so sentinel values such as
        // INVALID_PRICE (-2.0) count as 0. The reference loader's price is used unclamped.
        double currentEcpm = Math.max(getEcpm(), 0);

        // 有参照加载器时，取本广告价格与参照价格加 1 之间的较小值
        if (adLoader != null) {
            // Caps this loader's price at the reference price plus 1. Example: own 12.5 and
            // reference 10.0 give min(12.5, 11.0) = 11.0, which becomes 1100.
            double lastWonEcpm = Math.min(currentEcpm,
                    BigDecimal.valueOf(adLoader.getEcpm()).add(BigDecimal.valueOf(1.0)).doubleValue());
            // BigDecimal.valueOf goes through the decimal string form, so 0.29 times 100 gives
            // exactly 29. intValue then truncates any fraction, so 12.345 becomes 1234.
            tmpPricePercent = BigDecimal.valueOf(lastWonEcpm)
                    .multiply(BigDecimal.valueOf(100.0)).intValue();
            Logger.logDebug(LOG_TAG, StringDecoder.decode("") + getItem().getPositionId() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + tmpPricePercent + StringDecoder.decode("") + adLoader.getEcpm());
        } else {
            // With no reference loader the uncapped price is used, so 12.5 becomes 1250.
            tmpPricePercent = BigDecimal.valueOf(currentEcpm)
                    .multiply(BigDecimal.valueOf(100.0)).intValue();
            Logger.logDebug(LOG_TAG, StringDecoder.decode("") + getItem().getPositionId() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + tmpPricePercent + StringDecoder.decode(""));
        }
        int loadPricePercent = tmpPricePercent;
        long end = System.currentTimeMillis();
        if (end - start > 1766138886260L) {
            System.out.println((end - start) + "");
        }
        return loadPricePercent;
    }

    /**
     * 构建竞价失败场景下的上报参数。
     *
     * @param adLoader 参照广告加载器，为 null 时表示无参照价格。
     * @return 竞价失败场景下的上报参数。
     */
    public LinkedHashMap<String, Object> buildWinParams(AdLoader adLoader) {
        long start = System.currentTimeMillis();
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // Carries the status string from getPriceStatus, which depends on the private ecpm
        // sentinels.
        String lossInfo = getPriceStatus();
        params.put(StringDecoder.decode(""), lossInfo);
        if (adLoader != null) {
            // The reference loader's price is sent as is, times 100 and truncated, with no clamp
            // or cap; this entry is left out when there is no reference.
            int sPrice = BigDecimal.valueOf(adLoader.getEcpm())
                    .multiply(BigDecimal.valueOf(100.0)).intValue();
            params.put(StringDecoder.decode(""), sPrice);
        }
        params.put(StringDecoder.decode(""), getAdTypeCode(adLoader));
        params.put(StringDecoder.decode(""), (int) (System.currentTimeMillis() / 1000));
        // Uses the same 3/1/4 encoding as buildReportMap.
        if (adLoader != null) {
            params.put(StringDecoder.decode(""), adLoader.isBidding() ? 3 : 1);
        } else {
            params.put(StringDecoder.decode(""), 4);
        }
        // Two more entries are always set to the constant 2, whatever the inputs.
        params.put(StringDecoder.decode(""), 2);
        params.put(StringDecoder.decode(""), 2);
        // selectUrl receives the reference loader even when it is null; a URL is added only when
        // one is returned.
        String notifyUrl = AdUrlFilter.selectUrl(adLoader);
        if (notifyUrl != null) {
            params.put(StringDecoder.decode(""), notifyUrl);
        }
        long end = System.currentTimeMillis();
        if (end - start > 1766138886260L) {
            System.out.println((end - start) + "");
        }
        return params;
    }

    /**
     * Reports a won bid: the base class is notified first, then the SDK ad object gets the map
     * from buildReportMap.
     */
    @Override
    public void reportBidSuccess(AdLoader adLoader) {
        long start = System.currentTimeMillis();
        super.reportBidSuccess(adLoader);
        Object adObj = getAdSource();
        // Without an SDK object nothing is sent to the SDK, although the base class has already
        // been notified.
        if (adObj == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1766138886260L) {
                System.out.println((end - start) + "");
            }
            return;
        }
        LinkedHashMap<String, Object> winParams = buildReportMap(adLoader);
        if (AppSdk.isConfigEnabled()) {
            Logger.logDebug(LOG_TAG, StringDecoder.decode("") + getItem().getPositionId() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winParams.toString());
        }
        Object obj = winParams.get(StringDecoder.decode(""));
        if (obj != null) {
            String.valueOf(obj);
        }
        // The SDK callback only logs its outcome; no state changes on success or failure.
        BiddingListener listener = (success, payload, error) -> logBiddingSuccess(success, payload, error);
        try {
            // The source object is dispatched to the first matching SDK type; an object of any
            // other type is logged as an error and gets no report.
            if (adObj instanceof SplashAd) {
                ((SplashAd) adObj).biddingSuccess(winParams, listener);
            } else if (adObj instanceof NativeResponse) {
                ((NativeResponse) adObj).biddingSuccess(winParams, listener);
            } else if (adObj instanceof ExpressResponse) {
                ((ExpressResponse) adObj).biddingSuccess(winParams, listener);
            } else if (adObj instanceof RewardVideoAd) {
                ((RewardVideoAd) adObj).biddingSuccess(winParams, listener);
            } else if (adObj instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) adObj).biddingSuccess(winParams, listener);
            } else if (adObj instanceof FullScreenVideoAd) {
                ((FullScreenVideoAd) adObj).biddingSuccess(winParams, listener);
            } else {
                Logger.logError(LOG_TAG, StringDecoder.decode("") + adObj);
            }
        } catch (Exception ignored) {
        }
        long end = System.currentTimeMillis();
        if (end - start > 1766138886260L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Logs only the success flag and payload that the SDK returns; the error map is not included.
     */
    private void logBiddingSuccess(boolean success, String payload, HashMap error) {
        long start = System.currentTimeMillis();
        if (AppSdk.isConfigEnabled()) {
            Logger.logDebug(LOG_TAG, StringDecoder.decode("") + getItem().getPositionId() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + success + StringDecoder.decode("") + payload);
        }
        long end = System.currentTimeMillis();
        if (end - start > 1766138886260L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Reports a lost bid in the same order as reportBidSuccess, but with the parameters from
     * buildWinParams.
     */
    @Override
    public void reportBidFail(AdLoader adLoader) {
        long start = System.currentTimeMillis();
        super.reportBidFail(adLoader);
        Object adObj = getAdSource();
        // Returns before building parameters, so no loss report reaches the SDK when there is no
        // ad object.
        if (adObj == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1766138886260L) {
                System.out.println((end - start) + "");
            }
            return;
        }
        LinkedHashMap<String, Object> failParams = buildWinParams(adLoader);
        if (AppSdk.isConfigEnabled()) {
            Logger.logDebug(LOG_TAG, StringDecoder.decode("") + getItem().getPositionId() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + failParams.toString());
        }
        Object obj = failParams.get(StringDecoder.decode(""));
        if (obj != null) {
            String.valueOf(obj);
        }
        // As with success, the callback only logs what the SDK returns.
        BiddingListener listener = (success, payload, error) -> logBiddingFail(success, payload, error);
        try {
            // Uses the same six-type dispatch as reportBidSuccess; any exception thrown by the SDK
            // is swallowed.
            if (adObj instanceof SplashAd) {
                ((SplashAd) adObj).biddingFail(failParams, listener);
            } else if (adObj instanceof NativeResponse) {
                ((NativeResponse) adObj).biddingFail(failParams, listener);
            } else if (adObj instanceof ExpressResponse) {
                ((ExpressResponse) adObj).biddingFail(failParams, listener);
            } else if (adObj instanceof RewardVideoAd) {
                ((RewardVideoAd) adObj).biddingFail(failParams, listener);
            } else if (adObj instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) adObj).biddingFail(failParams, listener);
            } else if (adObj instanceof FullScreenVideoAd) {
                ((FullScreenVideoAd) adObj).biddingFail(failParams, listener);
            } else {
                Logger.logError(LOG_TAG, StringDecoder.decode("") + adObj);
            }
        } catch (Exception ignored) {
        }
        long end = System.currentTimeMillis();
        if (end - start > 1766138886260L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Logs only the success flag and payload; the error map is not logged.
     */
    private void logBiddingFail(boolean success, String payload, HashMap error) {
        long start = System.currentTimeMillis();
        if (AppSdk.isConfigEnabled()) {
            Logger.logDebug(LOG_TAG, StringDecoder.decode("") + getItem().getPositionId() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + success + StringDecoder.decode("") + payload);
        }
        long end = System.currentTimeMillis();
        if (end - start > 1766138886260L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * 获取广告对象。
     *
     * @return 广告对象，用于调用百度广告竞价相关接口
     */
    public abstract Object getAdSource();

}
