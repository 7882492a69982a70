package unnamed

import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * MMKV for tests (with `instrumentedPackages = ["com.tencent.mmkv"]`): its native library can't load on the
 * host JVM, so starting it loads nothing, and each store is an empty one (native reads give their defaults).
 */
@Implements(value = MMKV::class, isInAndroidSdk = false)
class ShadowMMKV {
    companion object {
        @JvmStatic
        @Implementation
        fun doInitialize(rootDir: String?, cacheDir: String?, loader: MMKV.LibLoader?, level: MMKVLogLevel?, redirect: Boolean): String? {
            ReflectionHelpers.setStaticField(MMKV::class.java, "rootDir", rootDir)
            return rootDir
        }

        @JvmStatic
        @Implementation
        fun checkProcessMode(handle: Long, mmapID: String?, mode: Int): MMKV =
            ReflectionHelpers.callConstructor(MMKV::class.java, ClassParameter.from(Long::class.javaPrimitiveType, 1L))
    }
}
