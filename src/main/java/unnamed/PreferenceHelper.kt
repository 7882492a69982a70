/*
 * Each guide flag is a boolean in PrefsHolder's default store. A missing key reads as false, so a
 * should-method returns true until its matching mark call has stored true.
 */
package unnamed

/**
 * Whether the theme guides were shown already (each is shown once).
 */
object PreferenceHelper {

    private const val THEME_LIST_GUIDE = "theme_list_guide_shown"
    private const val THEME_DETAILS_GUIDE = "theme_details_guide_shown"
    private const val CUSTOMIZE_ICON_GUIDE = "customize_icon_guide_shown"

    fun shouldShowListHint(): Boolean = !PrefsHolder.prefs().getBoolean(THEME_LIST_GUIDE, false)

    fun shouldShowTutorial(): Boolean = !PrefsHolder.prefs().getBoolean(CUSTOMIZE_ICON_GUIDE, false)

    fun markThemeListGuideShown() = PrefsHolder.prefs().put(THEME_LIST_GUIDE, true)

    fun markThemeDetailsGuideShown() = PrefsHolder.prefs().put(THEME_DETAILS_GUIDE, true)

    fun markCustomizeIconGuideShown() = PrefsHolder.prefs().put(CUSTOMIZE_ICON_GUIDE, true)
}
