/*
 * Keeps a single air-conditioner widget state as JSON in SharedPreferences through SPUtils and
 * changes it in response to user actions. Each action loads the state, passes it to a with*
 * function that returns a modified copy or null, and on a non-null result saves the copy and posts
 * it on the default EventBus. Every with* function except withTogglePower returns null while the
 * power flag is off, so those actions do nothing then. The single instance is reached through
 * instance.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState

import org.greenrobot.eventbus.EventBus

import unnamed.StringDecoder

class AirConditionerWidgetManager private constructor() {
    private fun postEvent(state: AirConditionerWidgetState) {
        EventBus.getDefault().post(state)
    }

    /**
     * Saving before posting means a subscriber that calls loadState when the event arrives reads
     * the new state.
     */
    private fun saveState(state: AirConditionerWidgetState) {
        val json = GsonUtils.toJson(state)
        SPUtils.getInstance().put(PREF_KEY, json)
        postEvent(state)
    }

    fun decreaseTemperature() {
        val state = loadState()
        val newState = withTemperatureDecreased(state) ?: return
        saveState(newState)
    }

    fun toggleMode() {
        val state = loadState()
        val newState = withToggledMode(state) ?: return
        saveState(newState)
    }

    /**
     * Lower bound 16: a temperature of 17 becomes 16, while 16 returns null and the stored state
     * stays unchanged.
     */
    fun withTemperatureDecreased(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
        val target = state.temperature
        if (target <= 16) return null
        return state.copy(temperature = target - 1)
    }

    fun withNextWindSpeed(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
        // Cycles 1 → 2 → 3 → WIND_SPEED_LOW; any other stored value is just incremented.
        val next = if (state.windSpeed == MAX_WIND_SPEED) WIND_SPEED_LOW else state.windSpeed + 1
        return state.copy(windSpeed = next)
    }

    fun nextWindSpeed() {
        val state = loadState()
        val newState = withNextWindSpeed(state) ?: return
        saveState(newState)
    }

    /**
     * Never returns null, so power toggles whether it is on or off; switching off leaves the other
     * fields as they were.
     */
    fun withTogglePower(state: AirConditionerWidgetState): AirConditionerWidgetState {
        return state.copy(state = !state.state)
    }

    fun togglePower() {
        val state = loadState()
        saveState(withTogglePower(state))
    }

    fun toggleWindDirection() {
        val state = loadState()
        val newState = withToggledWindDirection(state) ?: return
        saveState(newState)
    }

    fun withToggledMode(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
        // MODE_COOL becomes MODE_HEAT, and any other value, including MODE_HEAT, becomes
        // MODE_COOL.
        val next = if (state.mode == MODE_COOL) MODE_HEAT else MODE_COOL
        return state.copy(mode = next)
    }

    fun withToggledWindDirection(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
        // 1 becomes 0, and any other value becomes 1.
        val next = if (state.windDirection == 1) 0 else 1
        return state.copy(windDirection = next)
    }

    /**
     * When no JSON has been saved yet, a freshly constructed default state is returned instead of
     * being parsed.
     */
    fun loadState(): AirConditionerWidgetState {
        val json = SPUtils.getInstance().getString(PREF_KEY, "")
        return if (json.isEmpty()) AirConditionerWidgetState()
        else GsonUtils.fromJson(json, AirConditionerWidgetState::class.java)
    }

    fun withTemperatureIncreased(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
        val target = state.temperature
        // Upper bound 30: 29 becomes 30, while 30 returns null and nothing is saved.
        if (target >= 30) return null
        return state.copy(temperature = target + 1)
    }

    fun increaseTemperature() {
        val state = loadState()
        val newState = withTemperatureIncreased(state) ?: return
        saveState(newState)
    }

    companion object {
        private val PREF_KEY = StringDecoder.decode("")

        /**
         * SYNCHRONIZED ensures that concurrent first accesses create only one instance.
         */
        private val instanceLazy: Lazy<AirConditionerWidgetManager> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AirConditionerWidgetManager() }

        val instance: AirConditionerWidgetManager by instanceLazy
        const val MODE_COOL = 1
        const val MODE_HEAT = 2
        const val WIND_SPEED_LOW = 1
        const val WIND_SPEED_MEDIUM = 2
        const val MAX_WIND_SPEED = 3
    }
}
