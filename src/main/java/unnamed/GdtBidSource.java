/*
 * Builds an ad bid request for the GDT service and delivers the reply to a ConfigCallback as a
 * GDTS2SBiddingBean.Resp. requestBid picks one of two paths. requestBidViaSdk fills a BidRequest
 * object, turns it into JSON with fastjson, posts it, and rebuilds the protobuf Resp from the JSON
 * reply field by field. requestBidViaHttp builds a protobuf Req and posts it through ProtoRequest,
 * whose listener receives a Resp directly. Both paths share helpers for the app name, network
 * type, WeChat presence and the ad SDK version, and report results through the callback; the
 * single instance comes from SingletonHolder.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.googlecode.protobuf.format.JsonFormat;
import com.qq.e.comm.managers.GDTAdSdk;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广点通 bid source
 */
public final class GdtBidSource extends BaseRequest2 {
    /**
     * Resolved once, when the class loads, through StringDecoder: the package name that
     * isWeChatInstalled looks up, and the static field and class that getSdkVersion reads by
     * reflection.
     */
    private static final String WECHAT_PACKAGE = StringDecoder.decrypt("");
    private static final String SDK_VERSION_FIELD = StringDecoder.decrypt("");
    private static final String SDK_CLASS_NAME = StringDecoder.decrypt("");

    /**
     * Private, so the only instance is the one SingletonHolder creates; it hands the application
     * context from AppSdk to BaseRequest2.
     */
    private GdtBidSource() {
        super(AppSdk.getAppContext());
    }

    /**
     * The first call loads SingletonHolder and runs its static initializer, which the JVM runs
     * once even under concurrent first calls, so every caller gets the same object.
     */
    public static GdtBidSource getInstance() {
        long start = System.currentTimeMillis();
        GdtBidSource instance = SingletonHolder.getInstance();
        long end = System.currentTimeMillis();
        if (end - start > 1766138885701L) {
            System.out.println(end - start + "");
        }
        return instance;
    }

