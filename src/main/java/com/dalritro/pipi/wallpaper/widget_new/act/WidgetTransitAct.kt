/*
 * Acts as an invisible relay for widget taps. createIntent packs a config id and a position into
 * an intent, and both onCreate and onNewIntent pass it to the same routing step, which is posted
 * to the decor view. If MainActivity reports it is launched, any open WidgetDetailAct is closed
 * and a fresh one started with the id and position. Otherwise the launcher activity starts in a
 * cleared task. Either way this activity finishes with transition animations suppressed.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity

/**
 * 小组件跳转中转 Activity
 * 主页面已启动时打开组件详情页，否则打开启动页。
 */
class WidgetTransitAct : Activity() {

	companion object IntentFactory {

		/**
		 * 创建跳转到中转页的意图
		 */
		fun createIntent(
			context: Context,
			position: Int,
			config: WidgetConfigEntity
		): Intent {
			return Intent(context, WidgetTransitAct::class.java).apply {
				putExtra(StringDecoder.decode(""), config.primaryId)
				putExtra(StringDecoder.decode(""), position)
				// NEW_TASK lets this intent be started from a context that is not an Activity.
				addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_null_icon)
		handleIntent(intent)
	}

	override fun onNewIntent(intent: Intent?) {
		super.onNewIntent(intent)
		handleIntent(intent)
	}

	/**
	 * 处理意图
	 */
	private fun handleIntent(intent: Intent?) {
		if (intent == null) return
		// 等界面就绪后再路由
		window.decorView.post {
			routeToTarget(intent, this@WidgetTransitAct)
		}
	}

	/**
	 * 路由到目标 Activity
	 */
	private fun routeToTarget(intent: Intent, act: WidgetTransitAct) {
		if (MainActivity.accessor.isLaunched()) {
			// Both extras fall back to -1 when absent.
			val configId = intent.getIntExtra(StringDecoder.decode(""), -1)
			val position = intent.getIntExtra(StringDecoder.decode(""), -1)

			val targetIntent = Intent(act, WidgetDetailAct::class.java).apply {
				putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
				putExtra(StringDecoder.decode(""), configId)
				putExtra(StringDecoder.decode(""), position)
				addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			}
			// All open WidgetDetailAct instances are finished, without their exit animation,
			// before the new one starts, leaving a single detail screen.
			ActivityUtils.finishActivity(
				WidgetDetailAct::class.java,
				false
			)
			act.startActivity(targetIntent)
			act.overridePendingTransition(0, 0)

			act.finish()
		} else {
			// 主页面未启动时打开启动页
			val intent = Intent(act, MyLauncherActivity::class.java)
			// CLEAR_TASK works only together with NEW_TASK and removes the task's existing
			// activities before the launcher starts.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			act.startActivity(intent)
			act.overridePendingTransition(0, 0)

			act.finish()
		}
	}
}
