// Stand-in for the JCore SDK (cn.jiguang.api), which no registry serves: accepts the calls, sends nothing.
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {
    private static boolean lbsEnabled;

    public static void setImLBSEnable(Context context, boolean enable) {
        lbsEnabled = enable;
    }
}
