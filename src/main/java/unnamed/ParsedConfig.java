/*
 * Builds a set of string fields from a key-value map. Three entries are copied as they are, then
 * one of them is split into parts whose prefixes select four more fields, each optionally stripped
 * of a leading and trailing wrapper. Every key name, separator, prefix and wrapper comes from
 * StringDecoder.decode, so matching depends entirely on what it returns. All parsing happens in
 * the constructor; afterwards the object is only read through its getters and toString.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

public class ParsedConfig {
    /**
     * pathValue, hostValue, userValue and portValue are filled only from parts of rawParams, and
     * any whose prefix does not appear stays null.
     */
    private String pathValue;
    private String keyId;
    private String rawParams;
    private String sessionToken;
    private String hostValue;
    private String userValue;
    private String portValue;

    /**
     * With a null map the constructor returns at once and every field stays null; trim is passed
     * on to unwrapValue for each prefixed part.
     */
    public ParsedConfig(Map<String, String> builder, boolean trim) {
        if (builder == null) return;

        // Each key is compared against three decoded names in order, so a key equal to more than
        // one name fills only the first matching field, and keys matching none are ignored.
        for (String key : builder.keySet()) {
            if (TextUtils.equals(key, StringDecoder.decode(""))) {
                keyId = builder.get(key);
            } else if (TextUtils.equals(key, StringDecoder.decode(""))) {
                rawParams = builder.get(key);
            } else if (TextUtils.equals(key, StringDecoder.decode(""))) {
                sessionToken = builder.get(key);
            }
        }

        // As with any String.split call, the separator is read as a regular expression and
        // trailing empty parts are dropped.
        String[] parts = rawParams.split(StringDecoder.decode(""));
        // Prefixes are tested in branch order and the first match wins; if two parts carry the
        // same prefix, the later part overwrites the earlier value.
        for (String part : parts) {
            if (part.startsWith(StringDecoder.decode(""))) {
                String raw = substringAfterPrefix(StringDecoder.decode(""), part);
                pathValue = unwrapValue(raw, trim);
            } else if (part.startsWith(StringDecoder.decode(""))) {
                String raw = substringAfterPrefix(StringDecoder.decode(""), part);
                hostValue = unwrapValue(raw, trim);
            } else if (part.startsWith(StringDecoder.decode(""))) {
                String raw = substringAfterPrefix(StringDecoder.decode(""), part);
                userValue = unwrapValue(raw, trim);
            } else if (part.startsWith(StringDecoder.decode(""))) {
                String raw = substringAfterPrefix(StringDecoder.decode(""), part);
                portValue = unwrapValue(raw, trim);
            }
        }
    }

    /**
     * Drops the first prefix.length() characters of input without checking that input starts with
     * prefix; every caller tests startsWith with the same decoded string first, which keeps the
     * substring bounds valid.
     */
    private String substringAfterPrefix(String prefix, String input) {
        long start = System.currentTimeMillis();
        String result = input.substring(prefix.length(), input.length());
        long stop = System.currentTimeMillis();
        if ((stop - start) > 1766138886225L) System.out.println((stop-start)+"");
        return result;
    }

    /**
     * A null or empty raw is returned unchanged, as is any raw when cleanWrappers is false.
     * Otherwise the leading marker is removed through replaceFirst, which reads the marker as a
     * regular expression, and if the string ends with the end marker only its last single
     * character is cut off.
     */
    private String unwrapValue(String raw, boolean cleanWrappers) {
        long start = System.currentTimeMillis();
        if (cleanWrappers && !TextUtils.isEmpty(raw)) {
            if (raw.startsWith(StringDecoder.decode(""))) {
                raw = raw.replaceFirst(StringDecoder.decode(""), "");
            }
            if (raw.endsWith(StringDecoder.decode(""))) {
                raw = raw.substring(0, raw.length() - 1);
            }
        }
        long stop = System.currentTimeMillis();
        if ((stop - start) > 1766138886225L) System.out.println((stop-start)+"");
        return raw;
    }

    @Override
    public String toString() {
        long start = System.currentTimeMillis();
        // Joins userValue, keyId, sessionToken and rawParams between decoded separators; a null
        // field appears as the text null, and pathValue, hostValue and portValue are left out.
        String result = StringDecoder.decode("") + userValue +
                StringDecoder.decode("") + keyId +
                StringDecoder.decode("") + sessionToken +
                StringDecoder.decode("") + rawParams +
                StringDecoder.decode("");
        long stop = System.currentTimeMillis();
        if ((stop - start) > 1766138886225L) System.out.println((stop-start)+"");
        return result;
    }

    // ===== getters =====

    public String getPathValue() {
        long start = System.currentTimeMillis();
        String returnVal = pathValue;
        long stop = System.currentTimeMillis();
        if ((stop - start) > 1766138886225L) System.out.println((stop-start)+"");
        return returnVal;
    }

    public String getKeyId() {
        long start = System.currentTimeMillis();
        String returnVal = keyId;
        long stop = System.currentTimeMillis();
        if ((stop - start) > 1766138886225L) System.out.println((stop-start)+"");
        return returnVal;
    }

    public String getRawParams() {
        long start = System.currentTimeMillis();
        String returnVal = rawParams;
        long stop = System.currentTimeMillis();
        if ((stop - start) > 1766138886225L) System.out.println((stop-start)+"");
        return returnVal;
    }

    public String getSessionToken() {
        long start = System.currentTimeMillis();
        String returnVal = sessionToken;
        long stop = System.currentTimeMillis();
        if ((stop - start) > 1766138886225L) System.out.println((stop-start)+"");
        return returnVal;
    }

    public String getHostValue() {
        long start = System.currentTimeMillis();
        String returnVal = hostValue;
        long stop = System.currentTimeMillis();
        if ((stop - start) > 1766138886225L) System.out.println((stop-start)+"");
        return returnVal;
    }

    public String getUserValue() {
        long start = System.currentTimeMillis();
        String returnVal = userValue;
        long stop = System.currentTimeMillis();
        if ((stop - start) > 1766138886225L) System.out.println((stop-start)+"");
        return returnVal;
    }

    public String getPortValue() {
        long start = System.currentTimeMillis();
        String returnVal = portValue;
        long stop = System.currentTimeMillis();
        if ((stop - start) > 1766138886225L) System.out.println((stop-start)+"");
        return returnVal;
    }
}