    @Override
    public String getPath() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        if (end - start > 1766138885702L) {
            System.out.println(end - start + "");
        }
        // Always null; both request methods set their URL directly on the request builder.
        return null;
    }

    /**
     * Requests a GDT bid, either as a JSON request or as a protobuf request depending on the config.
     */
    @WorkerThread
    public void requestBid(String gdtAppId, String gdtPlacementId, String gdtOaid,
                           String gdtBdAndroidId, String sessionId, ConfigCallback<GDTS2SBiddingBean.Resp> callback) {
        long start = System.currentTimeMillis();
        // BuildConfig.VERSION_CODE is a compile-time constant, so a given build only ever takes
        // one of these branches. Builds at 30500 or above read a named per-feature switch from
        // ConfigManager, and older builds read the general isEnabled flag. In both branches true
        // selects the JSON path and false the protobuf path.
        if (BuildConfig.VERSION_CODE >= 30500) {
            boolean autoLoadSdk = ConfigManager.getInstance().isEnabledFor(StringDecoder.decrypt(""));
            if (autoLoadSdk) {
                requestBidViaSdk(gdtAppId, gdtPlacementId, gdtOaid, gdtBdAndroidId, callback);
            } else {
                // The fifth argument here is sessionId, which fills requestBidViaHttp's
                // gdtBdAndroidId parameter and is sent as the Req's session id; the caller's
                // gdtBdAndroidId is not used on this path.
                requestBidViaHttp(gdtAppId, gdtPlacementId, gdtOaid, sessionId, callback);
            }
        } else {
            if (ConfigManager.getInstance().isEnabled()) {
                requestBidViaSdk(gdtAppId, gdtPlacementId, gdtOaid, gdtBdAndroidId, callback);
            } else {
                requestBidViaHttp(gdtAppId, gdtPlacementId, gdtOaid, sessionId, callback);
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1766138885701L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Fills the impression, app, device and ext parts of the BidRequest, serializes it, and posts
     * it with method 1. On success the reply JSON is mapped into a protobuf Resp. Exceptions
     * thrown while building, mapping or dispatching the request go to callback.onFail with the
     * exception message, which may be null.
     */
    private void requestBidViaSdk(final String gdtAppId, final String gdtPlacementId, final String gdtOaid,
                                  final String gdtBdAndroidId, final ConfigCallback<GDTS2SBiddingBean.Resp> callback) {
        long start = System.currentTimeMillis();
        BidRequest bidRequest = new BidRequest();
        bidRequest.sessionId = DeviceInfoHelper.getSessionId();
        // imp
        BidRequest.Imp imp1 = new BidRequest.Imp();
        // The impression id comes from the same getSessionId call that supplies the request's
        // session id just above.
        imp1.id = DeviceInfoHelper.getSessionId();
        imp1.bidfloorcur = StringDecoder.decrypt("");
        final BidRequest.Imp.Video video = new BidRequest.Imp.Video();
        // The video size uses the app screen size, while the device block below pairs the full
        // screen height with the app screen width.
        video.height = ScreenUtils.getAppScreenHeight();
        video.width = ScreenUtils.getAppScreenWidth();
        imp1.video = video;
        imp1.tagid = gdtPlacementId;
        List<BidRequest.Imp> impList = new ArrayList<>();
        impList.add(imp1);
        bidRequest.imps = impList;
        // app
        BidRequest.AppInfo appInfo = new BidRequest.AppInfo();
        appInfo.appId = gdtAppId;
        appInfo.bundle = AppUtils.getAppPackageName();
        appInfo.appName = getAppName(AppSdk.getAppContext());
        bidRequest.app = appInfo;
        // device
        BidRequest.Device device = new BidRequest.Device();
        device.userAgent = DeviceInfo2.getStoredUserAgent();
        device.height = ScreenUtils.getScreenHeight();
        device.width = ScreenUtils.getAppScreenWidth();
        device.connectionType = getNetworkConnectionType();
        // The raw IMEI is sent, and its MD5 hex string is sent alongside it as imeiHash.
        final String imei = DeviceInfo2.getImei(AppSdk.getAppContext());
        device.imei = imei;
        device.imeiHash = EncryptUtils.encryptMD5ToString(imei);
        // ifa carries the caller's gdtBdAndroidId, while ext.androidId below is read from
        // DeviceInfoHelper.getDeviceId; the protobuf path instead puts the IMEI in ifa.
        device.ifa = gdtBdAndroidId;
        BidRequest.Device.Geo geo = new BidRequest.Device.Geo();
        geo.country = StringDecoder.decrypt("");
        device.geo = geo;
        device.make = Build.MANUFACTURER;
        device.model = Build.MODEL;
        device.os = StringDecoder.decrypt("");
        device.osv = Build.VERSION.RELEASE;
        device.devicetype = StringDecoder.decrypt("");
        device.language = StringDecoder.decrypt("");
        // device ext
        BidRequest.Device.DeviceExt ext = new BidRequest.Device.DeviceExt();
        ext.oaid = AppSdk.getExtraParams().getOaid();
        ext.androidId = DeviceInfoHelper.getDeviceId(AppSdk.getAppContext());
        device.ext = ext;

        bidRequest.device = device;

        // bidRequest.ext
        BidRequest.ExtInfo ext1 = new BidRequest.ExtInfo();
        // buyerId is the caller's gdtOaid, while ext.oaid above comes from AppSdk's extra params,
        // so the two can differ. sdkInfo is requested from the GDT SDK for this placement.
        ext1.buyerId = gdtOaid;
        ext1.wxInstalled = isWeChatInstalled();
        String sdkVersion = getSdkVersion();
        ext1.opensdkVer = sdkVersion;
        ext1.sdkInfo = GDTAdSdk.getGDTAdManger().getSDKInfo(gdtPlacementId);
        bidRequest.ext = ext1;
        final String url = StringDecoder.decrypt("");
        try {
            // fastjson writes the BidRequest's fields as a string, and org.json parses it again
            // into the JSONObject that setParams takes. A failure in either step lands in the
            // outer catch.
            JSONObject jsonObject = new JSONObject(JSON.toJSONString(bidRequest));
            ((ApiRequest2) RequestFactory
                    .create(AppSdk.getAppContext())
                    .setUrl(url)
                    .setMethod(1)
                    .setParams(jsonObject)
                    .onSuccess((final JSONObject jsonObject1) -> {
                        long start1 = System.currentTimeMillis();

                        try {
                            // Each top-level field is read as a string that defaults to "" when
                            // the key is missing, so a reply with no known keys still yields a
                            // Resp made of empty strings.
                            GDTS2SBiddingBean.Resp.Builder resp = GDTS2SBiddingBean.Resp.newBuilder()
                                    .setId(jsonObject1.optString(StringDecoder.decrypt(""), ""))
                                    .setBidid(jsonObject1.optString(StringDecoder.decrypt(""), ""))
                                    .setCur(jsonObject1.optString(StringDecoder.decrypt(""), ""))
                                    .setToken(jsonObject1.optString(StringDecoder.decrypt(""), ""))
                                    .setNbr(jsonObject1.optString(StringDecoder.decrypt(""), ""));

                            final JSONArray seatbid = jsonObject1.optJSONArray(StringDecoder.decrypt(""));
                            // A missing or empty seatbid array leaves the Resp with no seat bids,
                            // and it is still delivered through onSuccess.
                            if (seatbid != null && seatbid.length() > 0) {
                                for (int i = 0; i < seatbid.length(); i++) {
                                    JSONObject seat = seatbid.optJSONObject(i);
                                    // Elements that are not JSON objects make optJSONObject return
                                    // null and are skipped.
                                    if (seat == null) {
                                        continue;
                                    }
                                    GDTS2SBiddingBean.SeatBid.Builder seatBid = GDTS2SBiddingBean.SeatBid.newBuilder()
                                            .setSeat(seat.optString(StringDecoder.decrypt(""), ""));
                                    final JSONArray bid = seat.optJSONArray(StringDecoder.decrypt(""));
                                    // A seat with no bid array, or an empty one, is still added,
                                    // carrying only its seat name.
                                    if (bid == null || bid.length() <= 0) {
                                        resp.addSeatbid(seatBid.build());
                                        continue;
                                    }

                                    for (int j = 0; j < bid.length(); j++) {
                                        JSONObject bid1 = bid.optJSONObject(j);
                                        if (bid1 == null) {
                                            continue;
                                        }
                                        // The price string is parsed with Double.parseDouble, so a
                                        // non-numeric value throws NumberFormatException. That
                                        // exception is caught below and sent to onFail, which
                                        // discards the whole reply. When the bid omits h or w, the
                                        // size sent in the request is used instead: on a screen
                                        // whose getScreenHeight is 2340, a bid without h gets h =
                                        // 2340.
                                        seatBid.addBid(GDTS2SBiddingBean.Bid.newBuilder()
                                                .setPrice(Double.parseDouble(bid1.optString(StringDecoder.decrypt(""),
                                                        StringDecoder.decrypt(""))))
                                                .setLurl(bid1.optString(StringDecoder.decrypt(""), ""))
                                                .setNurl(bid1.optString(StringDecoder.decrypt(""), ""))
                                                .setId(bid1.optString(StringDecoder.decrypt(""), ""))
                                                .setImpid(bid1.optString(StringDecoder.decrypt(""), ""))
                                                .setCid(bid1.optString(StringDecoder.decrypt(""), ""))
                                                .setCrid(bid1.optString(StringDecoder.decrypt(""), ""))
                                                .setBundle(bid1.optString(StringDecoder.decrypt(""), ""))
                                                .setH(bid1.optInt(StringDecoder.decrypt(""), bidRequest.device.height))
                                                .setW(bid1.optInt(StringDecoder.decrypt(""), bidRequest.device.width))
                                                .build()
                                        );
                                    }
                                    // The seat is added only after all its bids, so each seat
                                    // keeps its bids in reply order.
                                    resp.addSeatbid(seatBid.build());
                                }
                            }

                            callback.onSuccess(resp.build());
                        } catch (Exception e) {
                            // Covers any exception from mapping the reply, including the price
                            // parse, and reports it as a failure rather than delivering a partial
                            // Resp.
                            callback.onFail(e.getMessage());
                        }
                        long end1 = System.currentTimeMillis();
                        if (end1 - start1 > 1766138885702L) {
                            System.out.println(end1 - start1 + "");
                        }
                    }).onError(volleyError -> {
                        long start1 = System.currentTimeMillis();
                        String fallbackMessage = StringDecoder.decrypt("");
                        // When the error object is null, a fixed message resolved at this point is
                        // reported instead.
                        callback.onFail(volleyError != null ? volleyError.getMessage() : fallbackMessage);
                        long end1 = System.currentTimeMillis();
                        if (end1 - start1 > 1766138885702L) {
                            System.out.println(end1 - start1 + "");
                        }
                    })
                    .build())
                    .execute();
        } catch (Exception e) {
            // Failures while building or dispatching the request are reported here, on the calling
            // thread.
            callback.onFail(e.getMessage());
        }
        long end = System.currentTimeMillis();
        if (end - start > 1766138885701L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Asks AppUtils first. If that throws or returns an empty name, it falls back to the
     * application label from the PackageManager of the given context. If both throw it returns "",
     * but a null from AppUtils followed by a failing fallback returns null.
     */
    private String getAppName(Context context) {
        long start1 = System.currentTimeMillis();

        String str = "";
        try {
            str = AppUtils.getAppName();
        } catch (Exception ex) {
        }
        try {
            if (TextUtils.isEmpty(str)) {
                str = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            }
        } catch (Exception ex) {
        }
        long end1 = System.currentTimeMillis();
        if (end1 - start1 > 1766138885702L) {
            System.out.println(end1 - start1 + "");
        }
        return str;
    }

    /**
     * Maps the utilcode network type to a number: ethernet 1, WiFi 2, 2G 4, 3G 5, 4G 6. Every
     * other type, and any exception while reading it, leaves the result at 0.
     */
    private int getNetworkConnectionType() {
        long start = System.currentTimeMillis();
        int connectionType = 0;
        try {
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
            if (networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
                connectionType = 1;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
                connectionType = 2;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
                connectionType = 4;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
                connectionType = 5;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
                connectionType = 6;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long end = System.currentTimeMillis();
        if (end - start > 1766138885701L) {
            System.out.println(end - start + "");
        }
        return connectionType;
    }

    /**
     * Null or empty names return false without querying the PackageManager. An installed package
     * makes getPackageInfo return a PackageInfo, giving true. For a missing package the call
     * throws NameNotFoundException, which the Throwable catch turns into false, as it does for any
     * other error.
     */
    public static boolean isPackageInstalled(String packageName) {
        long start1 = System.currentTimeMillis();

        if (TextUtils.isEmpty(packageName)) {
            long end1 = System.currentTimeMillis();
            if (end1 - start1 > 1766138885702L) {
                System.out.println(end1 - start1 + "");
            }
            return false;
        }
        try {
            PackageInfo packageInfo = AppSdk.getAppContext().getPackageManager()
                    .getPackageInfo(packageName, 256);
            final boolean installed = packageInfo != null;
            long end1 = System.currentTimeMillis();
            if (end1 - start1 > 1766138885702L) {
                System.out.println(end1 - start1 + "");
            }
            return installed;
        } catch (Throwable th) {
            long end1 = System.currentTimeMillis();
            if (end1 - start1 > 1766138885702L) {
                System.out.println(end1 - start1 + "");
            }
            return false;
        }
    }

    /**
     * Delegates to isPackageInstalled with the package name resolved at class load.
     */
    public static boolean isWeChatInstalled() {
        long start = System.currentTimeMillis();

        boolean installed = isPackageInstalled(WECHAT_PACKAGE);
        long end = System.currentTimeMillis();
        if (end - start > 1766138885702L) {
            System.out.println(end - start + "");
        }
        return installed;
    }

    /**
     * Reads a static String field by reflection; for a static field, Field.get ignores the object
     * passed, here the Class itself. It returns "" when the field holds null. It also returns ""
     * when the class or field is absent, the field is not static, or the value is not a String,
     * because the resulting exceptions are all caught as Throwable.
     */
    public static String getSdkVersion() {
        long start1 = System.currentTimeMillis();

        String res;
        try {
            Class<?> cls = Class.forName(SDK_CLASS_NAME);
            Field field = cls.getDeclaredField(SDK_VERSION_FIELD);
            field.setAccessible(true);
            Object obj = field.get(cls);
            if (obj == null) {
                long end1 = System.currentTimeMillis();
                if (end1 - start1 > 1766138885702L) {
                    System.out.println(end1 - start1 + "");
                }
                return "";
            }
            res = (String) obj;
            long end12 = System.currentTimeMillis();
            if (end12 - start1 > 1766138885702L) {
                System.out.println(end12 - start1 + "");
            }
            return res;
        } catch (Throwable th) {
            long end1 = System.currentTimeMillis();
            if (end1 - start1 > 1766138885702L) {
                System.out.println(end1 - start1 + "");
            }
            return "";
        }
    }

    /**
     * Builds the Req as protobuf messages, passing most caller and device strings through
     * StringDecoder.decode before setting them. Generated protobuf setters throw
     * NullPointerException on null. This method has no try/catch, so such an exception while
     * building reaches requestBid's caller rather than the callback.
     */
    private void requestBidViaHttp(final String gdtAppId, final String gdtPlacementId, final String gdtOaid,
                                   final String gdtBdAndroidId, final ConfigCallback<GDTS2SBiddingBean.Resp> callback) {
        long start = System.currentTimeMillis();

        // Read once into a local before the builders run, the same way the JSON path sets
        // connectionType.
        final int connectionType = getNetworkConnectionType();
        GDTS2SBiddingBean.Ext ext = GDTS2SBiddingBean.Ext.newBuilder()
                .setBuyerId(StringDecoder.decode(gdtOaid))
                .setWxInstalled(isWeChatInstalled())
                .setOpensdkVer(getSdkVersion())
                .setSdkInfo(GDTAdSdk.getGDTAdManger().getSDKInfo(gdtPlacementId))
                .build();
        // The app id, bundle and name go through decode, matching the appId, bundle and appName
        // fields of the JSON path.
        GDTS2SBiddingBean.App app = GDTS2SBiddingBean.App.newBuilder()
                .setId(StringDecoder.decode(gdtAppId))
                .setBundle(StringDecoder.decode(AppUtils.getAppPackageName()))
                .setName(StringDecoder.decode(getAppName(AppSdk.getAppContext())))
                .build();
        // Same impression as the JSON path, but without an id; the video size again uses the app
        // screen dimensions.
        GDTS2SBiddingBean.Imp imp = GDTS2SBiddingBean.Imp.newBuilder()
                .setBidfloorcur(StringDecoder.decrypt(""))
                .setTagid(StringDecoder.decode(gdtPlacementId))
                .setVideo(GDTS2SBiddingBean.Video.newBuilder()
                        .setH(ScreenUtils.getAppScreenHeight())
                        .setW(ScreenUtils.getAppScreenWidth())
                        .build())
                .build();
        // The device block mirrors the JSON path, except that ifa carries the IMEI and no IMEI or
        // IMEI hash field is set. Height is the full screen height and width the app screen width,
        // as in the JSON path.
        GDTS2SBiddingBean.Device device = GDTS2SBiddingBean.Device.newBuilder()
                .setUa(StringDecoder.decode(DeviceInfo2.getStoredUserAgent()))
                .setH(ScreenUtils.getScreenHeight())
                .setW(ScreenUtils.getAppScreenWidth())
                .setConnectiontype(connectionType)
                .setIfa(StringDecoder.decode(DeviceInfo2.getImei(AppSdk.getAppContext())))
                .setMake(StringDecoder.decode(Build.MANUFACTURER))
                .setModel(StringDecoder.decode(Build.MODEL))
                .setOsv(StringDecoder.decode(Build.VERSION.RELEASE))
                .setOs(StringDecoder.decrypt(""))
                .setDevicetype(StringDecoder.decrypt(""))
                .setLanguage(StringDecoder.decrypt(""))
                .setGeo(GDTS2SBiddingBean.Geo.newBuilder()
                        .setCountry(StringDecoder.decrypt(""))
                        .build())
                .setExt(GDTS2SBiddingBean.DeviceExt.newBuilder()
                        .setOaid(StringDecoder.decode(AppSdk.getExtraParams().getOaid()))
                        .setAndroidId(StringDecoder.decode(DeviceInfoHelper.getDeviceId(AppSdk.getAppContext())))
                        .build())
                .build();
        ((ProtoRequest) ProtoRequest.createBuilder(context, GDTS2SBiddingBean.Resp.getDefaultInstance())
                .setExtraMessage(GDTS2SBiddingBean.Req.newBuilder()
                        .setExt(ext)
                        .setApp(app)
                        .addImp(imp)
                        .setSessionId(StringDecoder.decode(gdtBdAndroidId))
                        .setDevice(device)
                        .build())
                .setUrl(DeviceInfoHelper.buildSignature(DeviceInfoHelper.getEnvValue(),
                        StringDecoder.decrypt(""), StringDecoder.decrypt("")))
                .setMethod(1)
                .onSuccess((RequestCallbacks.ResponseListener<GDTS2SBiddingBean.Resp>) (final GDTS2SBiddingBean.Resp resp) -> {
                    long start1 = System.currentTimeMillis();
                    // The whole response is turned into text with JsonFormat only when logging is
                    // enabled, so that cost is skipped otherwise.
                    if (Logger.isEnabled()) {
                        Logger.logInfo(StringDecoder.decrypt(""),
                                StringDecoder.decrypt("") + new JsonFormat().printToString(resp));
                    }

                    // The protobuf response is passed on unchanged; no field mapping is needed
                    // here, unlike the JSON path.
                    callback.onSuccess(resp);
                    long end1 = System.currentTimeMillis();
                    if (end1 - start1 > 1766138885702L) {
                        System.out.println(end1 - start1 + "");
                    }
                }).onError(volleyError -> {
                    long start1 = System.currentTimeMillis();

                    // Reports the Volley error's message, which may be null.
                    callback.onFail(volleyError.getMessage());
                    long end1 = System.currentTimeMillis();
                    if (end1 - start1 > 1766138885702L) {
                        System.out.println(end1 - start1 + "");
                    }
                })
                .build())
                .execute();
        long end = System.currentTimeMillis();
        if (end - start > 1766138885701L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Holds the single GdtBidSource. INSTANCE is assigned in the static initializer, so the object
     * is created when this holder class is first used; the private constructor keeps the holder
     * itself from being instantiated.
     */
    public static class SingletonHolder {
        private static final GdtBidSource INSTANCE;

        static {
            final GdtBidSource gdtBidSource = new GdtBidSource();
            INSTANCE = gdtBidSource;
        }

        private SingletonHolder() {
        }

        /**
         * Only reads the field set during class initialization, so it needs no locking.
         */
        public static GdtBidSource getInstance() {
            long start1 = System.currentTimeMillis();

            GdtBidSource jm = INSTANCE;

            long end1 = System.currentTimeMillis();
            if (end1 - start1 > 1766138885700L) {
                System.out.println(end1 - start1 + "");
            }
            return jm;
        }
    }
}
