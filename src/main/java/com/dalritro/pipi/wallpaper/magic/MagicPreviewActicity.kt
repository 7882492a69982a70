/*
 * Shows a MagicBean's preview image and starts MagicDownloadTask for it. The set button stays
 * disabled until the download reports success; on failure the loading view hides and a toast
 * shows, but the button stays off. Pressing set records the material in QuotaManager and passes
 * the bean and the ad container to MagicWallpaperHelper.showMagicWallpaper. When a result for
 * REQUEST_SET_WALLPAPER comes back and quota remains, one unit is consumed and the set-success
 * flow runs. start delivers the bean as an extra and the category through a static field.
 */
package com.dalritro.pipi.wallpaper.magic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.bumptech.glide.Glide
import unnamed.LoadCallback2
import unnamed.MagicDownloadTask
import unnamed.MagicWallpaperHelper
import unnamed.PageTagHelper
import unnamed.QuotaManager
import unnamed.StringDecoder

/**
 * 幻影壁纸预览 (the name is the code's): one magic wallpaper's picture while its files download, then
 * "set" asks Android, through [MagicWallpaperHelper], to make the magic wallpaper service the live wallpaper.
 */
class MagicPreviewActicity : BaseActivity() {

    /**
     * Kept for onActivityResult, which passes it on to the set-success handler; it is null until
     * initViews reads the extra.
     */
    private var bean: MagicBean? = null

    override fun getLayoutId(): Int = R.layout.activity_magic_preview

    override fun initViews() {
        // Without a MagicBean extra, the activity finishes at once and nothing else is set up.
        val magicBean = intent.getSerializableExtra(EXTRA_BEAN) as? MagicBean ?: return finish()
        bean = magicBean
        Glide.with(this).load(magicBean.previewImage).into(findViewById<ImageView>(R.id.magicPreviewImage))
        val setButton = findViewById<View>(R.id.magicSetWallpaper)
        // Stays disabled until onSuccess, so set cannot be pressed before the download reports
        // success.
        setButton.isEnabled = false
        MagicDownloadTask(object : LoadCallback2 {
            override fun onSuccess(id: Int) {
                // The callback can arrive after the user has left, so a finishing activity's views
                // are not touched.
                if (isFinishing) return
                findViewById<View>(R.id.magicPreviewLoading).visibility = View.GONE
                setButton.isEnabled = true
            }

            override fun onFailure(id: Int) {
                if (isFinishing) return
                findViewById<View>(R.id.magicPreviewLoading).visibility = View.GONE
                Toast.makeText(this@MagicPreviewActicity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            }
        }).startMagicDownload(magicBean)
        setButton.setOnClickListener {
            // The record key is the id, plus a suffix when make is true. The second argument is
            // the first element group's material number, or an empty string when there are no
            // groups.
            QuotaManager.recordMaterial(
                magicBean.id.toString() + if (magicBean.make) StringDecoder.decode("") else "",
                magicBean.elementGroup.firstOrNull()?.materialNo ?: ""
            )
            MagicWallpaperHelper.showMagicWallpaper(this, magicBean, findViewById<FrameLayout>(R.id.flDetailVideoAd))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code and remaining quota decide this branch; resultCode plays no part.
        if (requestCode == REQUEST_SET_WALLPAPER && QuotaManager.hasQuota(this)) {
            QuotaManager.consumeQuota()
            WallPaperModuleHelper.callBySetSuccessful(this, SetSuccessScene.MAGIC_WALLPAPER, bean, pageTag)
        }
    }

    companion object {
        private val EXTRA_BEAN = StringDecoder.decode("")

        /** MagicWallpaperHelper.openWallpaperPicker's request code. */
        private const val REQUEST_SET_WALLPAPER = 300

        /**
         * Written by every start call, including with null, and read through currentCategory.
         */
        private var category: CategoryBean? = null

        /** The category the previewed wallpaper was picked from (null when not from a category list). */
        @JvmStatic
        fun currentCategory(): CategoryBean? = category

        @JvmStatic
        fun start(context: Context, bean: MagicBean, category: CategoryBean? = null, pageTag: PageTag = PageTag.UNKNOWN) {
            this.category = category
            val intent = Intent(context, MagicPreviewActicity::class.java)
            PageTagHelper.putPageTag(intent, pageTag)
            intent.putExtra(EXTRA_BEAN, bean) // after the page tag: both keys are the same hidden name, and the preview needs this one
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
