package unnamed;

import android.view.Surface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** Helpers of the ad reports: merging JSON objects, the device id, the screen size in natural orientation. */
public final class JsonHelper {

    private JsonHelper() {
    }

    /** Copies every key of {@code from} into {@code into}. */
    public static void merge(JSONObject from, JSONObject into) {
        if (from == null || into == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                into.put(key, from.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }

    public static String getDeviceId() {
        return AppSdk.getDeviceId(AppSdk.getAppContext());
    }

    /** The screen's width in its natural orientation: a screen turned by 90 or 270 degrees has width and height swapped. */
    public static int scaleWidth(int rotation, int width, int height) {
        return isTurned(rotation) ? height : width;
    }

    public static int scaleHeight(int rotation, int width, int height) {
        return isTurned(rotation) ? width : height;
    }

    private static boolean isTurned(int rotation) {
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    }

    /** The platform name the reports carry. */
    public static String getPlatform() {
        return StringDecoder.decode("");
    }
}
