/*
 * Defines the shared lifecycle for home-screen widget renderers and a factory that picks the
 * concrete renderer for a stored widget configuration. A caller gets an instance from
 * WidgetAdapterFactory.create, which runs the config's widgetCode through an ordered chain of
 * equality tests, and then drives it with start, bindWidget, receive and stop. start and stop pair
 * EventBus registration with the onStart and onStop hooks. bindWidget stores the latest config in
 * widgetInfo before delegating to onUpdate. Subclasses can build RemoteViews and a PendingIntent
 * that opens WidgetDetailAct for the current widgetInfo, then push the views with updateWidget
 * under the widget id fixed at construction.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CalendarRegularAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockKulomiAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockSimpleAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockVitalityAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFerrisWheelAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFlyingSpacemanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityRecordAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DesktopAudioAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DialViewAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.PictureShakeAvatarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartBarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartGridAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.WoodenFishAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelAstronautAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelSmartAdapter

import org.greenrobot.eventbus.EventBus
import unnamed.LayoutSelectingWidget as DefaultAdapter
import unnamed.DinosaurWidgetProvider as XPanelDinosaurAdapter
import unnamed.StudentCalendarWidget as StudentCalendarAdapter
import unnamed.CalendarWorkerWidget as WorkerCalendarAdapter
import unnamed.CarouselPictureWidget as PictureCarouselAdapter
import unnamed.PictureVerticalAlbumWidget as VerticalAlbumAdapter
import unnamed.MemorialDayWidget as MemorialAdapter
import unnamed.DeviceStatusWidget as SuperWeiniwuAdapter
import unnamed.SuperWidget as SuperYangyangyangAdapter
import unnamed.SuperWidgetProvider as SuperCartoonbearAdapter
import unnamed.IosSuperWidget as SuperIosAdapter
import unnamed.ComicWidgetProvider as SuperComicStyleAdapter
import unnamed.SmartPurpleWidgetProvider as SuperSmartPurpleAdapter
import unnamed.MoonNightWeatherWidget as SuperSimpleMoonNightAdapter

/**
 * Each instance is tied to one app widget id for its lifetime. widgetInfo is a var so bindWidget
 * can swap in a newer configuration without recreating the object. eventBusEnabled defaults to
 * true, so a subclass that wants no EventBus delivery must pass false explicitly.
 */
