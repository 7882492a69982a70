// Stand-in for the JCore SDK (cn.jiguang.api), which no registry serves: accepts the calls, sends nothing.
package cn.jiguang.api.utils;

import android.content.Context;

/** Whether the SDK may collect data and wake up on its own; kept, nothing is collected. */
public class JCollectionAuth {
    private static boolean auth;
    private static boolean autoWakeup;

    public static void setAuth(Context context, boolean value) {
        auth = value;
    }

    public static void enableAutoWakeup(Context context, boolean value) {
        autoWakeup = value;
    }
}
