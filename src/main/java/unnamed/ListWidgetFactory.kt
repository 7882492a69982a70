/*
 * Feeds a widget collection view with ten rows of placeholder text. onCreate fills the list and
 * then blocks for three seconds. getViewAt builds each row from the list and attaches a fill-in
 * intent that carries the row index, for the host to merge into its click template. Row ids are
 * the indices and are declared stable.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.melvalia.ydzmbz.R

/**
 * 提供显示集合的视图
 */
class ListWidgetFactory(private val context: Context, intent: Intent) : RemoteViewsService.RemoteViewsFactory {

    companion object {
        private const val ITEM_COUNT = 10
    }

    /**
     * 用于显示集合视图的数据
     */
    private val items: MutableList<ListItem> = mutableListOf()
    /**
     * Falls back to INVALID_APPWIDGET_ID when the intent carries no such extra.
     */
    private val appWidgetId: Int = intent.getIntExtra(StringDecoder.decode(""), AppWidgetManager.INVALID_APPWIDGET_ID)

    override fun onCreate() {
        // 模拟数据
        for (k in 0 until ITEM_COUNT) {
            // Row text is the index plus "!", so row 3 shows "3!".
            items.add(ListItem("$k!"))
        }

        // 模拟耗时操作
        try {
            // Holds the calling thread for 3000 ms before onCreate returns.
            Thread.sleep(3000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }


    override fun onDataSetChanged() {
    }

    override fun onDestroy() {
        items.clear()
    }

    /**
     * 返回集合的总数量
     */
    override fun getCount(): Int {
        // Reports the constant rather than items.size; getViewAt reads items by position, so
        // positions run 0 to 9.
        return ITEM_COUNT
    }

    /**
     * 在指定的位置返回视图
     */
    override fun getViewAt(i: Int): RemoteViews {
        val rv = RemoteViews(context.packageName, R.layout.test_widget_item)
        rv.setTextViewText(R.id.widget_item, items[i].text)

        // 点击事件
        val extras = Bundle()
        // The host merges these extras into the collection's pending-intent template when this row
        // is tapped.
        extras.putInt(StringDecoder.decode(""), i)
        val fillInIntent = Intent()
        fillInIntent.putExtras(extras)
        rv.setOnClickFillInIntent(R.id.widget_item, fillInIntent)

        return rv
    }

    /**
     * Returning null lets the host show its default loading view.
     */
    override fun getLoadingView(): RemoteViews? {
        return null
    }


    override fun getViewTypeCount(): Int {
        // 总是1（因为它是相同的）
        return 1
    }


    /**
     * Index ids stay stable because onDataSetChanged leaves items unchanged.
     */
    override fun getItemId(i: Int): Long {
        // 直接使用索引
        return i.toLong()
    }


    override fun hasStableIds(): Boolean {
        return true
    }
}
