package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 视图缓存管理器
 * <p>
 * 使用弱引用管理View，避免内存泄漏
 */
public class ViewCache {

    // 使用弱引用存储View
    private Map<String, WeakReference<? extends View>> views = new HashMap<>();

    /**
     * 存入View
     *
     * @param key  缓存键
     * @param view View对象
     * @param <T>  View类型
     */
    public <T extends View> void put(String key, T view) {
        if (views == null) {
            return;
        }
        WeakReference<? extends View> ref = views.get(key);
        if (ref == null || ref.get() == null || ref.get() != view) {
            WeakReference<T> tWeakReference = new WeakReference<>(view);
            views.put(key, tWeakReference);
        }
    }

    // 获取缓存的View
    public View getView(String key) {
        if (views == null) {
            return null;
        }
        WeakReference<? extends View> ref = views.get(key);
        return ref != null ? ref.get() : null;
    }

    /**
     * 清理所有缓存
     */
    public void clear() {
        if (views == null || views.isEmpty()) {
            return;
        }
        for (Map.Entry<String, WeakReference<? extends View>> stringWeakReferenceEntry : views.entrySet()) {
            WeakReference<? extends View> value = stringWeakReferenceEntry.getValue();
            if (value != null) {
                value.clear();
            }
        }
        views.clear();
        views = null;
    }
}
