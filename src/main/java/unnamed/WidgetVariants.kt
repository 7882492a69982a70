package unnamed

/*
 * The first-generation widgets that RemoteViewsFactory.createForCode names by variant (WidgetVariantA … Ae):
 * their classes and layouts are not in the source. Each stands as the factory's own fallback, the default
 * widget (DefaultRemoteViews: the "set a widget" face sized by the bean's rows and columns).
 */
typealias WidgetVariantA = DefaultRemoteViews
typealias WidgetVariantB = DefaultRemoteViews
typealias WidgetVariantC = DefaultRemoteViews
typealias WidgetVariantD = DefaultRemoteViews
typealias WidgetVariantE = DefaultRemoteViews
typealias WidgetVariantF = DefaultRemoteViews
typealias WidgetVariantG = DefaultRemoteViews
typealias WidgetVariantH = DefaultRemoteViews
typealias WidgetVariantJ = DefaultRemoteViews
typealias WidgetVariantL = DefaultRemoteViews
typealias WidgetVariantM = DefaultRemoteViews
typealias WidgetVariantN = DefaultRemoteViews
typealias WidgetVariantQ = DefaultRemoteViews
typealias WidgetVariantS = DefaultRemoteViews
typealias WidgetVariantT = DefaultRemoteViews
typealias WidgetVariantU = DefaultRemoteViews
typealias WidgetVariantV = DefaultRemoteViews
typealias WidgetVariantW = DefaultRemoteViews
typealias WidgetVariantY = DefaultRemoteViews
typealias WidgetVariantZ = DefaultRemoteViews
typealias WidgetVariantAa = DefaultRemoteViews
typealias WidgetVariantAb = DefaultRemoteViews
typealias WidgetVariantAc = DefaultRemoteViews
typealias WidgetVariantAd = DefaultRemoteViews
typealias WidgetVariantAe = DefaultRemoteViews
