package com.ralnero.weathermenow3.fragments

import android.text.Html
import android.text.Spanned
import androidx.fragment.app.Fragment
import com.ralnero.weathermenow3.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.math.roundToInt

// Helpers that format times, wind, pressure and weather icons for display, using the stored system language.
class PageFragment1(): Fragment() {

    /**
     * While this is empty, every language switch takes its else branch.
     */
    private var systemLanguage = ""

    // CONVERT TO 24H TIME
    private fun sunsetSunriseFormatter(timezone: String, time: Long): String {
        val sunTimeFormat = SimpleDateFormat("HH:mm")
        // An unknown zone ID makes TimeZone fall back to GMT instead of failing.
        sunTimeFormat.timeZone = TimeZone.getTimeZone(timezone)
        // The time is taken as Unix seconds and scaled to milliseconds; without the scaling every
        // time would land near the 1970 epoch.
        val sunTime = sunTimeFormat.format(Date((time).times(1000)))
        return sunTime
    }

    // CONVERT WIND SPEED(km/h) TO LOCAL UNITS
    private fun setLocalWind(wind: String): String {
        val localWind: String =
            when (systemLanguage) {
                "ru", "uk" -> (wind.replace("null", "180").toDouble() / 3.5).roundToInt().toString()
                else -> wind.replace("null", "180").toDouble().roundToInt().toString()
            }
        return localWind
    }

    // CHANGE WIND SPEED UNITS TO LOCAL LANGUAGE
    private fun setLocalUnitsWind(): String {
        val localUnitsWind: String =
            when (systemLanguage) {
                "ru", "uk" -> " м/с"
                "ar" -> " كم/ساعة"
                else -> " Km/h"
            }
        return localUnitsWind
    }

    // CHANGE PRESSURE UNITS TO LOCAL LANGUAGE
    private fun setLocalUnitsPressure(): String {
        val localUnitsPressure: String =
            when (systemLanguage) {
                "ru", "uk" -> " мм Р.с"
                "ar" -> " ميلي بار"
                else -> " hPa"
            }
        return localUnitsPressure
    }

    // CONVERT PRESSURE(hPa) TO LOCAL UNITS
    private fun setFormattedPressure(pressure: String): String {
        val convertedPressure: String =
            when (systemLanguage) {
                "ru", "uk" -> ((pressure.replace("null", "1004").toDouble()*100) / 133.3224).roundToInt().toString()
                else -> pressure.replace("null", "1004").toDouble().toString()
            }
        return convertedPressure
    }

    // STRING WITH HTML TAGS TO SPANNED
    fun String.toSpanned(): Spanned {
        // FROM_HTML_MODE_LEGACY needs API level 24 or higher.
        return Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    }

    // CHANGE TO LOCAL LANGUAGE
    private fun setIcon(icon: String): String {
        // Any icon code not listed below keeps this partly-cloudy-day text. Reading resources
        // throws if the fragment is not attached.
        var newIcon: String = "<font color=\"#808080\">" + resources.getString(R.string.weather_partly_cloudy_day) + "</font>"
        when (icon) {
            "clear-day" -> newIcon = "<font color=\"#FFC206\">" + resources.getString(R.string.weather_sunny) + "</font>"
            "clear-night" -> newIcon = "<font color=\"#808080\">" + resources.getString(R.string.weather_clear_night) + "</font>"
            "rain" -> newIcon = "<font color=\"#808080\">" + resources.getString(R.string.weather_rainy) + "</font>"
            "snow" -> newIcon = "<font color=\"#808080\">" + resources.getString(R.string.weather_snowy) + "</font>"
            "sleet" -> newIcon = "<font color=\"#808080\">" + resources.getString(R.string.weather_sleet) + "</font>"
            "fog" -> newIcon = "<font color=\"#808080\">" + resources.getString(R.string.weather_foggy) + "</font>"
            "cloudy" -> newIcon = "<font color=\"#808080\">" + resources.getString(R.string.weather_cloudy) + "</font>"
            "partly-cloudy-day" -> newIcon = "<font color=\"#808080\">" + resources.getString(R.string.weather_partly_cloudy_day) + "</font>"
            "partly-cloudy-night" -> newIcon = "<font color=\"#808080\">" + resources.getString(R.string.weather_partly_cloudy_night) + "</font>"
            "thunderstorm" -> newIcon = "<font color=\"#808080\">" + resources.getString(R.string.weather_thunder) + "</font>"
            "tornado" -> newIcon = "<font color=\"#808080\">" + resources.getString(R.string.weather_tornado) + "</font>"
            "hail" -> newIcon = "<font color=\"#808080\">" + resources.getString(R.string.weather_hail) + "</font>"
        }
       return newIcon
    }
}
