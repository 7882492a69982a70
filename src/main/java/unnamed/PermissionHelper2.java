package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.talratra.guang.standard.PermissionTipDialog;

import java.util.List;

/**
 * 权限辅助类（单例模式）
 */
public class PermissionHelper2 {

    private static final String TAG = StringDecoder.decode(""); // 日志标签
    private static final int ONE_DAY_MS = 24 * 3600 * 1000; // 1天的毫秒数
    private long lastRequestTime;
    private long lastDeniedTime;
    private static PermissionHelper2 instance;
    private PermissionTipScheduler store;

    /**
     * 私有构造函数
     */
    private PermissionHelper2() {
        CacheStore cacheStore = new CacheStore(AppSdk.getAppContext(), StringDecoder.decode(""));
        lastRequestTime = cacheStore.getLong(StringDecoder.decode(""));
        lastDeniedTime = cacheStore.getLong(StringDecoder.decode(""));
        store = new PermissionTipScheduler();
    }

    /**
     * 获取单例实例
     */
    public static PermissionHelper2 getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper2.class) {
                if (instance == null) {
                    instance = new PermissionHelper2();
                }
            }
        }
        return instance;
    }

    /**
     * 显示权限提示对话框
     */
    private void showTipDialog(final Activity activity, String tip) {
        PermissionTipDialog dialog = new PermissionTipDialog(activity);
        dialog.show(StringDecoder.decode(""), tip, new Runnable() {
            @Override
            public void run() {
                ToastUtils.showLong(StringDecoder.decode(""));
                Intent intent = new Intent(StringDecoder.decode(""));
                intent.setData(Uri.fromParts(StringDecoder.decode(""), activity.getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * 检查并请求权限
     *
     * @param activity 上下文
     * @param tip      权限用途说明
     * @param callback 授权成功回调
     * @param onDenied 授权失败回调
     */
    public void checkAndRequest(final Activity activity, String tip, final Runnable callback, final Runnable onDenied) {
        // Android 13以上权限检测分开
        if (Build.VERSION.SDK_INT >= 33 && activity.getApplicationInfo().targetSdkVersion >= 33) {
            if (ContextCompat.checkSelfPermission(activity, StringDecoder.decode("")) == 0 ||
                    ContextCompat.checkSelfPermission(activity, StringDecoder.decode("")) == 0 ||
                    Environment.isExternalStorageManager()) {
                callback.run();
                return;
            }
        } else {
            if (ContextCompat.checkSelfPermission(activity, StringDecoder.decode("")) == 0) {
                callback.run();
                return;
            }
        }
        // 兜底处理 tip
        if (TextUtils.isEmpty(tip)) {
            tip = StringDecoder.decode("");
        }
        // 检查是否需要显示提示
        if (lastDeniedTime != 0 && (System.currentTimeMillis() - lastDeniedTime) < ONE_DAY_MS) {
            Logger.logError(TAG, StringDecoder.decode(""));
            onDenied.run();
            showTipDialog(activity, tip);
            return;
        }
        recordTime(StringDecoder.decode(""));

        // 请求权限
        final String finalTip = tip;
        store.schedule(finalTip);
        final long startTime = System.currentTimeMillis();
        String[] permission;
        if (Build.VERSION.SDK_INT >= 33 && activity.getApplicationInfo().targetSdkVersion >= 33) {
            permission = new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
        } else {
            permission = PermissionConstants.getPermissions(StringDecoder.decode(""));
        }
        PermissionUtils.permission(permission)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(UtilsTransActivity activity, ShouldRequest shouldRequest) {
                        shouldRequest.again(true);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        clearStore();
                        callback.run();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        clearStore();
                        // 请求后很快被拒绝时显示提示弹窗
                        if (permissionsDeniedForever != null && permissionsDeniedForever.size() > 0
                                && permissionsDenied != null && permissionsDenied.size() > 0) {
                            long endTime = System.currentTimeMillis();
                            if ((endTime - startTime) < 500) {
                                showTipAndRecord(PermissionHelper2.this, activity, finalTip);
                            }
                        }
                        onDenied.run();
                    }
                })
                .theme(activity1 -> {
                    ScreenUtils.setFullScreen(activity1);
                })
                .request();
    }

    public void clearStore() {
        store.cancel();
    }

    // 获取记录的时间
    public long getLastTime(String key) {
        CacheStore cacheStore = new CacheStore(AppSdk.getAppContext(), StringDecoder.decode(""));
        return cacheStore.getLong(key);
    }

    public void resetKey(String key) {
        store.schedule(key);
    }

    // 记录当前时间
    public void recordTime(String key) {
        long time = System.currentTimeMillis();
        CacheStore cacheStore = new CacheStore(AppSdk.getAppContext(), StringDecoder.decode(""));
        cacheStore.putLong(key, time);
        if (StringDecoder.decode("").equals(key)) {
            lastRequestTime = time;
        } else if (StringDecoder.decode("").equals(key)) {
            lastDeniedTime = time;
        }
    }

    // 上报权限状态：低于 Android 6.0 为 1，否则为 2
    public void reportPermissionState(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Logger.logError(TAG, StringDecoder.decode(""));
            DeviceState.getInstance().setMode(1);
        } else {
            DeviceState.getInstance().setMode(2);
        }
    }

    public static void showTipAndRecord(PermissionHelper2 permissionHelper2, Activity activity, String tip) {
        permissionHelper2.showTipDialog(activity, tip);
    }
}
