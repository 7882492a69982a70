package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum

/** AirPods 样式列表的一项：服务端的组件与它对应的样式 */
data class AirpodsItemBean(val widgetInfo: WidgetInfoBean, val style: AirpodsStyleEnum)