abstract class BaseWidgetProvider(
    val widgetId: Int,
    var widgetInfo: WidgetConfigEntity,
    val eventBusEnabled: Boolean = true
) {

    fun start() {
        if (eventBusEnabled) {
            EventBus.getDefault().register(this)
        }
        // Registration happens before onStart, so events posted from inside onStart already reach
        // this instance.
        onStart()
    }

    /**
     * Can be called without a prior start or more than once, because the isRegistered check skips
     * unregistering an instance that EventBus does not hold.
     */
    fun stop() {
        if (eventBusEnabled && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // onStop runs after unregistering, so no new events arrive while the subclass tears down.
        onStop()
    }

    fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        config: WidgetConfigEntity
    ) {
        // The config is stored first so that anything onUpdate calls that reads widgetInfo, such
        // as createPendingIntent, uses the new config rather than the one given at construction.
        this.widgetInfo = config
        onUpdate(context, appWidgetManager, params, config)
    }

    /**
     * Forwards a broadcast to the onReceive hook. The base hook does nothing, so the intent is
     * ignored unless a subclass overrides onReceive.
     */
    fun receive(context: Context, intent: Intent) {
        onReceive(context, intent)
    }

    /**
     * Layouts are resolved in this app's own package, so layoutId must be a layout resource of the
     * calling package.
     */
    fun createRemoteViews(context: Context, layoutId: Int): RemoteViews {
        return RemoteViews(context.packageName, layoutId)
    }

    /**
     * Builds the activity launch intent for the given widget from the current widgetInfo, so the
     * detail screen receives whichever config was last passed to bindWidget.
     */
    fun createPendingIntent(context: Context, appWidgetId: Int): PendingIntent {
        val intent = WidgetDetailAct.buildIntent(context, appWidgetId, widgetInfo)
        // The offset gives each widget id its own request code: id 7 gives 1007 and id 8 gives
        // 1008. PendingIntents that differ only in extras are otherwise matched as the same one,
        // so distinct codes keep one widget's extras from replacing another's.
        val requestCode = appWidgetId + 1000
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with those
        // of the new intent, so a reconfigured widget opens with its latest config. FLAG_IMMUTABLE
        // supplies the mutability flag that Android 12 and later require every PendingIntent to
        // declare.
        return PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Pushes views to the widget id this instance was built with, not to an id passed by the
     * caller. updateAppWidget replaces the widget's whole layout rather than merging partial
     * changes.
     */
    fun updateWidget(context: Context, views: RemoteViews) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, views)
    }

    /**
     * bindWidget calls this after setting widgetInfo to config, so on that path config and
     * widgetInfo are the same object.
     */
    abstract fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        config: WidgetConfigEntity
    )

    /**
     * Optional hook run at the end of start, after any EventBus registration.
     */
    open fun onStart() {}

    /**
     * Optional hook run at the end of stop, after any EventBus unregistration.
     */
    open fun onStop() {}

    /**
     * The default ignores every broadcast.
     */
    open fun onReceive(context: Context, intent: Intent) {}

    /**
     * Maps a stored widget configuration to the renderer class that draws it. Nothing is cached,
     * so each call returns a new object, and the caller must start it and later stop it.
     */
    object WidgetAdapterFactory {
        /**
         * params contributes only its widgetId, which becomes the renderer's fixed widget id. The
         * choice of class depends only on config.widgetCode.
         */
        fun create(
            context: Context,
            params: WidgetUpdateParams,
            config: WidgetConfigEntity
        ): BaseWidgetProvider {
            // The comparisons use ==, so codes match by value. A code that matches no branch gets
            // DefaultSuperAdapter rather than an error.
            val widgetCode = config.widgetCode

            // Branches are tested top to bottom and the first true condition wins. A code listed
            // in two branches would always go to the earlier one, so moving a branch can change
            // which renderer a code receives.
            return when {
                // These three codes come from StringDecoder at run time rather than from
                // WidgetType. They map to DefaultAdapter, which is an import alias of
                // LayoutSelectingWidget.
                widgetCode == StringDecoder.decode("") ||
                widgetCode == StringDecoder.decode("") ||
                widgetCode == StringDecoder.decode("") -> {
                    DefaultAdapter(params.widgetId, config)
                }

                // All three Astronaut codes share one renderer, so any difference between them has
                // to be handled inside XPanelAstronautAdapter from the config it receives.
                widgetCode == WidgetType.XPanel_Astronaut_22.code ||
                widgetCode == WidgetType.XPanel_Astronaut_42.code||
                        widgetCode == WidgetType.XPanel_Astronaut_44.code-> {
                    XPanelAstronautAdapter(params.widgetId, config)
                }

                // XPanel Cool
                widgetCode == WidgetType.XPanel_Cool_22.code||
                widgetCode == WidgetType.XPanel_Cool_42.code||
                widgetCode == WidgetType.XPanel_Cool_44.code -> {
                    XPanelCoolAdapter(params.widgetId, config)
                }

                // XPanel
                widgetCode == WidgetType.XPanel_Pill.code ||
                widgetCode == WidgetType.XPanel_Panda.code ||
                widgetCode == WidgetType.XPanel_Strange_Face.code ||
                widgetCode == WidgetType.XPanel_Expression_12.code ||
                widgetCode == WidgetType.XPanel_Expression_21.code ||
                widgetCode == WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {

                    XPanelPillAdapter(params.widgetId, config)
                }

                // Dial codes from two WidgetType families, the XPanel_Dial ones and
                // Clock_Dial_Simple, share DialViewAdapter. XPanel_Dial_AppleWatch is not among
                // them; it goes to XPanelAppleAdapter further down.
                widgetCode == WidgetType.XPanel_Dial_Macaron.code ||
                widgetCode == WidgetType.XPanel_Dial_Taikongren.code ||
                widgetCode == WidgetType.Clock_Dial_Simple.code ||
                widgetCode == WidgetType.XPanel_Dial_Vintage.code ||
                widgetCode == WidgetType.XPanel_Dial_Broken_Screen.code -> {
                    DialViewAdapter(params.widgetId, config)
                }
                // XPanel_Smart_42 is the only code routed to XPanelSmartAdapter.
                widgetCode == WidgetType.XPanel_Smart_42.code -> {
                    XPanelSmartAdapter(params.widgetId, config)
                }

                // XPanelDinosaurAdapter is an import alias of DinosaurWidgetProvider, so changes
                // for these codes belong in that class.
                widgetCode == WidgetType.XPanel_Dinosaur_22.code ||
                widgetCode == WidgetType.XPanel_Dinosaur_42.code ||
                widgetCode == WidgetType.XPanel_Dinosaur_44.code -> {
                    XPanelDinosaurAdapter(params.widgetId, config)
                }

                widgetCode == WidgetType.XPanel_Fat_Shark_22.code ||
                widgetCode == WidgetType.XPanel_Fat_Shark_42.code ||
                widgetCode == WidgetType.XPanel_Fat_Shark_44.code -> {
                    XPanelFatSharkAdapter(params.widgetId, config)
                }

                // A colour panel code and an AppleWatch dial code share this one renderer.
                widgetCode == WidgetType.XPanel_Apple_Color_42.code ||
                widgetCode == WidgetType.XPanel_Dial_AppleWatch.code
                 -> {
                    XPanelAppleAdapter(params.widgetId, config)
                }

                widgetCode == WidgetType.XPanel_Simple_Weather_22.code||
                widgetCode == WidgetType.XPanel_Simple_Weather_42.code
                -> {
                    XPanelSimpleWeatherAdapter(params.widgetId, config)
                }

                // StudentCalendarAdapter here and WorkerCalendarAdapter below are import aliases
                // of StudentCalendarWidget and CalendarWorkerWidget.
                widgetCode == WidgetType.Calender_Student_22.code ||
                widgetCode == WidgetType.Calender_Student_42.code -> {
                    StudentCalendarAdapter(params.widgetId, config)
                }

                widgetCode == WidgetType.Calendar_Worker_22.code ||
                widgetCode == WidgetType.Calendar_Worker_42.code -> {
                    WorkerCalendarAdapter(params.widgetId, config)
                }

                widgetCode == WidgetType.Calendar_Regular_1.code ||
                widgetCode == WidgetType.Calendar_Regular_2.code -> {
                    CalendarRegularAdapter(params.widgetId, config)
                }

                widgetCode == WidgetType.Clock_Kulomi_22.code ||
                widgetCode == WidgetType.Clock_Kulomi_42.code -> {
                    ClockKulomiAdapter(params.widgetId, config)
                }

                widgetCode == WidgetType.Clock_Simple_22.code ||
                widgetCode == WidgetType.Clock_Simple_42.code ||
                widgetCode == WidgetType.Clock_Simple_44.code -> {
                    ClockSimpleAdapter(params.widgetId, config)
                }

                widgetCode == WidgetType.Clock_Vitality_22.code ||
                widgetCode == WidgetType.Clock_Vitality_42.code -> {
                ClockVitalityAdapter(params.widgetId, config)
                }

                // Six Quick_Start codes go to QuickStartAdapter, while the Bar and Grid families
                // below have their own renderers.
                widgetCode == WidgetType.Quick_Start_Alipay_42.code ||
                widgetCode == WidgetType.Quick_Start_WeChat_42.code ||
                widgetCode == WidgetType.Quick_Start_Alipay_44.code ||
                widgetCode == WidgetType.Quick_Start_WeChat_44.code ||
                widgetCode == WidgetType.Quick_Start_WeChat_22.code ||
                widgetCode == WidgetType.Quick_Start_Alipay_22.code-> {
                QuickStartAdapter(params.widgetId, config)
                }

                widgetCode == WidgetType.Quick_Start_Bar_12.code ||
                widgetCode == WidgetType.Quick_Start_Bar_21.code ||
                widgetCode == WidgetType.Quick_Start_Bar_22.code ||
                widgetCode == WidgetType.Quick_Start_Bar_42.code ||
                widgetCode == WidgetType.Quick_Start_Bar_44.code -> {
                    QuickStartBarAdapter(params.widgetId, config)
                }

                widgetCode == WidgetType.Quick_Start_Grid_22.code ||
                widgetCode == WidgetType.Quick_Start_Grid_42.code ||
                widgetCode == WidgetType.Quick_Start_Grid_44.code -> {
                    QuickStartGridAdapter(params.widgetId, config)
                }

                widgetCode == WidgetType.Creativity_Fan1_22.code ||
                widgetCode == WidgetType.Creativity_Fan2_22.code ||
                widgetCode == WidgetType.Creativity_Fan3_22.code -> {
                    CreativityFanAdapter(params.widgetId, config)
                }

                // Only the first Record code is handled. Any other Record code would fall through
                // to DefaultSuperAdapter.
                widgetCode == WidgetType.Creativity_Record1_22.code -> {
                    CreativityRecordAdapter(params.widgetId, config)
                }

                widgetCode == WidgetType.Creativity_WoodenFish_22.code ||
                widgetCode == WidgetType.Creativity_WoodenFish_42.code ||
                widgetCode == WidgetType.Creativity_WoodenFish2_22.code ||
                widgetCode == WidgetType.Creativity_WoodenFish2_42.code -> {
                    WoodenFishAdapter(params.widgetId, config)
                }
                // Three Picture_Christmas codes are routed here alongside the Spell codes, while
                // other Picture_Christmas codes go to PictureCarouselAdapter. Moving a Christmas
                // code therefore means checking both lists.
                widgetCode == WidgetType.Creativity_Spell_Rich_22.code ||
                widgetCode == WidgetType.Creativity_Spell_Taohua_22.code ||
                widgetCode == WidgetType.Creativity_Spell_Pingan_22.code ||
                widgetCode == WidgetType.Creativity_Spell_Haoyun_22.code ||
                widgetCode == WidgetType.Creativity_Spell_Haoyun2_22.code||
                widgetCode == WidgetType.Picture_Christmas_Cake_22.code||
                widgetCode == WidgetType.Picture_Christmas_Atmosphere_22.code ||
                widgetCode == WidgetType.Picture_Christmas_Tree_22.code ->
                {
                    ChristmasSpellAdapter(params.widgetId, config)
                }

                widgetCode == WidgetType.Creativity_DesktopAudio_22.code ||
                widgetCode == WidgetType.Creativity_DesktopAudio_42.code -> {
                    DesktopAudioAdapter(params.widgetId, config)
                }
                widgetCode == WidgetType.Creativity_FlyingSpaceman_22.code -> {
                    CreativityFlyingSpacemanAdapter(params.widgetId, config)
                }

                widgetCode == WidgetType.Creativity_FerrisWheel_22.code -> {
                    CreativityFerrisWheelAdapter(params.widgetId, config)
                }

                // The two AirConditioner codes differ only in renderer: the 22 code goes to
                // AirConditionerAdapter and the 42 code to AirConditionerLargeAdapter.
                widgetCode == WidgetType.Creativity_AirConditioner_22.code -> {
                    AirConditionerAdapter(params.widgetId, config)
                }

                widgetCode == WidgetType.Creativity_AirConditioner_42.code -> {
                    AirConditionerLargeAdapter(params.widgetId, config)
                }
                // All twenty codes in this branch are handled by PictureCarouselAdapter, an import
                // alias of CarouselPictureWidget. That class must cope with every layout named
                // here.
                widgetCode == WidgetType.Picture_Carousel_Normal_22.code ||
                widgetCode == WidgetType.Picture_Carousel_Normal_42.code ||
                widgetCode == WidgetType.Picture_Carousel_Normal_44.code ||
                widgetCode == WidgetType.Picture_Loving_Couple_22.code ||
                widgetCode == WidgetType.Picture_Loving_Couple_44.code ||
                widgetCode == WidgetType.Picture_Polaroid_44.code||
                widgetCode == WidgetType.Picture_Film_44.code||
                widgetCode == WidgetType.Picture_Simple_Tv_44.code||
                widgetCode == WidgetType.Picture_MidAutumn_Day_44.code ||
                widgetCode == WidgetType.Picture_National_Day_44.code ||
                widgetCode == WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code ||
                widgetCode == WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code ||
                widgetCode == WidgetType.Picture_Christmas_Tassel_22.code ||
                widgetCode == WidgetType.Picture_Christmas_Tassel_44.code ||
                widgetCode == WidgetType.Picture_Christmas_Cute_22.code ||
                widgetCode == WidgetType.Picture_Christmas_Cute_44.code ||
                widgetCode == WidgetType.Picture_Christmas_Boy_22.code ||
                widgetCode == WidgetType.Picture_Christmas_Boy_44.code ||
                widgetCode == WidgetType.Picture_Christmas_Photos_Frame_22.code ||
                widgetCode == WidgetType.Picture_Christmas_Photos_Frame_44.code -> {

                    PictureCarouselAdapter(params.widgetId, config)
                }
                
                // Each remaining Picture code has its own renderer. VerticalAlbumAdapter below is
                // an import alias of PictureVerticalAlbumWidget.
                widgetCode == WidgetType.Picture_Wall_Simple_42.code -> {
                    WallSimpleAdapter(params.widgetId, config)
                }
                widgetCode == WidgetType.Picture_Shake_Avatar_22.code -> {
                    PictureShakeAvatarAdapter(params.widgetId, config)
                }
                widgetCode == WidgetType.Picture_Vertail_Album_44.code -> {
                    VerticalAlbumAdapter(params.widgetId, config)
                }
                widgetCode == WidgetType.Picture_Scroll_42.code -> {
                    PictureScrollAdapter(params.widgetId, config)
                }
                // MemorialAdapter is an import alias of MemorialDayWidget, which serves both the
                // Love and Cute_Rabbit codes and the Birthday code.
                widgetCode == WidgetType.Memorial_Love_22.code ||
                        widgetCode == WidgetType.Memorial_Love_42.code ||
                        widgetCode == WidgetType.Memorial_Cute_Rabbit_22.code ||
                        widgetCode == WidgetType.Memorial_Cute_Rabbit_42.code ||
                        widgetCode == WidgetType.Memorial_Birthday_42.code -> {
                    MemorialAdapter(params.widgetId, config)
                }

                // From here on each Super code maps to exactly one renderer. Weiniwu, Cartoonbear,
                // Yangyangyang, iOS, ComicStyle, Smart_Purple and Simple_MoonNight use import
                // aliases, so the class to edit has a different name from the one written here.
                widgetCode == WidgetType.Super_Robot_46.code -> {
                    SuperRobotAdapter(params.widgetId, config)
                }

                widgetCode == WidgetType.Super_Weiniwu_46.code -> {
                    SuperWeiniwuAdapter(params.widgetId, config)
                }

                widgetCode == WidgetType.Super_Colorful_46.code -> {
                    SuperColorfulAdapter(params.widgetId, config)
                }

                widgetCode == WidgetType.Super_Mianchaodahai_46.code -> {
                    SuperMianchaodahaiAdapter(params.widgetId, config)
                }

                widgetCode == WidgetType.Super_Cartoonbear_46.code -> {
                    SuperCartoonbearAdapter(params.widgetId, config)
                }

                widgetCode == WidgetType.Super_Yangyangyang_46.code -> {
                    SuperYangyangyangAdapter(params.widgetId, config)
                }

                widgetCode == WidgetType.Super_Caihui_46.code -> {
                    SuperCaihuiAdapter(params.widgetId, config)
                }

                widgetCode == WidgetType.Super_Taikongren_46.code -> {
                    SuperTaikongrenAdapter(params.widgetId, config)
                }

                // SuperIosAdapter aliases IosSuperWidget. Super_iOS_QuasiObject_46 is a separate
                // code with its own renderer below.
                widgetCode == WidgetType.Super_iOS_46.code -> {
                    SuperIosAdapter(params.widgetId, config)
                }

                widgetCode == WidgetType.Super_QuasiObject_46.code -> {
                    SuperQuasiObjectAdapter(params.widgetId, config)
                }

                widgetCode == WidgetType.Super_Kulomi_46.code -> {
                    SuperKulomiAdapter(params.widgetId, config)
                }

                widgetCode == WidgetType.Super_ComicStyle_46.code -> {
                    SuperComicStyleAdapter(params.widgetId, config)
                }

                widgetCode == WidgetType.Super_Marquee_46.code -> {
                    SuperMarqueeAdapter(params.widgetId, config)
                }

                widgetCode == WidgetType.Super_iOS_QuasiObject_46.code -> {
                    SuperIosQuasiObjectAdapter(params.widgetId, config)
                }

                widgetCode == WidgetType.Super_Smart_Purple_46.code -> {
                    SuperSmartPurpleAdapter(params.widgetId, config)
                }

                widgetCode == WidgetType.Super_Gossip_46.code -> {
                    SuperGossipAdapter(params.widgetId, config)
                }

                // This is the last explicit branch. Any code not matched above, including an empty
                // or unknown one, falls through to DefaultSuperAdapter.
                widgetCode == WidgetType.Super_Simple_MoonNight_46.code -> {
                    SuperSimpleMoonNightAdapter(params.widgetId, config)
                }

                else -> DefaultSuperAdapter(params.widgetId, config)
            }
        }
    }
}
