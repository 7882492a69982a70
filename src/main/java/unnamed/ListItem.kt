package unnamed

/** One row of the list widget: the text it shows. */
class ListItem(val text: String)
