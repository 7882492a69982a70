/*
 * Computes a colon-separated hex digest of the running app's own signing certificate and uses it
 * in two ways. reportAppInfo posts the digest, the device id and the channel to a host chosen by
 * the DeviceInfo3 mode, while verifySignature compares its Convert-encoded form with a value the
 * caller supplies. Both go through getSignatureDigest, which reads the first package signature,
 * parses it as a certificate and hashes it; toColonHex4 then formats the bytes. Each method also
 * times itself and prints the duration only when it exceeds a fixed threshold.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.android.volley.Request;
import com.talratra.guang.convert.Convert;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppSignatureUtils {
    // 将字节数组转为以冒号分隔的大写十六进制串
    private static String toColonHex4(byte[] bytes) {
        // 🎯 性能监控开始
        long startTime = System.currentTimeMillis();

        StringBuilder hexString = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Integer.toHexString widens the byte to int with sign extension, so -1 yields
            // ffffffff and 10 yields a.
            String h = Integer.toHexString(bytes[i]);
            int l = h.length();
            if (l == 1) {
                h = StringDecoder.decode("") + h;
            }
            // Keeps only the last two digits, so ffffffff becomes ff and later FF, while two-digit
            // results pass through unchanged.
            if (l > 2) {
                h = h.substring(l - 2, l);
            }
            hexString.append(h.toUpperCase());
            // The separator goes between bytes but not after the last one, so two bytes give one
            // colon and an empty array gives an empty string.
            if (i < bytes.length - 1) {
                hexString.append(':');
            }
        }

        // 🎯 性能监控结束
        String hexValue = hexString.toString();

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892382L) {
            System.out.println(duration + "");
        }
        return hexValue;
    }

    private static String getSignatureDigest(Context context, String algorithm) throws Exception {
        // 🎯 性能监控开始
        long startTime = System.currentTimeMillis();

        // Reads the signatures of this app's own package, and any lookup, parsing or hashing
        // failure reaches the caller as an exception.
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        packageInfo = pm.getPackageInfo(packageName, flags);
        Signature[] signatures = packageInfo.signatures;
        // Only the first signature is used, and a null or empty signature array throws here.
        byte[] cert = signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = CertificateFactory.getInstance(StringDecoder.decode(""));
        X509Certificate c = null;
        c = (X509Certificate) cf.generateCertificate(input);
        MessageDigest md = MessageDigest.getInstance(algorithm);
        // The digest covers the whole encoded certificate, not just its public key, using the
        // algorithm name the caller passes in.
        byte[] publicKey = md.digest(c.getEncoded());
        // 🎯 性能监控结束
        String hexValue = toColonHex4(publicKey);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892382L) {
            System.out.println(duration + "");
        }
        return hexValue;
    }

    public static void reportAppInfo(final Context context) {
        // 🎯 性能监控开始
        long startTime = System.currentTimeMillis();

        // When the SDK config is disabled, nothing is computed or sent.
        if (!AppSdk.isConfigEnabled()) {
            // 🎯 性能监控结束
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1766138892382L) {
                System.out.println(duration + "");
            }

            return;
        }
        String sign = null;
        try {
            // Any failure from here on, including a signature that cannot be read, lands in the
            // silent catch below, so no request is sent and nothing is logged.
            sign = getSignatureDigest(context, StringDecoder.decode(""));
            JSONObject jsonObject = new JSONObject();
            // A JSONException on one put skips the remaining puts, and the request still goes out
            // with whatever fields were already set.
            try {
                jsonObject.put(StringDecoder.decode(""), AppSdk.getDeviceId(
                        AppSdk.getAppContext()));
                jsonObject.put(StringDecoder.decode(""), AppSdk.getChannel());
                jsonObject.put(StringDecoder.decode(""), sign);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Mode 0 selects the first host and any other mode selects the second.
            String host = ServiceLocator.get(DeviceInfo3.class).getMode() == 0 ? StringDecoder.decode("") : StringDecoder.decode("");
            String path = StringDecoder.decode("");
            String url = DeviceInfoHelper.buildSignature(host, StringDecoder.decode(""), path);
            ((JsonApiRequest) ApiRequest2.create(context)
                    .setUrl(url)
                    .setBody(jsonObject)
                    .setMethod(Request.Method.POST)
                    .setSuccessListener(response -> {
                        // 🎯 性能监控开始
                        long startTime2 = System.currentTimeMillis();
                        // A missing status field defaults to -1, which takes the else branch like
                        // any value other than 1.
                        int status = response.optInt(StringDecoder.decode(""), -1);
                        if (status == 1) {
                            Logger.logError(StringDecoder.decode(""), StringDecoder.decode(""));
                        } else {
                            Logger.logInfoAtLevel(StringDecoder.decode(""), StringDecoder.decode(""), android.util.Log.VERBOSE);
                        }
                        // 🎯 性能监控结束
                        long duration = System.currentTimeMillis() - startTime2;
                        if (duration > 1766138892382L) {
                            System.out.println(duration + "");
                        }
                    })
                    .setErrorListener(error -> {
                        // 🎯 性能监控开始
                        long startTime2 = System.currentTimeMillis();
                        // A failed request is only logged and is not retried.
                        Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                        // 🎯 性能监控结束
                        long duration = System.currentTimeMillis() - startTime2;
                        if (duration > 1766138892382L) {
                            System.out.println(duration + "");
                        }
                    })
                    .build())
                    .execute();
        } catch (Exception ignored) {
        }
        // 🎯 性能监控结束
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892382L) {
            System.out.println(duration + "");
        }
    }

    public static boolean verifySignature(Context context, String signature) {
        // 🎯 性能监控开始
        long startTime = System.currentTimeMillis();
        // markChecked(2) runs before any validation, so the call is recorded even when the
        // signature is empty or the comparison fails.
        StandardCheckManager.markChecked(2);

        // 签名为空时记录日志并返回 false
        if (signature == null || signature.length() == 0) {
            Logger.logInfo(null, StringDecoder.decode(""));
            // 🎯 性能监控结束
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1766138892382L) {
                System.out.println(duration + "");
            }
            return false;
        }

        try {
            // The local digest goes through Convert.encode before the comparison, so callers must
            // pass the value in that encoded form, and TextUtils.equals requires exact string
            // equality.
            boolean equals = TextUtils.equals(Convert.encode(getSignatureDigest(context, StringDecoder.decode(""))), signature);
            // 🎯 性能监控结束
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1766138892382L) {
                System.out.println(duration + "");
            }
            return equals;
        } catch (Exception e) {
            // 计算签名出错时视为校验不通过
            // 🎯 性能监控结束
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1766138892382L) {
                System.out.println(duration + "");
            }
            return false;
        }
    }

    /**
     * Three decoded string constants that are resolved when the interface is first initialised,
     * and no other method here refers to them.
     */
    public interface Keys {
        String KEY_ONE = StringDecoder.decode("");
        String KEY_TWO = StringDecoder.decode("");
        String KEY_THREE = StringDecoder.decode("");
    }
}
