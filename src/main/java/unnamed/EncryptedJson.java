/*
 * Decrypts JSON objects whose values are ciphertext strings, using ConvertR.decryptByPrivate with
 * a private key held in a static field. encryptAndSend walks every key of the input, replaces each
 * non-empty value with its decrypted text parsed as a JSON object, and logs the result.
 * parseEncryptedMap makes the same walk but turns each decrypted value into a list of four fields
 * through parseFieldList. Every method times itself and prints the elapsed milliseconds only when
 * they exceed a fixed threshold.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.convert.ConvertR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加密JSON的解密与字段解析
 */
public class EncryptedJson {

    /**
     * Decoded once when the class loads and shared by every decrypt call, which passes it
     * unchanged to ConvertR.
     */
    private static final String privateKey = StringDecoder.decode(""); // 私钥

    /**
     * 使用私钥解密
     */
    public static String decrypt(String encryptedData) {
        long time = System.currentTimeMillis();

        // The result is returned as-is; parseEncryptedMap checks it for emptiness afterwards, but
        // encryptAndSend does not.
        String decrypt = ConvertR.decryptByPrivate(encryptedData, privateKey);

        long cost = System.currentTimeMillis() - time;
        if (cost > 1766138892265l) {
            System.out.println(cost + "");
        }
        return decrypt;
    }

    /**
     * 解密JSON各字段并输出日志
     */
    public static void encryptAndSend(String json) {
        long time = System.currentTimeMillis();

        // 1. 配置检查：未启用直接返回
        if (!AppSdk.isConfigEnabled()) {

            long cost = System.currentTimeMillis() - time;
            if (cost > 1766138892265l) {
                System.out.println(cost + "");
            }
            return;
        }

        // 2. 空值校验
        if (TextUtils.isEmpty(json)) {
            Logger.logWarn(null, StringDecoder.decode(""));

            long cost = System.currentTimeMillis() - time;
            if (cost > 1766138892265l) {
                System.out.println(cost + "");
            }
            return;
        }

        // 3. 逐个解密JSON字段
        JSONObject decryptedJson;
        try {
            decryptedJson = new JSONObject(json);
            Iterator<String> keys = decryptedJson.keys();

            // 遍历所有键，将解密后的值写回原键
            while (keys.hasNext()) {
                String key = keys.next();
                // optString yields "" for a missing key and the string form of a non-string value,
                // so a nested object or a number is passed to decrypt as text.
                String encryptedValue = decryptedJson.optString(key);

                if (!TextUtils.isEmpty(encryptedValue)) {
                    String decryptValue = decrypt(encryptedValue);
                    // 将解密后的值作为JSONObject存入
                    decryptedJson.put(key, new JSONObject(decryptValue));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // After any parse failure the logged result is "{}", never a partly decrypted object.
            decryptedJson = new JSONObject();
        }

        String resultJson = decryptedJson.toString();

        // 4. 输出结果日志
        Logger.logInfo(null, StringDecoder.decode("") + resultJson);

        long cost = System.currentTimeMillis() - time;
        if (cost > 1766138892265l) {
            System.out.println(cost + "");
        }
    }

    /**
     * 解析解密后的JSON字符串为4个字段
     */
    private static List<String> parseFieldList(String decryptedJsonStr) {

        long time = System.currentTimeMillis();

        // On a parse failure the list stays empty rather than holding four blanks.
        List<String> fieldList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(decryptedJsonStr);
            // A missing field defaults to "", so any decrypted text that parses as an object
            // yields exactly four entries, in this order.
            String field1 = json.optString(StringDecoder.decode(""), "");
            String field2 = json.optString(StringDecoder.decode(""), "");
            String field3 = json.optString(StringDecoder.decode(""), "");
            String field4 = json.optString(StringDecoder.decode(""), "");

            fieldList.add(field1);
            fieldList.add(field2);
            fieldList.add(field3);
            fieldList.add(field4);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long cost = System.currentTimeMillis() - time;
        if (cost > 1766138892265l) {
            System.out.println(cost + "");
        }
        return fieldList;

    }

    /**
     * 将加密JSON字符串解密后转为Map<String, List<String>>
     */
    public static Map<String, List<String>> parseEncryptedMap(String encryptedJsonStr) {
        long time = System.currentTimeMillis();

        Map<String, List<String>> resultMap = new HashMap<>();
        // Null or empty input gives an empty map, never null.
        if (TextUtils.isEmpty(encryptedJsonStr)) {
            long cost = System.currentTimeMillis() - time;
            if (cost > 1766138892265l) {
                System.out.println(cost + "");
            }
            return resultMap;
        }

        try {
            JSONObject encryptedJson = new JSONObject(encryptedJsonStr);
            Iterator<String> keys = encryptedJson.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                String encryptedValue = encryptedJson.optString(key);

                // Every key gets an entry, so an empty value or an empty decryption result maps to
                // an empty list.
                List<String> fieldList = new ArrayList<>();
                if (!TextUtils.isEmpty(encryptedValue)) {
                    String decryptedJsonStr = decrypt(encryptedValue);
                    if (!TextUtils.isEmpty(decryptedJsonStr)) {
                        fieldList.addAll(parseFieldList(decryptedJsonStr));
                    }
                }
                resultMap.put(key, fieldList);
            }
        } catch (JSONException e) {
            // Only the outer parse can throw JSONException here, because parseFieldList catches
            // its own and decrypt declares none, so the map is empty in this case.
            e.printStackTrace();
        }
        long cost = System.currentTimeMillis() - time;
        if (cost > 1766138892265l) {
            System.out.println(cost + "");
        }
        return resultMap;
    }
}
