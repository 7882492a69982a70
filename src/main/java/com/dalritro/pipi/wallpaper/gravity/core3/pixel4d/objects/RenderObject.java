/*
 * Holds one theme's render settings: names, source, zoom flag, depth, gyro factors, version and
 * flags. It is built with defaults, from an extra string, or from a JSONObject. Because it is
 * Serializable, instances can be written and read back as long as the version ID stays the same.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class RenderObject implements Serializable {
    /**
     * Java serialization checks this value, so changing it makes previously serialized instances
     * fail to load.
     */
    public static final long serialVersionUID = 3741669080426329793L;
    public String themeName = StringDecoder.decode("");
    public String themeDesc = StringDecoder.decode("");
    public String getFrom;
    public boolean allowZoomAnimation = true;
    public int depth;
    /**
     * Both non-JSON constructors set three factors, {0.4, 0.2, 0.05}.
     */
    public float[] gyro;
    public boolean original;
    public String ex = null;
    public int mVersion;
    public boolean mb;
    public boolean fm;

    public RenderObject(String extra) {
        gyro = new float[]{0.4f, 0.2f, 0.05f};
        ex = extra;
    }

    @Override
    public String toString() {
        // Builds a readable dump of the fields, with quote characters closing the string values;
        // depth and original are left out.
        return StringDecoder.decode("") + themeName + '\'' +
                StringDecoder.decode("") + themeDesc + '\'' +
                StringDecoder.decode("") + getFrom + '\'' +
                StringDecoder.decode("") + allowZoomAnimation +
                StringDecoder.decode("") + Arrays.toString(gyro) +
                StringDecoder.decode("") + ex + '\'' +
                StringDecoder.decode("") + mVersion +
                StringDecoder.decode("") + mb +
                StringDecoder.decode("") + fm + '}';
    }

    public RenderObject() {
        gyro = new float[]{0.4f, 0.2f, 0.05f};
    }

    /**
     * The opt getters never throw on a missing key. They fall back to false, 0 or an empty string,
     * so a missing zoom key turns allowZoomAnimation from its default true to false. The field
     * initializers run first, and this constructor then overwrites them.
     */
    public RenderObject(JSONObject object) {
        original = object.optBoolean(StringDecoder.decode(""));
        allowZoomAnimation = object.optBoolean(StringDecoder.decode(""));
        depth = object.optInt(StringDecoder.decode(""));
        ex = object.optString(StringDecoder.decode(""));
        fm = object.optBoolean(StringDecoder.decode(""));
        getFrom = object.optString(StringDecoder.decode(""));
        JSONArray gyroArray = object.optJSONArray(StringDecoder.decode(""));
        // Without a gyro array, gyro stays null here, because this constructor does not set the
        // three-value default.
        if (gyroArray != null) {
            // The array length follows the JSON array, not the usual three. An entry that is not a
            // number becomes NaN through optDouble.
            gyro = new float[gyroArray.length()];
            for (int i = 0; i < gyroArray.length(); i++) {
                gyro[i] = (float) gyroArray.optDouble(i);
            }
        }
        mVersion = object.optInt(StringDecoder.decode(""));
        mb = object.optBoolean(StringDecoder.decode(""));
        themeDesc = object.optString(StringDecoder.decode(""));
        themeName = object.optString(StringDecoder.decode(""));
    }
}
