/*
 * Provides the single Room database for the widget configuration and widget update-parameter
 * tables, with one accessor per DAO. The instance is built lazily under a lock on first access, so
 * MainApplication.cachedInstance must already be set by then, and every later call returns the
 * same object.
 */
package com.dalritro.pipi.wallpaper.widget_new.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dalritro.pipi.wallpaper.MainApplication
import unnamed.AppWidgetDao
import unnamed.BaseDao
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity
import unnamed.WidgetUpdateParams

@Database(
    entities = [WidgetConfigEntity::class, WidgetUpdateParams::class],
    version = 1,
    exportSchema = true
)
abstract class AppWidgetDatabase : RoomDatabase() {

    abstract fun getWidgetConfigDao(): BaseDao
    abstract fun getWidgetDao(): AppWidgetDao

    companion object {

        /**
         * instance
         */
        val instance: AppWidgetDatabase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Room.databaseBuilder<AppWidgetDatabase>(
                MainApplication.cachedInstance,
                AppWidgetDatabase::class.java,
                StringDecoder.decode("")
            )
                // 数据库版本不同时清空并重建数据库
                .fallbackToDestructiveMigration()
                // 允许在主线程中执行查询
                .allowMainThreadQueries()
                .build()
        }

        /**
         * The JvmName is required because the instance property already compiles to a Java
         * getInstance(); without it the two signatures would clash, so Java callers see
         * getDatabaseInstance().
         */
        @JvmName("getDatabaseInstance")
        fun getInstance(): AppWidgetDatabase = instance
    }
}
