/*
 * Holds one day of the forecast in plain fields that are set one by one and read back through
 * getters. Three getters turn stored Unix seconds into text with formatTime, which the hourly
 * records share. Each formats in the zone given to setTimeZone, so the date, sunrise and sunset
 * strings follow the place's clock, not the device's. The formatted getters read the fields at
 * call time, so the setters may run in any order before them.
 */
package com.ralnero.weathermenow3

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.math.roundToInt

// One day of the seven-day forecast, as PageFragment2 reads it from the stored forecast JSON.
class ForecastWeather {
    private var fSummaryDaily: String = ""
    private var fSummary: String = ""
    private var fIcon: String = ""
    private var timeZone: String = ""
    // Unix seconds
    private var fTime: Long = 0
    /**
     * Unix seconds, like fTime. With no getter, these are read only as HH:mm text, through the
     * sunrise and sunset getters.
     */
    private var fSunriseTime: Long = 0
    private var fSunsetTime: Long = 0
    private var fTemperatureMax: Double = 0.0
    private var fTemperatureMin: Double = 0.0
    private var fApparTemperature: Double = 0.0
    private var fApparTemperatureMin: Double = 0.0
    private var fHumidity: Double = 0.0
    private var fWindSpeed: Double = 0.0
    private var windSpeedMax: Double = 0.0
    private var fPressure: Double = 0.0
    private var windDirection: Double = 0.0

    fun getFSummaryDaily(): String = fSummaryDaily
    fun setFSummaryDaily(summaryDaily: String) { fSummaryDaily = summaryDaily }
    fun getFSummary(): String = fSummary
    fun setFSummary(summary: String) { fSummary = summary }
    fun getFIcon(): String = fIcon
    fun setFIcon(icon: String) { fIcon = icon }
    fun setTimeZone(zone: String) { timeZone = zone }
    fun setFTime(time: Long) { fTime = time }
    fun setFSunriseTime(time: Long) { fSunriseTime = time }
    fun setFSunsetTime(time: Long) { fSunsetTime = time }
    fun getFTemperatureMax(): Double = fTemperatureMax
    fun setFTemperatureMax(temperature: Double) { fTemperatureMax = temperature }
    fun getFTemperatureMin(): Double = fTemperatureMin
    fun setFTemperatureMin(temperature: Double) { fTemperatureMin = temperature }
    fun getFApparTemperature(): Double = fApparTemperature
    fun setFApparTemperature(temperature: Double) { fApparTemperature = temperature }
    fun getFApparTemperatureMin(): Double = fApparTemperatureMin
    fun setFApparTemperatureMin(temperature: Double) { fApparTemperatureMin = temperature }
    fun getFHumidity(): Double = fHumidity
    fun setFHumidity(humidity: Double) { fHumidity = humidity }
    fun getFWindSpeed(): Double = fWindSpeed
    fun setFWindSpeed(speed: Double) { fWindSpeed = speed }
    fun getWindSpeedMax(): Double = windSpeedMax
    fun setWindSpeedMax(speed: Double) { windSpeedMax = speed }
    fun getFPressure(): Double = fPressure
    fun setFPressure(pressure: Double) { fPressure = pressure }
    // Whole degrees, as the compass sectors take them
    fun getWindDirection(): Int = windDirection.roundToInt()
    fun setWindDirection(direction: Double) { windDirection = direction }

    // The day's date, in the place's own time zone
    fun getFormatedTime(): String = formatTime("EEE, d MMM", timeZone, fTime)
    fun getFormatedTimeSunrise(): String = formatTime("HH:mm", timeZone, fSunriseTime)
    fun getFormatedTimeSunset(): String = formatTime("HH:mm", timeZone, fSunsetTime)
}

// Unix seconds in the given time zone (an unknown zone reads as GMT), for the hourly and daily
// records and the sun times of page 1 alike
fun formatTime(pattern: String, zone: String, time: Long): String {
    // A new formatter is built on each call, in the default locale, so day and month names follow
    // the device language. With pattern "HH:mm", zone "GMT" and time 0 the result is "00:00".
    val dateFormat = SimpleDateFormat(pattern)
    dateFormat.timeZone = TimeZone.getTimeZone(zone)
    // Date takes milliseconds, hence the factor 1000: 90061 seconds becomes 90061000 ms, which in
    // GMT is 01:01 of the second day.
    return dateFormat.format(Date(time * 1000))
}
