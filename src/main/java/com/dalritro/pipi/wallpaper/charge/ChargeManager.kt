/*
 * Runs the charging screen's float window for the wallpaper. It stores an enabled flag, the chosen
 * wallpaper, a voice setting and a config object in preferences, and it owns one looping video
 * player. init builds the player and, when the stored flag is on, calls startService. startService
 * binds ChargeAnimServices, registers a broadcast receiver and restarts a clock timer. Broadcasts
 * update the shared plugged and floatShowing flags and call into the service binder.
 * createFloatView builds the window, attaches the player and wires its controls, and
 * hideFloatWindow resets that state. init must run before createFloatView or playWallPaper,
 * because both use the player it creates.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Color
import android.net.Uri
import android.os.BatteryManager
import android.os.IBinder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import unnamed.Flag
import unnamed.PermissionState
import unnamed.StringDecoder
import unnamed.TypeHolder
import com.google.android.exoplayer2.MediaItem as a4
import com.google.android.exoplayer2.video.VideoSize as q20
import com.google.android.exoplayer2.ExoPlayer as q3

object ChargeManager {
    /**
     * Preference key for the JSON form of PermissionState. The keys below hold the wallpaper bean
     * JSON, the voice flag and the enabled flag.
     */
    private val chargeConfigKey = StringDecoder.decode("")

    private val wallPaperBeanKey = StringDecoder.decode("")
    private val voiceEnabledKey = StringDecoder.decode("")
    private val chargeEnabledKey = StringDecoder.decode("")

    /**
     * Set to the Application in init. updateClock reads it to reach the battery service and shows
     * a fallback text when it is gone.
     */
    private var contextRef: WeakReference<Context>? = null

    /**
     * Stays null until the service connection delivers the binder. Before that, getBinder returns
     * null and refreshBinder and syncBinder do nothing.
     */
    private var binderRef: WeakReference<ChargeAnimServices.ChargeBinder>? = null

    /**
     * Set by two receiver branches and by setPlugged. Two other branches use it to choose between
     * refreshBinder and onStart.
     */
    private var plugged = false

    /**
     * Set true by one broadcast and false by hideFloatWindow. It decides whether another broadcast
     * branch does anything at all.
     */
    private var floatShowing = false

    var callback: ChargeCallback? = null

    private var player: q3? = null

    /**
     * Once this is set, getWallPaperBean stops reading preferences. enable replaces it.
     */
    private var cachedBean: WallPaperBean? = null

    /**
     * Weak reference to the latest float view, so updateClock returns early once that view has
     * been collected.
     */
    private var floatViewRef: WeakReference<ViewGroup>? = null

    private var timer: Timer? = null

    /**
     * Kept strongly so the next createFloatView can detach the player from the previous view.
     */
    private var playerView: StyledPlayerView? = null

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.printLog(StringDecoder.decode(""))
            // The cast assumes the service returns a ChargeBinder; any other IBinder throws
            // ClassCastException here.
            binderRef = WeakReference((service as ChargeAnimServices.ChargeBinder))
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.printLog(StringDecoder.decode(""))
        }

    }

    private var batteryReceiver: BroadcastReceiver? = null

    /**
     * Call this at application start. The stored enabled flag defaults to false, so on a fresh
     * install only the player is built, with no service, receiver or timer.
     */
    fun init(app: Application) {
        contextRef = WeakReference<Context>(app)
        initPlayer(app)
        if (isChargeEnabled()) startService(app)
    }

    abstract class ChargeCallback {
        abstract fun onChanged()
    }

    fun getBatteryReceiver(): BroadcastReceiver? {
        return batteryReceiver
    }

    fun getBinderRef(): WeakReference<ChargeAnimServices.ChargeBinder>? {
        return binderRef
    }

    fun saveChargeConfig(config: PermissionState) {
        SPUtils.getInstance().put(chargeConfigKey, GsonUtils.toJson(config))
    }

    fun isChargeEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(chargeEnabledKey, false)
    }

    /**
     * The order is bind, register the receiver, then restart the timer. Calling it again replaces
     * the receiver and the timer, and it calls bindService again each time.
     */
    fun startService(app: Application) {
        bindChargeService(app)
        initBatteryListener(app)
        initTimer()
    }

    fun getContextRef(): WeakReference<Context>? {
        return contextRef
    }

    fun setBatteryReceiver(batteryReceiver: BroadcastReceiver?) {
        this.batteryReceiver = batteryReceiver
    }

    fun setContextRef(contextRef: WeakReference<Context>?) {
        this.contextRef = contextRef
    }

    fun onStart() {
    }

    fun setFloatShowing(floatShowing: Boolean) {
        this.floatShowing = floatShowing
    }


    fun setBinderRef(binderRef: WeakReference<ChargeAnimServices.ChargeBinder>?) {
        this.binderRef = binderRef
    }

    private fun initBatteryListener(app: Application) {
        // Unregister the old receiver first, so a second startService does not leave two receivers
        // handling every broadcast.
        batteryReceiver?.let {
            app.unregisterReceiver(it)
        }
        var filter = IntentFilter()
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The flag is read again on each broadcast, so disableCharge silences the receiver
                // at once without unregistering it.
                if (!isChargeEnabled()) return
                when (intent?.action) {
                    StringDecoder.decode("") -> {
                        plugged = true
                        Tag.printLog(StringDecoder.decode(""))
                        // The binder is called before pausing, and the video stays paused while
                        // plugged is true.
                        syncBinder()
                        pausePlayer()
                    }

                    StringDecoder.decode("") -> {
                        plugged = false
                        Tag.printLog(StringDecoder.decode(""))
                    }

                    StringDecoder.decode("") -> {
                        hideFloatWindow()
                    }

                    // Example: plugged=false sets floatShowing true and calls refreshBinder, which
                    // shows the binder only if a wallpaper bean is stored. With plugged=true it
                    // calls onStart instead, whose body is empty.
                    StringDecoder.decode("") -> {
                        floatShowing = true
                        if (!plugged) {
                            refreshBinder()
                        } else {
                            onStart()
                        }
                    }

                    StringDecoder.decode("") -> {
                        Tag.printLog(StringDecoder.decode(""))
                        // The same choice as the branch above, but only when floatShowing is
                        // already true; otherwise the broadcast is ignored.
                        if (floatShowing) {
                            if (!plugged) {
                                refreshBinder()
                            } else {
                                onStart()
                            }
                        }
                    }
                }
            }
        }

        app.registerReceiver(batteryReceiver, filter)
    }

    private fun bindChargeService(app: Application) {
        // BIND_AUTO_CREATE creates the service if it is not running, and the binder arrives later
        // through serviceConnection.
        app.bindService(
            Intent(app, ChargeAnimServices::class.java), serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    fun isPlugged(): Boolean {
        return plugged
    }

    fun refreshBinder() {
        // Does nothing unless both a stored wallpaper bean and a live binder exist.
        if (getWallPaperBean() != null) {
            getBinder()?.show()
        }
    }

    private fun getWallPaperBean(): WallPaperBean? {
        var bean: WallPaperBean? = null
        // Preferences are parsed only while the cache is empty. After a successful parse, later
        // preference writes are not re-read unless enable replaces cachedBean. A missing or empty
        // JSON string returns null.
        if (cachedBean == null) {
            val json = SPUtils.getInstance().getString(wallPaperBeanKey)
            if (!TextUtils.isEmpty(json)) {
                try {
                    bean = GsonUtils.fromJson(json, WallPaperBean::class.java)
                    cachedBean = bean
                } catch (e: Exception) {
                    // 解析失败时不缓存，返回 null
                }
            }
        }
        return cachedBean
    }

    fun refreshClock(){
        updateClock()
    }

    fun pausePlayer() {
        player?.pause()
    }

    fun playVideo() {
        player?.play()
    }

    private fun initPlayer(context: Context) {
        // This guard keeps one player across repeated init calls.
        if (player != null) return
        player = q3.Builder(context).build()
        // Loops the single media item that playWallPaper sets.
        player?.setRepeatMode(Player.REPEAT_MODE_ONE)
        player?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    Player.STATE_IDLE -> Tag.printLog(StringDecoder.decode(""))
                    Player.STATE_BUFFERING -> Tag.printLog(StringDecoder.decode(""))
                    Player.STATE_READY -> Tag.printLog(StringDecoder.decode(""))
                    Player.STATE_ENDED -> Tag.printLog(StringDecoder.decode(""))
                }
            }

            override fun onMediaItemTransition(mediaItem: a4?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.printLog(StringDecoder.decode(""))
            }

            override fun onVideoSizeChanged(videoSize: q20) {
                super.onVideoSizeChanged(videoSize)
                Tag.printLog(StringDecoder.decode("") + videoSize.height + StringDecoder.decode("") + videoSize.width);
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.printLog(StringDecoder.decode("") + error.getErrorCodeName())

            }
        })
        // Play-when-ready is set and prepare is called with no media item, so playback starts only
        // once playWallPaper supplies one.
        player?.setPlayWhenReady(java.lang.Boolean.TRUE)
        // Example: if the voice setting was never stored, it reads false, so the volume is 0 and
        // the video starts muted.
        player?.setVolume(if (isVoiceEnabled()) 1f else 0f)
        player?.prepare()

    }

    /**
     * mute and unmute change the live volume and also store the setting, so initPlayer and
     * createFloatView restore it later.
     */
    fun mute(){
        player?.setVolume(0f)
        SPUtils.getInstance().put(ChargeManager.voiceEnabledKey, false)
    }

    fun unmute(){
        player?.setVolume(1f)
        SPUtils.getInstance().put(ChargeManager.voiceEnabledKey, true)

    }

    fun isVoiceEnabled():Boolean{
        return SPUtils.getInstance().getBoolean(voiceEnabledKey,false)
    }

    private fun getBinder(): ChargeAnimServices.ChargeBinder? {
        return binderRef?.get()
    }

    fun enable(activity: Activity, bean: WallPaperBean) {
        // The flag is written before startService, so the receiver's enabled check passes from the
        // first broadcast. The bean is cached in memory and stored as JSON so it survives a
        // restart.
        enableCharge()
        startService(activity.application)
        cachedBean = bean
        SPUtils.getInstance().put(wallPaperBeanKey, GsonUtils.toJson(bean))
    }
    fun playWallPaper(context:Context){
        // Returns early when no bean exists. The second lookup is served from the cache.
        getWallPaperBean() ?: return
        getWallPaperBean()?.let { bean ->
            var path = WallPaperModuleHelper.getWallpaperFilePath(context, bean)
            var file = File(path)
            // When the file is missing, nothing is set or played and the player keeps its previous
            // item.
            if (file.exists()) {
                var uri = Uri.fromFile(file)
                var mediaItem = a4.fromUri(uri)
                player?.setMediaItem(mediaItem)
                player?.play()
            }
        }
    }

    private fun updateClock() {
        // Needs a live float view. Time and date use two patterns formatted with Locale.CHINA.
        val viewGroup = getFloatViewGroup()?: return
        val time = Date()
        val formatTime = SimpleDateFormat(StringDecoder.decode(""),Locale.CHINA).format(time)
        val formatDate = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(time)
        val batteryManager =  getContextRef()?.get()?.getSystemService(StringDecoder.decode("")) as BatteryManager?
        val numBattery = batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: StringDecoder.decode("")
        viewGroup.findViewById<TextView>(R.id.tvTime ).setText(formatTime)
        viewGroup.findViewById<TextView>(R.id.tvDate).setText(formatDate)
        viewGroup.findViewById<TextView>(R.id.tvChargeNum ).setText(StringDecoder.decode("") + numBattery + "%")
    }

    private fun getFloatViewGroup() =floatViewRef?.get()

    fun setTimer(timer: Timer?) {
        this.timer = timer
    }

    fun getTimer() = timer

    fun disableCharge() {
        SPUtils.getInstance().put(chargeEnabledKey, false)
    }

    fun loadChargeConfig(): PermissionState {
        val json = SPUtils.getInstance().getString(chargeConfigKey)
        if (TextUtils.isEmpty(json)) {
            return PermissionState()
        } else {
            val bean = GsonUtils.fromJson(json, PermissionState::class.java)
            return bean
        }
    }

    fun isFloatShowing(): Boolean {
        return floatShowing
    }

    private fun initTimer() {
        // The previous timer is cancelled. ClockTimerTask first runs 10000 ms after scheduling,
        // then every 10000 ms.
        timer?.cancel()
        timer = Timer()
        timer?.schedule(ClockTimerTask(),10000,10000)
    }

    fun syncBinder() {
        // Does nothing when the binder is not yet connected or has been collected.
        val binder:ChargeAnimServices.ChargeBinder? = getBinder()
        binder?.removeView2()

    }

    private fun hideFloatWindow(){
        // The steps run in order: clear floatShowing, pause the video, call the binder, then post
        // TypeHolder on EventBus. This is reached from a broadcast, the close button, the hint,
        // the launcher button and turning the switch off.
        floatShowing = false

        pausePlayer()
        /** 同步binder */
        syncBinder()
        /** 发布事件 */
        EventBus.getDefault().post(TypeHolder())
    }

    fun createFloatView(context: Context):ViewGroup{
        // Inflated with no parent, so the returned view is not attached to anything here.
        var rootView:ViewGroup = LayoutInflater.from(context).inflate(R.layout.layout_float_window, null) as ViewGroup
        val tvHint = rootView.findViewById<TextView>(R.id.tvHint)
        // The hint is built from three appended segments, each with its own parsed color.
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        SpanUtils.with(tvHint)
            .append( StringDecoder.decode("") )
            .setForegroundColor(Color.parseColor( StringDecoder.decode("") ))
            .append( StringDecoder.decode("") )
            .setForegroundColor(Color.parseColor( StringDecoder.decode("") ))
            .append( StringDecoder.decode("") )
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()

        rootView.findViewById<ImageView>(R.id.imgClose).setOnClickListener{ onCloseClicked(it) }
        rootView.findViewById<TextView>(R.id.tvHint).setOnClickListener{ onOpenAppSwitchClicked(context,it) }
        rootView.findViewById<ImageView>(R.id.imgSet).setOnClickListener{ toggleControls(rootView ,it ) }

        // The checked state is set before the listener is attached below, so this setChecked does
        // not trigger onVoiceChecked or rewrite the setting.
        if (isVoiceEnabled()){
            rootView.findViewById<CheckBox>(R.id.cbVoice).setChecked(true )
            player?.setVolume(1f)
        }else{
            rootView.findViewById<CheckBox>(R.id.cbVoice).setChecked(false)
            player?.setVolume(0f)

        }
        rootView.findViewById<CheckBox>(R.id.cbVoice).setOnCheckedChangeListener { buttonView, isChecked -> onVoiceChecked(buttonView, isChecked) }
        rootView.findViewById<CheckBox>(R.id.cbSwitch).setOnCheckedChangeListener { buttonView, isChecked -> onSwitchChecked(buttonView, isChecked) }
        rootView.findViewById<TextView>(R.id.tvChange).setOnClickListener { onOpenLauncherClicked(context, it) }
        // Detach the player from the previous window's view so that only the new view renders it.
        playerView?.player = null
        playerView = rootView.findViewById(R.id.player)
        // Zoom mode fills the view by cropping the video instead of letterboxing it.
        playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        playerView?.useController = false
        playerView?.setPlayer(player)
        // Stored weakly so updateClock stops once the view is gone. The immediate updateClock
        // fills time, date and battery without waiting for the first timer run.
        floatViewRef = WeakReference(rootView)
        updateClock()
        return rootView
    }

    private fun onVoiceChecked(buttonView: CompoundButton, isChecked: Boolean) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            )
        )

        // mute and unmute store the new state, and the posted Flag carries the same boolean to
        // subscribers.
        if (isChecked){
            unmute()
            EventBus.getDefault().post(Flag(true))
        }else{
            mute()
            EventBus.getDefault().post(Flag(false))
        }
    }

    private fun onSwitchChecked(buttonView: CompoundButton, isChecked: Boolean) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            )
        )

        // Checking the switch only writes the enabled flag and does not start the service.
        // Unchecking clears the flag and hides the window.
        if (isChecked){
            enableCharge()
        }else{
            disableCharge()
            hideFloatWindow()
        }
    }

    private fun toggleControls(rootView: ViewGroup ,view: View) {
        var linearLayout: LinearLayout = rootView.findViewById(R.id.llSwitchRoot)
        // Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE.
        if (linearLayout.getVisibility() == View.VISIBLE) linearLayout.setVisibility(View.GONE)
        else linearLayout.setVisibility(View.VISIBLE)
    }

    private fun onOpenAppSwitchClicked(context: Context, view: View) {
        Intent(context, AppSwitchActivity::class.java).apply {
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is
            // not an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(this)
        }
        hideFloatWindow()
    }

    private fun onOpenLauncherClicked(context: Context, view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            )
        )


        // If the app is already in the foreground, only the window is hidden. Otherwise the
        // launcher activity is started first; both paths hide the window.
        val forground = AppUtils.isAppForeground()
        if (forground) hideFloatWindow()
        else {
            Intent(context, MyLauncherActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(this)

            }
            hideFloatWindow()
        }
    }

    private fun onCloseClicked(view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            )
        )


        hideFloatWindow()

    }
    /**
     * Only writes the flag; startService has to be called separately to bind the service and
     * register the receiver.
     */
    fun enableCharge(){
        SPUtils.getInstance().put(ChargeManager.chargeEnabledKey, true)
    }

    /**
     * Overrides the value the receiver sets, and the next broadcast can change it again.
     */
    fun setPlugged(isPlugged: Boolean) {
        plugged = isPlugged
    }

}
