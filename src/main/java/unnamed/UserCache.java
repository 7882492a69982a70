/*
 * Keeps one lazily created instance that stores the server's user answer as fastjson text in a
 * config store named after this class.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

/** The last user answer of the server, in memory and in storage. */
public class UserCache {
    private static final String KEY_USER = "user";
    /**
     * volatile lets the double-checked creation in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile UserCache instance;

    public static UserCache getInstance() {
        if (instance == null) {
            synchronized (UserCache.class) {
                if (instance == null) {
                    instance = new UserCache();
                }
            }
        }
        return instance;
    }

    public void save(ApiResponse user) {
        if (user == null) {
            // A null answer is ignored, and the store is not touched.
            return;
        }
        new ConfigStore(AppSdk.getAppContext(), UserCache.class.getName()).putString(KEY_USER, JSON.toJSONString(user));
    }
}
