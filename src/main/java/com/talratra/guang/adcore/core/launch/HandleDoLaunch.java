/*
 * Routes a launch request through a fixed chain of handlers that the static initializer links
 * once: root, then map, then union-pay, then default last. launch hands the context and the order
 * string to the root, returns the chain's boolean result and times the call.
 */
package com.talratra.guang.adcore.core.launch;

import android.content.Context;

import unnamed.DefaultLaunchHandler;
import unnamed.LaunchHandler;
import unnamed.MapLaunchHandler;
import unnamed.RootLaunchHandler;
import unnamed.UnionPayLaunchHandler;

public class HandleDoLaunch {

    /**
     * Head of the chain. It is static, so every caller shares one chain.
     */
    private static LaunchHandler sLaunchHandle = new RootLaunchHandler();

    // Builds the handler chain; each handler passes on to the next
    static {
        LaunchHandler mapHandler = new MapLaunchHandler();
        sLaunchHandle.setNext(mapHandler);
        LaunchHandler unionPayHandler = new UnionPayLaunchHandler();
        mapHandler.setNext(unionPayHandler);
        unionPayHandler.setNext(new DefaultLaunchHandler());
    }

    public static boolean launch(Context context, String order) {
        long start = System.currentTimeMillis();
        boolean result = sLaunchHandle.handle(context, order);
        long elapsed = System.currentTimeMillis() - start;
        // The elapsed time is printed only when it exceeds this fixed threshold.
        if (elapsed > 1766138892365L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }
}
