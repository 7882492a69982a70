/*
 * Room data-access object for the DesktopAppWidgetPo table, whose rows map to WidgetUpdateParams.
 * Reads return lists, a nullable single row, or LiveData that emits again when the table changes.
 * replaceWidgetCode performs a write through the config DAO and then a timestamp update, both
 * inside one @Transaction method.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

@Dao
abstract class AppWidgetDao {

    /**
     * With REPLACE, a row that conflicts on a unique key is replaced by the new one instead of
     * making the insert fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(appWidget: WidgetUpdateParams)

    @Query("select * from DesktopAppWidgetPo")
    abstract fun getAll(): List<WidgetUpdateParams>

    /**
     * Rows are matched on myWidgetId, not on id; an empty ids list returns no rows.
     */
    @Query("select * from DesktopAppWidgetPo where myWidgetId in (:ids)")
    abstract fun findByIds(ids: List<Int>): List<WidgetUpdateParams>

    /**
     * The default is evaluated on each call, so callers who pass no time get the current epoch
     * milliseconds; an unknown myWidgetId changes no row.
     */
    @Query("update DesktopAppWidgetPo set updateTime=:updateTime where myWidgetId=:myWidgetId")
    abstract fun updateTime(myWidgetId: Int, updateTime: Long = System.currentTimeMillis())

    @Delete
    abstract fun deleteWidget(appWidget: WidgetUpdateParams)

    /**
     * Unlike findByIds and updateTime, this query and findWidget match on the id column.
     */
    @Query("select * from DesktopAppWidgetPo where id = :appWidgetId")
    abstract fun observeWidget(appWidgetId: Int): LiveData<WidgetUpdateParams>

    @Query("select * from DesktopAppWidgetPo where id = :appWidgetId")
    abstract fun findWidget(appWidgetId: Int): WidgetUpdateParams?

    @Transaction
    open fun replaceWidgetCode(id: Int, widgetCode: String) {
        // The widget code is passed to setName for the same id, and the timestamp is then
        // refreshed for that id.
        AppWidgetDatabase.instance.getWidgetConfigDao().setName(id, widgetCode)
        updateTime(id)
    }
}
