/*
 * Holds the build, device and campaign settings in one process-wide object. Every property has a
 * private setter, so values change only through the @JvmStatic setters, which Java callers reach
 * as static methods. Until those setters run, the fields stay false, 0 or empty strings. Nothing
 * here is stored on the device, so each new process must set them again.
 */
package unnamed

/**
 * The build's settings, set by the application before anything starts (debug flag, ids, version,
 * channel and the device and campaign fields the reports carry). Read through [AppContextHolder].
 */
object AppConfig {
    /**
     * Read by AppContextHolder.isDebug, whose result also drives its log and test-page switches.
     */
    var debug = false
        private set
    var mainActivityClass = ""
        private set
    var appId = ""
        private set
    /**
     * Stays 0 until setVersionCode runs, so AppContextHolder.appVersion reports 0 before then.
     */
    var versionCode = 0
        private set
    var channel = ""
        private set
    var buildType = ""
        private set
    var deviceType: String = ""
        private set
    var source: String = ""
        private set
    var agentTag: String = ""
        private set
    var partner: String = ""
        private set
    var campaign: String = ""
        private set
    var subChannel: String = ""
        private set
    var utmSource: String = ""
        private set
    var referrerId: String = ""
        private set
    var oaid: String = ""
        private set
    var androidId: String = ""
        private set
    var imei: String = ""
        private set
    var macAddress: String = ""
        private set
    var serial: String = ""
        private set
    var region: String = ""
        private set
    var language: String = ""
        private set

    /**
     * The qualifier picks the property, because the parameter has the same name and an unqualified
     * assignment would target the read-only parameter.
     */
    @JvmStatic fun setDebug(debug: Boolean) { this.debug = debug }
    @JvmStatic fun setMainActivityClass(name: String) { mainActivityClass = name }
    @JvmStatic fun setAppId(id: String) { appId = id }
    @JvmStatic fun setVersionCode(code: Int) { versionCode = code }
    @JvmStatic fun setChannel(channel: String) { this.channel = channel }
    @JvmStatic fun setBuildType(type: String) { buildType = type }

    // Device and campaign fields, kept for the reports.
    @JvmStatic fun setDeviceType(v: String) { deviceType = v }
    @JvmStatic fun setSource(v: String) { source = v }
    @JvmStatic fun setAgentTag(v: String) { agentTag = v }
    @JvmStatic fun setPartner(v: String) { partner = v }
    @JvmStatic fun setCampaign(v: String) { campaign = v }
    @JvmStatic fun setSubChannel(v: String) { subChannel = v }
    @JvmStatic fun setUtmSource(v: String) { utmSource = v }
    @JvmStatic fun setReferrerId(v: String) { referrerId = v }
    @JvmStatic fun setOaid(v: String) { oaid = v }
    @JvmStatic fun setAndroidId(v: String) { androidId = v }
    @JvmStatic fun setImei(v: String) { imei = v }
    @JvmStatic fun setMacAddress(v: String) { macAddress = v }
    @JvmStatic fun setSerial(v: String) { serial = v }
    @JvmStatic fun setRegion(v: String) { region = v }
    @JvmStatic fun setLanguage(v: String) { language = v }
}
