package com.ralnero.weathermenow3.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralnero.weathermenow3.CurrentWeather
import com.ralnero.weathermenow3.R
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.roundToInt

/**
 * Shows current conditions and 24 hourly slots, built from the forecast JSON cached in shared
 * preferences rather than from a network call made here.
 */
class PageFragment1 : Fragment() {

    /**
     * These views are looked up through the hosting activity in onViewCreated, not inflated by
     * this fragment, so each id must exist in the activity's current layout.
     */
    private lateinit var currentTemp: TextView
    private lateinit var currentTempFeels: TextView
    private lateinit var currentDetailsView: TextView
    private lateinit var currentIcon: TextView
    private lateinit var currentSummaryNow: TextView
    private lateinit var currentSummaryMinutes: TextView
    private lateinit var hourlySummary: TextView
    private lateinit var hourlyTimeView1: TextView
    private lateinit var hourlyTempSumView1: TextView
    private lateinit var hourlyIconView1: TextView
    private lateinit var hourlyDetailsView1: TextView
    private lateinit var hourlyTimeView2: TextView
    private lateinit var hourlyTempSumView2: TextView
    private lateinit var hourlyIconView2: TextView
    private lateinit var hourlyDetailsView2: TextView
    private lateinit var hourlyTimeView3: TextView
    private lateinit var hourlyTempSumView3: TextView
    private lateinit var hourlyIconView3: TextView
    private lateinit var hourlyDetailsView3: TextView
    private lateinit var hourlyTimeView4: TextView
    private lateinit var hourlyTempSumView4: TextView
    private lateinit var hourlyIconView4: TextView
    private lateinit var hourlyDetailsView4: TextView
    private lateinit var hourlyTimeView5: TextView
    private lateinit var hourlyTempSumView5: TextView
    private lateinit var hourlyIconView5: TextView
    private lateinit var hourlyDetailsView5: TextView
    private lateinit var hourlyTimeView6: TextView
    private lateinit var hourlyTempSumView6: TextView
    private lateinit var hourlyIconView6: TextView
    private lateinit var hourlyDetailsView6: TextView
    private lateinit var hourlyTimeView7: TextView
    private lateinit var hourlyTempSumView7: TextView
    private lateinit var hourlyIconView7: TextView
    private lateinit var hourlyDetailsView7: TextView
    private lateinit var hourlyTimeView8: TextView
    private lateinit var hourlyTempSumView8: TextView
    private lateinit var hourlyIconView8: TextView
    private lateinit var hourlyDetailsView8: TextView
    private lateinit var hourlyTimeView9: TextView
    private lateinit var hourlyTempSumView9: TextView
    private lateinit var hourlyIconView9: TextView
    private lateinit var hourlyDetailsView9: TextView
    private lateinit var hourlyTimeView10: TextView
    private lateinit var hourlyTempSumView10: TextView
    private lateinit var hourlyIconView10: TextView
    private lateinit var hourlyDetailsView10: TextView
    private lateinit var hourlyTimeView11: TextView
    private lateinit var hourlyTempSumView11: TextView
    private lateinit var hourlyIconView11: TextView
    private lateinit var hourlyDetailsView11: TextView
    private lateinit var hourlyTimeView12: TextView
    private lateinit var hourlyTempSumView12: TextView
    private lateinit var hourlyIconView12: TextView
    private lateinit var hourlyDetailsView12: TextView
    private lateinit var hourlyTimeView13: TextView
    private lateinit var hourlyTempSumView13: TextView
    private lateinit var hourlyIconView13: TextView
    private lateinit var hourlyDetailsView13: TextView
    private lateinit var hourlyTimeView14: TextView
    private lateinit var hourlyTempSumView14: TextView
    private lateinit var hourlyIconView14: TextView
    private lateinit var hourlyDetailsView14: TextView
    private lateinit var hourlyTimeView15: TextView
    private lateinit var hourlyTempSumView15: TextView
    private lateinit var hourlyIconView15: TextView
    private lateinit var hourlyDetailsView15: TextView
    private lateinit var hourlyTimeView16: TextView
    private lateinit var hourlyTempSumView16: TextView
    private lateinit var hourlyIconView16: TextView
    private lateinit var hourlyDetailsView16: TextView
    private lateinit var hourlyTimeView17: TextView
    private lateinit var hourlyTempSumView17: TextView
    private lateinit var hourlyIconView17: TextView
    private lateinit var hourlyDetailsView17: TextView
    private lateinit var hourlyTimeView18: TextView
    private lateinit var hourlyTempSumView18: TextView
    private lateinit var hourlyIconView18: TextView
    private lateinit var hourlyDetailsView18: TextView
    private lateinit var hourlyTimeView19: TextView
    private lateinit var hourlyTempSumView19: TextView
    private lateinit var hourlyIconView19: TextView
    private lateinit var hourlyDetailsView19: TextView
    private lateinit var hourlyTimeView20: TextView
    private lateinit var hourlyTempSumView20: TextView
    private lateinit var hourlyIconView20: TextView
    private lateinit var hourlyDetailsView20: TextView
    private lateinit var hourlyTimeView21: TextView
    private lateinit var hourlyTempSumView21: TextView
    private lateinit var hourlyIconView21: TextView
    private lateinit var hourlyDetailsView21: TextView
    private lateinit var hourlyTimeView22: TextView
    private lateinit var hourlyTempSumView22: TextView
    private lateinit var hourlyIconView22: TextView
    private lateinit var hourlyDetailsView22: TextView
    private lateinit var hourlyTimeView23: TextView
    private lateinit var hourlyTempSumView23: TextView
    private lateinit var hourlyIconView23: TextView
    private lateinit var hourlyDetailsView23: TextView
    private lateinit var hourlyTimeView24: TextView
    private lateinit var hourlyTempSumView24: TextView
    private lateinit var hourlyIconView24: TextView
    private lateinit var hourlyDetailsView24: TextView

