package unnamed

/** 首页中的主题板块 */
interface ThemeView
