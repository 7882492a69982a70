/*
 * Maps a widget's code to the object that displays or edits it. createDetailView picks a
 * SuperWidgetDetailView subclass for a WidgetInfoBean. createScreenSizedDetailView narrows that to
 * two codes and sizes the result to the whole screen. createEditProvider maps a
 * WidgetConfigEntity's code to an edit provider, with several sizes or variants of one style
 * sharing a provider class. Every function returns null for a code it does not list, so callers
 * must handle null. Each call builds a new instance and no state is kept between calls.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.CaihuiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.ColorfulDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.ComicStyleDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.GossipDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.JianyueLitiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.KatongxiongDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.KulomiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.MainchaoDahaiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.MarqueeDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.QuasiObjectDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.RobotWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SimpleMoonNightDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SmartPurpleDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.TaikongrenDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.YangyangyangDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSQuasiObjectDetailView
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarRegularEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarStudentEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarWorkerEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockKulomiEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockSimpleEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockVitalityEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityAirConditionerEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFanEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFerrisWheelEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFlyingSpacemanEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityRecordEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityWoodenFishEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.DesktopAudioEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.DialEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.MemorialEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureCarouselEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureScrollEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureShakeAvatarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureVerticalAlbumEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureWallEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartAlipayOrWeChatEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelAstronautEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelDinosaurEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelFatSharkEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelIOSStyleEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelSimpleWeatherEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelSmartEditProvider

/**
 * A stateless singleton with no fields, so its functions can be called from anywhere in any order.
 */
object WidgetViewFactory {

    /**
     * Returns a full-screen view only for the two codes in the list below. For example, a bean
     * with Super_Marquee_46 yields a MarqueeDetailView whose layout params equal the screen width
     * and height, while a bean with Super_iOS_46 yields null even though createDetailView could
     * build a view for it.
     */
    fun createScreenSizedDetailView(context: Context, bean: WidgetInfoBean): SuperWidgetDetailView? {
        // The list is rebuilt on every call. To add another full-screen widget, put its code here
        // and make sure createDetailView has a branch for it; without that branch, also never runs
        // and the result is null.
        val screenSizedWidgetCodeList = listOf(
            WidgetType.Super_Marquee_46.code,
            WidgetType.Super_iOS_QuasiObject_46.code
        )
        // orEmpty turns a null widgetCode into an empty string, so contains always receives a
        // non-null String.
        return if (screenSizedWidgetCodeList.contains(bean.widgetCode.orEmpty())) {
            // The safe call means layout params are set only when createDetailView returned a
            // view; also hands back that same view.
            createDetailView(context, bean)?.also {
                // ScreenUtils reports pixel sizes at the moment of this call, so the params are
                // fixed integers and do not follow a later rotation or size change.
                it.layoutParams = ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
            }
        } else {
            null
        }
    }

    /**
     * Compares bean.widgetCode against each candidate in order and returns a new view built with
     * context for the first match. A code that matches no branch returns null.
     */
    fun createDetailView(context: Context, bean: WidgetInfoBean): SuperWidgetDetailView? {
        // run makes widgetCode the receiver, so each branch compares this with ==. In Kotlin that
        // calls equals and is null-safe.
        return bean.widgetCode.run {
            // A when without a subject tests conditions top to bottom and stops at the first true
            // one. If two branches ever produced the same string, only the upper branch's view
            // would be built. The first eight comparison strings come from StringDecoder.decode,
            // which runs each time evaluation reaches that branch. A lookup can therefore call
            // decode up to eight times before reaching the WidgetType comparisons.
            when {
                this == StringDecoder.decode("") -> RobotWidgetDetailView(context)

                this == StringDecoder.decode("") -> JianyueLitiDetailView(context)

                this == StringDecoder.decode("") -> MainchaoDahaiDetailView(context)

                this == StringDecoder.decode("") -> TaikongrenDetailView(context)

                this == StringDecoder.decode("") -> YangyangyangDetailView(context)


                this == StringDecoder.decode("") -> ColorfulDetailView(context)

                this == StringDecoder.decode("") -> CaihuiDetailView(context)

                this == StringDecoder.decode("") -> KatongxiongDetailView(context)

                // From here on, each branch compares the code to a WidgetType constant's code.
                this == WidgetType.Super_iOS_46.code -> iOSDetailView(context)

                this == WidgetType.Super_QuasiObject_46.code -> QuasiObjectDetailView(context)

                this == WidgetType.Super_Kulomi_46.code -> KulomiDetailView(context)

                this == WidgetType.Super_ComicStyle_46.code -> ComicStyleDetailView(context)

                // This branch and the iOS_QuasiObject one below are the two codes
                // createScreenSizedDetailView lets through, so changing them changes what appears
                // full-screen.
                this == WidgetType.Super_Marquee_46.code -> MarqueeDetailView(context)

                this == WidgetType.Super_iOS_QuasiObject_46.code -> iOSQuasiObjectDetailView(context)

                this == WidgetType.Super_Smart_Purple_46.code -> SmartPurpleDetailView(context)

                this == WidgetType.Super_Gossip_46.code -> GossipDetailView(context)

                this == WidgetType.Super_Simple_MoonNight_46.code -> SimpleMoonNightDetailView(context)

                else -> null
            }
        }
    }