    /**
     * The hourly entries are filled only when cached JSON exists; reading one before that, or
     * after a parse error stopped the filling loop, throws UninitializedPropertyAccessException.
     */
    private lateinit var mCurrentWeatherHourly1: CurrentWeather
    private lateinit var mCurrentWeatherHourly2: CurrentWeather
    private lateinit var mCurrentWeatherHourly10: CurrentWeather
    private lateinit var mCurrentWeatherHourly11: CurrentWeather
    private lateinit var mCurrentWeatherHourly12: CurrentWeather
    private lateinit var mCurrentWeatherHourly13: CurrentWeather
    private lateinit var mCurrentWeatherHourly14: CurrentWeather
    private lateinit var mCurrentWeatherHourly15: CurrentWeather
    private lateinit var mCurrentWeatherHourly16: CurrentWeather
    private lateinit var mCurrentWeatherHourly17: CurrentWeather
    private lateinit var mCurrentWeatherHourly18: CurrentWeather
    private lateinit var mCurrentWeatherHourly19: CurrentWeather
    private lateinit var mCurrentWeatherHourly20: CurrentWeather

    /**
     * Holds the default locale's language code, for example "en", and stays empty until
     * onViewCreated runs; a later locale change is picked up only when the view is created again.
     */
    private var systemLanguage = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        systemLanguage = (Locale.getDefault().language)
        // A detached fragment or an id missing from the activity layout makes the lookup null, and
        // !! then throws NullPointerException before any weather data is read.
        currentTemp = activity?.findViewById(R.id.tempNow)!!
        currentTempFeels = activity?.findViewById(R.id.tempFeelsNow)!!
        currentDetailsView = activity?.findViewById(R.id.detailsNow)!!
        currentIcon = activity?.findViewById(R.id.iconNow)!!
        currentSummaryNow = activity?.findViewById(R.id.summaryNow)!!
        hourlySummary = activity?.findViewById(R.id.summaryHours)!!
        hourlyTimeView1 = activity?.findViewById(R.id.hourlyTime1)!!
        hourlyIconView1 = activity?.findViewById(R.id.hourlyIcon1)!!
        hourlyTempSumView1 = activity?.findViewById(R.id.hourlyTempSummary1)!!
        hourlyDetailsView1 = activity?.findViewById(R.id.hourlyDetails1)!!
        hourlyTimeView2 = activity?.findViewById(R.id.hourlyTime2)!!
        hourlyIconView2 = activity?.findViewById(R.id.hourlyIcon2)!!
        hourlyTempSumView2 = activity?.findViewById(R.id.hourlyTempSummary2)!!
        hourlyDetailsView2 = activity?.findViewById(R.id.hourlyDetails2)!!
        hourlyTimeView3 = activity?.findViewById(R.id.hourlyTime3)!!
        hourlyIconView3 = activity?.findViewById(R.id.hourlyIcon3)!!
        hourlyTempSumView3 = activity?.findViewById(R.id.hourlyTempSummary3)!!
        hourlyDetailsView3 = activity?.findViewById(R.id.hourlyDetails3)!!
        hourlyTimeView4 = activity?.findViewById(R.id.hourlyTime4)!!
        hourlyIconView4 = activity?.findViewById(R.id.hourlyIcon4)!!
        hourlyTempSumView4 = activity?.findViewById(R.id.hourlyTempSummary4)!!
        hourlyDetailsView4 = activity?.findViewById(R.id.hourlyDetails4)!!
        hourlyTimeView5 = activity?.findViewById(R.id.hourlyTime5)!!
        hourlyIconView5 = activity?.findViewById(R.id.hourlyIcon5)!!
        hourlyTempSumView5 = activity?.findViewById(R.id.hourlyTempSummary5)!!
        hourlyDetailsView5 = activity?.findViewById(R.id.hourlyDetails5)!!
        hourlyTimeView6 = activity?.findViewById(R.id.hourlyTime6)!!
        hourlyIconView6 = activity?.findViewById(R.id.hourlyIcon6)!!
        hourlyTempSumView6 = activity?.findViewById(R.id.hourlyTempSummary6)!!
        hourlyDetailsView6 = activity?.findViewById(R.id.hourlyDetails6)!!
        hourlyTimeView7 = activity?.findViewById(R.id.hourlyTime7)!!
        hourlyIconView7 = activity?.findViewById(R.id.hourlyIcon7)!!
        hourlyTempSumView7 = activity?.findViewById(R.id.hourlyTempSummary7)!!
        hourlyDetailsView7 = activity?.findViewById(R.id.hourlyDetails7)!!
        hourlyTimeView8 = activity?.findViewById(R.id.hourlyTime8)!!
        hourlyIconView8 = activity?.findViewById(R.id.hourlyIcon8)!!
        hourlyTempSumView8 = activity?.findViewById(R.id.hourlyTempSummary8)!!
        hourlyDetailsView8 = activity?.findViewById(R.id.hourlyDetails8)!!
        hourlyTimeView9 = activity?.findViewById(R.id.hourlyTime9)!!
        hourlyIconView9 = activity?.findViewById(R.id.hourlyIcon9)!!
        hourlyTempSumView9 = activity?.findViewById(R.id.hourlyTempSummary9)!!
        hourlyDetailsView9 = activity?.findViewById(R.id.hourlyDetails9)!!
        hourlyTimeView10 = activity?.findViewById(R.id.hourlyTime10)!!
        hourlyIconView10 = activity?.findViewById(R.id.hourlyIcon10)!!
        hourlyTempSumView10 = activity?.findViewById(R.id.hourlyTempSummary10)!!
        hourlyDetailsView10 = activity?.findViewById(R.id.hourlyDetails10)!!
        hourlyTimeView11 = activity?.findViewById(R.id.hourlyTime11)!!
        hourlyIconView11 = activity?.findViewById(R.id.hourlyIcon11)!!
        hourlyTempSumView11 = activity?.findViewById(R.id.hourlyTempSummary11)!!
        hourlyDetailsView11 = activity?.findViewById(R.id.hourlyDetails11)!!
        hourlyTimeView12 = activity?.findViewById(R.id.hourlyTime12)!!
        hourlyIconView12 = activity?.findViewById(R.id.hourlyIcon12)!!
        hourlyTempSumView12 = activity?.findViewById(R.id.hourlyTempSummary12)!!
        hourlyDetailsView12 = activity?.findViewById(R.id.hourlyDetails12)!!
        hourlyTimeView13 = activity?.findViewById(R.id.hourlyTime13)!!
        hourlyIconView13 = activity?.findViewById(R.id.hourlyIcon13)!!
        hourlyTempSumView13 = activity?.findViewById(R.id.hourlyTempSummary13)!!
        hourlyDetailsView13 = activity?.findViewById(R.id.hourlyDetails13)!!
        hourlyTimeView14 = activity?.findViewById(R.id.hourlyTime14)!!
        hourlyIconView14 = activity?.findViewById(R.id.hourlyIcon14)!!
        hourlyTempSumView14 = activity?.findViewById(R.id.hourlyTempSummary14)!!
        hourlyDetailsView14 = activity?.findViewById(R.id.hourlyDetails14)!!
        hourlyTimeView15 = activity?.findViewById(R.id.hourlyTime15)!!
        hourlyIconView15 = activity?.findViewById(R.id.hourlyIcon15)!!
        hourlyTempSumView15 = activity?.findViewById(R.id.hourlyTempSummary15)!!
        hourlyDetailsView15 = activity?.findViewById(R.id.hourlyDetails15)!!
        hourlyTimeView16 = activity?.findViewById(R.id.hourlyTime16)!!
        hourlyIconView16 = activity?.findViewById(R.id.hourlyIcon16)!!
        hourlyTempSumView16 = activity?.findViewById(R.id.hourlyTempSummary16)!!
        hourlyDetailsView16 = activity?.findViewById(R.id.hourlyDetails16)!!
        hourlyTimeView17 = activity?.findViewById(R.id.hourlyTime17)!!
        hourlyIconView17 = activity?.findViewById(R.id.hourlyIcon17)!!
        hourlyTempSumView17 = activity?.findViewById(R.id.hourlyTempSummary17)!!
        hourlyDetailsView17 = activity?.findViewById(R.id.hourlyDetails17)!!
        hourlyTimeView18 = activity?.findViewById(R.id.hourlyTime18)!!
        hourlyIconView18 = activity?.findViewById(R.id.hourlyIcon18)!!
        hourlyTempSumView18 = activity?.findViewById(R.id.hourlyTempSummary18)!!
        hourlyDetailsView18 = activity?.findViewById(R.id.hourlyDetails18)!!
        hourlyTimeView19 = activity?.findViewById(R.id.hourlyTime19)!!
        hourlyIconView19 = activity?.findViewById(R.id.hourlyIcon19)!!
        hourlyTempSumView19 = activity?.findViewById(R.id.hourlyTempSummary19)!!
        hourlyDetailsView19 = activity?.findViewById(R.id.hourlyDetails19)!!
        hourlyTimeView20 = activity?.findViewById(R.id.hourlyTime20)!!
        hourlyIconView20 = activity?.findViewById(R.id.hourlyIcon20)!!
        hourlyTempSumView20 = activity?.findViewById(R.id.hourlyTempSummary20)!!
        hourlyDetailsView20 = activity?.findViewById(R.id.hourlyDetails20)!!
        hourlyTimeView21 = activity?.findViewById(R.id.hourlyTime21)!!
        hourlyIconView21 = activity?.findViewById(R.id.hourlyIcon21)!!
        hourlyTempSumView21 = activity?.findViewById(R.id.hourlyTempSummary21)!!
        hourlyDetailsView21 = activity?.findViewById(R.id.hourlyDetails21)!!
        hourlyTimeView22 = activity?.findViewById(R.id.hourlyTime22)!!
        hourlyIconView22 = activity?.findViewById(R.id.hourlyIcon22)!!
        hourlyTempSumView22 = activity?.findViewById(R.id.hourlyTempSummary22)!!
        hourlyDetailsView22 = activity?.findViewById(R.id.hourlyDetails22)!!
        hourlyTimeView23 = activity?.findViewById(R.id.hourlyTime23)!!
        hourlyIconView23 = activity?.findViewById(R.id.hourlyIcon23)!!
        hourlyTempSumView23 = activity?.findViewById(R.id.hourlyTempSummary23)!!
        hourlyDetailsView23 = activity?.findViewById(R.id.hourlyDetails23)!!
        hourlyTimeView24 = activity?.findViewById(R.id.hourlyTime24)!!
        hourlyIconView24 = activity?.findViewById(R.id.hourlyIcon24)!!
        hourlyTempSumView24 = activity?.findViewById(R.id.hourlyTempSummary24)!!
        hourlyDetailsView24 = activity?.findViewById(R.id.hourlyDetails24)!!

