/*
 * Sends a web-page share to WeChat through an IWXAPI created lazily on first use. The share
 * carries a fixed title and description and a 150x150 app-icon thumbnail. shareToWeChat builds a
 * WXWebpageObject, wraps it in a WXMediaMessage and then in a SendMessageToWX.Req. The two private
 * helpers supply the transaction tag and the PNG thumbnail bytes.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import java.io.ByteArrayOutputStream
import unnamed.StringDecoder

/**
 * 微信分享管理类
 * 封装了微信SDK的分享功能
 *
 * 使用示例：
 * 1. 分享到微信好友：
 * ShareManager.shareToWeChat(context, 0)
 *
 * 2. 分享到微信朋友圈：
 * ShareManager.shareToWeChat(context, 1)
 *
 */
object ShareManager {
    /**
     * Built from the application context rather than the caller's, so it can outlive any Activity.
     * The final false argument turns off signature checking.
     */
    private val api: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(
            MainApplication.getAppContext(),
            StringDecoder.decode(""),
            false
        )
    }
    /**
     * Title and description are decoded once, when the object is initialized.
     */
    private val shareTitle = StringDecoder.decode("")
    private val shareDescription = StringDecoder.decode("")

    /**
     * 分享到微信
     * @param context 上下文
     * @param scene 分享场景 0:好友 1:朋友圈
     */
    fun shareToWeChat(context: Context, scene: Int = 0) {
        // 创建网页对象
        val webpage = WXWebpageObject().apply {
            this.webpageUrl = ""
        }

        // 创建消息对象
        val msg = WXMediaMessage(webpage).apply {
            this.title = shareTitle
            this.description = shareDescription

            // 获取缩略图
            val bmp = BitmapFactory.decodeResource(context.resources, R.mipmap.icon)
            // The scaled copy is made before the original is recycled. Recycling bmp first would
            // make createScaledBitmap fail.
            val thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true)
            bmp.recycle()
            // bitmapToBytes also recycles thumbBmp, so neither bitmap can be used after this line.
            this.thumbData = bitmapToBytes(thumbBmp, true)
        }

        // 构造请求
        val req = SendMessageToWX.Req().apply {
            transaction = buildTransaction(StringDecoder.decode(""))
            message = msg
            // Any scene other than 1, including 0 and unknown values, goes to a chat session.
            this.scene = when (scene) {
                1 -> SendMessageToWX.Req.WXSceneTimeline // 朋友圈
                else -> SendMessageToWX.Req.WXSceneSession // 好友
            }
        }

        // 发送请求
        api.sendReq(req)
    }

    /**
     * Makes a per-request tag by appending the current millis to type, or uses the millis alone
     * when type is null. For example, type "img" at 42 ms gives "img42".
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) {
            System.currentTimeMillis().toString()
        } else {
            type + System.currentTimeMillis()
        }
    }

    /**
     * 将Bitmap转换为byte数组
     * @param bitmap 图片
     * @param needRecycle 是否需要回收图片
     */
    private fun bitmapToBytes(bitmap: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bitmap.recycle()
        }
        // The bytes are copied out before close. Closing a ByteArrayOutputStream has no effect, so
        // the catch only covers the declared exception.
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
