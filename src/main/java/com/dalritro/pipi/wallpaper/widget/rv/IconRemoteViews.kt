package com.dalritro.pipi.wallpaper.widget.rv

/*
 * The icon widget that RemoteViewsFactory.createForCode names: its class and layout are not in the source.
 * It stands as the factory's own fallback, the default widget (DefaultRemoteViews).
 */
typealias IconRemoteViews = unnamed.DefaultRemoteViews
