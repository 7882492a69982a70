/*
 * Checks that the file exists, decodes it, and uploads it as a linearly filtered 2D texture in the
 * current GL context. Any failure before the upload returns 0.
 */
package unnamed

import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.GLUtils
import java.io.File

/**
 * 落地壁纸的素材：把缓存中的图片文件载入为 GL 纹理（须在 GL 线程调用）
 */
object MaterialLoader {

    /** 纹理 id；文件不存在或无法解码时为 0 */
    @JvmStatic
    fun loadMaterial(path: String): Int {
        val file = File(path)
        if (!file.exists()) return 0
        val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return 0
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0])
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        // Clamping stops samples near one border from wrapping to texels at the opposite edge.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        // The texture now holds the pixels, so the bitmap can be freed.
        bitmap.recycle()
        return ids[0]
    }
}
