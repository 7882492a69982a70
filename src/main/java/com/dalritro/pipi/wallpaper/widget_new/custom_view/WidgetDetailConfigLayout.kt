/*
 * Builds a vertical settings panel of editing sub-views, shows only the ones matching the edit
 * configs a provider supplies, and passes each user change on to that provider. Construction posts
 * inflation and listener binding, and attachProvider posts refreshViews; the layout relies on
 * posted blocks running in the order they were posted, so the children exist before they are
 * looked up. refreshViews binds the visible views and adds their config names to shownConfigs
 * under the provider's widget code. Each listener callback calls a provider setter and then
 * recordConfig, which raises the changed flag and adds to savedConfigs. saveConfigs reports both
 * name sets for the current widget code and then calls the provider's onSave.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerEditView
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import org.greenrobot.eventbus.EventBus

import unnamed.BaseEditProvider
import unnamed.EffectEvent
import unnamed.EventTracker
import unnamed.QuickStartAppSelectListener
import unnamed.StringDecoder

/**
 * 控件参数设置
 */
class WidgetDetailConfigLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    LinearLayout(context, attributeSet), QuickStartAppSelectListener {
    /**
     * 配置信息展示、点击设置过
     */
    private val shownConfigs: MutableMap<String, HashSet<String>> = mutableMapOf()

    /**
     * 实质有改变的配置信息
     */
    private val savedConfigs: MutableMap<String, HashSet<String>> = mutableMapOf()

    /**
     * 记录已设置改变的配置
     */
    private fun <T : EditConfig> recordConfig(config: Class<T>, identity: String = "") {
        // Any recorded change marks the layout as changed, even when no name ends up in the set.
        // The key is the same widget-code fallback expression that refreshViews and saveConfigs
        // use, so all three read and write the same entry.
        changed = true
        val code = baseAppWidgetEditProvider?.widgetConfig?.widgetCode ?: ""
        val record = savedConfigs[code] ?: hashSetOf()
        // A non-empty identity takes precedence over the class-level name, so several configs of
        // one class can be told apart. For example, a CustomText titled "Name" adds "Name". With
        // no identity and no descMapping entry for the class, nothing is added.
        if (identity.isNotEmpty()) {
            record.add(identity)
        } else {
            EditConfig.descMapping[config]?.also { record.add(it) }
        }
        // The set is written back because a new set is created whenever the code had no entry yet.
        savedConfigs[code] = record
    }

    /**
     * Every call on the provider goes through a safe call, so callbacks fired before
     * attachProvider skip the provider. recordConfig still runs in that case.
     */
    var baseAppWidgetEditProvider: BaseEditProvider? = null

    /**
     * The children exist only after this posted block runs, so no sub-view can be looked up or
     * bound before then.
     */
    init {
        post {
            inflateLayout()
            bindListeners()
        }
    }

    /**
     * The provider is stored before refreshViews runs, because refreshViews reads its configs,
     * preview sizes and widget code. The refresh is posted so that it queues after the inflation
     * posted in init.
     */
    fun attachProvider(provider: BaseEditProvider) {
        baseAppWidgetEditProvider = provider
        provider.attach(this)
        post {
            refreshViews()
        }
    }