    /**
     * Every branch passes the same entity ln to the provider, so any difference between codes that
     * share a provider must be read from ln by that provider. For example, Clock_Simple_44 gives
     * ClockSimpleEditProvider(ln), and a code listed nowhere gives null.
     */
    fun createEditProvider(ln: WidgetConfigEntity): BaseEditProvider? {
        // A when with a subject compares ln.widgetCode by equality against each listed value, and
        // a comma-separated list matches any of its entries. If one code appeared in two branches,
        // only the first branch would be used. A new WidgetType needs a line here, or its editor
        // gets null.
        return when (ln.widgetCode) {
            WidgetType.XPanel_Classic_22.code,
            WidgetType.XPanel_Classic_42.code,
            WidgetType.XPanel_Classic_44.code,
            -> XPanelClassicEditProvider(ln)

            WidgetType.XPanel_Pill.code,
            WidgetType.XPanel_Panda.code,
            WidgetType.XPanel_Strange_Face.code,
            WidgetType.XPanel_Expression_12.code,
            WidgetType.XPanel_Expression_21.code,
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code,
            -> XPanelExpressionEditProvider(ln)

            // The return type is BaseEditProvider?, so XPanelCoolWidget must be a subtype of
            // BaseEditProvider for this branch to compile.
            WidgetType.XPanel_Cool_22.code,
            WidgetType.XPanel_Cool_42.code,
            WidgetType.XPanel_Cool_44.code,
            -> XPanelCoolWidget(ln)

            WidgetType.XPanel_Astronaut_22.code,
            WidgetType.XPanel_Astronaut_42.code,
            WidgetType.XPanel_Astronaut_44.code,
            -> XPanelAstronautEditProvider(ln)

            // The provider is chosen by code, not by name prefix: Clock_Dial_Simple shares
            // DialEditProvider with four XPanel dial codes.
            WidgetType.XPanel_Dial_Macaron.code,
            WidgetType.XPanel_Dial_Taikongren.code,
            WidgetType.Clock_Dial_Simple.code,
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code,
            -> DialEditProvider(ln)

            // Only the 42 size is listed, so other XPanel_Smart sizes, if any exist, fall through
            // to null.
            WidgetType.XPanel_Smart_42.code,
            -> XPanelSmartEditProvider(ln)

            WidgetType.XPanel_Dinosaur_22.code,
            WidgetType.XPanel_Dinosaur_42.code,
            WidgetType.XPanel_Dinosaur_44.code,
            -> XPanelDinosaurEditProvider(ln)

            WidgetType.XPanel_Fat_Shark_22.code,
            WidgetType.XPanel_Fat_Shark_42.code,
            WidgetType.XPanel_Fat_Shark_44.code,
            -> XPanelFatSharkEditProvider(ln)

            // A colour panel code and a watch-dial code share XPanelIOSStyleEditProvider.
            WidgetType.XPanel_Apple_Color_42.code,
            WidgetType.XPanel_Dial_AppleWatch.code,
            -> XPanelIOSStyleEditProvider(ln)

            WidgetType.XPanel_Simple_Weather_22.code,
            WidgetType.XPanel_Simple_Weather_42.code,
            -> XPanelSimpleWeatherEditProvider(ln)

            WidgetType.Calender_Student_22.code,
            WidgetType.Calender_Student_42.code,
            -> CalendarStudentEditProvider(ln)

            WidgetType.Calendar_Worker_22.code,
            WidgetType.Calendar_Worker_42.code,
            -> CalendarWorkerEditProvider(ln)

            WidgetType.Calendar_Regular_1.code,
            WidgetType.Calendar_Regular_2.code,
            -> CalendarRegularEditProvider(ln)

            WidgetType.Clock_Kulomi_22.code,
            WidgetType.Clock_Kulomi_42.code,
            -> ClockKulomiEditProvider(ln)

            WidgetType.Clock_Simple_22.code,
            WidgetType.Clock_Simple_42.code,
            WidgetType.Clock_Simple_44.code,
            -> ClockSimpleEditProvider(ln)

            WidgetType.Clock_Vitality_22.code,
            WidgetType.Clock_Vitality_42.code,
            -> ClockVitalityEditProvider(ln)

            // Six codes, covering Alipay and WeChat in three sizes each, share one provider. Any
            // distinction between the two must come from the ln passed in.
            WidgetType.Quick_Start_Alipay_22.code,
            WidgetType.Quick_Start_Alipay_42.code,
            WidgetType.Quick_Start_Alipay_44.code,
            WidgetType.Quick_Start_WeChat_22.code,
            WidgetType.Quick_Start_WeChat_42.code,
            WidgetType.Quick_Start_WeChat_44.code,
            -> QuickStartAlipayOrWeChatEditProvider(ln)

            // The bar provider covers five sizes, including both 12 and 21 layouts.
            WidgetType.Quick_Start_Bar_12.code,
            WidgetType.Quick_Start_Bar_21.code,
            WidgetType.Quick_Start_Bar_22.code,
            WidgetType.Quick_Start_Bar_42.code,
            WidgetType.Quick_Start_Bar_44.code,
            -> QuickStartBarEditProvider(ln)

            WidgetType.Quick_Start_Grid_22.code,
            WidgetType.Quick_Start_Grid_42.code,
            WidgetType.Quick_Start_Grid_44.code,
            -> QuickStartGridProvider(ln)

            // Three fan variants, all in the 22 size, share one provider.
            WidgetType.Creativity_Fan1_22.code,
            WidgetType.Creativity_Fan2_22.code,
            WidgetType.Creativity_Fan3_22.code,
            -> CreativityFanEditProvider(ln)

            WidgetType.Creativity_Record1_22.code,
            -> CreativityRecordEditProvider(ln)

            // Two wooden-fish styles, each in 22 and 42 sizes, share one provider.
            WidgetType.Creativity_WoodenFish_22.code,
            WidgetType.Creativity_WoodenFish_42.code,
            WidgetType.Creativity_WoodenFish2_22.code,
            WidgetType.Creativity_WoodenFish2_42.code,
            -> CreativityWoodenFishEditProvider(ln)

            // Three Picture_Christmas codes are routed here to CreativitySpellEditProvider, while
            // the other Christmas picture codes go to PictureCarouselEditProvider below. Moving a
            // code between these groups changes which editor opens for it.
            WidgetType.Creativity_Spell_Rich_22.code, // 招财
            WidgetType.Creativity_Spell_Taohua_22.code, // 桃花符
            WidgetType.Creativity_Spell_Pingan_22.code, // 平安符
            WidgetType.Creativity_Spell_Haoyun_22.code, // 好运签
            WidgetType.Creativity_Spell_Haoyun2_22.code, // 好运签
            WidgetType.Picture_Christmas_Cake_22.code, // 圣诞蛋糕
            WidgetType.Picture_Christmas_Atmosphere_22.code, // 圣诞气氛
            WidgetType.Picture_Christmas_Tree_22.code, // 圣诞树
            -> CreativitySpellEditProvider(ln)

            // The two desktop audio sizes share DesktopAudioEditProvider.
            WidgetType.Creativity_DesktopAudio_22.code,
            WidgetType.Creativity_DesktopAudio_42.code,
            -> DesktopAudioEditProvider(ln)

            WidgetType.Creativity_FlyingSpaceman_22.code,
            -> CreativityFlyingSpacemanEditProvider(ln)

            WidgetType.Creativity_FerrisWheel_22.code,
            -> CreativityFerrisWheelEditProvider(ln)

            WidgetType.Creativity_AirConditioner_22.code,
            WidgetType.Creativity_AirConditioner_42.code,
            -> CreativityAirConditionerEditProvider(ln)

            // The largest group: twenty codes, from plain carousels to holiday frames in 22, 42
            // and 44 sizes, all open PictureCarouselEditProvider.
            WidgetType.Picture_Carousel_Normal_22.code,
            WidgetType.Picture_Carousel_Normal_42.code,
            WidgetType.Picture_Carousel_Normal_44.code,
            WidgetType.Picture_Loving_Couple_22.code,
            WidgetType.Picture_Loving_Couple_44.code,
            WidgetType.Picture_Polaroid_44.code,
            WidgetType.Picture_Film_44.code,
            WidgetType.Picture_Simple_Tv_44.code,
            WidgetType.Picture_MidAutumn_Day_44.code,
            WidgetType.Picture_National_Day_44.code,
            WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code,
            WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code,
            WidgetType.Picture_Christmas_Tassel_22.code,
            WidgetType.Picture_Christmas_Tassel_44.code,
            WidgetType.Picture_Christmas_Cute_22.code,
            WidgetType.Picture_Christmas_Cute_44.code,
            WidgetType.Picture_Christmas_Boy_22.code,
            WidgetType.Picture_Christmas_Boy_44.code,
            WidgetType.Picture_Christmas_Photos_Frame_22.code,
            WidgetType.Picture_Christmas_Photos_Frame_44.code,
            -> PictureCarouselEditProvider(ln)

            // Each of the next four picture codes has its own provider, so a new size of one of
            // them needs its code added to the matching branch.
            WidgetType.Picture_Wall_Simple_42.code,
            -> PictureWallEditProvider(ln)

            WidgetType.Picture_Shake_Avatar_22.code,
            -> PictureShakeAvatarEditProvider(ln)

            WidgetType.Picture_Vertail_Album_44.code,
            -> PictureVerticalAlbumEditProvider(ln)

            // Codes not listed in this branch or in the memorial group below reach else and return
            // null.
            WidgetType.Picture_Scroll_42.code,
            -> PictureScrollEditProvider(ln)

            // 倒数日
            WidgetType.Memorial_Love_22.code,
            WidgetType.Memorial_Love_42.code,
            WidgetType.Memorial_Cute_Rabbit_22.code,
            WidgetType.Memorial_Cute_Rabbit_42.code,
            WidgetType.Memorial_Birthday_42.code,
            -> MemorialEditProvider(ln)
            else -> null
        }
    }
}