        // The file name "My prefs" and the key "jsonData" must match whatever writes the cached
        // forecast, or this screen always sees the "default" value.
        val myPrefs = activity?.getSharedPreferences("My prefs", Context.MODE_PRIVATE)
        val jsonData = myPrefs?.getString("jsonData", "default")

        // getString hands back the passed default object itself when nothing is stored
        if (jsonData !== "default") {

            // This parsed object feeds only the current-conditions fields; the hourly loop below
            // receives the raw string instead.
            val jsonWeb = JSONObject(jsonData!!)
            try {
                // Index 0 fills slot 1, so index n fills slot n + 1. A JSONException in any call
                // skips every later assignment in this block, leaving those slots uninitialized.
                getHourlyDayForecast(jsonData, 0).also { mCurrentWeatherHourly1 = it }
                getHourlyDayForecast(jsonData, 1).also { mCurrentWeatherHourly2 = it }
                getHourlyDayForecast(jsonData, 2).also { mCurrentWeatherHourly3 = it }
                getHourlyDayForecast(jsonData, 3).also { mCurrentWeatherHourly4 = it }
                getHourlyDayForecast(jsonData, 4).also { mCurrentWeatherHourly5 = it }
                getHourlyDayForecast(jsonData, 5).also { mCurrentWeatherHourly6 = it }
                getHourlyDayForecast(jsonData, 6).also { mCurrentWeatherHourly7 = it }
                getHourlyDayForecast(jsonData, 7).also { mCurrentWeatherHourly8 = it }
                getHourlyDayForecast(jsonData, 8).also { mCurrentWeatherHourly9 = it }
                getHourlyDayForecast(jsonData, 9).also { mCurrentWeatherHourly10 = it }
                getHourlyDayForecast(jsonData, 10).also { mCurrentWeatherHourly11 = it }
                getHourlyDayForecast(jsonData, 11).also { mCurrentWeatherHourly12 = it }
                getHourlyDayForecast(jsonData, 12).also { mCurrentWeatherHourly13 = it }
                getHourlyDayForecast(jsonData, 13).also { mCurrentWeatherHourly14 = it }
                getHourlyDayForecast(jsonData, 14).also { mCurrentWeatherHourly15 = it }
                getHourlyDayForecast(jsonData, 15).also { mCurrentWeatherHourly16 = it }
                getHourlyDayForecast(jsonData, 16).also { mCurrentWeatherHourly17 = it }
                getHourlyDayForecast(jsonData, 17).also { mCurrentWeatherHourly18 = it }
                getHourlyDayForecast(jsonData, 18).also { mCurrentWeatherHourly19 = it }
                getHourlyDayForecast(jsonData, 19).also { mCurrentWeatherHourly20 = it }
                getHourlyDayForecast(jsonData, 20).also { mCurrentWeatherHourly21 = it }
                getHourlyDayForecast(jsonData, 21).also { mCurrentWeatherHourly22 = it }
                getHourlyDayForecast(jsonData, 22).also { mCurrentWeatherHourly23 = it }
                getHourlyDayForecast(jsonData, 23).also { mCurrentWeatherHourly24 = it }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // optDouble gives NaN when the key is absent or not numeric, and roundToInt further
            // down throws IllegalArgumentException on NaN.
            val currentTemp: Double =
                jsonWeb.optJSONObject("currentConditions").optDouble("temp")
            val currentTempFeels: Double =
                jsonWeb.optJSONObject("currentConditions").optDouble("feelslike")
            val currentHumidity: Double =
                jsonWeb.optJSONObject("currentConditions").optDouble("humidity")
            //pressure change to Imperial/Metric
            val currentPressure: String = jsonWeb.optJSONObject("currentConditions")
                .optString("pressure")
            val currentWindSpeed: String = jsonWeb.optJSONObject("currentConditions")
                .optString("windspeed")
            val currentWindAngle: Double = jsonWeb.optJSONObject("currentConditions")
                .optDouble("winddir")
            val currentUviIndex: String = jsonWeb.optJSONObject("currentConditions")
                .optString("uvindex")
            val currentIconName: String = jsonWeb.optJSONObject("currentConditions")
                .optString("icon")
            val currentSummaryNowText: String =
                jsonWeb.optJSONObject("currentConditions").optString("conditions")
            val currentDescriptionDay: String = jsonWeb.optJSONArray("days")
                .optJSONObject(0).optString("description")
            // Unlike the opt calls around it, getJSONObject throws JSONException when
            // "currentConditions" is missing.
            val cloudCover: Double = jsonWeb.getJSONObject("currentConditions")
                .optDouble("cloudcover")
            // optLong gives 0 when the key is absent, so the formatter below receives 0 rather
            // than an error.
            val sunriseTime: Long = jsonWeb.optJSONArray("days").optJSONObject(0)
                .optLong("sunriseEpoch")
            val sunsetTime: Long = jsonWeb.optJSONArray("days").optJSONObject(0)
                .optLong("sunsetEpoch")
            // optString gives an empty string when "timezone" is absent; that value is passed as
            // is to sunsetSunriseFormatter.
            val timezone: String = jsonWeb.optString("timezone")

            Log.d("currentDescriptionDay", currentDescriptionDay.toString())
            //SummaryMinutely
            try {
                // optJSONObject returns null when "minutely" is absent, so optString throws
                // NullPointerException, which the catch turns into leaving the minutely text
                // unchanged.
                val currentSummaryMinutesText: String =
                    jsonWeb.optJSONObject("minutely").optString("summary")
                currentSummaryMinutes.text = currentSummaryMinutesText
            } catch (e: NullPointerException) {
                // no minutely noteText, continue
            }

            // roundToInt rounds ties toward positive infinity: 21.5 becomes 22 and -3.5 becomes
            // -3.
            val currentHumidityRound: Int = currentHumidity.roundToInt()
            val currentTempRound: Int = currentTemp.roundToInt()
            val currentTempRoundFeels: Int = currentTempFeels.roundToInt()
            //для конвертации pressure change Imperial/Metric
            val currentPressureRound: String = setFormattedPressure(currentPressure) +
                    setLocalUnitsPressure()
            // As with pressure, the value and its unit suffix are joined directly, so any space
            // between them has to come from one of the two helpers.
            val currentWindRound: String = setLocalWind(currentWindSpeed) +
                    setLocalUnitsWind()
            // The angle is rounded to whole degrees before picking a direction icon, for example
            // 247.6 becomes 248.
            val currentWindDirRound: String = setIconWindDirection(currentWindAngle.roundToInt())
            // The UV index is shown as the raw string, which is empty when the key is absent.
            val currentUviRound: String = currentUviIndex
            val currentCloudCoverRound: Int = cloudCover.roundToInt()
            // Both times are formatted against the response's own "timezone" field, not the device
            // zone.
            val sunriseTimeRound: String = sunsetSunriseFormatter(timezone, sunriseTime)
            val sunsetTimeRound: String = sunsetSunriseFormatter(timezone, sunsetTime)

            // The local vals above shadow the view fields of the same name, so "this." is needed
            // here to reach the TextView.
            this.currentTemp.text = getString(R.string.temp_now, currentTempRound.toString())
            this.currentTempFeels.text = getString(
                R.string.feels_now,
                currentTempRoundFeels.toString()
            )
            // The argument order must match the placeholders in details_now: humidity, pressure,
            // wind, wind direction, UV, cloud cover, sunrise, sunset.
            currentDetailsView.text = getString(
                R.string.details_now, currentHumidityRound.toString(),
                currentPressureRound, currentWindRound, currentWindDirRound,
                currentUviRound, currentCloudCoverRound.toString(),
                sunriseTimeRound, sunsetTimeRound
            )
            currentIcon.text = setIcon(currentIconName).toSpanned()
            currentSummaryNow.text = currentSummaryNowText
            // The hourly summary shows the description of days[0], not text taken from the hourly
            // entries.
            hourlySummary.text = currentDescriptionDay

            // This test compares content, while the outer test compares identity, so updateDisplay
            // runs only when the stored text differs from "default".
            if (jsonData != "default") {
                updateDisplay()
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

}