    /**
     * A refresh starts from an unchanged state and hides every sub-view first. As a result, only
     * views matching the current provider's configs end up visible, and views left over from an
     * earlier provider are gone.
     */
    private fun refreshViews() {
        changed = false
        findViewById<BackgroundAlphaView>(R.id.backgroundAlphaView).visibility = GONE
        findViewById<BackgroundColorView>(R.id.backgroundColorView).visibility = GONE
        findViewById<TextColorView>(R.id.textColorView).visibility = GONE
        findViewById<StudentGenderView>(R.id.studentGenderView).visibility = GONE
        findViewById<ClockTimeFormatView>(R.id.timeFormatView).visibility = GONE
        findViewById<PhotoSelectView>(R.id.photoSelectView).visibility = GONE
        findViewById<IconColumnView>(R.id.iconColumView).visibility = GONE
        findViewById<IconColumnView>(R.id.iconColumView).visibility = GONE
        findViewById<IconCornerView>(R.id.iconCornerView).visibility = GONE
        findViewById<CurAppView>(R.id.curAppView).visibility = GONE
        findViewById<MultiPhotoSelectView>(R.id.multiPhotoSelectView).visibility = GONE
        findViewById<PicturePollingIntervalView>(R.id.picturePollingIntervalView).visibility = GONE
        findViewById<PictureBorderSelectView>(R.id.pictureBorderSelectView).visibility = GONE
        findViewById<CustomTextInputView>(R.id.customTextInputView).visibility = GONE
        findViewById<SpecialEffectsSelectView>(R.id.specialEffectsSelectView).visibility = GONE
        findViewById<WoodenFishSoundListView>(R.id.woodenFishSoundList).visibility = GONE
        findViewById<WoodenFishTappingView>(R.id.woodenFishTappingView).visibility = GONE
        findViewById<MemorialDaySettingView>(R.id.memorialDaySettingView).visibility = GONE
        findViewById<DesktopAudioSettingView>(R.id.desktopAudioSettingView).visibility = GONE
        findViewById<CustomAvatarView>(R.id.customAvatarView).visibility = GONE
        findViewById<AirConditionerEditView>(R.id.airConditionerView).visibility = GONE
        findViewById<CustomAreaView>(R.id.customAreaView).visibility = GONE
        // Without a provider the list is empty, so every sub-view stays hidden. The shownConfigs
        // entry for the fallback key is still written below.
        val editConfigs = baseAppWidgetEditProvider?.getEditConfigs() ?: emptyList()

        // 本次选中的配置将更新到此
        val curConfigNames = hashSetOf<String>()

        // 以前点击过的参数
        val shownConfigName =
            shownConfigs[baseAppWidgetEditProvider?.widgetConfig?.widgetCode ?: ""]
                ?: hashSetOf()
        // Each config goes through two passes: the first when shows and binds its view, the second
        // collects its reporting name. A config type with no branch in the first when gets no
        // view, but it can still contribute a name.
        for (config in editConfigs) {
            when (config) {
                is EditConfig.BackgroundColor -> {
                    findViewById<BackgroundColorView>(R.id.backgroundColorView).visibility =
                        VISIBLE
                    findViewById<BackgroundColorView>(R.id.backgroundColorView).selectBackgroundColor(
                        config
                    )
                    // The color view is sized from the provider's single preview size. That size
                    // is null when there is no provider.
                    findViewById<BackgroundColorView>(R.id.backgroundColorView).updateAspectRatio(
                        baseAppWidgetEditProvider?.getPreviewSize()
                    )
                }

                is EditConfig.TextColor -> {
                    findViewById<TextColorView>(R.id.textColorView).visibility = VISIBLE
                    findViewById<TextColorView>(R.id.textColorView).selectColor(config)
                }

                is EditConfig.Alpha -> {
                    findViewById<BackgroundAlphaView>(R.id.backgroundAlphaView).visibility =
                        VISIBLE
                    findViewById<BackgroundAlphaView>(R.id.backgroundAlphaView).applyAlpha(config)
                }

                is EditConfig.StudentGender -> {
                    findViewById<StudentGenderView>(R.id.studentGenderView).visibility = VISIBLE
                    findViewById<StudentGenderView>(R.id.studentGenderView).setGender(config)
                }

                is EditConfig.TimeFormat -> {
                    findViewById<ClockTimeFormatView>(R.id.timeFormatView).visibility = VISIBLE
                    findViewById<ClockTimeFormatView>(R.id.timeFormatView).setTimeFormat(config)
                }

                is EditConfig.PhotoSelect -> {
                    findViewById<PhotoSelectView>(R.id.photoSelectView).visibility = VISIBLE
                    // Only the aspect ratio is set here; this branch passes no config data to the
                    // photo view.
                    findViewById<PhotoSelectView>(R.id.photoSelectView).updateAspectRatio(
                        baseAppWidgetEditProvider?.getPreviewSize()
                    )
                }

                is EditConfig.IconColumnNum -> {
                    findViewById<IconColumnView>(R.id.iconColumView).visibility = VISIBLE
                    findViewById<IconColumnView>(R.id.iconColumView).updateIconColumnNum(config.iconColumnNumBean)
                }

                is EditConfig.IconCorner -> {
                    findViewById<IconCornerView>(R.id.iconCornerView).visibility = VISIBLE
                    findViewById<IconCornerView>(R.id.iconCornerView).updateIconCorner(config)
                }

                is EditConfig.AppSelect -> {
                    findViewById<CurAppView>(R.id.curAppView).visibility = VISIBLE
                    // When quickBean is null the app view is shown but neither bound nor given the
                    // local app list.
                    config.quickBean?.also {
                        findViewById<CurAppView>(R.id.curAppView).bindApp(it)
                        findViewById<CurAppView>(R.id.curAppView).localAppList =
                            baseAppWidgetEditProvider?.getLocalAppList()
                    }
                }

                is EditConfig.MultiPhotoSelect -> {
                    findViewById<MultiPhotoSelectView>(R.id.multiPhotoSelectView).visibility =
                        VISIBLE
                    findViewById<MultiPhotoSelectView>(R.id.multiPhotoSelectView).setMultiPhotoSelect(
                        config
                    )
                    // The multi-photo view receives every preview size, not just the first one;
                    // the list is empty without a provider.
                    findViewById<MultiPhotoSelectView>(R.id.multiPhotoSelectView).replaceAspectRatios(
                        baseAppWidgetEditProvider?.getPreviewSizes() ?: emptyList()
                    )
                }

                is EditConfig.PicturePollingInterval -> {
                    findViewById<PicturePollingIntervalView>(R.id.picturePollingIntervalView).visibility =
                        VISIBLE
                    findViewById<PicturePollingIntervalView>(R.id.picturePollingIntervalView).setInterval(
                        config
                    )
                }

                is EditConfig.PictureBorder -> {
                    findViewById<PictureBorderSelectView>(R.id.pictureBorderSelectView).visibility =
                        VISIBLE
                    findViewById<PictureBorderSelectView>(R.id.pictureBorderSelectView).selectBorder(
                        config
                    )
                }

                is EditConfig.CustomText -> {
                    findViewById<CustomTextInputView>(R.id.customTextInputView).visibility =
                        VISIBLE
                    findViewById<CustomTextInputView>(R.id.customTextInputView).setCustomText(
                        config
                    )
                }

                is EditConfig.SpecialEffects -> {
                    findViewById<SpecialEffectsSelectView>(R.id.specialEffectsSelectView).visibility =
                        VISIBLE
                    findViewById<SpecialEffectsSelectView>(R.id.specialEffectsSelectView).setSelectedEffect(
                        config
                    )
                }

                is EditConfig.WoodenFishSound -> {
                    findViewById<WoodenFishSoundListView>(R.id.woodenFishSoundList).visibility =
                        VISIBLE
                    findViewById<WoodenFishSoundListView>(R.id.woodenFishSoundList).selectSound(
                        config
                    )
                }

                is EditConfig.WoodenFishTappingMethod -> {
                    findViewById<WoodenFishTappingView>(R.id.woodenFishTappingView).visibility =
                        VISIBLE
                    findViewById<WoodenFishTappingView>(R.id.woodenFishTappingView).setTappingMethod(
                        config
                    )
                }

                is EditConfig.MemorialDaySetting -> {
                    findViewById<MemorialDaySettingView>(R.id.memorialDaySettingView).visibility =
                        VISIBLE
                    findViewById<MemorialDaySettingView>(R.id.memorialDaySettingView).bindSetting(
                        config
                    )
                }

                is EditConfig.DesktopAudioSetting -> {
                    findViewById<DesktopAudioSettingView>(R.id.desktopAudioSettingView).visibility =
                        VISIBLE
                    findViewById<DesktopAudioSettingView>(R.id.desktopAudioSettingView).setDesktopAudioSetting(
                        config
                    )
                }

                is EditConfig.CustomAvatar -> {
                    findViewById<CustomAvatarView>(R.id.customAvatarView).visibility = VISIBLE
                    findViewById<CustomAvatarView>(R.id.customAvatarView).bindAvatar(
                        config,
                        baseAppWidgetEditProvider?.getAvatars() ?: arrayListOf()
                    )
                    // The 4:3 fallback applies only when there is no provider. If the provider
                    // returns an empty list, the avatar size is left as it was. Otherwise the
                    // first size is used: for [Size(2,2), Size(4,2)] the avatar gets 2x2.
                    val aspectRatios =
                        baseAppWidgetEditProvider?.getPreviewSizes() ?: listOf(Size(4, 3))
                    if (aspectRatios.isNotEmpty()) {
                        findViewById<CustomAvatarView>(R.id.customAvatarView).setAvatarSize(
                            aspectRatios[0]
                        )
                    }
                }

                is EditConfig.AirConditioner -> {
                    findViewById<AirConditionerEditView>(R.id.airConditionerView).visibility =
                        VISIBLE
                    findViewById<AirConditionerEditView>(R.id.airConditionerView).bindConfig(config)
                }

                is EditConfig.CustomAreaWeather -> {
                    findViewById<CustomAreaView>(R.id.customAreaView).visibility = VISIBLE
                    findViewById<CustomAreaView>(R.id.customAreaView).bindWeather(config)
                }
            }
            // CustomText is named by its title, so each text field is reported separately,
            // matching the identity used in its change callback. DesktopAudioSetting contributes a
            // fixed set of four decoded names. Every other type uses descMapping, and `continue`
            // skips a type with no mapping.
            when (config) {
                is EditConfig.CustomText -> {
                    curConfigNames.add(config.title)
                }

                is EditConfig.DesktopAudioSetting -> {
                    curConfigNames.addAll(setOf(StringDecoder.decode( "" ), StringDecoder.decode( "" ), StringDecoder.decode( "" ), StringDecoder.decode( "" )))
                }

                else -> {
                    curConfigNames.add(EditConfig.descMapping[config::class.java] ?: continue)
                }
            }
        }
        // Names accumulate across refreshes for the same widget code: a set already stored is
        // extended in place and never cleared.
        shownConfigName.addAll(curConfigNames)
        shownConfigs[baseAppWidgetEditProvider?.widgetConfig?.widgetCode ?: ""] =
            shownConfigName
    }

