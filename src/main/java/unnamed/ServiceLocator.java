/*
 * Holds one implementation per interface class in a concurrent map; registering a type again
 * replaces the earlier one.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** 服务注册表：按接口类型登记与取得服务实现 */
public final class ServiceLocator {
    private static final ConcurrentHashMap<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceLocator() {
    }

    public static <T> void register(Class<T> type, T service) {
        // ConcurrentHashMap rejects null, so a null service throws.
        SERVICES.put(type, service);
    }

    /** 未登记时返回 null */
    public static <T> T get(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
