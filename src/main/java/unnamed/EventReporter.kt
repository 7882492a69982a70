package unnamed

import org.json.JSONObject

class EventReporter : BaseWidget() {

    private val eventName1 = StringCipher.decode("")
    private val eventName2 = StringCipher.decode("")
    private val eventName3 = StringCipher.decode("")
    private val eventName4 = StringCipher.decode("")
    private val eventName5 = StringCipher.decode("")
    private val eventName6 = StringCipher.decode("")
    private val eventName7 = StringCipher.decode("")
    private val eventName8 = StringCipher.decode("")
    private val eventName9 = StringCipher.decode("")
    private val eventName10 = StringCipher.decode("")
    private val eventName11 = StringCipher.decode("")
    private val eventName12 = StringCipher.decode("")
    private val eventName13 = StringCipher.decode("")
    private val eventName14 = StringCipher.decode("")
    private val eventName15 = StringCipher.decode("")
    private var currentEventName = StringCipher.decode("")
    private val eventName17 = StringCipher.decode("")
    private val eventName18 = StringCipher.decode("")
    private val eventName19 = StringCipher.decode("")
    private val eventName20 = StringCipher.decode("")
    private val eventName21 = StringCipher.decode("")
    private val eventName22 = StringCipher.decode("")
    private val eventName23 = StringCipher.decode("")
    private val eventName24 = StringCipher.decode("")
    private val eventName25 = StringCipher.decode("")
    private val eventName26 = StringCipher.decode("")
    private val eventName27 = StringCipher.decode("")
    private val eventName28 = StringCipher.decode("")
    private val eventName29 = StringCipher.decode("")
    private val eventName30 = StringCipher.decode("")
    private val eventName31 = StringCipher.decode("")
    private val eventName32 = StringCipher.decode("")
    private val eventName33 = StringCipher.decode("")
    private val eventName34 = StringCipher.decode("")
    private val eventName35 = StringCipher.decode("")
    private val eventName36 = StringCipher.decode("")
    private val eventName37 = StringCipher.decode("")
    private val eventName38 = StringCipher.decode("")
    private val eventName39 = StringCipher.decode("")
    private val eventName40 = StringCipher.decode("")
    private val eventName41 = StringCipher.decode("")
    private val eventName42 = StringCipher.decode("")
    private val eventName43 = StringCipher.decode("")
    private val eventName44 = StringCipher.decode("")
    private val eventName45 = StringCipher.decode("")
    private val eventName46 = StringCipher.decode("")
    private val eventName47 = StringCipher.decode("")
    private val eventName48 = StringCipher.decode("")
    private val eventName49 = StringCipher.decode("")
    private val eventName50 = StringCipher.decode("")
    private val eventName51 = StringCipher.decode("")
    private val eventName52 = StringCipher.decode("")
    private val eventName53 = StringCipher.decode("")
    private val eventName54 = StringCipher.decode("")
    private val eventName55 = StringCipher.decode("")
    private val eventName56 = StringCipher.decode("")
    private val eventName57 = StringCipher.decode("")
    private val eventName58 = StringCipher.decode("")
    private val eventName59 = StringCipher.decode("")
    private val eventName60 = StringCipher.decode("")
    private val eventName61 = StringCipher.decode("")
    private val eventName62 = StringCipher.decode("")
    private val eventName63 = StringCipher.decode("")
    private val eventName64 = StringCipher.decode("")
    private val eventName65 = StringCipher.decode("")
    private val eventName66 = StringCipher.decode("")
    private val eventName67 = StringCipher.decode("")
    private val eventName68 = StringCipher.decode("")
    private val eventName69 = StringCipher.decode("")
    private val eventName70 = StringCipher.decode("")
    private val eventName71 = StringCipher.decode("")
    private val eventName72 = StringCipher.decode("")
    private val eventName73 = StringCipher.decode("")
    private val eventName74 = StringCipher.decode("")
    private val eventName75 = StringCipher.decode("")
    private val eventName76 = StringCipher.decode("")
    private val eventName77 = StringCipher.decode("")
    private val eventName78 = StringCipher.decode("")
    private val eventName79 = StringCipher.decode("")
    private val eventName80 = StringCipher.decode("")
    private val eventName81 = StringCipher.decode("")
    private val eventName82 = StringCipher.decode("")
    private val eventName83 = StringCipher.decode("")
    private val eventName84 = StringCipher.decode("")
    private val eventName85 = StringCipher.decode("")
    private val eventName86 = StringCipher.decode("")
    private val eventName87 = StringCipher.decode("")
    private val eventName88 = StringCipher.decode("")
    private val eventName89 = StringCipher.decode("")
    private val eventName90 = StringCipher.decode("")
    private val eventName91 = StringCipher.decode("")
    private val eventName92 = StringCipher.decode("")
    private val eventName93 = StringCipher.decode("")
    private val eventName94 = StringCipher.decode("")
    private val eventName95 = StringCipher.decode("")
    private val eventName96 = StringCipher.decode("")
    private val eventName97 = StringCipher.decode("")
    private val eventName98 = StringCipher.decode("")
    private val eventName99 = StringCipher.decode("")
    private val eventName100 = StringCipher.decode("")
    private val eventName101 = StringCipher.decode("")

