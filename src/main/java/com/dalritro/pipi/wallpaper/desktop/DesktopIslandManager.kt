/*
 * Runs a floating desktop island. Its settings live in SPUtils preferences, DesktopIslandServices
 * shows and removes it, and the inflated view is held weakly. startIsland binds the service,
 * registers a broadcast receiver and starts a ten-second timer. The receiver tracks the charging
 * and screenOn flags and moves the island between date and charge layouts, while the timer
 * refreshes the date and battery text on the main thread. The update methods do nothing until
 * createBackgroundIsland has stored a root view, and calls to the service do nothing until
 * onServiceConnected has stored the binder.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.BatteryManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.enum_class.DesktopIslandType
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import unnamed.IslandPetHelper
import unnamed.StringDecoder

object DesktopIslandManager {

    /**
     * Set by initIsland to the application. It is held weakly, so get() can return null once the
     * context has been collected.
     */
    var appContextRef: WeakReference<Context>? = null

    /**
     * Filled only by onServiceConnected. getBinder reads it with a safe call, so show and
     * removeViews are skipped silently before the connection exists or after the binder has been
     * collected.
     */
    var binderRef: WeakReference<DesktopIslandServices.DesktopIslandBinder>? = null

    private fun getBinder() : DesktopIslandServices.DesktopIslandBinder? {
        return binderRef?.get()
    }

    /**
     * Starts as DATE. switchIslandType changes it and reapplies the layout, and updateIslandType
     * reads it whenever it rebuilds the visible group.
     */
    var islandType = DesktopIslandType.DATE
    /**
     * initTimer cancels the timer held here before replacing it, so repeated starts don't stack
     * tick tasks. setTimerTask swaps the value without cancelling the old timer.
     */
    private var timer: Timer? = null

    fun getTimerTask() = timer

    fun setTimerTask(value: Timer?) {
        timer = value
    }

    /**
     * Calling this again rebinds the service, swaps the old receiver for a new one and restarts
     * the timer.
     */
    fun startIsland(application: Application) {
        bindIslandService(application)
        initBatteryListener(application)
        initTimer()
    }

    /**
     * Does nothing while the island is disabled. A path starting with any of the four prefixes
     * asks the service to show the island. Any other path that differs from defaultPet removes the
     * views, and a path equal to defaultPet changes nothing.
     */
    fun handleIslandSelection(imagePath: String) {
        if (!isIslandEnabled()) return

        when {
            imagePath.startsWith(StringDecoder.decode("")) ||
                    imagePath.startsWith(StringDecoder.decode("")) ||
                    imagePath.startsWith(StringDecoder.decode("")) ||
                    imagePath.startsWith(StringDecoder.decode("")) -> {
                notifyServiceCharging()
            }
            imagePath != defaultPet -> {
                notifyServiceDefault()
            }
        }
    }

    fun notifyServiceDefault() {
        getBinder()?.apply { removeViews() }
    }

    fun switchIslandType(type: DesktopIslandType) {
        // A request for CHARGE is dropped while charge is disabled in preferences, and islandType
        // keeps its old value. Every other type is applied.
        if (type == DesktopIslandType.CHARGE && !isChargeEnabled()) return
        islandType = type
        updateIslandType()
    }

    private var islandRootRef: WeakReference<ViewGroup>? = null



    /**
     * Returns null before createBackgroundIsland has run, or after the view has been collected.
     */
    private fun getIslandRoot(): ViewGroup? {
        return islandRootRef?.get()
    }

    fun activateIsland(activity: Activity) {
        // The enabled flag is stored before the receiver is registered, so the isIslandEnabled
        // guard in onReceive passes for the broadcasts that follow.
        enableIsland()
        startIsland(activity.application)
    }

    /**
     * Size, scale and opacity are stored as given, and each getter falls back to 0.5 when nothing
     * has been stored.
     */
    fun setIslandSize(size: Float) {
        SPUtils.getInstance().put(sizeKey, size)
    }

    fun getIslandSize(): Float {
        return SPUtils.getInstance().getFloat(sizeKey, 0.5f)
    }

    fun setIslandScale(scale: Float) {
        SPUtils.getInstance().put(scaleKey, scale)
    }

    fun getIslandScale(): Float {
        return SPUtils.getInstance().getFloat(scaleKey, 0.5f)
    }

    fun disableDateIsland() {
        SPUtils.getInstance().put(dateShownKey, false)
    }

    fun enableDateIsland() {
        SPUtils.getInstance().put(dateShownKey, true)
    }

    /**
     * The date island and charge visibility default to true. The island itself defaults to
     * disabled (false).
     */
    fun isDateIslandEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(dateShownKey, true)
    }

    fun disableIsland() {
        SPUtils.getInstance().put(islandEnabledKey, false)
    }

    fun isIslandEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(islandEnabledKey, false)

    }

    fun enableIsland() {
        SPUtils.getInstance().put(islandEnabledKey, true)
    }

    fun disableCharge() {
        SPUtils.getInstance().put(chargeEnabledKey, false)
    }

    fun isChargeEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(chargeEnabledKey, true)
    }

    fun enableCharge() {
        SPUtils.getInstance().put(chargeEnabledKey, true)
    }

    fun setIslandOpacity(alpha: Float) {
        SPUtils.getInstance().put(opacityKey, alpha)
    }

    fun getIslandOpacity(): Float {
        return SPUtils.getInstance().getFloat(opacityKey, 0.5f)
    }

    fun showChargeIsland() {
        SPUtils.getInstance().put(chargeVisibleKey, true)
    }

    fun hideChargeIsland() {
        SPUtils.getInstance().put(chargeVisibleKey, false)
    }

    fun isChargeVisible(): Boolean {
        return SPUtils.getInstance().getBoolean(chargeVisibleKey, true)
    }


    private var serviceConnection: android.content.ServiceConnection =
        object : android.content.ServiceConnection {
            // The cast holds only when the service returns its own DesktopIslandBinder object.
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                Tag.logWithDefaultTag(StringDecoder.decode(""))
                binderRef = WeakReference(
                    service as DesktopIslandServices.DesktopIslandBinder
                )
            }

            // This only logs. binderRef keeps its old weak reference.
            override fun onServiceDisconnected(name: ComponentName) {
                Tag.logWithDefaultTag(StringDecoder.decode(""))
            }
        }

    /**
     * Both flags are written only by the receiver. screenOn starts false, so a charging broadcast
     * that arrives before any screen broadcast still switches to CHARGE.
     */
    var charging = false
    var screenOn = false

    fun notifyServiceCharging() {
        getBinder()?.apply { show() }
    }

    var batteryReceiver: BroadcastReceiver? = null


    private val islandBeanKey by lazy { StringDecoder.decode("") }

    /**
     * The whole bean is stored as one JSON string under a single key. getIslandBean returns null
     * when that string is missing or empty, and otherwise parses it back with Gson.
     */
    fun saveIslandBean(islandBean: DesktopIsLandBean) {
        val json = GsonUtils.toJson(islandBean)
        SPUtils.getInstance().put(islandBeanKey, json)
    }

    fun getIslandBean(): DesktopIsLandBean? {
        SPUtils.getInstance().apply {
            val json = getString(islandBeanKey)
            if (!TextUtils.isEmpty(json)) {
                return GsonUtils.fromJson(json, DesktopIsLandBean::class.java)
            }
        }
        return null
    }

    /**
     * Inflated with no parent, so the caller attaches it. The weak root must be stored before the
     * three update calls, because each of them reads islandRootRef. Afterwards the saved bean's
     * scale is applied to both axes and its x/y are applied to the inner root view.
     */
    fun createBackgroundIsland(context: Context): ViewGroup {
        val islandBind = LayoutInflater.from(context).inflate(R.layout.layout_desktop_island_for_float_background, null) as ViewGroup
        islandRootRef = WeakReference(islandBind)
        updateIslandType()
        updatePet()
        updateIslandText()
        getIslandBean()?.apply {
            islandBind.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).scaleX = scale
            islandBind.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).scaleY = scale
            islandBind.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).x = x
            islandBind.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).y = y
        }
        Tag.logWithDefaultTag(StringDecoder.decode(""))
        return islandBind
    }

    fun createIslandView(context: Context): ViewGroup {
        // This view is not stored in islandRootRef, so the update methods never touch it. Tapping
        // the islandType group opens the pet page for the stored pet.
        val islandView = LayoutInflater.from(context).inflate(R.layout.layout_desktop_island_for_float, null) as ViewGroup
        val touchText = islandView.findViewById<ViewGroup?>(R.id.islandType)
        touchText?.setOnClickListener { view ->
            openPetPage(context, view)
        }
        return islandView
    }

    private fun initTimer() {
        timer?.cancel()
        timer = Timer()
        // The first tick comes after 10 s and later ticks every 10 s after that. Until the first
        // tick, the text set in createBackgroundIsland stays on screen.
        timer?.schedule(IslandTickTask(), 10000, 10000)
    }

    class IslandTickTask : TimerTask() {
        override fun run() {
            //每隔10秒回调一次
            Handler(Looper.getMainLooper()).post { updateIslandText() }
        }

    }

    private fun updateIslandText() {
        // Nothing happens without a stored root view.
        val islandRootView = getIslandRoot() ?: return
        //日期
        val date = Date()
        // The current time is formatted with Locale.CHINA, then joined to the lunar text with one
        // space.
        val sdf = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
        val dateText = sdf.format(date)
        val lunarText = MyAppWidgetHelper.getLunarDateText()
        val tvDate = islandRootView.findViewById<View>(R.id.islandTypeDate).findViewById<TextView>(R.id.tvDate)
        tvDate.text = "$dateText $lunarText"

        // batteryManager is null when ChargeManager has no context or the service lookup yields
        // null. In that case the level falls back to 50.
        val batteryManager = ChargeManager.getContextRef()?.get()
            ?.getSystemService(StringDecoder.decode("")) as BatteryManager?
        val level = if (batteryManager != null) {
            batteryManager.getIntProperty(
                BatteryManager.BATTERY_PROPERTY_CAPACITY
            )
        } else {
            val intentBattery = 50
            intentBattery
        }
        //充电
        islandRootView.findViewById<View>(R.id.islandTypeCharge).findViewById<TextView>(R.id.progressText).text = "$level%"
        islandRootView.findViewById<View>(R.id.islandTypeCharge).findViewById<ProgressBar>(R.id.chargeProgress).progress = level
    }

    private fun initBatteryListener(application: Application) {
        // Unregisters the previous receiver, so repeated starts keep a single registered receiver.
        batteryReceiver?.let { application.unregisterReceiver(it) }
        val intentFilter = IntentFilter().apply {
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))

        }
        intentFilter.addAction(StringDecoder.decode(""))
        intentFilter.addAction(StringDecoder.decode(""))
        intentFilter.addAction(StringDecoder.decode(""))
        intentFilter.addAction(StringDecoder.decode(""))
        intentFilter.addAction(StringDecoder.decode(""))
        intentFilter.addAction(StringDecoder.decode(""))
        // The filter adds eight actions and the when handles five, matched in order with the first
        // equal string winning. An action that matches no branch is ignored.
        batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Every broadcast is dropped while the island is disabled, including the flag
                // updates. charging and screenOn can therefore be stale when the island is enabled
                // again.
                if (!isIslandEnabled()) return
                when (intent?.action) {
                    // Marks charging. It switches to CHARGE only while screenOn is false.
                    StringDecoder.decode("") -> {
                        charging = true
                        if (!screenOn) {
                            switchIslandType(DesktopIslandType.CHARGE)
                        }
                        return
                    }

                    // Clears charging and returns to DATE whatever the screen state.
                    StringDecoder.decode("") -> {
                        charging = false
                        switchIslandType(DesktopIslandType.DATE)
                        return
                    }

                    // Sets screenOn and asks the service to remove its views.
                    StringDecoder.decode("") -> {
                        screenOn = true
                        Tag.logWithDefaultTag(StringDecoder.decode(""))
                        notifyServiceDefault()
                        return
                    }
                    // Changes no flag. It shows the island again only if charging is set and
                    // screenOn is false.
                    StringDecoder.decode("") -> {
                        Tag.logWithDefaultTag(StringDecoder.decode(""))
                        if (charging && !screenOn) {
                            notifyServiceCharging()
                        }
                        return
                    }
                    // Only clears screenOn. The views are left as they are.
                    StringDecoder.decode("") -> {
                        screenOn = false
                        Tag.logWithDefaultTag(StringDecoder.decode(""))
                        return
                    }
                }
            }
        }
        application.registerReceiver(batteryReceiver, intentFilter)
    }

    /**
     * The context is always stored. The island restarts only if the enabled flag was persisted
     * earlier.
     */
    fun initIsland(application: Application) {
        appContextRef = WeakReference(application)
        if (isIslandEnabled()) {
            startIsland(application)
        }
    }


    // region 宠物解锁
    private val petUnlockKey by lazy { StringDecoder.decode("") }
    private val petPrefixKey by lazy { StringDecoder.decode("") }
    private val selectedPetKey by lazy { StringDecoder.decode("") }

    private val defaultPet = StringDecoder.decode("")
    /**
     * Returns "" when no pet has been stored.
     */
    fun getSelectedPet(): String = SPUtils.getInstance().getString(selectedPetKey, "")
    fun setSelectedPet(petId: String) = SPUtils.getInstance().put(selectedPetKey, petId)

    /**
     * Null always counts as unlocked. Any other pet checks its prefix+petId flag, which defaults
     * to false. unlockPet only ever writes true.
     */
    fun isPetUnlocked(pet: IslandPetEnum): Boolean {
        return pet == IslandPetEnum.Null || SPUtils.getInstance().getBoolean(petPrefixKey + pet.petId, false)
    }

    fun unlockPet(pet: IslandPetEnum) {
        SPUtils.getInstance().put(petPrefixKey + pet.petId, true)
    }

    // endregion

    // region 岛状态
    private val islandEnabledKey by lazy { StringDecoder.decode("") }
    private val dateShownKey by lazy { StringDecoder.decode("") }
    private val chargeVisibleKey by lazy { StringDecoder.decode("") }
    private val chargeEnabledKey by lazy { StringDecoder.decode("") }
    private val opacityKey by lazy { StringDecoder.decode("") }
    private val sizeKey by lazy { StringDecoder.decode("") }
    private val scaleKey by lazy { StringDecoder.decode("") }

    // endregion

    private fun openPetPage(context: Context, view: View) {
        // The stored pet id is passed on as is, including "".
        val currentPet = getSelectedPet()
        DesktopIslandMainActivity.startWithFlag(context, currentPet)
    }

    private val islandStyleKey by lazy { StringDecoder.decode("") }
    fun setIslandStyle(style: Int) {
        SPUtils.getInstance().put(islandStyleKey, style)
    }
    fun getIslandStyle(): Int {
        // Defaults to 1 when unset.
        return SPUtils.getInstance().getInt(islandStyleKey, 1)
    }

    private fun updateIslandType() {
        // Any type other than CHARGE shows the date layout.
        when (islandType) {
            DesktopIslandType.CHARGE -> applyChargeLayout()
            else -> applyDateLayout()
        }
    }

    private fun applyDateLayout() {
        // INVISIBLE keeps the hidden group's layout space. Both layout methods do nothing without
        // a root view.
        islandRootRef?.get()?.findViewById<ViewGroup?>(R.id.islandTypeDate)?.apply { visibility = View.VISIBLE }
        islandRootRef?.get()?.findViewById<ViewGroup?>(R.id.islandTypeCharge)?.apply { visibility = View.INVISIBLE }
    }

    private fun applyChargeLayout() {
        islandRootRef?.get()?.findViewById<ViewGroup?>(R.id.islandTypeCharge)?.apply { visibility = View.VISIBLE }
        islandRootRef?.get()?.findViewById<ViewGroup?>(R.id.islandTypeDate)?.apply { visibility = View.INVISIBLE }
    }

    private fun updatePet() {
        val islandRootView = getIslandRoot() ?: return
        // An id with no matching pet yields a pet that the helper may map to Null. That hides the
        // Lottie view.
        val pet = IslandPetHelper.findPet(getSelectedPet())
        if (pet == IslandPetEnum.Null) {
            islandRootView.findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility = View.INVISIBLE
        } else {
            islandRootView.findViewById<LottieAnimationView>(R.id.islandPetLottie).apply {
                visibility = View.VISIBLE
                // The image folder is set before the animation file is loaded, then playback
                // starts.
                imageAssetsFolder = pet.lottieImageAssets
                setAnimation(pet.lottieFileName)
                playAnimation()
            }
        }
    }

    private fun bindIslandService(application: Application) {
        val intent = Intent(application, DesktopIslandServices::class.java)
        // BIND_AUTO_CREATE creates the service if it isn't running. The binder arrives later,
        // asynchronously, through serviceConnection.
        application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }


}
