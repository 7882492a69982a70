/*
 * Shows PermissionTipActivity with a tip text after a 500 ms delay, posting through a Handler on
 * the main looper so the activity start runs on the main thread. schedule first cancels any
 * pending show, so only the latest tip is shown. The tip is stored in a field and read when the
 * message is handled, not when it is posted. cancel also posts a sticky TipEvent on the default
 * EventBus, and this happens on every schedule call too.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talratra.guang.pack.activity.PermissionTipActivity;

import org.greenrobot.eventbus.EventBus;

public class PermissionTipScheduler{
    private String pendingTip;

    /**
     * Marks the delayed show message, so removeMessages drops only these and handleMessage ignores
     * any others.
     */
    private final int messageWhat = 1;


    public class TipHandler extends Handler {
        public TipHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            long beginTime = System.currentTimeMillis();
            if (msg.what == messageWhat) {
                Context appContext = AppSdk.getAppContext();

                Intent intent = new Intent();
                // The activity is started from the application context rather than an Activity,
                // which Android allows only with FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(appContext, PermissionTipActivity.class);
                intent.putExtra(StringDecoder.decode(""), getPendingTip(PermissionTipScheduler.this));
                appContext.startActivity(intent);

            }
            long duration = System.currentTimeMillis() - beginTime;
            if (duration > 1766138892465L) {
                System.out.println(duration + "");
            }
        }
    }

    private Handler handler;

    public PermissionTipScheduler(){
        handler = new TipHandler(Looper.getMainLooper());
    }

    /**
     * Static accessor the handler uses to read the tip that is current when the message is
     * delivered.
     */
    public static String getPendingTip(PermissionTipScheduler scheduler) {
        long beginTime = System.currentTimeMillis();
        String tip = scheduler.pendingTip;
        long duration = System.currentTimeMillis() - beginTime;
        if (duration > 1766138892465L) {
            System.out.println(duration + "");
        }
        return tip;
    }

    public void schedule(String tip) {
        long beginTime = System.currentTimeMillis();
        cancel();
        pendingTip = tip;
        Message message = handler.obtainMessage(messageWhat);
        handler.sendMessageDelayed(message, 500L);
        long duration = System.currentTimeMillis() - beginTime;
        if (duration > 1766138892465L) {
            System.out.println(duration + "");
        }
    }

    public void cancel() {
        long beginTime = System.currentTimeMillis();
        handler.removeMessages(messageWhat);
        EventBus.getDefault().postSticky(new PermissionTipActivity.TipEvent());
        long duration = System.currentTimeMillis() - beginTime;
        if (duration > 1766138892465L) {
            System.out.println(duration + "");
        }
    }

}