    fun sendEvent1(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringCipher.decode(""), eventName76))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent2(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringCipher.decode(""), eventName28))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    override fun getTag(): String {
        return StringCipher.decode("")
    }

    fun sendEvent3(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName65))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent22(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName32))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent4(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName64))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent5(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName68, params, callback)
    }

    fun sendEvent6(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName18))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent7(callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName73, null, callback)
    }

    fun sendEvent8(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName46))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent9(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringCipher.decode(""), eventName90))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent10(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName82))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent11(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName54, params, callback)
    }

    fun sendEvent12(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringCipher.decode(""), eventName79))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent13(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName59))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent14(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName61))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent15(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName71, params, callback)
    }

    fun sendEvent16(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName62))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent17(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName85, params, callback)
    }

    fun sendEvent18(callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName101, null, callback)
    }

    fun sendEvent19(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName49, params, callback)
    }

    fun sendEvent20(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName57))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent21(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName86, params, callback)
    }

    fun sendEvent23(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName20))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent24(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName94, params, callback)
    }

    fun sendEvent25(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName44, params, callback)
    }

    fun sendEvent26(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName7))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent27(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName96))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent28(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName48, params, callback)
    }

    fun sendEvent29(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName4))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent30(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringCipher.decode(""), eventName92))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent31(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName70, params, callback)
    }

    fun sendEvent32(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName42, params, callback)
    }

    fun sendEvent33(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringCipher.decode(""), eventName87))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent34(callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName6, null, callback)
    }

    fun sendEvent35(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(currentEventName))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent36(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName23))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent37(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName36))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent38(callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName100, null, callback)
    }

    fun sendEvent39(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName51))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent40(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName43, params, callback)
    }

    fun sendEvent41(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName83, params, callback)
    }

    fun sendEvent42(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName33))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent43(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName98, params, callback)
    }

    fun sendEvent44(callback: JsonCallbacks.ApiCallback) {
        val params = JSONObject()
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName1))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent45(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName21))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent46(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName38))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent47(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName11))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun reportCount(count: Int = 0, callback: JsonCallbacks.ApiCallback) {
        val params = JSONObject()
        params.put(StringCipher.decode(""), count)
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName3))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent48(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringCipher.decode(""), eventName97))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent49(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName55))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent50(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringCipher.decode(""), eventName78))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent51(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName19))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent52(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName52, params, callback)
    }

    fun sendEvent53(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName99, params, callback)
    }

    fun sendEvent54(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName67))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent55(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName66))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent56(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringCipher.decode(""), eventName74))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent57(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringCipher.decode(""), eventName88))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent58(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName56))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent59(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName40))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent60(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName80))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent61(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName37))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent62(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName30))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent63(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName31))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent64(callback: JsonCallbacks.ApiCallback) {
        val params = JSONObject()
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName9))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent65(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName11))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent66(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName29))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent67(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName60))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent68(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringCipher.decode(""), eventName89))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent69(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName8))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent70(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName12))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent71(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName69, params, callback)
    }

    fun sendEvent72(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName50))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent73(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName14))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent74(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName63))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent75(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName15))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent76(callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName72, null, callback)
    }

    fun sendEvent77(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringCipher.decode(""), eventName93))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent78(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName17))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent79(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName10))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent80(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName34))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent81(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringCipher.decode(""), eventName41))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, false)
    }

    fun sendEvent82(callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName53, null, callback)
    }

    fun sendEvent83(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName35))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent84(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName95, params, callback)
    }

    fun sendEvent85(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName5))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent86(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName84, params, callback)
    }

    fun sendEvent87(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName58))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent88(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName24))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent89(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName13))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun reportValue(value: Int = 0, callback: JsonCallbacks.ApiCallback) {
        val params = JSONObject()
        params.put(StringCipher.decode(""), value)
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName2))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent90(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName81))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent91(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringCipher.decode(""), eventName91))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent92(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName39))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent93(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName47, params, callback)
    }

    fun sendEvent(params: JSONObject, eventName: String, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent94(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        // The flag decides which of the two names is sent
        val eventName = if (AppFlags.isEnabled()) eventName75 else eventName27
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringCipher.decode(""), eventName))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent95(callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName45, null, callback)
    }

    fun sendEvent96(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName22))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent97(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName33))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent98(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringCipher.decode(""), eventName77))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    fun sendEvent99(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName17))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    private fun reportEvent(eventName: String,
                            params: JSONObject? = null,
                            callback: JsonCallbacks.ApiCallback,
                            checkLogin: Boolean = true) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName))
            .setParams(params ?: JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, checkLogin)
    }
}
