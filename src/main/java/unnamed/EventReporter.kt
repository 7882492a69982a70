/*
 * Sends requests through the inherited sendRequest, with one public method for each kind of
 * request. Each sending method builds a new JsonCallbacks.ConfigBuilder, sets an event name, a
 * JSON body and a callback on it, and then calls sendRequest. The boolean passed to sendRequest is
 * true in every method except sendEvent81. The event name comes from a decoded field or a literal,
 * and it passes through either encodeEvent or putParam with a second decoded string first. The
 * private reportEvent holds the encodeEvent form of these steps, and most later methods only call
 * it, so no request state is kept between calls.
 */
package unnamed

import org.json.JSONObject

class EventReporter : BaseWidget() {

    /**
     * Each of these names is decoded once, when an EventReporter is constructed, and kept for the
     * life of the instance. The send methods read them but never reassign them. Some fields are
     * read by two methods: eventName11 by sendEvent47 and sendEvent65, eventName17 by sendEvent78
     * and sendEvent99, and eventName33 by sendEvent42 and sendEvent97. Each of those pairs sends
     * the same name.
     */
    private val eventName1 = StringDecoder.decode("")
    private val eventName2 = StringDecoder.decode("")
    private val eventName3 = StringDecoder.decode("")
    private val eventName4 = StringDecoder.decode("")
    private val eventName5 = StringDecoder.decode("")
    private val eventName6 = StringDecoder.decode("")
    private val eventName7 = StringDecoder.decode("")
    private val eventName8 = StringDecoder.decode("")
    private val eventName9 = StringDecoder.decode("")
    private val eventName10 = StringDecoder.decode("")
    private val eventName11 = StringDecoder.decode("")
    private val eventName12 = StringDecoder.decode("")
    private val eventName13 = StringDecoder.decode("")
    private val eventName14 = StringDecoder.decode("")
    private val eventName15 = StringDecoder.decode("")
    /**
     * This is declared var, unlike the fields around it. sendEvent35 is its only reader in this
     * class, and it reads the value each time it runs, not at construction.
     */
    private var currentEventName = StringDecoder.decode("")
    private val eventName17 = StringDecoder.decode("")
    private val eventName18 = StringDecoder.decode("")
    private val eventName19 = StringDecoder.decode("")
    private val eventName20 = StringDecoder.decode("")
    private val eventName21 = StringDecoder.decode("")
    private val eventName22 = StringDecoder.decode("")
    private val eventName23 = StringDecoder.decode("")
    private val eventName24 = StringDecoder.decode("")
    private val eventName25 = StringDecoder.decode("")
    private val eventName26 = StringDecoder.decode("")
    private val eventName27 = StringDecoder.decode("")
    private val eventName28 = StringDecoder.decode("")
    private val eventName29 = StringDecoder.decode("")
    private val eventName30 = StringDecoder.decode("")
    private val eventName31 = StringDecoder.decode("")
    private val eventName32 = StringDecoder.decode("")
    private val eventName33 = StringDecoder.decode("")
    private val eventName34 = StringDecoder.decode("")
    private val eventName35 = StringDecoder.decode("")
    private val eventName36 = StringDecoder.decode("")
    private val eventName37 = StringDecoder.decode("")
    private val eventName38 = StringDecoder.decode("")
    private val eventName39 = StringDecoder.decode("")
    private val eventName40 = StringDecoder.decode("")
    private val eventName41 = StringDecoder.decode("")
    private val eventName42 = StringDecoder.decode("")
    private val eventName43 = StringDecoder.decode("")
    private val eventName44 = StringDecoder.decode("")
    private val eventName45 = StringDecoder.decode("")
    private val eventName46 = StringDecoder.decode("")
    private val eventName47 = StringDecoder.decode("")
    private val eventName48 = StringDecoder.decode("")
    private val eventName49 = StringDecoder.decode("")
    private val eventName50 = StringDecoder.decode("")
    private val eventName51 = StringDecoder.decode("")
    private val eventName52 = StringDecoder.decode("")
    private val eventName53 = StringDecoder.decode("")
    private val eventName54 = StringDecoder.decode("")
    private val eventName55 = StringDecoder.decode("")
    private val eventName56 = StringDecoder.decode("")
    private val eventName57 = StringDecoder.decode("")
    private val eventName58 = StringDecoder.decode("")
    private val eventName59 = StringDecoder.decode("")
    private val eventName60 = StringDecoder.decode("")
    private val eventName61 = StringDecoder.decode("")
    private val eventName62 = StringDecoder.decode("")
    private val eventName63 = StringDecoder.decode("")
    private val eventName64 = StringDecoder.decode("")
    private val eventName65 = StringDecoder.decode("")
    private val eventName66 = StringDecoder.decode("")
    private val eventName67 = StringDecoder.decode("")
    private val eventName68 = StringDecoder.decode("")
    private val eventName69 = StringDecoder.decode("")
    private val eventName70 = StringDecoder.decode("")
    private val eventName71 = StringDecoder.decode("")
    private val eventName72 = StringDecoder.decode("")
    private val eventName73 = StringDecoder.decode("")
    private val eventName74 = StringDecoder.decode("")
    private val eventName75 = StringDecoder.decode("")
    private val eventName76 = StringDecoder.decode("")
    private val eventName77 = StringDecoder.decode("")
    private val eventName78 = StringDecoder.decode("")
    private val eventName79 = StringDecoder.decode("")
    private val eventName80 = StringDecoder.decode("")
    private val eventName81 = StringDecoder.decode("")
    private val eventName82 = StringDecoder.decode("")
    private val eventName83 = StringDecoder.decode("")
    private val eventName84 = StringDecoder.decode("")
    private val eventName85 = StringDecoder.decode("")
    private val eventName86 = StringDecoder.decode("")
    private val eventName87 = StringDecoder.decode("")
    private val eventName88 = StringDecoder.decode("")
    private val eventName89 = StringDecoder.decode("")
    private val eventName90 = StringDecoder.decode("")
    private val eventName91 = StringDecoder.decode("")
    private val eventName92 = StringDecoder.decode("")
    private val eventName93 = StringDecoder.decode("")
    private val eventName94 = StringDecoder.decode("")
    private val eventName95 = StringDecoder.decode("")
    private val eventName96 = StringDecoder.decode("")
    private val eventName97 = StringDecoder.decode("")
    private val eventName98 = StringDecoder.decode("")
    private val eventName99 = StringDecoder.decode("")
    private val eventName100 = StringDecoder.decode("")
    private val eventName101 = StringDecoder.decode("")

