/*
 * Holds the list of change entries carried by one device-status message.
 */
package unnamed

data class DeviceStatusMessage(val changeList: List<String>)
