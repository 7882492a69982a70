package unnamed;

import android.text.TextUtils;

/** Keeps the token key of the last session answer. */
public final class TokenStore {
    private static final String KEY_TOKEN = "token";

    private TokenStore() {
    }

    public static void save(String tokenKey) {
        if (TextUtils.isEmpty(tokenKey)) {
            return;
        }
        new ConfigStore(AppSdk.getAppContext(), TokenStore.class.getName()).putString(KEY_TOKEN, tokenKey);
    }
}
