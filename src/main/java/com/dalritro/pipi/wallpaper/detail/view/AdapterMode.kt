package com.dalritro.pipi.wallpaper.detail.view

/** What the detail pager's adapter is showing the wallpapers for: setting them, or a text lock screen. */
enum class AdapterMode { COMMON, TEXT_LOCK }