    /**
     * Builds the name with putParam from a prefix decoded on every call, plus eventName76. It does
     * not use encodeEvent the way reportEvent does, so reportEvent cannot take the place of this
     * method's body. The caller's params object goes to the builder as given, and this method does
     * not copy it.
     */
    fun sendEvent1(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringDecoder.decode(""), eventName76))
            .setParams(params)
        builder.setCallback(callback)
        // True is the same value reportEvent passes in this position through its checkLogin
        // default.
        sendRequest(builder, true)
    }

    /**
     * Follows the same putParam pattern as sendEvent1, with eventName28 and the caller's params.
     */
    fun sendEvent2(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringDecoder.decode(""), eventName28))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Overrides the base class tag. The string is decoded anew on each call rather than stored in
     * a field like the event names.
     */
    override fun getTag(): String {
        return StringDecoder.decode("")
    }

    /**
     * Does the same steps as reportEvent(eventName65, params, callback), written out inline:
     * encodeEvent on the name, the caller's params, the callback, then sendRequest with true.
     */
    fun sendEvent3(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName65))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Takes no params and always sends a new empty JSONObject. That is also what reportEvent sends
     * when its params is null, so this equals reportEvent(eventName32, null, callback).
     */
    fun sendEvent22(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName32))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Same empty-body shape as sendEvent22, but with eventName64.
     */
    fun sendEvent4(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName64))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Delegates to reportEvent, so the name goes through encodeEvent and sendRequest gets
     * checkLogin's default of true.
     */
    fun sendEvent5(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName68, params, callback)
    }

    /**
     * Inline form of the encodeEvent path for eventName18, with the caller's params.
     */
    fun sendEvent6(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName18))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Passing null makes reportEvent put in an empty JSONObject, so the request carries an empty
     * body rather than none.
     */
    fun sendEvent7(callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName73, null, callback)
    }

    /**
     * Inline encodeEvent path for eventName46, with the caller's params.
     */
    fun sendEvent8(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName46))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Uses the putParam path with eventName90, so it cannot be replaced by a reportEvent call.
     */
    fun sendEvent9(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringDecoder.decode(""), eventName90))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Sends eventName82 through encodeEvent with an empty body.
     */
    fun sendEvent10(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName82))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Delegates to reportEvent for eventName54, with the caller's params.
     */
    fun sendEvent11(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName54, params, callback)
    }

    /**
     * Uses the putParam path with an empty body. No method here combines putParam with a null
     * body, because reportEvent only offers the encodeEvent form.
     */
    fun sendEvent12(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringDecoder.decode(""), eventName79))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Sends eventName59 through encodeEvent with an empty body.
     */
    fun sendEvent13(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName59))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Sends eventName61 through encodeEvent with an empty body.
     */
    fun sendEvent14(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName61))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Delegates to reportEvent for eventName71.
     */
    fun sendEvent15(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName71, params, callback)
    }

    /**
     * Inline encodeEvent path for eventName62, with the caller's params.
     */
    fun sendEvent16(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName62))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Delegates to reportEvent for eventName85.
     */
    fun sendEvent17(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName85, params, callback)
    }

    /**
     * Null params, so reportEvent sends an empty body for eventName101.
     */
    fun sendEvent18(callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName101, null, callback)
    }

    /**
     * Delegates to reportEvent for eventName49.
     */
    fun sendEvent19(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName49, params, callback)
    }

    /**
     * Inline encodeEvent path for eventName57.
     */
    fun sendEvent20(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName57))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Delegates to reportEvent for eventName86.
     */
    fun sendEvent21(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName86, params, callback)
    }

    /**
     * Sends eventName20 through encodeEvent with an empty body.
     */
    fun sendEvent23(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName20))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Delegates to reportEvent for eventName94.
     */
    fun sendEvent24(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName94, params, callback)
    }

    /**
     * Delegates to reportEvent for eventName44.
     */
    fun sendEvent25(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName44, params, callback)
    }

    /**
     * Inline encodeEvent path for eventName7.
     */
    fun sendEvent26(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName7))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Inline encodeEvent path for eventName96.
     */
    fun sendEvent27(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName96))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Delegates to reportEvent for eventName48.
     */
    fun sendEvent28(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName48, params, callback)
    }

    /**
     * Inline encodeEvent path for eventName4.
     */
    fun sendEvent29(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName4))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Uses the putParam path with eventName92 and an empty body. The prefix is decoded again on
     * each call.
     */
    fun sendEvent30(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringDecoder.decode(""), eventName92))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Delegates to reportEvent for eventName70.
     */
    fun sendEvent31(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName70, params, callback)
    }

    /**
     * Delegates to reportEvent for eventName42.
     */
    fun sendEvent32(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName42, params, callback)
    }

    /**
     * Uses the putParam path with eventName87 and the caller's params.
     */
    fun sendEvent33(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringDecoder.decode(""), eventName87))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Null params, so reportEvent sends an empty body for eventName6.
     */
    fun sendEvent34(callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName6, null, callback)
    }

    /**
     * Reads currentEventName when called, so the name sent is whatever that field holds at that
     * moment.
     */
    fun sendEvent35(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(currentEventName))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Inline encodeEvent path for eventName23.
     */
    fun sendEvent36(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName23))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Inline encodeEvent path for eventName36.
     */
    fun sendEvent37(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName36))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Null params, so reportEvent sends an empty body for eventName100.
     */
    fun sendEvent38(callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName100, null, callback)
    }

    /**
     * Inline encodeEvent path for eventName51.
     */
    fun sendEvent39(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName51))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Delegates to reportEvent for eventName43.
     */
    fun sendEvent40(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName43, params, callback)
    }

    /**
     * Delegates to reportEvent for eventName83.
     */
    fun sendEvent41(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName83, params, callback)
    }

    /**
     * Sends eventName33 with an empty body. sendEvent97 sends the same name and body, so the two
     * methods produce identical requests.
     */
    fun sendEvent42(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName33))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Delegates to reportEvent for eventName98.
     */
    fun sendEvent43(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName98, params, callback)
    }

    /**
     * The empty params object is built in a local first. This gives the same result as passing
     * JSONObject() inline, as sendEvent45 does.
     */
    fun sendEvent44(callback: JsonCallbacks.ApiCallback) {
        val params = JSONObject()
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName1))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Sends eventName21 through encodeEvent with an empty body.
     */
    fun sendEvent45(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName21))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Sends eventName38 through encodeEvent with an empty body.
     */
    fun sendEvent46(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName38))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Sends eventName11, which sendEvent65 also sends, so for equal params the two methods produce
     * the same request.
     */
    fun sendEvent47(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName11))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Wraps count in a new object under one key, decoded on every call, so the caller cannot add
     * other fields. count has a default but comes before callback, so using the default means
     * naming the callback. For example, reportCount(callback = cb) sends 0, while reportCount(5,
     * cb) sends 5.
     */
    fun reportCount(count: Int = 0, callback: JsonCallbacks.ApiCallback) {
        val params = JSONObject()
        // With org.json, put(String, Int) stores the value as a JSON number and returns the same
        // object. The return value is ignored here because params is already held in a local.
        params.put(StringDecoder.decode(""), count)
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName3))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Uses the putParam path with eventName97 and the caller's params.
     */
    fun sendEvent48(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringDecoder.decode(""), eventName97))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Sends eventName55 through encodeEvent with an empty body.
     */
    fun sendEvent49(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName55))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Uses the putParam path with eventName78.
     */
    fun sendEvent50(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringDecoder.decode(""), eventName78))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Sends eventName19 through encodeEvent with an empty body.
     */
    fun sendEvent51(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName19))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Delegates to reportEvent for eventName52.
     */
    fun sendEvent52(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName52, params, callback)
    }

    /**
     * Delegates to reportEvent for eventName99.
     */
    fun sendEvent53(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName99, params, callback)
    }

    /**
     * Sends eventName67 through encodeEvent with an empty body.
     */
    fun sendEvent54(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName67))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Inline encodeEvent path for eventName66.
     */
    fun sendEvent55(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName66))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Uses the putParam path with eventName74.
     */
    fun sendEvent56(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringDecoder.decode(""), eventName74))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Uses the putParam path with eventName88.
     */
    fun sendEvent57(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringDecoder.decode(""), eventName88))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Inline encodeEvent path for eventName56.
     */
    fun sendEvent58(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName56))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Inline encodeEvent path for eventName40.
     */
    fun sendEvent59(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName40))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Inline encodeEvent path for eventName80.
     */
    fun sendEvent60(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName80))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Inline encodeEvent path for eventName37.
     */
    fun sendEvent61(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName37))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Sends eventName30 through encodeEvent with an empty body.
     */
    fun sendEvent62(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName30))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Inline encodeEvent path for eventName31.
     */
    fun sendEvent63(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName31))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Builds the empty params in a local before use, like sendEvent44, here for eventName9.
     */
    fun sendEvent64(callback: JsonCallbacks.ApiCallback) {
        val params = JSONObject()
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName9))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Sends eventName11, the same name as sendEvent47, through the same encodeEvent path.
     */
    fun sendEvent65(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName11))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Sends eventName29 through encodeEvent with an empty body.
     */
    fun sendEvent66(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName29))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Inline encodeEvent path for eventName60.
     */
    fun sendEvent67(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName60))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Uses the putParam path with eventName89.
     */
    fun sendEvent68(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringDecoder.decode(""), eventName89))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Inline encodeEvent path for eventName8.
     */
    fun sendEvent69(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName8))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Inline encodeEvent path for eventName12.
     */
    fun sendEvent70(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName12))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Delegates to reportEvent for eventName69.
     */
    fun sendEvent71(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName69, params, callback)
    }

    /**
     * Sends eventName50 through encodeEvent with an empty body.
     */
    fun sendEvent72(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName50))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Inline encodeEvent path for eventName14.
     */
    fun sendEvent73(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName14))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Inline encodeEvent path for eventName63.
     */
    fun sendEvent74(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName63))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Inline encodeEvent path for eventName15.
     */
    fun sendEvent75(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName15))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Null params, so reportEvent sends an empty body for eventName72.
     */
    fun sendEvent76(callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName72, null, callback)
    }

    /**
     * Uses the putParam path with eventName93 and an empty body.
     */
    fun sendEvent77(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringDecoder.decode(""), eventName93))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Sends eventName17 with an empty body. sendEvent99 builds an identical request.
     */
    fun sendEvent78(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName17))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Inline encodeEvent path for eventName10.
     */
    fun sendEvent79(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName10))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Sends eventName34 through encodeEvent with an empty body.
     */
    fun sendEvent80(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName34))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Uses the putParam path with eventName41 and an empty body. It is also the one sending method
     * that passes a different flag to sendRequest.
     */
    fun sendEvent81(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringDecoder.decode(""), eventName41))
            .setParams(JSONObject())
        builder.setCallback(callback)
        // False here, where every other sending method passes true. Moving this into reportEvent
        // would need checkLogin = false and would also replace putParam with encodeEvent.
        sendRequest(builder, false)
    }

    /**
     * Null params, so reportEvent sends an empty body for eventName53.
     */
    fun sendEvent82(callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName53, null, callback)
    }

    /**
     * Inline encodeEvent path for eventName35.
     */
    fun sendEvent83(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName35))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Delegates to reportEvent for eventName95.
     */
    fun sendEvent84(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName95, params, callback)
    }

    /**
     * Inline encodeEvent path for eventName5.
     */
    fun sendEvent85(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName5))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Delegates to reportEvent for eventName84.
     */
    fun sendEvent86(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName84, params, callback)
    }

    /**
     * Inline encodeEvent path for eventName58.
     */
    fun sendEvent87(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName58))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Sends eventName24 through encodeEvent with an empty body.
     */
    fun sendEvent88(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName24))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Inline encodeEvent path for eventName13.
     */
    fun sendEvent89(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName13))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Same shape as reportCount, but for eventName2 and under a key of its own. To use the default
     * 0, callers must also name the callback argument, as in reportValue(callback = cb).
     */
    fun reportValue(value: Int = 0, callback: JsonCallbacks.ApiCallback) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), value)
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName2))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Inline encodeEvent path for eventName81.
     */
    fun sendEvent90(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName81))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Uses the putParam path with eventName91.
     */
    fun sendEvent91(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringDecoder.decode(""), eventName91))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Inline encodeEvent path for eventName39.
     */
    fun sendEvent92(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName39))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Delegates to reportEvent for eventName47.
     */
    fun sendEvent93(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName47, params, callback)
    }

    /**
     * Lets the caller supply any name, which goes through encodeEvent unchanged. This does what
     * reportEvent does, but publicly and with a non-null params. Kotlin tells it apart from
     * sendEvent(params, (Int) -> Unit) by the number of arguments.
     */
    fun sendEvent(params: JSONObject, eventName: String, callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * AppFlags.isEnabled() is read on every call, not cached, so a change to the flag affects the
     * next request. True picks eventName75 and false picks eventName27, and either one then goes
     * through putParam.
     */
    fun sendEvent94(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        // The flag decides which of the two names is sent
        val eventName = if (AppFlags.isEnabled()) eventName75 else eventName27
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringDecoder.decode(""), eventName))
            .setParams(params)
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Null params, so reportEvent sends an empty body for eventName45.
     */
    fun sendEvent95(callback: JsonCallbacks.ApiCallback) {
        reportEvent(eventName45, null, callback)
    }

    /**
     * Sends eventName22 through encodeEvent with an empty body.
     */
    fun sendEvent96(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName22))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Builds the same request as sendEvent42, since both send eventName33 with an empty body.
     */
    fun sendEvent97(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName33))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Uses the putParam path with eventName77 and an empty body.
     */
    fun sendEvent98(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(putParam(StringDecoder.decode(""), eventName77))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Builds the same request as sendEvent78, since both send eventName17 with an empty body.
     */
    fun sendEvent99(callback: JsonCallbacks.ApiCallback) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName17))
            .setParams(JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, true)
    }

    /**
     * Shared path for most methods from here down. It applies encodeEvent to the name, uses params
     * or a new empty JSONObject when params is null, sets the callback, and then calls sendRequest
     * with checkLogin. No caller in this class passes checkLogin, so the value used here is always
     * its default of true.
     */
    private fun reportEvent(eventName: String,
                            params: JSONObject? = null,
                            callback: NetworkCallbacks.JsonCallback,
                            checkLogin: Boolean = true) {
        val builder = JsonCallbacks.ConfigBuilder()
        builder.setEventName(encodeEvent(eventName))
            .setParams(params ?: JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, checkLogin)
    }

    // The methods below are the requests that the callers name; each reaches the server path named after it.

    fun fetchAppConfig(callback: JsonCallbacks.ApiCallback) {
        // The literal is passed to encodeEvent as written, unlike the sendEventN methods, whose
        // names come from decoded fields.
        reportEvent("fetchAppConfig", null, callback)
    }

    fun sendDefaultEvent(callback: JsonCallbacks.ApiCallback) {
        // Null params, so the body is an empty object.
        reportEvent("sendDefaultEvent", null, callback)
    }

    fun fetchMainTab(callback: JsonCallbacks.ApiCallback) {
        reportEvent("fetchMainTab", null, callback)
    }

    fun fetchRingtoneConfig(callback: JsonCallbacks.ApiCallback) {
        reportEvent("fetchRingtoneConfig", null, callback)
    }

    fun fetchRedPackage(callback: JsonCallbacks.ApiCallback) {
        reportEvent("fetchRedPackage", null, callback)
    }

    fun requestUnlock(callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestUnlock", null, callback)
    }

    /**
     * Has an overload, request(params, callback), further down that sends a different literal.
     * This no-argument form sends "request".
     */
    fun request(callback: JsonCallbacks.ApiCallback) {
        reportEvent("request", null, callback)
    }

    fun requestMagicBean(callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestMagicBean", null, callback)
    }

    fun requestDayRecommend(callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestDayRecommend", null, callback)
    }

    fun requestRecommendInfo(callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestRecommendInfo", null, callback)
    }

    fun requestUserInfo(callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestUserInfo", null, callback)
    }

    fun requestRecommendWallpapers(callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestRecommendWallpapers", null, callback)
    }

    fun requestLandingCard(callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestLandingCard", null, callback)
    }

    fun requestAdConfig(callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestAdConfig", null, callback)
    }

    fun requestPlatformInfo(callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestPlatformInfo", null, callback)
    }

    fun requestKyOrder(callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestKyOrder", null, callback)
    }

    fun requestKyVip(callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestKyVip", null, callback)
    }

    fun requestGiftUsers(callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestGiftUsers", null, callback)
    }

    fun fetchUserInfo(callback: JsonCallbacks.ApiCallback) {
        reportEvent("fetchUserInfo", null, callback)
    }

    fun fetchHomeTag(callback: JsonCallbacks.ApiCallback) {
        reportEvent("fetchHomeTag", null, callback)
    }

    /**
     * The caller's params object goes into reportEvent as given. A null cannot reach here because
     * the parameter type is non-null.
     */
    fun requestGravityList(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestGravityList", params, callback)
    }

    fun convertWallpapers(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("convertWallpapers", params, callback)
    }

    fun requestWallpaperList(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestWallpaperList", params, callback)
    }

    fun requestHomeData(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestHomeData", params, callback)
    }

    fun requestBanners(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestBanners", params, callback)
    }

    fun searchWallpapers(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("searchWallpapers", params, callback)
    }

    fun requestPostSuggest(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestPostSuggest", params, callback)
    }

    fun requestTagGroups(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestTagGroups", params, callback)
    }

    fun requestWallpapers(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestWallpapers", params, callback)
    }

    fun requestDayRecommendList(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestDayRecommendList", params, callback)
    }

    fun requestHomeItems(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestHomeItems", params, callback)
    }

    fun requestWallpapersWithTag(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestWallpapersWithTag", params, callback)
    }

    fun requestPopularRecommend(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestPopularRecommend", params, callback)
    }

    fun requestMagicList(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestMagicList", params, callback)
    }

    fun requestTagGroupPage(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestTagGroupPage", params, callback)
    }

    fun requestGifWallpapers(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestGifWallpapers", params, callback)
    }

    fun requestWallpaperBatch(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestWallpaperBatch", params, callback)
    }

    fun requestMagicByTag(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestMagicByTag", params, callback)
    }

    fun requestHomeItemList(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestHomeItemList", params, callback)
    }

    fun requestBannerList(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestBannerList", params, callback)
    }

    fun requestTopicWallpapers(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestTopicWallpapers", params, callback)
    }

    fun requestWallpaperFeed(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestWallpaperFeed", params, callback)
    }

    fun requestFeed(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestFeed", params, callback)
    }

    fun queryWeather(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("queryWeather", params, callback)
    }

    fun requestAbConfig(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestAbConfig", params, callback)
    }

    fun requestGiftTask(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestGiftTask", params, callback)
    }

    /**
     * Sends "requestAuthorWallpapers", not "request". Which overload runs depends on whether
     * params is supplied.
     */
    fun request(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestAuthorWallpapers", params, callback)
    }

    fun requestWallPapers(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestWallPapers", params, callback)
    }

    fun requestGravities(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestGravities", params, callback)
    }

    fun requestTags(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestTags", params, callback)
    }

    /**
     * JSONObject.put returns the object it was called on, so the body with the single decoded key
     * goes straight into reportEvent. As with reportCount, the default categoryId of 0 can only be
     * used by naming callback.
     */
    fun requestCategories(categoryId: Int = 0, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestCategories", JSONObject().put(StringDecoder.decode(""), categoryId), callback)
    }

    /**
     * Builds its body the same way as requestCategories, with its own separately decoded key and
     * its own literal name.
     */
    fun requestCategoryItems(categoryId: Int = 0, callback: JsonCallbacks.ApiCallback) {
        reportEvent("requestCategoryItems", JSONObject().put(StringDecoder.decode(""), categoryId), callback)
    }

    /**
     * Takes NetworkCallbacks.JsonCallback, the type reportEvent declares, instead of
     * JsonCallbacks.ApiCallback like the methods above.
     */
    fun fetchTags(callback: NetworkCallbacks.JsonCallback) {
        reportEvent("fetchTags", null, callback)
    }

    fun postEvent(params: JSONObject, callback: NetworkCallbacks.JsonCallback) {
        reportEvent("postEvent", params, callback)
    }

    fun report(params: JSONObject, callback: NetworkCallbacks.JsonCallback) {
        reportEvent("report", params, callback)
    }

    /** Reports [params]; [callback] gets 1 when the server took it, 0 when not. */
    fun sendRecord(params: JSONObject, callback: (Int) -> Unit) {
        // resultOf creates a new adapter on each call, so overlapping calls keep their own
        // lambdas.
        reportEvent("sendRecord", params, resultOf(callback))
    }

    /** Reports [params]; [callback] gets 1 when the server took it, 0 when not. */
    fun sendEvent(params: JSONObject, callback: (Int) -> Unit) {
        // Sends "sendWallpaperEvent", which is not the method's own name.
        reportEvent("sendWallpaperEvent", params, resultOf(callback))
    }

    /** Reports [params]; [callback] gets 1 when the server took it, 0 when not. */
    fun sendCounts(params: JSONObject, callback: (Int) -> Unit) {
        // Same adapter pattern as sendRecord, for "sendCounts".
        reportEvent("sendCounts", params, resultOf(callback))
    }

    /**
     * Adapts a plain (Int) -> Unit into the JsonCallback that reportEvent needs. Both overrides
     * ignore data, so the caller learns only which of the two methods ran, not the response body.
     */
    private fun resultOf(callback: (Int) -> Unit) = object : NetworkCallbacks.JsonCallback {
        override fun onSuccess(data: JSONObject?) = callback(1)
        override fun onFailure(data: JSONObject?) = callback(0)
    }
}
