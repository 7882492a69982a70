package com.dalritro.pipi.wallpaper.base.bean

import unnamed.StringDecoder

/**
 * The app's pages, as the events report them (`des`, `info`) and as the intents carry them (`id`).
 * Ids 1..4 are the targets a push or widget names (main, daily picks, transparent, topic); an unknown
 * page has a negative id.
 */
enum class PageTag(val id: Int, val des: String, val info: String) {
    UNKNOWN(-1, StringDecoder.decode(""), StringDecoder.decode("")),
    MAIN(1, StringDecoder.decode(""), StringDecoder.decode("")),
    DAY_RECOMMEND(2, StringDecoder.decode(""), StringDecoder.decode("")),
    TRANSPARENT(3, StringDecoder.decode(""), StringDecoder.decode("")),
    SUBJECT(4, StringDecoder.decode(""), StringDecoder.decode("")),
    LAUNCH(5, StringDecoder.decode(""), StringDecoder.decode("")),
    GUEST(6, StringDecoder.decode(""), StringDecoder.decode("")),
    MINE(7, StringDecoder.decode(""), StringDecoder.decode("")),
    MAKE_FOR_MINE(8, StringDecoder.decode(""), StringDecoder.decode("")),
    SEARCH(9, StringDecoder.decode(""), StringDecoder.decode("")),
    KEYWORDS_VIEW(10, StringDecoder.decode(""), StringDecoder.decode("")),
    AUTHOR_VIEW(11, StringDecoder.decode(""), StringDecoder.decode("")),
    SUBJECT_DETAIL_LIST(12, StringDecoder.decode(""), StringDecoder.decode("")),
    HOME_DYNAMIC_TAB(13, StringDecoder.decode(""), StringDecoder.decode("")),
    DYNAMIC_DETAIL(14, StringDecoder.decode(""), StringDecoder.decode("")),
    STATIC_DETAIL(15, StringDecoder.decode(""), StringDecoder.decode("")),
    INTERACT_SELECTION(16, StringDecoder.decode(""), StringDecoder.decode("")),
    VIDEO_COMMUNITY(17, StringDecoder.decode(""), StringDecoder.decode("")),
    TEXT_LOCK_LIST_VIEW(18, StringDecoder.decode(""), StringDecoder.decode("")),
    LOCK_SETTING_PARAMETER(19, StringDecoder.decode(""), StringDecoder.decode("")),
    CHARGE_ANIM(20, StringDecoder.decode(""), StringDecoder.decode("")),
    SUPER_WIDGET(21, StringDecoder.decode(""), StringDecoder.decode("")),
    TOUCH_WALLPAPER_TAB(22, StringDecoder.decode(""), StringDecoder.decode("")),
    TOUCH_WALLPAPER_LIST(23, StringDecoder.decode(""), StringDecoder.decode("")),
    TOUCH_WALLPAPER_DETAIL(24, StringDecoder.decode(""), StringDecoder.decode(""));

    /** Extra state a caller attaches to the tag (e.g. the entry it came from). */
    var ext: Int = 0
}
