package unnamed

/** Posted when device state a widget shows has changed (time, battery, …): the sources that changed. */
data class DeviceStatusChangeEvent(val changes: List<String>)
