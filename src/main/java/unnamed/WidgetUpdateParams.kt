package unnamed

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 桌面上的一个小组件：系统分配的 appWidgetId 与它所用的小组件配置（WidgetConfigEntity.primaryId）
 */
@Keep
@Entity(tableName = "DesktopAppWidgetPo")
data class WidgetUpdateParams(
    @PrimaryKey @ColumnInfo(name = "id") var widgetId: Int = 0,      // 桌面小组件 appWidgetId
    @ColumnInfo(name = "myWidgetId") var configId: Int = 0,          // 小组件配置ID
    @ColumnInfo(name = "updateTime") var createdAt: Long = 0L        // 更新时间
)