    /**
     * The listeners are bound once, right after inflation. Most follow the same order: apply the
     * value to the provider, then record the config. The exceptions are noted where they occur.
     */
    private fun bindListeners() {
        findViewById<ThemeStyleView>(R.id.themeStyleView).setListeners(object : ThemeStyleView.ThemeSelectListener {
            override fun onThemeSelected(theme: WidgetTheme) {
            }
        })
        findViewById<BackgroundColorView>(R.id.backgroundColorView).setListeners(
            object : BackgroundColorView.OnColorChooseListener {
                // The provider is updated before the record, so the change is applied even though
                // recordConfig only keeps bookkeeping.
                override fun onColorChosen(choose: BackgroundColorChoose) {
                    baseAppWidgetEditProvider?.setBackgroundColor(choose)
                    recordConfig(EditConfig.BackgroundColor::class.java)
                }
            })
        findViewById<BackgroundAlphaView>(R.id.backgroundAlphaView).setListeners(
            object : BackgroundAlphaView.ProgressListener {
                override fun onProgress(alpha: Int) {
                    baseAppWidgetEditProvider?.setAlpha(alpha)
                    recordConfig(EditConfig.Alpha::class.java)
                }
            })
        findViewById<TextColorView>(R.id.textColorView).setListeners(object :
            TextColorView.ColorSelectListener {
            override fun onColorSelected(bean: ColorBean) {
                baseAppWidgetEditProvider?.setTextColor(bean)
                recordConfig(EditConfig.TextColor::class.java)
            }
        })
        findViewById<StudentGenderView>(R.id.studentGenderView).listener = object :
            StudentGenderView.OnGenderChangeListener {
            override fun onGenderChanged(gender: Int) {
                baseAppWidgetEditProvider?.setStudentGender(gender)
                recordConfig(EditConfig.StudentGender::class.java)
            }
        }
        findViewById<ClockTimeFormatView>(R.id.timeFormatView).listener = object :
            ClockTimeFormatView.FormatListener {
            override fun onFormatChanged(of24: Boolean) {
                changed = true
                baseAppWidgetEditProvider?.setTimeFormat(of24)
                recordConfig(EditConfig.TimeFormat::class.java)
            }
        }
        findViewById<PhotoSelectView>(R.id.photoSelectView).listener = object :
            PhotoSelectView.OnPhotoSelectListener {
            override fun onPhotoSelected(path: String) {
                baseAppWidgetEditProvider?.setPhoto(path)
                recordConfig(EditConfig.PhotoSelect::class.java)
            }
        }
        // The column view has a listener but no visibility reset in refreshViews beyond its own
        // id, so it behaves like the others in both passes.
        findViewById<IconColumnView>(R.id.iconColumView).listener = object :
            IconColumnView.OnColumnChangeListener {
            override fun onChanged(bean: IconColumnNumBean) {
                baseAppWidgetEditProvider?.setIconColumnNum(bean)
                recordConfig(EditConfig.IconColumnNum::class.java)
            }
        }
        findViewById<IconCornerView>(R.id.iconCornerView).listener = object :
            IconCornerView.OnCornerChangeListener {
            override fun onChanged(corner: EditConfig.IconCorner) {
                baseAppWidgetEditProvider?.setIconCorner(corner)
                recordConfig(EditConfig.IconCorner::class.java)
            }
        }
        findViewById<CurAppView>(R.id.curAppView)
            ?.listener = object : CurAppView.OnAppSelectedListener {
                override fun onAppSelected(bean: QuickStartAppBean) {
                    baseAppWidgetEditProvider?.setQuickStartApp(bean)
                    recordConfig(EditConfig.AppSelect::class.java)
                }
            }
        findViewById<MultiPhotoSelectView>(R.id.multiPhotoSelectView)?.selectedListener = object :
            MultiPhotoSelectView.SelectedListener {
            // Only a removal counts as a change. A photo click or move calls updatePhoto with the
            // origin and target positions, but it neither records a config nor raises the changed
            // flag.
            override fun onPhotoRemoved(position: Int) {
                baseAppWidgetEditProvider?.removePhoto(position)
                recordConfig(EditConfig.MultiPhotoSelect::class.java)
            }

            override fun onPhotoClicked(origin: Int, position: Int) {
                baseAppWidgetEditProvider?.updatePhoto(origin, position)
            }
        }
        findViewById<PicturePollingIntervalView>(R.id.picturePollingIntervalView)?.listener = 
            object : PicturePollingIntervalView.OnIntervalChangedListener {
                // An interval change only records the config; nothing is passed to the provider
                // here.
                override fun onIntervalChanged() {
                    recordConfig(EditConfig.PicturePollingInterval::class.java)
                }
            }
        findViewById<PictureBorderSelectView>(R.id.pictureBorderSelectView)?.listener = object :
            PictureBorderSelectView.OnBorderChangedListener {
            override fun onBorderChanged() {
                // A tracking event goes out before the border is committed. Activity tag and
                // widget code come from WidgetDetailAct.currentState, and each falls back to an
                // empty value when that state or its activity is absent.
                EventTracker.track(
                    StringDecoder.decode( "" ),
                    EventTracker.buildEvent(
                        StringDecoder.decode( "" ),
                        StringDecoder.decode( "" ),
                        StringDecoder.decode( "" ),
                        StringDecoder.decode( "" ),
                        activityTag = WidgetDetailAct.currentState?.weakAct?.get()?.resolveText() ?: "",
                        widgetCode = WidgetDetailAct.currentState?.currentWidgetCode
                            ?: ""
                    )
                )
                baseAppWidgetEditProvider?.commitPictureBorder()
                recordConfig(EditConfig.PictureBorder::class.java)
            }
        }
        findViewById<CustomTextInputView>(R.id.customTextInputView)?.setListener(object :
            CustomTextInputView.OnCustomTextListener {
            // The text's own title is the identity, so each text field has its own entry in
            // savedConfigs, just as refreshViews names it.
            override fun onCustomTextChanged(text: EditConfig.CustomText) {
                baseAppWidgetEditProvider?.saveCustomText()
                recordConfig(text::class.java, text.title)
            }
        })
        findViewById<SpecialEffectsSelectView>(R.id.specialEffectsSelectView)?.listener = object :
            SpecialEffectsSelectView.OnEffectSelectListener {
            override fun onEffectSelected() {
                baseAppWidgetEditProvider?.setSpecialEffect()
                recordConfig(EditConfig.SpecialEffects::class.java)
            }
        }
        findViewById<WoodenFishSoundListView>(R.id.woodenFishSoundList)?.listener = object :
            WoodenFishSoundListView.SoundSelectListener {
            override fun onSoundSelected(soundId: String) {
                baseAppWidgetEditProvider?.selectWoodenFishSound(soundId)
                recordConfig(EditConfig.WoodenFishSound::class.java)
            }
        }
        findViewById<WoodenFishTappingView>(R.id.woodenFishTappingView)?.listener = object :
            WoodenFishTappingView.OnAutoChangedListener {
            override fun onAutoChanged(auto: Boolean) {
                baseAppWidgetEditProvider?.setAutoTapping(auto)
                recordConfig(EditConfig.WoodenFishTappingMethod::class.java)
            }
        }
        findViewById<MemorialDaySettingView>(R.id.memorialDaySettingView)?.listener = object :
            MemorialDaySettingView.ChangeListener {
            override fun onDataChanged() {
                baseAppWidgetEditProvider?.saveMemorialDay()
                recordConfig(EditConfig.MemorialDaySetting::class.java)
            }
        }
        findViewById<DesktopAudioSettingView>(R.id.desktopAudioSettingView)?.setUpdateListener(object :
            DesktopAudioSettingView.UpdateListener {
            override fun onUpdate() {
                // A plain update notification reaches the provider without recording anything, so
                // it does not mark the layout as changed.
                baseAppWidgetEditProvider?.notifyUpdate()
            }

            override fun onAudioChanged(audioName: String) {
                // The audio name is the identity here, so a recorded change lands under that name
                // rather than under the class mapping.
                recordConfig(EditConfig.DesktopAudioSetting::class.java, audioName)
            }
        })
        findViewById<CustomAvatarView>(R.id.customAvatarView)?.listener = object :
            CustomAvatarView.OnAvatarSelectListener {
            override fun onAvatarSelected(avatar: EditConfig.CustomAvatar) {
                baseAppWidgetEditProvider?.saveAvatar()
                recordConfig(EditConfig.DesktopAudioSetting::class.java)
            }
        }
        findViewById<AirConditionerEditView>(R.id.airConditionerView)?.listener = object :
            AirConditionerEditView.EditListener {
            override fun onEffectChanged(on: Boolean) {
                baseAppWidgetEditProvider?.setAirConditionerEffect(on)
                recordConfig(EditConfig.AirConditioner::class.java)
            }

            // The control click records no change. It tracks an event and then opens
            // WidgetDetailAct with the 42 air-conditioner type code, passing along the current
            // provider's widget code.
            override fun onControlClick() {
                EventTracker.track(
                    StringDecoder.decode( "" ),
                    EventTracker.buildEvent(
                        StringDecoder.decode( "" ),
                        StringDecoder.decode( "" ),
                        StringDecoder.decode( "" ),
                        StringDecoder.decode( "" ),
                        activityTag = WidgetDetailAct.currentState?.weakAct?.get()?.resolveText() ?: "",
                        widgetCode = WidgetDetailAct.currentState?.currentWidgetCode
                            ?: ""
                    )
                )
                WidgetDetailAct.launchWithCodes(
                    context,
                    WidgetType.Creativity_AirConditioner_42.code,
                    baseAppWidgetEditProvider?.widgetConfig?.widgetCode ?: ""
                )
            }

            // This event also carries unlockWay from the activity state, and the launch uses the
            // 22 air-conditioner type code instead of the 42 one.
            override fun onEffectClick() {
                EventTracker.track(
                    StringDecoder.decode( "" ),
                    EventTracker.buildEvent(
                        StringDecoder.decode( "" ),
                        StringDecoder.decode( "" ),
                        StringDecoder.decode( "" ),
                        StringDecoder.decode( "" ),
                        unlockWay = WidgetDetailAct.currentState?.unlockWay ?: "",
                        activityTag = WidgetDetailAct.currentState?.weakAct?.get()?.resolveText() ?: "",
                        widgetCode = WidgetDetailAct.currentState?.currentWidgetCode
                            ?: ""
                    )
                )
                WidgetDetailAct.launchWithCodes(
                    context,
                    WidgetType.Creativity_AirConditioner_22.code,
                    baseAppWidgetEditProvider?.widgetConfig?.widgetCode ?: ""
                )
            }

            // The preview only broadcasts the Cold effect name on the default EventBus.
            // Subscribers elsewhere play it, and no config is recorded.
            override fun onPreviewClick() {
                EventBus.getDefault()
                    .post(EffectEvent(SpecialEffects.Cold.effectName))
            }
        }
        findViewById<CustomAreaView>(R.id.customAreaView).listener = object :
            CustomAreaView.OnLocationSelectedListener {
            // The provider always receives the location, but only a city selection is recorded as
            // a change.
            override fun onLocationSelected(bean: LocationBean, isCity: Boolean) {
                baseAppWidgetEditProvider?.setLocation(bean)
                if (isCity) {
                    recordConfig(EditConfig.CustomAreaWeather::class.java)
                }
            }
        }
    }

