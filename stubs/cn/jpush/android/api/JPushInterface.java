// Stand-in for the JPush SDK (cn.jpush.android), which no registry serves: accepts the calls, sends nothing.
package cn.jpush.android.api;

import android.content.Context;
import java.util.LinkedHashSet;
import java.util.Set;

/** Keeps the settings and tags it is given; never registers with a push server, so there is no registration id. */
public class JPushInterface {
    private static boolean debugMode;
    private static boolean initialized;
    private static int badgeNumber;
    private static final Set<String> tags = new LinkedHashSet<>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    /** Empty: the stand-in is never registered. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setBadgeNumber(Context context, int number) {
        badgeNumber = number;
    }

    public static void addTags(Context context, int sequence, Set<String> newTags) {
        synchronized (tags) {
            tags.addAll(newTags);
        }
    }
}
