/*
 * Runs a one-time check over three grouped items and shows a dialog listing them when any item is
 * still unchecked. checkStandard stores the time of its first call. Only on a later call more than
 * 20 seconds after that does it read a stored flag. If the flag is unset, it marks the check done,
 * shows the dialog when needed and stores the flag. isEnabled and markChecked read and set items
 * by group, all through the lazily created singleton.
 */
package unnamed;

import android.app.Activity;
import android.os.SystemClock;

import com.talratra.guang.standard.CheckStandardDialog;

import java.util.ArrayList;
import java.util.List;

public class StandardCheckManager {
    private volatile static StandardCheckManager instance;
    /**
     * -1 means no attempt has been recorded yet, and any value of zero or less is treated the same
     * way.
     */
    private long lastAttemptTime = -1L;
    /**
     * Becomes true on the first call past the 20-second window, whatever the stored flag holds.
     * After that, checkStandard returns at once for the rest of the process.
     */
    private boolean checked = false;
    private List<CheckItem> items = new ArrayList<>();

    /**
     * Seeds three items with orders 1 to 3 and groups 0 to 2, all unchecked, so each group maps to
     * exactly one item.
     */
    private StandardCheckManager() {
        items.add(new CheckItem(1, 0, StringDecoder.decode(""),
                StringDecoder.decode(""), false));
        items.add(new CheckItem(2, 1, StringDecoder.decode(""),
                StringDecoder.decode(""), false));
        items.add(new CheckItem(3, 2, StringDecoder.decode(""),
                StringDecoder.decode(""), false));
    }

    public static void checkStandard(Activity activity) {
        if (!AppSdk.isConfigEnabled()) {
            return;
        }
        if (getInstance().checked) {
            return;
        }
        // The first qualifying call only starts the clock, and the check itself waits for a later
        // call. The start time is never moved afterwards.
        if (getInstance().lastAttemptTime <= 0L) {
            // 第一次
            getInstance().lastAttemptTime = SystemClock.elapsedRealtime();
        } else {
            long curTime = SystemClock.elapsedRealtime();
            // For example, with a first call at 5000 ms, a call at 24000 ms (19000 ms later) does
            // nothing and a call at 26000 ms (21000 ms later) runs the check.
            if ((curTime - getInstance().lastAttemptTime) > 20000L) {
                ConfigStore settings = new ConfigStore(activity.getApplicationContext(), StringDecoder.decode(""));
                getInstance().checked = settings.getBoolean(StringDecoder.decode(""));
                if (!getInstance().checked) {
                    // 还没检查通过
                    getInstance().checked = true;
                    if (!getInstance().allEnabled()) {
                        new CheckStandardDialog(activity).show(describe());
                    }
                    // The flag is stored even when no dialog was shown. A later process reads it
                    // as true after its own 20-second wait and shows nothing.
                    settings.putBoolean(StringDecoder.decode(""), true);
                }
            }
        }
    }

    /**
     * Returns the checked state of the first item in the given group. A group with no item counts
     * as enabled.
     */
    public static boolean isEnabled(int group) {
        boolean enabled = true;
        for (CheckItem item : getInstance().items) {
            if (CheckItem.getGroup(item) == group) {
                enabled = CheckItem.isChecked(item);
                break;
            }
        }
        return enabled;
    }

    /**
     * Marks the first item in the group as checked, and an unknown group is ignored. Nothing is
     * persisted, so this lasts only for the current process.
     */
    public static void markChecked(int group) {
        for (CheckItem item : getInstance().items) {
            if (CheckItem.getGroup(item) == group) {
                item.setChecked();
                break;
            }
        }
    }


    public class CheckItem {
        private int order;
        private int group;
        private String title;
        private String message;
        private boolean checked;

        public CheckItem(int order, int group, String title, String message, boolean checked) {
            this.order = order;
            this.group = group;
            this.title = title;
            this.message = message;
            this.checked = checked;
        }

        public static int getGroup(CheckItem item) {
            return item.group;
        }

        public static boolean isChecked(CheckItem item) {
            return item.checked;
        }

        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            buffer.append(order);
            buffer.append(StringDecoder.decode(""));
            buffer.append(title);
            buffer.append(StringDecoder.decode(""));
            buffer.append(StringDecoder.decode(checked ? "" : ""));
            // An unchecked item gets its message on an indented following line.
            if (!checked) {
                buffer.append("\n ");
                buffer.append(message);
            }
            return buffer.toString();
        }

        public void setChecked() {
            this.checked = true;
        }
    }

    /**
     * Double-checked locking. The volatile field makes the fully built instance visible to other
     * threads.
     */
    public static StandardCheckManager getInstance() {
        if (instance == null) {
            synchronized (StandardCheckManager.class) {
                if (instance == null) {
                    instance = new StandardCheckManager();
                }
            }
        }
        return instance;
    }

    /**
     * Joins each item's text with newlines, with none before the first item or after the last.
     */
    public static String describe() {
        StringBuffer buffer = new StringBuffer();
        int index = 0;
        for (CheckItem item : getInstance().items) {
            if (index != 0) {
                buffer.append("\n");
            }
            index++;
            buffer.append(item.toString());
        }
        return buffer.toString();
    }

    /**
     * Reads the static field directly, so getInstance must already have run. It always has by the
     * time checkStandard reaches this call.
     */
    public boolean allEnabled() {
        for (CheckItem item : instance.items) {
            if (!CheckItem.isChecked(item)) {
                return false;
            }
        }
        return true;
    }


    public interface CheckState {

        int STATE_NONE = 0;
        int STATE_PENDING = 1;
        int STATE_DONE = 2;

    }

}