    private fun inflateLayout() {
        // Inflating with attachToRoot set to true adds the layout's views directly to this
        // LinearLayout. That is why findViewById on this layout can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_widget_detail_config, this, true)
    }

    /**
     * Only sub-views currently shown are updated, so a selection has no visible effect on hidden
     * views. The photo view's aspect ratio is read again from the provider's current preview size.
     */
    override fun onQuickStartAppSelected(bean: QuickStartAppBean) {
        if (findViewById<CurAppView>(R.id.curAppView).visibility == VISIBLE) {
            findViewById<CurAppView>(R.id.curAppView).bindApp(bean)
        }
        if (findViewById<PhotoSelectView>(R.id.photoSelectView).visibility == VISIBLE) {
            findViewById<PhotoSelectView>(R.id.photoSelectView).updateAspectRatio(
                baseAppWidgetEditProvider?.getPreviewSize()
            )
        }
    }

    /**
     * The flag is set by recordConfig and setChange and cleared at the start of every
     * refreshViews. isChanged reads it.
     */
    private var changed = false
    fun setChange(change: Boolean) {
        changed = change
    }

    fun isChanged() = changed
    /**
     * Both name sets are keyed by the current provider's widget code and joined with the same
     * decoded separator. A code with no entry gives an empty string.
     */
    fun saveConfigs() {
        val allShownConfigs = shownConfigs[baseAppWidgetEditProvider?.widgetConfig?.widgetCode?:""]?.joinToString(
            separator = StringDecoder.decode( "" )
        ) ?: ""
        val allShownChangedConfigs = savedConfigs[baseAppWidgetEditProvider?.widgetConfig?.widgetCode?:""]?.joinToString(
            separator = StringDecoder.decode( "" )
        ) ?: ""
        // The event is sent only when names were both shown and changed for this widget code. For
        // example, three shown names with none changed send nothing.
        if (allShownConfigs.isNotEmpty() && allShownChangedConfigs.isNotEmpty()) {
            EventTracker.track(
                StringDecoder.decode( "" ),
                EventTracker.buildEvent(
                    StringDecoder.decode( "" ),
                    StringDecoder.decode( "" ),
                    StringDecoder.decode( "" ),
                    stringExtend1 = allShownConfigs,
                    stringExtend2 = allShownChangedConfigs,
                    activityTag = WidgetDetailAct.currentState?.weakAct?.get()?.resolveText() ?: "",
                    widgetCode = WidgetDetailAct.currentState?.currentWidgetCode
                        ?: ""
                )
            )
        }
        // The provider's onSave runs whether or not the tracking event was sent.
        baseAppWidgetEditProvider?.onSave()
    }
}
