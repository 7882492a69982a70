/*
 * Value pair identifying a widget by its source and its widget code.
 */
package unnamed

data class WidgetSource(
    /**
     * 小部件来源
     */
    val source: String,

    /**
     * 小部件代码
     */
    val widgetCode: String
)
