package unnamed;

import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;

/**
 * Opens the MMKV store of a name, starting MMKV on first use.
 */
public class MmkvProvider {

    private static volatile boolean initialized;

    public static MMKV getMmkv(String id) {
        if (!initialized) {
            synchronized (MmkvProvider.class) {
                if (!initialized) {
                    MMKV.initialize(Utils.getApp());
                    initialized = true;
                }
            }
        }
        return MMKV.mmkvWithID(id);
    }
}
