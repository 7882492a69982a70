package unnamed

/** A source the widget editor offers; [WidgetListener.onSourceSelect] hands the chosen one on. */
class SourceItem
