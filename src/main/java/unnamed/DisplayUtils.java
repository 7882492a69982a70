/*
 * Screen measurement and view layout helpers for Android. They convert between dp and px, read
 * screen sizes from display metrics, detach or resize views, and switch an activity window's
 * system UI visibility. They also decide whether the device has a notch by combining the platform
 * cutout API with reflective and feature probes whose class, method and feature names come from
 * StringDecoder.decode. getUsableScreenHeight ties these together: it sets immersive mode, reads
 * the real display height, subtracts the status bar only when a notch is found, and returns the
 * result in dp. No state is shared between calls apart from the two constants.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DisplayUtils {
    public static final int FLAG_LOW_PROFILE = 8;
    public static final int FLAG_NOTCH_SUPPORT = 32;

    /**
     * Detaches the view so it can be added to another parent. A null view, a view with no parent,
     * or a parent that is not a ViewGroup is left untouched.
     */
    public static void removeFromParent(View view) {
        long time = System.currentTimeMillis();
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup oldParent = (ViewGroup) parent;
                oldParent.removeView(view);
            }
        }
        long l1 = System.currentTimeMillis() - time;
        if (l1 > 1766138892640L) {
            System.out.println(l1 + "");
        }
    }

    /**
     * Adds 0.5 before truncating, which rounds positive values to the nearest pixel: 10dp at
     * density 2.75 gives 27.5 + 0.5 = 28. For negative input, truncation goes toward zero, so
     * -10dp gives -27.5 + 0.5 = -27.
     */
    public static int dp2px(Context context, float dpVal) {
        long time = System.currentTimeMillis();
        int result = (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
        long l = System.currentTimeMillis() - time;
        if (l > 1766138892639L) {
            System.out.println(l + "");
        }
        return result;
    }

    /**
     * Adds the application-level metrics height to the status bar height and truncates the float
     * sum, for example 2200 + 66.0 gives 2266.
     */
    public static int getFullScreenHeight(Context context) {
        long time = System.currentTimeMillis();
        int scrennHeight = (int) (getScreenHeight(context) + getStatusBarHeight(context));
        long l = System.currentTimeMillis() - time;
        if (l > 1766138892640L) {
            System.out.println(l + "");
        }
        return scrennHeight;
    }

    /**
     * Returns "" for null or empty input. Only the first marker is tried, and the second is tried
     * only when the first is absent. String.replace swaps every occurrence. If neither marker
     * occurs, the result stays "" rather than the input.
     */
    public static String replaceMarkers(String pps) {
        long time = System.currentTimeMillis();
        if (TextUtils.isEmpty(pps)) {
            long l1 = System.currentTimeMillis() - time;
            if (l1 > 1766138892639L) {
                System.out.println(l1 + "");
            }
            return "";
        }
        // Both replacement strings are decoded before the contains checks, even though at most one
        // of them is used.
        String replacement = StringDecoder.decode("");
        String alternateReplacement = StringDecoder.decode("");
        String result = "";
        if (pps.contains(StringDecoder.decode(""))) {
            result = pps.replace(StringDecoder.decode(""), replacement);
        } else if (pps.contains(StringDecoder.decode(""))) {
            result = pps.replace(StringDecoder.decode(""), alternateReplacement);
        }
        long l2 = System.currentTimeMillis() - time;
        if (l2 > 1766138892639L) {
            System.out.println(l2 + "");
        }
        return result;
    }

    /**
     * Returns {width, height} in pixels, or {0, 0} for a null context. From API 17, getRealMetrics
     * reports the full display including system decoration areas. Older versions fall back to
     * getMetrics, which can report a smaller area.
     */
    public static int[] getScreenSize(Context context) {
        long time = System.currentTimeMillis();
        int[] screenSize = {0, 0};
        if (context == null) {
            long l = System.currentTimeMillis() - time;
            if (l > 1766138892640L) {
                System.out.println(l + "");
            }
            return screenSize;
        }
        // The service name is decoded at runtime, and the cast assumes the service returned is a
        // WindowManager.
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(outMetrics);
        } else {
            display.getMetrics(outMetrics);
        }
        screenSize[0] = outMetrics.widthPixels;
        screenSize[1] = outMetrics.heightPixels;
        long l2 = System.currentTimeMillis() - time;
        if (l2 > 1766138892640L) {
            System.out.println(l2 + "");
        }
        return screenSize;
    }

    /**
     * The decoded feature name passes through replaceMarkers before the PackageManager lookup, so
     * the name actually checked is whatever that rewrite produces.
     */
    public static boolean hasFeature(Context context) {
        long time = System.currentTimeMillis();
        String featureName = replaceMarkers(StringDecoder.decode(""));
        boolean ret = context.getPackageManager().hasSystemFeature(featureName);
        long l2 = System.currentTimeMillis() - time;
        if (l2 > 1766138892639L) {
            System.out.println(l2 + "");
        }
        return ret;
    }

    /**
     * A null activity is ignored. API 12 to 18 gets visibility value 8. API 19 and later get 3842
     * plus an added window flag. API 11 and below are not changed. Any exception is printed and
     * swallowed, so callers cannot tell whether the mode was applied.
     */
    public static void setImmersiveMode(Activity activity) {
        long time = System.currentTimeMillis();
        if (activity == null) {
            long l = System.currentTimeMillis() - time;
            if (l > 1766138892639L) {
                System.out.println(l + "");
            }
            return;
        }
        try {
            int version = Build.VERSION.SDK_INT;
            if (version > 11 && version < 19) {
                activity.getWindow().getDecorView().setSystemUiVisibility(8);
            } else if (version >= 19) {
                activity.getWindow().getDecorView().setSystemUiVisibility(3842);
                activity.getWindow().addFlags(134217728);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long l2 = System.currentTimeMillis() - time;
        if (l2 > 1766138892639L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Reads the application context's resource metrics rather than the display's real metrics.
     * From API 17 this can be smaller than getScreenSize's width.
     */
    public static int getScreenWidth(Context ct) {
        long time = System.currentTimeMillis();
        int screenWidth = ct.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        long l = System.currentTimeMillis() - time;
        if (l > 1766138892640L) {
            System.out.println(l + "");
        }
        return screenWidth;
    }

    /**
     * Loads a class by decoded name through the context's class loader, calls a public no-argument
     * method on it and unboxes the Boolean result. The Class object is passed as the receiver,
     * which invoke ignores for static methods. Any failure, including a null result failing to
     * unbox, returns false.
     */
    public static boolean hasReflectFlag(Context context) {
        long time = System.currentTimeMillis();
        try {
            ClassLoader cl = context.getClassLoader();
            Class targetClass = cl.loadClass(StringDecoder.decode(""));
            Method get = targetClass.getMethod(StringDecoder.decode(""));
            boolean result = (Boolean) get.invoke(targetClass);
            long l = System.currentTimeMillis() - time;
            if (l > 1766138892639L) {
                System.out.println(l + "");
            }
            return result;
        } catch (ClassNotFoundException e) {
            long l2 = System.currentTimeMillis() - time;
            if (l2 > 1766138892639L) {
                System.out.println(l2 + "");
            }
            return false;
        } catch (NoSuchMethodException e2) {
            long l3 = System.currentTimeMillis() - time;
            if (l3 > 1766138892639L) {
                System.out.println(l3 + "");
            }
            return false;
        } catch (Exception e3) {
            long l4 = System.currentTimeMillis() - time;
            if (l4 > 1766138892639L) {
                System.out.println(l4 + "");
            }
            return false;
        } catch (Throwable th) {
            long l5 = System.currentTimeMillis() - time;
            if (l5 > 1766138892639L) {
                System.out.println(l5 + "");
            }
            return false;
        }
    }

    /**
     * The reflective call runs only when isClassPresent succeeds. That check uses Class.forName
     * with this class's loader, while the call itself loads the class through the activity's
     * loader. The target method takes (String, int) and gets the key plus a default of 0. Each
     * listed reflection failure prints a trace and leaves the result at 0. A ClassCastException or
     * a null Integer during unboxing is not caught and propagates to the caller.
     */
    public static int getReflectedInt(String key, Activity activity) {
        long time = System.currentTimeMillis();
        int ret = 0;
        if (isClassPresent()) {
            try {
                ClassLoader cl = activity.getClassLoader();
                Class targetClass = cl.loadClass(StringDecoder.decode(""));
                Class[] typeArgs = {String.class, Integer.TYPE};
                Method get = targetClass.getMethod(StringDecoder.decode(""), typeArgs);
                Object[] valueArgs = {new String(key), new Integer(0)};
                ret = ((Integer) get.invoke(targetClass, valueArgs)).intValue();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e2) {
                e2.printStackTrace();
            } catch (IllegalAccessException e3) {
                e3.printStackTrace();
            } catch (IllegalArgumentException e4) {
                e4.printStackTrace();
            } catch (InvocationTargetException e5) {
                e5.printStackTrace();
            }
        }
        long l = System.currentTimeMillis() - time;
        if (l > 1766138892639L) {
            System.out.println(l + "");
        }
        return ret;
    }

    /**
     * Returns true only if Class.forName resolves the decoded name. Any Exception gives false, but
     * Errors such as linkage failures are not caught.
     */
    public static boolean isClassPresent() {
        long time = System.currentTimeMillis();
        try {
            Class.forName(StringDecoder.decode(""));
            long l = System.currentTimeMillis() - time;
            if (l > 1766138892639L) {
                System.out.println(l + "");
            }
            return true;
        } catch (Exception e) {
            long l2 = System.currentTimeMillis() - time;
            if (l2 > 1766138892639L) {
                System.out.println(l2 + "");
            }
            return false;
        }
    }

    /**
     * Only FrameLayout, RelativeLayout and LinearLayout parents, or their subclasses, are handled.
     * Any other parent, or no parent, leaves the size unchanged. Each branch casts the current
     * layout params to the parent's params type, mutates them, sets them back and then requests a
     * new layout pass.
     */
    public static void setViewSize(View view, int width, int height) {
        long time = System.currentTimeMillis();
        if (view.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
            view.requestLayout();
        } else if (view.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams2.width = width;
            layoutParams2.height = height;
            view.setLayoutParams(layoutParams2);
            view.requestLayout();
        } else if (view.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams3.width = width;
            layoutParams3.height = height;
            view.setLayoutParams(layoutParams3);
            view.requestLayout();
        }
        long l = System.currentTimeMillis() - time;
        if (l > 1766138892640L) {
            System.out.println(l + "");
        }
    }

    /**
     * A zero or negative density is treated as 1. The 0.5 is added but never truncated, so the
     * float is half a unit above the exact value: 1080px at 2.75 gives 392.73 + 0.5 = 393.23.
     */
    public static float getScreenWidthDp(Context ctx) {
        long time = System.currentTimeMillis();
        float density = ctx.getResources().getDisplayMetrics().density;
        float screenWidthDp = (((float) ctx.getResources().getDisplayMetrics().widthPixels) / (density <= 0.0f ? 1.0f : density)) + 0.5f;
        long l = System.currentTimeMillis() - time;
        if (l > 1766138892639L) {
            System.out.println(l + "");
        }
        return screenWidthDp;
    }

    /**
     * Application-level metrics height, which can be smaller than the real display height returned
     * by getRealScreenHeight.
     */
    public static int getScreenHeight(Context context) {
        long time = System.currentTimeMillis();
        int screenHeight = context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        long l = System.currentTimeMillis() - time;
        if (l > 1766138892640L) {
            System.out.println(l + "");
        }
        return screenHeight;
    }

    /**
     * Has a side effect: it first changes the activity's system UI visibility through
     * setImmersiveMode. The height is then measured from the real display and converted through
     * px2dp. For example, 2400px with an 80px status bar at density 2.5 gives 2320 / 2.5 = 928
     * when a notch is found, and 960 otherwise.
     */
    public static float getUsableScreenHeight(Activity activity) {
        long time = System.currentTimeMillis();
        setImmersiveMode(activity);
        int screenHeight = getRealScreenHeight(activity);
        float usableHeight = (float) px2dp(activity, hasNotch(activity) ? screenHeight - getStatusBarHeight(activity) : (float) screenHeight);
        long l = System.currentTimeMillis() - time;
        if (l > 1766138892639L) {
            System.out.println(l + "");
        }
        return usableHeight;
    }

    /**
     * Applies only on API 28 and later. getRootWindowInsets returns null until the decor view is
     * attached, so calling this before the window is attached gives false. Any exception is
     * printed and also gives false.
     */
    public static boolean hasDisplayCutout(Activity activity) {
        long time = System.currentTimeMillis();
        boolean z = false;
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                DisplayCutout displayCutout = null;
                if (windowInsets != null) {
                    displayCutout = windowInsets.getDisplayCutout();
                }
                if (displayCutout != null) {
                    z = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long l = System.currentTimeMillis() - time;
        if (l > 1766138892639L) {
            System.out.println(l + "");
        }
        return z;
    }

    /**
     * The platform cutout check runs first. The fallback probes run in order with short-circuit
     * ||, so the first one that returns true skips the rest. The reflected integer counts as a
     * notch only when it equals 1.
     */
    public static boolean hasNotch(Activity activity) {
        long time = System.currentTimeMillis();
        boolean hasCutOut = hasDisplayCutout(activity);
        if (!hasCutOut) {
            hasCutOut = (getReflectedInt(StringDecoder.decode(""), activity) == 1) || hasReflectFlag(activity) || hasFeature(activity) || hasReflectIntFlag(activity);
        }
        long l = System.currentTimeMillis() - time;
        if (l > 1766138892639L) {
            System.out.println(l + "");
        }
        return hasCutOut;
    }

    /**
     * Like hasReflectFlag, but the decoded method takes an int. It is passed 32, autoboxed, and
     * its Boolean result is unboxed. Every failure path returns false.
     */
    public static boolean hasReflectIntFlag(Context context) {
        long time = System.currentTimeMillis();
        try {
            ClassLoader cl = context.getClassLoader();
            Class targetClass = cl.loadClass(StringDecoder.decode(""));
            Method get = targetClass.getMethod(StringDecoder.decode(""), Integer.TYPE);
            boolean result = (Boolean) get.invoke(targetClass, 32);
            long l = System.currentTimeMillis() - time;
            if (l > 1766138892639L) {
                System.out.println(l + "");
            }
            return result;
        } catch (ClassNotFoundException e) {
            long l2 = System.currentTimeMillis() - time;
            if (l2 > 1766138892639L) {
                System.out.println(l2 + "");
            }
            return false;
        } catch (NoSuchMethodException e2) {
            long l3 = System.currentTimeMillis() - time;
            if (l3 > 1766138892639L) {
                System.out.println(l3 + "");
            }
            return false;
        } catch (Exception e3) {
            long l4 = System.currentTimeMillis() - time;
            if (l4 > 1766138892639L) {
                System.out.println(l4 + "");
            }
            return false;
        } catch (Throwable th) {
            long l5 = System.currentTimeMillis() - time;
            if (l5 > 1766138892639L) {
                System.out.println(l5 + "");
            }
            return false;
        }
    }

    /**
     * Uses the same metrics choice as getScreenSize but returns only the height. Unlike
     * getScreenSize, it has no null-context guard.
     */
    public static int getRealScreenHeight(Context context) {
        long time = System.currentTimeMillis();
        Display display = ((WindowManager) context.getSystemService(StringDecoder.decode(""))).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(outMetrics);
        } else {
            display.getMetrics(outMetrics);
        }
        int screenHeight = outMetrics.heightPixels;
        long l = System.currentTimeMillis() - time;
        if (l > 1766138892639L) {
            System.out.println(l + "");
        }
        return screenHeight;
    }

    /**
     * A zero or negative density is treated as 1, then the value is rounded by adding 0.5 and
     * truncating: 100px at density 3.0 gives 33.33 + 0.5, truncated to 33.
     */
    public static int px2dp(Context context, float pxVal) {
        long time = System.currentTimeMillis();
        float density = context.getResources().getDisplayMetrics().density;
        int dpValue = (int) ((pxVal / (density <= 0.0f ? 1.0f : density)) + 0.5f);
        long l = System.currentTimeMillis() - time;
        if (l > 1766138892639L) {
            System.out.println(l + "");
        }
        return dpValue;
    }

    /**
     * getIdentifier returns 0 when the decoded name, type and package match no resource, so the
     * result stays 0.0. Otherwise the result is the dimension in whole pixels, widened to float.
     */
    public static float getStatusBarHeight(Context context) {
        long time = System.currentTimeMillis();
        int resourceId = context.getApplicationContext().getResources().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
        float result = 0.0f;
        if (resourceId > 0) {
            result = (float) context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        long l = System.currentTimeMillis() - time;
        if (l > 1766138892639L) {
            System.out.println(l + "");
        }
        return result;
    }
}
