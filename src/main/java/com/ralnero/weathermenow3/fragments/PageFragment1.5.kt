package com.ralnero.weathermenow3.fragments

import androidx.fragment.app.Fragment
import com.ralnero.weathermenow3.CurrentWeather
import com.ralnero.weathermenow3.R
import org.json.JSONArray
import org.json.JSONObject

class PageFragment1 : Fragment() {

    // Maps a wind direction in degrees to a localized compass label; values outside 0..359 give "".
    private fun setIconWindDirection(windDirection: Int): String {
        // Cardinal sectors are 30 degrees wide and intercardinal ones 60, so north wraps around 0:
        // both 350 and 10 give wind_n.
        val textDirection = when (windDirection) {
            in 15..74 -> resources.getString(R.string.wind_ne)
            in 75..104 -> resources.getString(R.string.wind_e)
            in 105..164 -> resources.getString(R.string.wind_es)
            in 165..194 -> resources.getString(R.string.wind_s)
            in 195..254 -> resources.getString(R.string.wind_sw)
            in 255..284 -> resources.getString(R.string.wind_w)
            in 285..344 -> resources.getString(R.string.wind_nw)
            in 345..359, in 0..14 -> resources.getString(R.string.wind_n)
            else -> ""
        }
        return textDirection
    }

    // Reads the given hour of the first day in the forecast JSON into a CurrentWeather.
    private fun getHourlyDayForecast(jsonData: String?, hourlyArrayListIndexGet: Int): CurrentWeather {
        val current = CurrentWeather()
        val timezone : String = JSONObject(jsonData).optString("timezone")
        val daily: JSONArray = JSONObject(jsonData).optJSONArray("days")

        // Needs a non-empty "days" array, and the index must fall inside the first day's "hours"
        // array.
        val hourly: JSONObject = daily.getJSONObject(0).getJSONArray("hours").optJSONObject(hourlyArrayListIndexGet)
        current.timeZone = timezone
        current.hourlyIcon = hourly.optString("icon")
        // Missing fields fall back to defaults: 0 for the epoch, NaN for the temperatures, and 0
        // for the wind direction, which later reads as north.
        current.hourlyTime = hourly.optLong("datetimeEpoch")
        current.hourlyTemperature = hourly.optDouble("temp")
        current.hourlySummery = hourly.optString("conditions")
        current.hourlyAppTemperature = hourly.optDouble("feelslike")
        current.hourlyHumidity = hourly.optString("humidity")
        current.hourlyPressure = hourly.optString("pressure")
        current.hourlyWind = hourly.optString("windspeed")
        current.hourlyWindDirection = hourly.optInt("winddir")
        current.hourlyCloudCover = hourly.optString("cloudcover")
        return current
    }
}
