/*
 * Acts as the activity that pinned shortcuts open on Android O and above. It reads the target
 * package and activity extras, starts that component in a new task with no transition animation,
 * and then finishes itself.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.StringDecoder

/**
 * @描述： 启动快捷方式进程的Act
 */
class ShortcutsTransitAct : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)
        // onCreate and onNewIntent both go through postLaunch, so a shortcut tap that reuses an
        // existing instance is also forwarded.
        postLaunch(intent)
    }

    /**
     * 任务后台时使用
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        postLaunch(intent)
    }

    private fun postLaunch(intent: Intent?) {
        val act = this
        // Posted to the decor view's queue, so the launch runs after onCreate or onNewIntent has
        // returned.
        window.decorView.post {
            launchTarget(intent, act)
        }
    }

    private fun launchTarget(intent: Intent?, act: ShortcutsTransitAct) {
        Tag.logWithTag(StringDecoder.decode(""))
        val packageName = intent?.getStringExtra(StringDecoder.decode(""))
        val className = intent?.getStringExtra(StringDecoder.decode(""))
        // If either extra is missing, nothing is launched and this activity stays open.
        if (packageName != null && className != null) {
            val intent2 = Intent(StringDecoder.decode(""))
            intent2.addCategory(StringDecoder.decode(""))
            intent2.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent2.component = ComponentName(packageName, className)
            Tag.logWithTag(StringDecoder.decode(""))
            act.startActivity(intent2)
            // Zero resources turn off the transition animation between this activity and the
            // target.
            act.overridePendingTransition(0, 0)
            Tag.logWithTag(StringDecoder.decode(""))
            act.finish()
        }
    }
}
