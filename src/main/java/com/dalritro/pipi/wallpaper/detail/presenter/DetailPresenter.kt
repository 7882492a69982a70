package com.dalritro.pipi.wallpaper.detail.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.DetailArgs
import unnamed.MvpPresenter
import unnamed.PageTagHelper

/**
 * Opens the detail pager and holds what it was opened with: the wallpapers, the kind of wallpaper
 * (0 dynamic, 1 static), what setting it is for and the category the list came from.
 */
class DetailPresenter : MvpPresenter {

    enum class TargetScene { COMMON, SET_TEXT_LOCK, SET_CHARGE_ANIM }

    fun args(): DetailArgs? = currentArgs

    fun wallpaperType(): Int = currentWallpaperType

    fun targetScene(): TargetScene = currentScene

    fun category(): CategoryBean? = category

    fun resetState() {
        currentArgs = null
        currentWallpaperType = 0
        currentScene = TargetScene.COMMON
        currentIndexes = null
    }

    companion object {
        private var currentArgs: DetailArgs? = null
        private var currentWallpaperType = 0
        private var currentScene = TargetScene.COMMON
        private var currentIndexes: IntArray? = null

        /** The indexes the last detail was opened with (0: no ad before setting, 1: text lock without ad). */
        fun indexes(): IntArray? = currentIndexes

        @JvmStatic
        var category: CategoryBean? = null

        fun category(): CategoryBean? = category

        @JvmStatic
        fun openDetail(
            context: Context,
            args: DetailArgs,
            pageTag: PageTag,
            category: CategoryBean? = null,
            wallpaperType: Int = 0,
            targetScene: TargetScene = TargetScene.COMMON,
            indexes: IntArray? = null
        ) {
            currentArgs = args
            currentWallpaperType = wallpaperType
            currentScene = targetScene
            currentIndexes = indexes
            this.category = category
            val intent = Intent(context, DetailActivity::class.java)
            PageTagHelper.putPageTag(intent, pageTag)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
